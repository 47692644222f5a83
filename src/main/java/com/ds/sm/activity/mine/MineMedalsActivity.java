/*
 * Shows the user's medal screen. A header shows the earned count over the total count, taken from
 * stored preferences. The screen then fetches the medal categories from the server and, on
 * success, builds one tab per category. Each tab holds a MineMedalFragment created with that
 * category's id. A failed request is only logged, so the pager stays empty.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MedalCategory;
import com.ds.sm.fragment.MineMedalFragment;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.gxz.PagerSlidingTabStrip;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class MineMedalsActivity extends BaseActivity{

	private ArrayList<MedalCategory> listInfo;
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minemedal);
		initViews();
		// Requested after initViews because the callback uses pager and tabs.
		medalCategory();
		initEvents();
	}
	/**
	 * Wires the back button and fills the header with the two stored counts, for example 3 and 20
	 * giving "3 / 20". It also sets up the tab strip and the pager, which has no adapter until
	 * categories load.
	 */
	@Override
	protected void initViews() {
		((ImageView) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.user_medal)).setText(SPUtils.get(mApp,"user_medal_num", "0") 
				+ " / " + SPUtils.get(mApp,"medal_num", "0"));
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setAllCaps(false);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
	}

	@Override
	protected void initEvents(){

	}
	private void medalCategory(){
		String tempUrl="http://api.sportapp.example:81/index.php/v5/user/medalCategory";
		String temp= Utils.md5Str(tempUrl, SPUtils.get(mApp,"userid", "0"));
		JsonObject object = new JsonObject();
		object.addProperty("interfacekey", Utils.getMD5Str(temp));
		object.addProperty("temptime", Utils.getTempTime());
		object.addProperty("client_user_id", (String)SPUtils.get(mApp,"userid", "0"));
		Logger.i("请求参数"+object.toString());
		// Uses the same request scheme as the other screens: the signature, time and user id go in
		// a JSON object sent as one "data" parameter, and the tag lets onDestroy cancel it.
		OkHttpUtils.get()
				.url(tempUrl)
				.tag(this)
				.addParams("data",object.toString())
				.build()
				.execute(new JsonCallback<CodeMessage<ArrayList<MedalCategory>>>() {
					@Override
					public void onJsonResponse(CodeMessage<ArrayList<MedalCategory>> response) {
						listInfo=response.data;
						// A new adapter is built on each success. The tab strip is bound after
						// setAdapter because it reads page titles and counts from the pager's
						// adapter.
						MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
						pager.setAdapter(adapter);
						tabs.setViewPager(pager);
					}
					@Override
					public void onError(String error) {
						// There is no retry or empty view; the screen keeps the header and blank
						// tabs.
						Logger.i("error" + error);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除网络请求
		OkHttpUtils.getInstance().cancelTag(this);
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listInfo.get(position).category_name;
		}

		@Override
		public int getCount() {
			return listInfo.size();
		}

		@Override
		public Fragment getItem(int position) {
			return MineMedalFragment.newInstance(listInfo.get(position).id);
		}

		/**
		 * Leaving this empty skips FragmentPagerAdapter's detach step, so a page's fragment stays
		 * attached once created, even outside the offscreen limit.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {}
	} 
	
	/**
	 * List adapter that shows each category's name in an adapter_type2 row; setItemLast swaps in
	 * the given list without copying it.
	 */
	private class TypeAdapter extends BaseAdapter {

		private ArrayList<MedalCategory> infoList = new ArrayList<>();
		public TypeAdapter(){

		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_type2, null);
				holder = new ViewHolder();
				holder.text=(TextView) convertView.findViewById(R.id.text);
				holder.san = (ImageView)convertView.findViewById(R.id.san);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MedalCategory tempInfo= infoList.get(position);
			holder.text.setText(tempInfo.category_name);
			return convertView;
		}
		class ViewHolder {
			private TextView text;
			private ImageView san;
		}

		public void setItemLast(ArrayList<MedalCategory> data) {
			infoList = data;
		}

		public ArrayList<MedalCategory> getListInfo() {
			return infoList;
		}
	}
}
