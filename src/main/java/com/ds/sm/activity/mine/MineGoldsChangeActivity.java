/*
 * Shows the coin balance and a paged grid of items that can be exchanged or drawn for coins.
 * onCreate loads page 1 once; pull-down reloads page 1 and replaces the grid, and pull-up requests
 * the next page and appends it. All loads go through exchangeList, which shares currentPage, the
 * adapter and the empty-state image. onResume only refreshes the balance from the stored "point"
 * value. Tapping an item opens its detail screen with the ExchangeInfo as an extra, and the
 * history row opens the past-exchange screen.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.ExchangeInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class MineGoldsChangeActivity extends BaseActivity {
	private ProgressLayout progressLayout;
	private ExchangeAdapter adapter;
	private GridView gridView;
	private TextView golds;
	private ImageView null_iv;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private RelativeLayout history_RL;
	/**
	 * Last requested page; exchangeList sends it as the offset (page - 1) * 10 with a limit of 10.
	 */
	private int currentPage=1;
	/**
	 * Replace mode for the first load and for pull-down; pull-up passes 2 to append instead.
	 */
	private int mType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goldschange);
		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		progressLayout.showProgress();
		initViews();
		initEvents();
		// The list is loaded here only once; unlike the follow/fans screen, onResume does not
		// reload it.
		exchangeList(currentPage, mType);
	}
	@Override
	protected void initViews() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
		headerLayout.setTitleText(getString(R.string.convert), true);
		headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		history_RL=(RelativeLayout) findViewById(R.id.history_RL);
		gridView=(GridView) findViewById(R.id.gridView);
		null_iv=(ImageView) findViewById(R.id.null_iv);
		golds=(TextView) findViewById(R.id.golds);
		adapter=new ExchangeAdapter();
		gridView.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
	        super.onResume();
				// The balance is reread from stored preferences each time the screen returns, so a
				// value stored while another screen was open appears here; it defaults to "0".
				golds.setText((String)SPUtils.get(mApp, "point", "0"));
	}
	@Override
	protected void initEvents() {
		history_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mApp, MineHistroyExchangeActivity.class);
				startActivity(intent);
			}
		});
    	//点击商品跳转到详情
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The item is taken from the adapter's own list by the clicked position, so it
				// matches the cell that was drawn, and putExtra accepts it only because
				// ExchangeInfo is Serializable or Parcelable.
				ExchangeInfo info =adapter.getListInfo().get(position);
				Intent intent=new Intent(mApp, DeataileGoldsExChangeActivity.class);
				intent.putExtra("ExchangeInfo", info);
				startActivity(intent);
				}
		});
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				currentPage = 1;
				exchangeList(currentPage, mType);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is counted up before the request, and onError sets it back on failure:
				// a failed page 3 returns currentPage to 2, so the next pull-up retries page 3.
				currentPage = currentPage + 1;
				int type = 2;
				exchangeList(currentPage, type);	
			}
		});
		}
	/**
	 * 金币兑换商品列表
	 *@param start 页码
	 */
	private void exchangeList(final int start, final int type) {
		 // 生成接口密钥
       String key = Utils.md5Str("http://api.example:81/index.php/v5/pcenter/exchangeList", SPUtils.get(mApp, "userid", "0"));
       // 得到要上传的参数实体类
       JsonObject param = new JsonObject();
       // interfacekey is an MD5 of a digest of the endpoint URL with the stored user id; unlike
       // the follow/fans requests, no target user id is sent.
       param.addProperty("interfacekey",Utils.getMD5Str(key));
       param.addProperty("temptime", Utils.getTempTime());
       param.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
       // Page 1 sends offset "0" and page 2 sends "10".
       param.addProperty("start", (start - 1) * 10 + "");
		param.addProperty("limit", "10");
       Logger.i("请求参数" + param.toString());
       OkHttpUtils
               .get()
               .url("http://api.example:81/index.php/v5/pcenter/exchangeList")
               .tag(this)
               .addParams("data", param.toString())
               .build()
               .execute(new JsonCallback<CodeMessage<ArrayList<ExchangeInfo>>>() {
                   @Override
                   public void onJsonResponse(CodeMessage<ArrayList<ExchangeInfo>> response) {
                   	progressLayout.showContent();
                   	pullToRefreshScrollView.onRefreshComplete();
                   			// Mode 1 replaces the grid and shows the empty image only when 0 rows
                   			// return; mode 2 appends and hides it.
                   			if (type==1) {
                   				adapter.setItemLast(response.data);
                   				if(response.data.size()==0){
                   					null_iv.setVisibility(View.VISIBLE);
                   				}else{
                   					null_iv.setVisibility(View.GONE);
                   				}
                   				
							}else if(type==2) {
								null_iv.setVisibility(View.GONE);
								adapter.addItemLast(response.data);
							}

	                   		adapter.notifyDataSetChanged();
							// A full page of 10 keeps pull-up available, while fewer rows leave
							// only pull-down.
							if(response.data.size()==10){
								pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
							}else{
								pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
                   }
                   @Override
                   public void onError(String errorMsg) {
                       Logger.i("error"+errorMsg);
                       progressLayout.showContent();
                       // Only a failed append rolls the page back; the refresh animation is ended
                       // in either case.
                       if (type == 2) {
                           currentPage = start - 1;
                       }
                       pullToRefreshScrollView.onRefreshComplete();
                         
                   }
               });
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Cancels any request still in flight that exchangeList tagged with this activity.
	        OkHttpUtils.getInstance().cancelTag(this);
	    }
	/**
	 * Grid adapter whose list is replaced by setItemLast and extended by addItemLast; getListInfo
	 * hands the click handler the same list the grid draws from.
	 */
	class ExchangeAdapter extends BaseAdapter {
		ArrayList<ExchangeInfo> listinfo = new ArrayList<ExchangeInfo>();
		public ExchangeAdapter(){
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_exchange, null);
				holder = new ViewHolder();
				holder.image=(ImageView) convertView.findViewById(R.id.image);
				holder.is_im=(ImageView) convertView.findViewById(R.id.is_im);
				holder.root_tv=(TextView) convertView.findViewById(R.id.root_tv);
				holder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				holder.gold_tv=(TextView) convertView.findViewById(R.id.gold_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ExchangeInfo info=listinfo.get(position);
			// The is_im marker shows when status is "0"; otherwise it shows only for an item whose
			// end_time is set and already past.
			if(info.status.equals("0")){
				holder.is_im.setVisibility(View.VISIBLE);
			}else{
				// current time in seconds, compared with end_time
				String newDate=System.currentTimeMillis()+"";
				// While the millisecond count has 13 digits, its first 10 digits are the whole
				// seconds, which is the unit end_time is compared against.
				String dateSub = newDate.substring(0,10);
			// An end_time of 0 counts as no end, so such an item never gets the marker from this
			// check.
			if(info.end_time!=0&&Long.parseLong(dateSub)>info.end_time){
				holder.is_im.setVisibility(View.VISIBLE);
			}else{
			 holder.is_im.setVisibility(View.GONE);	
			}
			}
			Glide.with(mApp).load(info.product_img).crossFade().into(holder.image);
			// exchange_type "1" gets the text_bule background with the convert label; any other
			// value gets text_chen with the lottery label.
			if(info.exchange_type.equals("1")){
			 holder.root_tv.setBackground(getResources().getDrawable(R.drawable.text_bule));
			 holder.root_tv.setText(getString(R.string.convert));
			}else{
			 holder.root_tv.setBackground(getResources().getDrawable(R.drawable.text_chen));
			 holder.root_tv.setText(R.string.draw_a_lottery_or_raffle);
			}
			holder.name_tv.setText(info.product_title);
			holder.gold_tv.setText(info.coin);
			return convertView;
		}
		class ViewHolder {
			private ImageView image;
			private ImageView is_im;
			private TextView root_tv;
			private TextView name_tv;
			private TextView gold_tv;
		}
		public void addItemLast(ArrayList<ExchangeInfo> list) {
			listinfo.addAll(list);
		}
		/**
		 * Keeps the response list itself as the backing list, so a later addItemLast appends to it
		 * and getListInfo returns it.
		 */
		public void setItemLast(ArrayList<ExchangeInfo> listinfo) {
			this.listinfo=listinfo;
		}
		public ArrayList<ExchangeInfo> getListInfo(){
			return this.listinfo;
		}
	}
}
