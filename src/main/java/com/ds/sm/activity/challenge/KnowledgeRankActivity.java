/*
 * Shows a paged ranking for one challenge, ten entries per request. Pulling down reloads page 1
 * and replaces the rows (type 1), while pulling up loads the next page and appends it (type 2).
 * Pull-up stays enabled only while the last response was a full page, and `currentPage` rolls back
 * when a load-more fails. Tapping a row opens that user's profile. Requests are tagged with the
 * activity and cancelled in `onDestroy`.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.KnowledgeRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 知识范围排名
 */
public class KnowledgeRankActivity extends BaseActivity  {

	private PullToRefreshListView pullToRefreshListView;
	private KnowledgeRankAdapter adapter;
	private String challenge_id;
	/**
	 * 1-based page number; the request offset is `(currentPage - 1) * 10`, so page 3 asks from
	 * entry 20.
	 */
	private int currentPage = 1;
	/**
	 * Used only for the first load, where 1 means replacing the rows.
	 */
	private int mType = 1;

	private ImageView null_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgerank);
		challenge_id = getIntent().getStringExtra("challenge_id");
		initViews();
		knowledgeRank(currentPage, mType);
		initEvents();

	}

	@Override
	protected void initViews() {
		ImageView title_left = (ImageView) findViewById(R.id.header_iv_back);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	null_iv=(ImageView) findViewById(R.id.null_iv);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		adapter = new KnowledgeRankAdapter();
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {

		// OnRefreshListener2 separates pull-down from pull-up, and the second argument to
		// `knowledgeRank` tells the callback whether to replace or append.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				knowledgeRank(currentPage, 1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request, and `onError` rolls it back if the load
				// fails.
				currentPage++;
				knowledgeRank(currentPage, 2);
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's positions include one leading header row, so position 1 maps to entry
				// 0 of the adapter list.
				KnowledgeRankInfo information=adapter.getListInfo().get(position-1);
				Intent intent=new Intent(mApp,MinePersonInfoActivity.class);
				intent.putExtra("userid",information.user_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 知识范围排名
	 * @param index
	 * @param type
	 */
	private void knowledgeRank(final int index, final int type ) {
		final String url = "http://api.example:81/index.php/v5/challenge/knowledgeRank";
		String interfaceStr = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
		JsonObject object = new JsonObject();
		object.addProperty("interfacekey", interfaceStr);
		object.addProperty("temptime", Utils.getTempTime());
		object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		object.addProperty("challenge_id", challenge_id);
		// For example, index 1 gives start 0 and index 2 gives start 10, matching `limit` 10.
		object.addProperty("start", "" + (index - 1)*10);
		object.addProperty("limit", "10");
		Logger.i("请求参数" + object.toString());
		// The tag lets `onDestroy` cancel this request if the screen closes before it answers.
		OkHttpUtils.get()
				.url(url)
				.tag(KnowledgeRankActivity.this)
				.addParams("data", "" + object.toString())
				.build()
				.execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeRankInfo>>>() {
					@Override
					public void onJsonResponse(CodeMessage<ArrayList<KnowledgeRankInfo>> data) {
						// Stops the refresh indicator whichever pull started the request.
						pullToRefreshListView.onRefreshComplete();
						// A reload replaces the rows and shows the empty-state image only when
						// nothing came back.
						if (type == 1) {
							adapter.setItemLast(data.data);
							if (data.data.size() == 0){
								null_iv.setVisibility(View.VISIBLE);
							}else {
								null_iv.setVisibility(View.GONE);
							}
						}else if (type == 2){
							// Appending hides the empty image, because earlier pages are already
							// listed.
							null_iv.setVisibility(View.GONE);
							adapter.addItemLast(data.data);
						}
						adapter.notifyDataSetChanged();
						// A full page of 10 may mean more entries exist, so pull-up is enabled; a
						// shorter page ends paging. With 23 entries, pages return 10, 10 and 3,
						// after which only pull-down remains.
						if (data.data.size() == 10) {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
					@Override
					public void onError(String error) {
						Logger.i("error" + error);
						pullToRefreshListView.onRefreshComplete();
						// The page counter is reverted so the next pull-up asks for the same page
						// again.
						if (type == 2) {
							currentPage--;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending requests tagged with this activity so their callbacks do not touch a
		// closed screen.
		OkHttpUtils.getInstance().cancelTag(this);
	}


	class KnowledgeRankAdapter extends BaseAdapter {

		ArrayList<KnowledgeRankInfo> listinfo = new ArrayList<KnowledgeRankInfo>();
		public  KnowledgeRankAdapter(){}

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
				convertView = View.inflate(parent.getContext(), R.layout.adapter_knowledgerank, null);
				holder = new ViewHolder();
				holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
				holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
				holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
				holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
				holder.complete = (TextView) convertView.findViewById(R.id.complete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KnowledgeRankInfo information = listinfo.get(position);
			// The rank is the row's place in the combined list, so it relies on the server
			// returning entries in rank order across pages.
			holder.rank_tv.setText(position + 1+"");
			Glide.with(mApp).
					load(information.picture).
					crossFade().
					into(holder.head_iv);
			// "1" shows the coloured badge and "0" shows the grey one. Any other value clears the
			// image, so a recycled row does not keep an earlier badge.
			if (information.isCertifiedCompany.equals("1")) {
				holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
			} else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
				holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
			} else {
				holder.qy_iv.setImageResource(0);
			}
			holder.nickname_tv.setText(information.nickname);
			holder.complete.setText(information.allhit);
			return convertView;
		}

		/**
		 * Used for load-more: the new page goes after the rows already shown.
		 */
		public void addItemLast(final ArrayList<KnowledgeRankInfo> list) {
			listinfo.addAll(list);
		}
		/**
		 * Used for reloads; the list passed in is kept as-is rather than copied.
		 */
		public void setItemLast(ArrayList<KnowledgeRankInfo> list) {
			listinfo = list;
		}

		/**
		 * Read by the row click handler to find the tapped user.
		 */
		public ArrayList<KnowledgeRankInfo> getListInfo() {
			return listinfo;
		}

		class ViewHolder {
			private TextView rank_tv ;
			private ImageView head_iv;
			private ImageView qy_iv;
			private TextView nickname_tv;
			private TextView complete;
		}

	}




}
