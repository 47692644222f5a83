/*
 * Shows a participation summary for one quest: a title, a total, a line chart of counts per label
 * and a list of the same entries. initViews starts loadStatistics on a plain thread. It fetches
 * the statistics JSON, parses finish_logs into labels sorted as strings with their counts in
 * matching order, and posts message 0. handler then fills the text views, builds list rows and
 * configures the chart on the main thread. Tapping a row opens MonthViewActivity for that label.
 */
package com.ds.sm.cartogram;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.adapter.JoinerAdapter;
import com.ds.sm.net.CallErrorException;
import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.RequestMode;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Joiner;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参与概况
 */
public class PartakeActivity extends Activity implements OnTouchCallback {
	/**
	 * Held per instance. loadStatistics clears both before refilling them.
	 */
	private ArrayList<String> values = new ArrayList<String>();
	/**
	 * labels and values are parallel lists, so index i in both describes the same finish_logs
	 * entry.
	 */
	private ArrayList<String> labels = new ArrayList<String>();
	private ImageView backButton;
	TextView titleText;
	TextView countText;
	SingleLayoutListView suggestList;
	JoinerAdapter suggestAdapter;

	private ChartView chart;

	String ptrainerQuestId;
	String title;
	String totalNum;
	/**
	 * Maps each finish_logs key to its count, so counts can be reordered after the labels are
	 * sorted.
	 */
	private HashMap<String, String> logCounts;
	ArrayList<hfIncomeratioData> ratioData;
	/**
	 * Backing list of the row adapter. buildJoiners appends to it.
	 */
	ArrayList<Joiner> joiners = new ArrayList<Joiner>();

	/**
	 * Runs on the main thread. The first message 0 creates the adapter, and later ones only notify
	 * it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				titleText.setText(title);
				countText.setText(totalNum);
				buildJoiners();
				drawChart();
				if (suggestAdapter == null) {
					suggestAdapter = new JoinerAdapter(PartakeActivity.this,
							joiners);
					suggestList.setAdapter(suggestAdapter);
				} else {
					suggestAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Views are looked up before the loader thread starts, because the handler it triggers writes
	 * to them.
	 */
	public void initViews() {
		titleText = (TextView) findViewById(R.id.title_content);
		countText = (TextView) findViewById(R.id.tv_countX);
		backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);

		chart = (ChartView) findViewById(R.id.lastest_m);
		suggestList = (SingleLayoutListView) findViewById(R.id.lv_part_suggest);
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadStatistics();
			}
		}).start();

	}

	public void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				android.content.Intent intent = new android.content.Intent(
						PartakeActivity.this, MonthViewActivity.class);
				// Passes the row's count and label as counts and monthsub. MonthViewActivity shows
				// its empty stub when the count is "0".
				intent.putExtra("counts", joiners.get(position).getCounts());
				intent.putExtra("monthsub", joiners.get(position)
						.getLevelContent());
				intent.putExtra("ptrainer_quest_id", ptrainerQuestId);
				startActivity(intent);
			}

		});
	}

	/**
	 * Appends one row per entry and does not clear joiners first.
	 */
	public ArrayList<Joiner> buildJoiners() {
		for (int i = 0; i <= values.size() - 1; i++) {
			Joiner joiner = new Joiner();
			joiner.setLevelContent(labels.get(i));
			joiner.setCounts(values.get(i) + "");
			joiners.add(joiner);
		}
		return joiners;
	}

	@Override
	public void onLabelTouched(String value, int groupId) {
	}

	/*** 曲线图相关 */

	public void drawChart() {
		chart.setTouchCallback(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		chart.setChartSize(width, height);
		chart.setxScaleLabels(labels.toArray(new String[labels.size()]));
		chart.setData(values.toArray(new String[values.size()]),values.size() -1);
		chart.setXCoordsLabelColor(Color.BLUE);
		chart.setSupportScroll(true);
		chart.invalidate();

	}




	public void loadStatistics() {

		String params = UrlSigner.sign("http://api.app.example:81/index.php/i/user/userPtrainerStatistics/",
				Prefs.get(this, "userId", "0"));

		try {
			HttpRequest request = new HttpRequest("http://api.app.example:81/index.php/i/user/userPtrainerStatistics/",
					new SimpleHttpCallback(this) {
						@Override
						public Map<String, String> rewriteParams(Map<String, String> params) throws CallErrorException {
							return params;
						}
					});
			request.setMode(RequestMode.HTTP);

			Object json = HttpClient.getInstance().execute(request, true);
			String resultCode = json.toString();

			// Labels and values are cleared before parsing, so each call replaces the previous
			// data.
			ratioData = new ArrayList<hfIncomeratioData>();
			labels.clear();
			values.clear();
			if (null != resultCode && !resultCode.equals("")) {
				JSONObject arr = new JSONObject(resultCode);

				title = arr.optString("title");
				totalNum = arr.optString("total_num");

				// finish_logs is split as text on "," and ":". {"02":4,"01":7} gives keys 02 and
				// 01, sorted to 01 and 02 with values 7 and 4. String values keep their quotes. If
				// finish_logs is missing, toString throws, the catch prints it and no message is
				// sent.
				JSONObject finishLog = arr.optJSONObject("finish_logs");
				String money = finishLog.toString()
						.replaceAll("\\{", "").replaceAll("\\}", "");
				String[] moneyArr = money.trim().isEmpty() ? new String[0] : money.split(",");
				logCounts = new HashMap<String, String>();
				for (int i = 0; i < moneyArr.length; i++) {
					String[] maa = moneyArr[i].split(":");
					logCounts.put(maa[0].trim().replaceAll("\"", ""), maa[1]
							.trim());
					labels.add(maa[0].trim().replaceAll("\"", ""));
				}
				
				// The sort compares strings, so keys come out in numeric order only when they have
				// equal width, for example with zero padding.
				Collections.sort(labels);
				for (int i = 0; i < moneyArr.length; i++) {
					values.add(logCounts.get(labels.get(i)));				
				}
				
					// Message 0 is sent only when the body is non-empty and parsing reached this
					// point.
					handler.sendEmptyMessage(0);
					
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profilepartner);
		ptrainerQuestId = getIntent().getStringExtra("ptrainer_quest_id");
		initViews();
		bindListeners();
	}

}
