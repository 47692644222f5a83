/*
 * Shows the signed-in user's exchange records as a paged list, fetched from the server ten rows at
 * a time. The first load and each pull-down send type 1, which replaces the adapter's rows and
 * shows an empty-state image when none come back. Each pull-up advances the shared currentPage and
 * sends type 2, which appends rows. After every response, pull-up is enabled only when a full page
 * arrived. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.ExchangeHistroy;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**兑换记录
 *
 */
public class MineHistroyExchangeActivity extends BaseActivity{

	private ProgressLayout progressLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ExchangeLogAdapter adapter;
	private ImageView null_iv;
	/**
	 * One-based page index, turned into a row offset in exchangeLogList and rolled back when a
	 * load-more request fails.
	 */
	private int currentPage = 1;

	/**
	 * Passed to exchangeLogList for the first load and for pull-down, where 1 selects replace
	 * mode.
	 */
	private int mType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minefowfans);
		
		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		// The spinner stays up until the first callback, success or error, calls showContent.
		progressLayout.showProgress();
		initViews();
		initEvents();
		// Runs after initViews, because the callback uses the adapter, the list view and the
		// empty-state image.
		exchangeLogList(currentPage, mType);
	}

	@Override
	protected void initViews() {
		HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
		headerbar.setTitleText(getString(R.string.record_convertion), true);
		headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MineHistroyExchangeActivity.this.finish();
			}
		});

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		null_iv = (ImageView) findViewById(R.id.null_iv);
		adapter = new ExchangeLogAdapter();
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		// 下拉刷新,上拉加载
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page 1 makes the offset 0, so a refresh reloads from the first row.
				currentPage = 1;
				exchangeLogList(currentPage, mType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request is sent, and the error callback undoes
				// the step, so a failed pull-up retries the same page next time.
				currentPage++;
				exchangeLogList(currentPage, 2);
			}
		});
	}
	private void exchangeLogList(int currentPage,final int type){

		String tempUrl="http://api.sportapp.example:81/index.php/v5/pcenter/exchangeLogList";
		String temp= Utils.md5Str(tempUrl, SPUtils.get(mApp,"userid", "0"));
		JsonObject object = new JsonObject();
		object.addProperty("interfacekey", Utils.getMD5Str(temp));
		object.addProperty("temptime", Utils.getTempTime());
		object.addProperty("client_user_id", (String)SPUtils.get(mApp,"userid", "0"));
		// Offset of the first row on this page; for example page 3 gives (3-1)*10 = 20, so with
		// limit 10 the request asks for rows 20 to 29.
		int start=(currentPage-1)*10;
		object.addProperty("start", start+"");
		object.addProperty("limit", "10");
		Logger.i("请求参数"+object.toString());
		// The whole JSON object goes as one "data" query parameter, and tag(this) lets onDestroy
		// cancel the request.
		OkHttpUtils.get()
				.url("http://api.sportapp.example:81/index.php/v5/pcenter/exchangeLogList")
				.tag(this)
				.addParams("data",object.toString())
				.build()
				.execute(new JsonCallback<CodeMessage<ArrayList<ExchangeHistroy>>>() {
					@Override
					public void onJsonResponse(CodeMessage<ArrayList<ExchangeHistroy>> response) {
						// 停止下拉刷新;
						progressLayout.showContent();
						pullToRefreshListView.onRefreshComplete();
						if (type == 1) {
							adapter.setItemLast(response.data);
							if(response.data.size()==0){
								null_iv.setVisibility(View.VISIBLE);
							}else {
								null_iv.setVisibility(View.GONE);
							}
						} else if (type == 2) {
							null_iv.setVisibility(View.GONE);
							adapter.addItemLast(response.data);
						}
						adapter.notifyDataSetChanged();
						// Exactly 10 rows means more may follow, so both pull directions are
						// allowed; 7 rows, for example, leaves only pull-down. When the total is a
						// multiple of 10, one extra pull-up returns 0 rows, and that turns pull-up
						// off.
						if (response.data.size() == 10) {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
					@Override
					public void onError(String error) {
						Logger.i("error" + error);
						progressLayout.showContent();
						pullToRefreshListView.onRefreshComplete();
						// Only a failed load-more rolls the page back; a failed refresh leaves the
						// page at 1.
						if (type == 2) {
							MineHistroyExchangeActivity.this.currentPage--;
						}
					}
				});
	}

	/**
	 * Holds the rows that the list view shows; callers must call notifyDataSetChanged after
	 * setItemLast or addItemLast.
	 */
	class ExchangeLogAdapter extends BaseAdapter {

		ArrayList<ExchangeHistroy> listinfo = new ArrayList<ExchangeHistroy>();
		public ExchangeLogAdapter(){

		}

		@Override
		public int getCount() {
			return listinfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listinfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_changelog, null);
				holder = new ViewHolder();
				holder.name_tv=(TextView)convertView.findViewById(R.id.name_tv);
				holder.glod_tv=(TextView)convertView.findViewById(R.id.glod_tv);
				holder.date=(TextView)convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ExchangeHistroy exchangeHistroy= listinfo.get(position);
			holder.name_tv.setText(exchangeHistroy.exchange_product);
			// Shows the coins spent with a leading minus, e.g. exchange_coin 50 gives "-50"
			// followed by the coin-unit string.
			holder.glod_tv.setText("-"+exchangeHistroy.exchange_coin+getString(R.string.gold_coin));
			holder.date.setText(exchangeHistroy.add_date);
			return convertView;
		}
		class ViewHolder {
			private TextView name_tv;
			private TextView glod_tv;
			private TextView date;
		}

		public void addItemLast(ArrayList<ExchangeHistroy> data) {
			listinfo.addAll(data);
		}

		public void setItemLast(ArrayList<ExchangeHistroy> data) {
			// Keeps the given list instance instead of copying it, so later addItemLast calls grow
			// the response's own list.
			listinfo = data;
		}

		public ArrayList<ExchangeHistroy> getListInfo() {
			return listinfo;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//清除网络请求
		OkHttpUtils.getInstance().cancelTag(this);
	}
}
