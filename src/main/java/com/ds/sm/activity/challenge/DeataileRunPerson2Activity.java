/*
 * Shows one company's header (icon, name and participant count) above a paged list of its members,
 * ranked for a challenge and sport. onCreate reads the intent extras, builds the views, wires
 * pull-to-refresh and loads page 1. runDonationCompanyRank is the only loader. A pull-down resets
 * currentPage to 1 and replaces the adapter's list, while a pull-up advances currentPage and
 * appends. Each response's size decides whether pull-up stays enabled, and requests are tagged
 * with the activity so onDestroy can cancel them.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DonationUser;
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

public class DeataileRunPerson2Activity extends BaseActivity {
	private String challenge_id;
	private String sport_id;
	private String company_id;
	private String company_icon;
	private String company_name;
	private String join_num;
	private String today_rank;

	private ProgressLayout progressLayout;
	/**
	 * One-based page counter. A pull-up increments it before its request, and onError rolls it
	 * back if that append fails.
	 */
	private int currentPage = 1;
	/**
	 * Only used for the first load, where 1 means the adapter list is replaced.
	 */
	private int mType = 1;

	private PullToRefreshListView pullToRefreshListView;
	private RunPersonAdapter adapter;
	private ImageView null_iv;

	private ImageView head_iv;
	private TextView nickname_tv;
	private TextView jion_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deatailerunperson2);

		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		progressLayout.showProgress();

		// The extras are read before initViews because initViews shows company_icon, company_name
		// and join_num at once. sport_id must be non-null because getView calls sport_id.equals on
		// every row.
		challenge_id = getIntent().getStringExtra("challenge_id");
		sport_id = getIntent().getStringExtra("sport_id");

		company_id = getIntent().getStringExtra("company_id");
		company_icon = getIntent().getStringExtra("company_icon");
		company_name = getIntent().getStringExtra("company_name");
		join_num = getIntent().getStringExtra("join_num");
		today_rank = getIntent().getStringExtra("today_rank");


		initViews();
		initEvents();
		runDonationCompanyRank(currentPage, mType);
	}

	@Override
	protected void initViews() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
		headerLayout.setTitleText(this.getString(R.string.rank_of_company), true);
		headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		null_iv= (ImageView) findViewById(R.id.null_iv);

		pullToRefreshListView =(PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		head_iv= (ImageView) findViewById(R.id.head_iv);
		nickname_tv= (TextView) findViewById(R.id.nickname_tv);
		jion_tv= (TextView) findViewById(R.id.jion_tv);


		Glide.with(mApp).load(company_icon).crossFade().into(head_iv);
		nickname_tv.setText(company_name);
		// join_num is inserted into the join_num format string as given, with no parsing.
		jion_tv.setText(String.format(getString(R.string.join_num), join_num));


		// The adapter starts empty; rows only arrive through runDonationCompanyRank.
		adapter=new RunPersonAdapter();
		pullToRefreshListView.setAdapter(adapter);


	}

	@Override
	protected void initEvents() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from the first page and uses type 1, so stale rows
				// are dropped rather than duplicated.
				currentPage = 1;
				runDonationCompanyRank(currentPage, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the request is sent; onError undoes this when the
				// append fails.
				currentPage = currentPage + 1;
				runDonationCompanyRank(currentPage, 2);
			}
		});
	}

	/**
	 * type 1 replaces the list, type 2 appends the next page
	 */
	private void runDonationCompanyRank(final int page, final int type) {
		// The same url string is both the request address and an input to the token hash, so
		// changing one means changing both.
		final String url = "http://api.example:81/index.php/v5/challenge/runDonationCompanyRank";
		// The token is built from the url and the stored user id, which defaults to "0" when none
		// is stored. Its MD5 is then sent as interfacekey.
		String token = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid","0"));
		JsonObject objectJson = new JsonObject();
		objectJson.addProperty("interfacekey", Utils.getMD5Str(token));
		objectJson.addProperty("temptime", Utils.getTempTime());
		objectJson.addProperty("client_user_id", (String)SPUtils.get(mApp, "userid","0"));
		objectJson.addProperty("challenge_id", challenge_id);
		objectJson.addProperty("sport_id", sport_id);
		objectJson.addProperty("company_id", company_id);
		objectJson.addProperty("today_rank", today_rank);

		// The row offset comes from the one-based page and a fixed page size of 10, so page 1
		// gives start 0 and page 3 gives start 20.
		objectJson.addProperty("start", ""+(page -1)*10);
		objectJson.addProperty("limit", "10");
		Logger.i("请求参数" + objectJson.toString());
		// Every parameter travels as one JSON string in the "data" query parameter. tag(this) lets
		// onDestroy cancel the call.
		OkHttpUtils.get().url(url).tag(this).addParams("data", objectJson.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<DonationUser>>>() {

			@Override
			public void onJsonResponse(CodeMessage<ArrayList<DonationUser>> response) {
				// The full-screen progress view and the pull indicator are both stopped before the
				// data is applied.
				progressLayout.showContent();
				pullToRefreshListView.onRefreshComplete();
				if (type == 1) {
					// When replacing, the empty-state image shows only if the first page came back
					// empty.
					adapter.setItemLast(response.data);
					if(response.data.size()==0){
						null_iv.setVisibility(View.VISIBLE);
					}else{
						null_iv.setVisibility(View.GONE);
					}
				} else if (type == 2) {
					// An append always hides the empty-state image, even when the page is empty.
					null_iv.setVisibility(View.GONE);
					adapter.addItemLast(response.data);
				}
				adapter.notifyDataSetChanged();
				// A full page of 10 means more rows may follow, so pull-up stays on (BOTH). A
				// shorter page means the end was reached. For example, 23 rows arrive as 10, 10
				// and 3, and the third page switches to PULL_FROM_START.
				if(response.data.size()==10){
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onError(String error) {
				Logger.i("error" + error);
				progressLayout.showContent();
				pullToRefreshListView.onRefreshComplete();
				// The rollback happens only for appends, and only when currentPage still equals
				// the requested page. This way a pull-down that has since reset it to 1 is not
				// overwritten. For example, if a pull-up to page 3 fails, currentPage returns to
				// 2, so the next pull-up asks for page 3 again.
				if (type == 2 && currentPage == page) {
					currentPage = page - 1;
				}
			}
		});
	}

	/**
	 * Holds the rows in server order, so each row's displayed rank is just its position plus one.
	 */
	class RunPersonAdapter extends BaseAdapter {
		ArrayList<DonationUser> listinfo = new ArrayList<DonationUser>();

		public RunPersonAdapter() {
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
		public View getView(int position, View viewfoot, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (viewfoot == null) {
				// A new row view is inflated only when none is being recycled; its child views are
				// cached in a ViewHolder stored as the tag.
				viewfoot = View.inflate(arg2.getContext(),R.layout.adapter_runperson, null);
				viewHolder = new ViewHolder();
				viewHolder.head_iv_RL = (RelativeLayout) viewfoot.findViewById(R.id.head_iv_RL);
				viewHolder.rank_tv = (TextView) viewfoot.findViewById(R.id.rank_tv);
				viewHolder.head_iv = (ImageView) viewfoot.findViewById(R.id.head_iv);
				viewHolder.qy_iv = (ImageView) viewfoot.findViewById(R.id.qy_iv);
				viewHolder.nickname_tv = (TextView) viewfoot.findViewById(R.id.nickname_tv);
				viewHolder.compelte_tv = (TextView) viewfoot.findViewById(R.id.compelte_tv);
				viewHolder.util_tv = (TextView) viewfoot.findViewById(R.id.util_tv);

				viewfoot.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) viewfoot.getTag();
			}

			final DonationUser info = listinfo.get(position);

			// The first three ranks get distinct colours and every later rank is grey.
			if(position==0){
				viewHolder.rank_tv.setTextColor(getResources().getColor(R.color.pink));
				viewHolder.rank_tv.setText(position+1+"");
			}else if(position==1){
				viewHolder.rank_tv.setTextColor(getResources().getColor(R.color.bule_bg));
				viewHolder.rank_tv.setText(position+1+"");
			}else if(position==2){
				viewHolder.rank_tv.setTextColor(getResources().getColor(R.color.yellow2));
				viewHolder.rank_tv.setText(position+1+"");
			}else{
				viewHolder.rank_tv.setTextColor(getResources().getColor(R.color.gray));
				viewHolder.rank_tv.setText(position+1+"");
			}

			Glide.with(mApp).load(info.picture).crossFade().into(viewHolder.head_iv);
			// "1" shows the coloured badge, "0" shows the grey one, and any other value clears the
			// image. isCertifiedCompany must be non-null.
			if(info.isCertifiedCompany.equals("1")){
				viewHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
			}else if(listinfo.get(position).isCertifiedCompany.equals("0")){
				viewHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
			}else{
				viewHolder.qy_iv.setImageResource(0);
			}
			viewHolder.nickname_tv.setText(info.nickname);

			// For sport "4", total_complete is shown unchanged in kilometres. All other sports are
			// treated as step counts.
			if (sport_id.equals("4")) {
				viewHolder.compelte_tv.setText(info.total_complete);
				viewHolder.util_tv.setText(getString(R.string.kilometer));
			} else {
				// A step count longer than four digits is shown in ten-thousands with one decimal.
				// For example, "123456" becomes 123456 / 10000 = 12.3456, displayed as "12.3" with
				// the wan_step unit.
				if (info.total_complete.length() > 4) {
					float fun = Long.parseLong(info.total_complete) / 10000.0f;
					String st = String.format("%.1f", fun);
					viewHolder.compelte_tv.setText(st);
					viewHolder.util_tv.setText(getString(R.string.wan_step));
				} else {
					viewHolder.compelte_tv.setText(info.total_complete);
					viewHolder.util_tv.setText(getString(R.string.step));
				}
			}

			// The listener is rebound on every call so that a recycled row opens the user it
			// currently shows.
			viewHolder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
					intent.putExtra("userid", info.user_id);
					startActivity(intent);
				}
			});
			return viewfoot;
		}

		public void addItemLast(ArrayList<DonationUser> datas) {
			// Appends in place to the list the adapter already holds.
			listinfo.addAll(datas);
		}

		public void setItemLast(ArrayList<DonationUser> datas) {
			// Swaps in the response's list object itself rather than copying its items.
			this.listinfo = datas;
		}

		/**
		 * Returns the live backing list, so changes made through it affect the adapter.
		 */
		public ArrayList<DonationUser> getListInfo() {
			return listinfo;
		}


		class ViewHolder {
			private RelativeLayout head_iv_RL;
			private TextView rank_tv;
			private ImageView head_iv;
			private ImageView qy_iv;
			private TextView nickname_tv;
			private TextView compelte_tv;
			private TextView util_tv;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tagged with this activity, so their callbacks do not update
		// views after destruction.
		OkHttpUtils.getInstance().cancelTag(this);
	}
}
