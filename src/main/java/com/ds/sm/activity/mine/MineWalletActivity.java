/*
 * Wallet screen showing the cached balance and points from preferences, a two-tab pager for cash
 * details and points details, and a button that opens the withdrawal screen. On creation it
 * registers on the default EventBus, shows a loading overlay, and requests company info, storing
 * the company id and withdraw limit in preferences. A "WalletRe" string event refetches the user
 * record; when that record is stored successfully, init reads the balance and points again. The
 * bus registration in onCreate is matched by unregister in onDestroy.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CompanyVolInfo;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.fragment.MineWalletCashFragment;
import com.ds.sm.fragment.MineWalletPointFragment;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.gxz.PagerSlidingTabStrip;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 钱包页面
 */
public class MineWalletActivity extends BaseActivity{
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private TextView check_tv;
	private TextView money;
	private TextView golds;
	private ProgressLayout id_stickynavlayout_progressLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		
		// While registered, every String posted to the default bus reaches onUserEvent on the main
		// thread; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		
		id_stickynavlayout_progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		//显示加载View
		id_stickynavlayout_progressLayout.showProgress();
		initViews();
		initEvents();
		
		//请求服务器数据
		companyBaseInfo();
	}
	
	@Override
	protected void initViews() {
		ImageView ivBack= (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		check_tv= (TextView) findViewById(R.id.check_tv);
		money= (TextView) findViewById(R.id.money);
		golds= (TextView) findViewById(R.id.golds);
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setAllCaps(false);
		pager = (ViewPager) findViewById(R.id.pager);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The adapter is set on the pager first because the tab strip builds its tabs from that
		// adapter's getPageTitle and getCount.
		tabs.setViewPager(pager);
		
		init();
	}
	
	/**
	 * Runs once during setup and again after a successful user refresh; either way it shows what
	 * preferences hold at that moment, "0" when a key is missing.
	 */
	private void init() {
		
		money.setText((String) SPUtils.get(mApp, "balance", "0"));
		golds.setText((String) SPUtils.get(mApp, "point", "0"));
	}
	
	/*收到WalletRe事件时，调用接口刷新数据*/
	
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(String str) {
		
		// Any other string posted on the bus is ignored.
		if(str.equals("WalletRe")){
			
			userInfo((String) SPUtils.get(mApp, "userid", "0"));
		}
		
	}
	/**
	 * 重新请求用户数据接口
	 * */
	private void userInfo(String user_id) {
		
		String btn_url="http://api.vigorapp.example:81/index.php/v5/user/userInfo";
		String url_md5= Utils.md5Str(btn_url,user_id);
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(url_md5));
		jsonObject.addProperty("temptime",  Utils.getTempTime());
		jsonObject.addProperty("client_user_id", user_id);
		
		Logger.i("请求参数"+jsonObject.toString());
		// Unlike the other requests here, this one is sent as a POST, with the same data-parameter
		// layout.
		OkHttpUtils.post().url(btn_url)
				.addParams("data", jsonObject.toString())
				.build().execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
			
			@Override
			public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
				
				// Only when the response code is "1" is the first user record stored. The screen
				// is redrawn only if putUserInfo also returns "1"; otherwise the old values stay.
				if (response.code.equals("1")){
					String code=RefreshUserInfo.putUserInfo(mApp,response.data.get(0));
					if (code.equals("1")){
						init();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
			
		});
	}
	
	@Override
	protected void initEvents() {
		
		check_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				//跳转到提现页面
				Intent intent=new Intent(mApp, MineCashActivity.class);
				startActivity(intent);
			}
		});
	}

	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * The titles are in tab order, and their count of two sets how many pages the pager has.
		 */
		String[] title = { getString(R.string.cash_detail),getString(R.string.scroe_detail) };
		
		public MyPagerAdapter(FragmentManager fm) {
			
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			
			return title[position];
		}
		
		@Override
		public int getCount() {
			
			return title.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// A position other than 0 or 1 would return null, but getCount keeps the pager within
			// those two.
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = MineWalletCashFragment.newInstance(position);
					break;
					
				case 1:
					fragment = MineWalletPointFragment.newInstance(position);
					break;
			}
			
			return fragment;
		}
		
		/**
		 * Because super is not called, a fragment is never detached when its page leaves the
		 * pager's offscreen range; with only two pages, both stay attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			//不销毁页面
		}
	}
	
	/**
	 * 查询公司id
	 */
	private void companyBaseInfo() {
		
		String btn_url = "http://api.vigorapp.example:81/index.php/v5/company/companyBaseInfo";
		String key = Utils.md5Str(btn_url, SPUtils.get(mApp, "userid", "0"));
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
		jsonObject.addProperty("temptime", Utils.getTempTime());
		jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		
		Logger.i("请求参数"+jsonObject.toString());
		OkHttpUtils.get().url(btn_url).addParams("data", jsonObject.toString())
				.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				
				id_stickynavlayout_progressLayout.showContent();
				Logger.json(response);
				// The code field is read before any full parse; if it is missing or empty, nothing
				// is stored.
				String code = GsonUtil.getFieldValue(response.toString(), "code");
				
				if (!TextUtils.isEmpty(code)) {
					
					if (code.equals("1")) {
						
						CompanyVolInfo info = GsonUtil.parseJsonToBean(response, CompanyVolInfo.class);
						// When data is null, nothing is stored; the overlay has already been
						// hidden above.
						if (info.getData() == null)
							return;
						CompanyVolInfo.DataBean data = info.getData();
						//company_id
						SPUtils.put(mApp, "company_id", data.getCompany_id());
						SPUtils.put(mApp, "withdraw_limit", data.getWithdraw_limit());
						
					}
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed request only removes the loading overlay, and the preference values
				// stay as they were.
				id_stickynavlayout_progressLayout.showContent();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
}
