/*
 * Lists the finish logs of one quest for one month in a pull-to-refresh list, or inflates an
 * empty-state stub when the counts extra is "0". onCreate reads the quest id, month and count from
 * the intent. Each refresh runs fetchLogs off the main thread. fetchLogs posts either message 0
 * with the newly parsed entries or message 1000, and handler updates the list on the main thread.
 */
package com.ds.sm.cartogram;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.ApiConfig;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.FinishLogAdapter;
import com.ds.sm.net.CallErrorException;
import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.RequestMode;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.FinishLog;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthViewActivity extends BaseActivity {

	SingleLayoutListView listView;

	/**
	 * The quest id and the hyphen-free month are sent as request parameters. monthNumber is stored
	 * on each entry and shown in the title.
	 */
	String ptrainerQuestId;
	String monthSub;
	String monthNumber;
	private String counts;
	private int pageSize = 10;

	FinishLogAdapter adapter;
	
	/**
	 * Message 0 swaps in the fetched list with a new adapter. Message 1000 only ends the refresh
	 * and reports the number of entries already shown.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				logs = (ArrayList<FinishLog>) msg.obj;
				adapter = new FinishLogAdapter(MonthViewActivity.this, logs);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete("已更新" + logs.size() + "条");
				break;
			case 1000:
				listView.onRefreshComplete("已更新" + logs.size() + "条");
				break;
			}
		}

	};

	/**
	 * fetchLogs runs inside doInBackground through runTask. Its entries reach the list only
	 * through the handler messages it posts.
	 */
	final void loadLogs() {
		runTask(new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				List<FinishLog> result = fetchLogs();
				return result != null && !result.isEmpty();
			}

		});
	}

	/**
	 * Requires a non-null counts extra. For "0" only the no-data stub is inflated and no list or
	 * refresh listener is set up.
	 */
	protected void setupView() {
		if (counts.equals("0")) {
			ViewStub stub = (ViewStub) findViewById(R.id.no_data);
			stub.inflate();
		} else {
			ViewStub stub = (ViewStub) findViewById(R.id.vs_month);
			stub.inflate();
			listView = (SingleLayoutListView) findViewById(R.id.lv_sys_notifaction);
			listView.setMoveToFirstItemAfterRefresh(true);
			listView.setDoRefreshOnUIChanged(true);
			setRefreshListener();
		}
	}

	protected void setRefreshListener() {
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadLogs();
			}
		});
	}

	ArrayList<FinishLog> logs = new ArrayList<FinishLog>();

	/**
	 * Blocks on the network call, so it runs off the main thread. rewriteParams adds the quest id
	 * and month to the request.
	 */
	public List<FinishLog> fetchLogs() {

		String params = UrlSigner.sign(ApiConfig.url,
				Prefs.get(this, "userId", "0"));

		// Entries are parsed into a new list; the handler swaps it in on the main thread.
		ArrayList<FinishLog> fetched = new ArrayList<FinishLog>();
		try {
			HttpRequest request = new HttpRequest(ApiConfig.url,
					new SimpleHttpCallback(this) {

						@Override
						public Map<String, String> rewriteParams(
								Map<String, String> params)
								throws CallErrorException {
							params.put("ptrainer_quest_id", ptrainerQuestId);
							params.put("month", monthSub);
							return params;
						}
					});
			request.setMode(RequestMode.HTTP);

			Object json = HttpClient.getInstance().execute(request, true);
			String resultCode = json.toString();

			// Each refresh parses into a new list, which replaces the previous entries.
			// The response is expected to be a JSON array. An empty body leaves the list empty and
			// sends message 1000.
			if (null != resultCode && !resultCode.equals("")) {
				// Fields are read with optString, so a missing key gives an empty string rather
				// than an error.
				JSONArray arr = new JSONArray(resultCode);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);

					FinishLog log = new FinishLog();

					log.setMonth(monthNumber);
					log.setContent(obj.optString("content"));
					log.setDay(obj.optString("day"));
					log.setTime(obj.optString("time"));
					log.setFinish_status(obj.optString("finish_status"));
					log.setTarget(obj.optString("target"));
					fetched.add(log);
				}
			

			}
			if (fetched.size() == 0) {
				handler.sendEmptyMessage(1000);
			} else {
				handler.obtainMessage(0, fetched).sendToTarget();
			}

		} catch (Exception e) {
			// Failures are printed and end the refresh. The method still returns the entries parsed so far.
			e.printStackTrace();
			handler.sendEmptyMessage(1000);
		}

		return fetched;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_view);

		ptrainerQuestId = getIntent().getStringExtra("ptrainer_quest_id");
		// The monthsub extra must be present and at least two characters long.
		monthSub = getIntent().getStringExtra("monthsub").replace("-", "");
		Log.i("month_d", monthSub);
		// The month number is the last two characters, with any leading zero dropped, so a value
		// ending in "03" gives "3".
		monthNumber = getIntent()
				.getStringExtra("monthsub")
				.substring(
						getIntent().getStringExtra("monthsub").length() - 2,
						getIntent().getStringExtra("monthsub").length());
		if (monthNumber.startsWith("0")) {
			monthNumber = monthNumber.substring(1);
		}
		counts = getIntent().getStringExtra("counts");

		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(monthNumber + "月份");

		ImageView backView = (ImageView) findViewById(R.id.title_left_button);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setupView();
	}

}
