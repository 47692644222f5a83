/*
 * Shows the user's health-risk assessment history: the newest record fills a header card and the
 * older ones fill a list below it. Pages of 10 are loaded by fitnessHistory, either on first open,
 * on an EventBus FitnessHistory event or on pull-down (type 1, which replaces everything) or on
 * pull-up (type 2, which appends). The callback strips the first item of a type-1 page into the
 * header, passes the rest to FitnessAdapter and turns pull-up on or off by page size. Tapping the
 * header or a row opens HomePageNewTestResultActivity with that record's id, and "start assess"
 * opens a full-screen bottom dialog that leads to DetaileBodyAssessActivity.
 */
package com.ds.sm.activity.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FitnessHistory;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageNewTestAssessActivity extends BaseActivity {
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout top_layout1, top_layout2;

	private TextView basics_tv, science_tv, feel_tv, life_tv, date_tv;
	private TextView basics_des,science_des,feel_des,life_des;
	
	private AlertDialog customDialog;
	private Window window;

	private TextView no_data_tv;
	/**
	 * Id of the record shown in the header card; it is set only when a type-1 page has at least
	 * one item, and the header clicks read it only when the header is not showing the "_ _"
	 * placeholder.
	 */
	private String top_fitness_id;

	private ListView listview;
	private FitnessAdapter adapter;
	/**
	 * 1-based page number. Pull-down resets it to 1, pull-up increments it before requesting, and
	 * a failed pull-up rolls it back.
	 */
	private int currentPage = 1;
	/**
	 * Always 1 in the shown code, so it means "replace"; pull-up passes the literal 2 ("append")
	 * instead of this field.
	 */
	private int mType = 1;
	/**
	 * After a type-1 load this is the same ArrayList object the adapter holds, with the header
	 * item already removed.
	 */
	private ArrayList<FitnessHistory> list;

	/**
	 * Delivered on the main thread because it touches views; any posted FitnessHistory triggers a
	 * fresh type-1 reload of page 1, and the event's contents are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(FitnessHistory fitnessHistory) {
		Logger.i("onUserEvent");
		currentPage = 1;
		fitnessHistory(currentPage, mType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepagenewtestassess);
		// Registered here and unregistered in onDestroy, so events are received only while this
		// activity exists.
		EventBus.getDefault().register(this);
		initViews();
		initEvents();

		fitnessHistory(currentPage, mType);

		// Built once and reused; showpingu reconfigures its window on every show.
		customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
		customDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initViews() {
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
		mHeaderLayout.setTitleText(getString(R.string.health_risk_evalue), true);
		mHeaderLayout.mIvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
		top_layout1 = (LinearLayout) findViewById(R.id.top_layout1);
		top_layout2 = (LinearLayout) findViewById(R.id.top_layout2);

		basics_tv = (TextView) findViewById(R.id.basics_tv);
		basics_des = (TextView) findViewById(R.id.basics_des);
		science_tv = (TextView) findViewById(R.id.science_tv);
		science_des = (TextView) findViewById(R.id.science_des);
		feel_tv = (TextView) findViewById(R.id.feel_tv);
		feel_des = (TextView) findViewById(R.id.feel_des);
		life_tv = (TextView) findViewById(R.id.life_tv);
		life_des = (TextView) findViewById(R.id.life_des);
		date_tv = (TextView) findViewById(R.id.date_tv);

		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new FitnessAdapter();
		listview.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.start_assess_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showpingu();
			}
		});

		top_layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "_ _" is the placeholder written when the first page is empty, so it doubles as
				// the "no header record" flag here and in top_layout2.
				if(basics_tv.getText().toString().equals("_ _")){
					StringUtils.showLongToast(mApp, getString(R.string.no_data));
				}else{
					Intent intent = new Intent(mApp, HomePageNewTestResultActivity.class);
					intent.putExtra("fitness_id", top_fitness_id);
					startActivity(intent);
				}
			}
		});

		top_layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(basics_tv.getText().toString().equals("_ _")){
					StringUtils.showLongToast(mApp, getString(R.string.no_data));
				}else{
					Intent intent = new Intent(mApp, HomePageNewTestResultActivity.class);
					intent.putExtra("fitness_id", top_fitness_id);
					startActivity(intent);
				}
			}
		});

		// 下拉刷新监听
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentPage = 1;
				fitnessHistory(currentPage, mType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentPage += 1;
				// Type 2 appends the page to the list instead of replacing it and skips the header
				// handling.
				fitnessHistory(currentPage, 2);
			}
		});
	}

	private void showpingu() {
		// show() must come before getWindow/setContentView so the dialog's window is created;
		// findViewById below only works after setContentView.
		customDialog.show();
		window = customDialog.getWindow();
		// Width is the full screen; height is the screen minus the status bar, so the dialog
		// covers everything under it.
		window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this)); // 设置窗体大小
		window.setContentView(R.layout.show_pingu);
		window.setGravity(Gravity.BOTTOM); // 显示在底部
		window.setWindowAnimations(R.style.window_bottom); // 设置窗口弹出动画
		// Clearing these flags lets the dialog window take focus and interact with the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		RelativeLayout out_RL = (RelativeLayout) window.findViewById(R.id.out_RL);
		RelativeLayout bt_assess_RL = (RelativeLayout) window.findViewById(R.id.bt_assess_RL);

		out_RL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		bt_assess_RL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mApp, DetaileBodyAssessActivity.class);
				startActivity(intent);
				customDialog.dismiss();
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same name, and the callback captures these values
	 * rather than later field values.
	 */
	private void fitnessHistory(int currentPage, int mType) {

		String url = "http://api.example:81/index.php/v5/fitness/fitnessHistory";
		// The interfacekey is an MD5 over a string built from the URL and the stored user id,
		// which defaults to "0" when none is saved.
		String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
		jsonObject.addProperty("temptime", Utils.getTempTime());
		jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		// Offset from the 1-based page, with 10 items per page: page 1 gives start 0 and page 3
		// gives start 20.
		jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
		jsonObject.addProperty("limit", "10");

		Logger.i("请求参数" + jsonObject.toString());
		// All parameters travel as one JSON string in the "data" query parameter of a GET request.
		OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FitnessHistory>>>() {
			@Override
			public void onJsonResponse(CodeMessage<ArrayList<FitnessHistory>> response) {
				// Stops the pull indicator first, whatever the outcome of the branches below.
				pullToRefreshScrollView.onRefreshComplete();
				// page size as returned, before the first item is moved to the header
				int count = response.data.size();

				if (mType == 1) {
					list = response.data;

					if (response.data.size() == 0) {
						basics_tv.setText("_ _");
						science_tv.setText("_ _");
						feel_tv.setText("_ _");
						life_tv.setText("_ _");
						no_data_tv.setVisibility(View.VISIBLE);
						date_tv.setVisibility(View.GONE);
					} else {
						top_fitness_id = response.data.get(0).id;
						no_data_tv.setVisibility(View.GONE);
						date_tv.setVisibility(View.VISIBLE);
						date_tv.setText(getString(R.string.evaluate_time) + " " + response.data.get(0).add_date);
						basics_tv.setText(response.data.get(0).basic_target);
						science_tv.setText(response.data.get(0).health_risk);
						feel_tv.setText(response.data.get(0).emotion);
						life_tv.setText(response.data.get(0).life_habit);
						// The header item is removed so it is not repeated as the first list row.
						response.data.remove(0);
					}

					// The adapter keeps this reference rather than a copy, so later pull-up
					// appends mutate this same list.
					adapter.setItemLast(response.data);
				} else if (mType == 2) {
					adapter.addItemLast(response.data);
				}

				adapter.notifyDataSetChanged();

				// A full page (10) may mean more pages exist, so pull-up is enabled; a short page
				// such as 7 leaves only pull-down.
				if (count == 10) {
					pullToRefreshScrollView.setMode(Mode.BOTH);
				} else {// 没有更多数据了
					pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onError(String error) {
				Logger.i("error" + error);
				pullToRefreshScrollView.onRefreshComplete();
				if (mType == 2) {
					// Writes the field, not the parameter: if page 3 fails, currentPage returns to
					// 2, so the next pull-up asks for page 3 again.
					HomePageNewTestAssessActivity.this.currentPage = currentPage - 1;
				}
			}
		});

	}

	/**
	 * Lists history records older than the header record; each row shows the four scores and the
	 * date and opens that record's result screen.
	 */
	class FitnessAdapter extends BaseAdapter {

		class ViewHolder {
			TextView basics_tv;
			TextView science_tv;
			TextView feel_tv;
			TextView life_tv;
			TextView date_tv;
			RelativeLayout all_rl;
		}

		private ArrayList<FitnessHistory> list;

		public FitnessAdapter() {
			this.list = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id; no stable ids come from the data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a new row only when there is no view to recycle, and caches its children in
			// a ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fitness, null);
				holder = new ViewHolder();

				holder.basics_tv = (TextView) convertView.findViewById(R.id.basics_tv);
				holder.science_tv = (TextView) convertView.findViewById(R.id.science_tv);
				holder.feel_tv = (TextView) convertView.findViewById(R.id.feel_tv);
				holder.life_tv = (TextView) convertView.findViewById(R.id.life_tv);
				holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);

				holder.all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			final FitnessHistory info = list.get(position);

			holder.basics_tv.setText(info.basic_target);
			holder.science_tv.setText(info.health_risk);
			holder.feel_tv.setText(info.emotion);
			holder.life_tv.setText(info.life_habit);
			holder.date_tv.setText(getString(R.string.evaluate_time) + " " + info.add_date);

			// A new listener is bound on each bind, so a recycled row opens the record it
			// currently shows.
			holder.all_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mApp, HomePageNewTestResultActivity.class);
					intent.putExtra("fitness_id", info.id);
					startActivity(intent);
				}
			});

			return convertView;
		}

		// 加载更多数据
		public void addItemLast(ArrayList<FitnessHistory> datas) {
			list.addAll(datas);
		}

		/**
		 * Replaces the list reference outright; callers must call notifyDataSetChanged afterwards.
		 */
		public void setItemLast(ArrayList<FitnessHistory> datas) {
			this.list = datas;
		}

		// 获得当前数据集
		public ArrayList<FitnessHistory> getListInfo() {
			return list;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
