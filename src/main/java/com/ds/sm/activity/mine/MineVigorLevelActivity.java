/*
 * Shows the user's vigor level: a header styled grey when the stored level is "0" and gold
 * otherwise, the stored total vigor, and a server-supplied list of all levels. onCreate reads the
 * stored level into vigor_level before initViews, because both the header and every list row are
 * styled by comparing against it. The adapter starts empty. The success callback of vigorLevel
 * swaps in the response list and refreshes it, and the progress overlay stays up until either
 * callback runs.
 */
package com.ds.sm.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.VigorLevel;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/*
* 我的活力等级页面
* */

public class MineVigorLevelActivity extends BaseActivity {
	
	private ProgressLayout progressLayout;//页面加载的控件
	private ListView listView;
	private VigorLevelAdapter adapter;//ADAPTER
	/**
	 * Must hold a decimal integer string, because getView runs Integer.parseInt on it for every
	 * row; the default is "0" when nothing is stored.
	 */
	private String vigor_level;//等级
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vigorlevel);
		
		progressLayout= (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		//显示加载View
		progressLayout.showProgress();
		// Read here, before initViews, so the header branch and the adapter rows see the stored
		// level.
		vigor_level= (String) SPUtils.get(mApp, "vigor_level", "0");
		
		initViews();
		initEvents();
		//请求服务器数据
		vigorLevel();
		
	}
	
	@Override
	protected void initViews() {
		
		HeaderLayout header= (HeaderLayout) findViewById(R.id.headerbar);
		header.setTitleText(getResources().getString(R.string.homepage_vigor_level),true);
		header.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				finish();
			}
		});
		
		RelativeLayout head_RL= (RelativeLayout) findViewById(R.id.head_RL);
		TextView vigor_tv= (TextView) findViewById(R.id.vigor_tv);
		
		//没等级、
		if (vigor_level.equals("0")){
			head_RL.setBackgroundResource(R.mipmap.iv_mle_big_gr);
			vigor_tv.setTextColor(Color.parseColor("#bcbcbc"));
		}else {//有等级
			head_RL.setBackgroundResource(R.mipmap.iv_mle_big);
			vigor_tv.setTextColor(Color.parseColor("#f1b400"));
		}
		
		vigor_tv.setText((String)SPUtils.get(mApp, "vigor_level","0"));
		
		TextView mle_tv= (TextView) findViewById(R.id.vigor);
		// The total vigor from preferences, "0" if none is stored, is appended straight after the
		// localized label.
		mle_tv.setText(getString(R.string.homepage_all_vigor)+SPUtils.get(mApp,"vigor","0"));
		
		listView= (ListView) findViewById(R.id.listView);
		
		adapter=new VigorLevelAdapter();
		listView.setAdapter(adapter);
		
		
	}
	
	@Override
	protected void initEvents() {
	
	}
	
	/**
	 * 服务器返回数据的ADAPTER
	 */
	class VigorLevelAdapter extends BaseAdapter {
		
		/**
		 * Stays empty until the server answers, so on error the list shows no rows.
		 */
		ArrayList<VigorLevel> listinfo=new ArrayList<>();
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
			// A recycled row keeps its ViewHolder in the tag, so the child lookups happen only
			// once per inflated row.
			if (convertView==null){
				
				convertView= View.inflate(parent.getContext(), R.layout.adapter_vigorlevel, null);
				
				holder=new ViewHolder();
				holder.image=(ImageView) convertView.findViewById(R.id.image);
				holder.rank=(TextView) convertView.findViewById(R.id.rank);
				holder.level_tv=(TextView) convertView.findViewById(R.id.level_tv);
				holder.view1=convertView.findViewById(R.id.view1);
				holder.view2= convertView.findViewById(R.id.view2);
				
				convertView.setTag(holder);
			}else {
				holder= (ViewHolder) convertView.getTag();
			}
			
			// The first row hides view1 and the last row hides view2. With 3 rows, row 0 hides
			// view1, row 2 hides view2 and row 1 shows both; a single row hides both.
			if (position==0){
				holder.view1.setVisibility(View.GONE);
			}else{
				holder.view1.setVisibility(View.VISIBLE);
			}
			
			if (position==listinfo.size()-1){
				holder.view2.setVisibility(View.GONE);
			}else{
				holder.view2.setVisibility(View.VISIBLE);
			}
			
			VigorLevel info=listinfo.get(position);
			// For example, with vigor_level "3": the level "2" row gets both connectors yellow,
			// the level "3" row gets view1 yellow and view2 grey, and the level "4" row is all
			// grey.
			if (Integer.parseInt(info.level)<Integer.parseInt(vigor_level)){
				
				holder.view1.setBackgroundColor(Color.parseColor("#FBE85A"));
				holder.view2.setBackgroundColor(Color.parseColor("#FBE85A"));
				holder.image.setBackgroundResource(R.mipmap.iv_mle_sm_ye);
				holder.rank.setTextColor(Color.parseColor("#F1b400"));
				
			}else if (Integer.parseInt(info.level)==Integer.parseInt(vigor_level)){
				
				holder.view1.setBackgroundColor(Color.parseColor("#FBE85A"));
				holder.view2.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.image.setBackgroundResource(R.mipmap.iv_mle_sm_ye);
				holder.rank.setTextColor(Color.parseColor("#F1b400"));
			}else {
				
				holder.view1.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.view2.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.image.setBackgroundResource(R.mipmap.iv_mle_sm_gr);
				holder.rank.setTextColor(Color.parseColor("#bcbcbc"));
			}
			
			holder.rank.setText(info.level);
			// A trailing space is appended to the row's vigor value.
			holder.level_tv.setText(info.vigor+" ");
			
			return convertView;
		}
		
		class ViewHolder{
			
			private ImageView image;
			private TextView rank;
			private TextView level_tv;
			private View view1;
			private View view2;
			
		}
		
		/**
		 * Appends to the current list; the caller must call notifyDataSetChanged for the rows to
		 * update.
		 */
		public void addItemLast(ArrayList<VigorLevel> datas) {
			listinfo.addAll(datas);
		}
		
		public void setItemLast(ArrayList<VigorLevel> datas) {
			// Replaces the list with the caller's own object rather than a copy, so later changes
			// to that list show in the adapter after the next notify.
			listinfo=datas;
		}
		
		public ArrayList<VigorLevel> getListInfo(){
			return listinfo;
		}
		
	}
	
	/**
	 * 活力等级列表
	 */
	private void vigorLevel() {
		
		String btn_url = "http://api.vigorapp.example:81/index.php/v5/user/vigorLevel";
		// The key comes from the URL and the stored user id and is hashed again into interfacekey.
		// With the timestamp and the user id, it is sent as one JSON string in the GET parameter
		// "data".
		String key = Utils.md5Str(btn_url, SPUtils.get(mApp, "userid", "0"));
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
		jsonObject.addProperty("temptime", Utils.getTempTime());
		jsonObject.addProperty("client_user_id", (String)SPUtils.get(mApp, "userid", "0"));
		
		Logger.i("请求参数"+jsonObject.toString());
		OkHttpUtils.get().url(btn_url)
				.addParams("data", jsonObject.toString())
				.build().execute(new JsonCallback<CodeMessage<ArrayList<VigorLevel>>>() {
			
			@Override
			public void onJsonResponse(CodeMessage<ArrayList<VigorLevel>> response) {
				
				// The overlay is hidden before the rows are swapped in and refreshed.
				progressLayout.showContent();
				adapter.setItemLast(response.data);
				adapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void onError(String error) {
				Logger.i("error" + error);
				progressLayout.showContent();
			}
			
		});
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Cancels any OkHttpUtils calls that were registered under this activity as their tag.
		OkHttpUtils.getInstance().cancelTag(this);
	}
}
