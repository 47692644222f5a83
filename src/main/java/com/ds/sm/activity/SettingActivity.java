/*
 * Settings screen with entries for WeChat binding, company code, notifications, profile editing,
 * feedback, account, logout and deletion; every entry's click goes to one SettingClickListener.
 * onCreate registers the app with the WeChat API before building the views. onResume re-reads
 * binding flags from Prefs to decide whether the bind-WeChat entry is hidden. Through the
 * DialogListener callback, button 1 clears local state and returns to LoginActivity, and button 2
 * only dismisses the confirm dialog.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ds.sm.AppContext;
import com.ds.sm.BaseActivity;
import com.ds.sm.MineUpdataActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.util.Prefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SettingActivity extends BaseActivity implements DialogListener{

	private RelativeLayout bindWxLayout;
	private RelativeLayout bindCompanyLayout;
	private RelativeLayout hadBindLayout;
	private RelativeLayout notificationLayout;
	private RelativeLayout editInfoLayout;
	private RelativeLayout suggestionLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout logoutLayout;
	
	private RelativeLayout bindRepoLayout;
	private RelativeLayout deleteLayout;

	IWXAPI wxApi;
	ConfirmDialog confirmDialog;
	
	/**
	 * Prefs are cleared and the login flags reset before LoginActivity starts.
	 * MineUpdataActivity.instance is then finished if it is still alive, push work is stopped
	 * through the application context, and this screen closes.
	 */
	private void logout() {
		Prefs.clear(this);
		AppContext.isLoggedIn = false;
		AppContext.needRefresh = false;
		startActivity(new Intent(this, LoginActivity.class));
		if (MineUpdataActivity.instance != null) {
			MineUpdataActivity.instance.finish();
		}
		PushManager.stopWork(getApplicationContext());
		finish();
	}
	
	@Override
	public void onDialogClick(int which) {
		// 1 logs out without dismissing the dialog here; 2 only dismisses it; other values are
		// ignored.
		switch (which) {
		case 1:
			logout();
			break;
		case 2:
			confirmDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// 获取WXAPI的IWXAPI实例
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Views must be found before bindListeners attaches the shared listener to them.
		initViews();
		bindListeners();
		
	}
	
	protected void initViews() {
		((TextView) findViewById(R.id.title_content)).setText("设置");
		ImageView backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new SettingBackListener(this));
		bindWxLayout = (RelativeLayout) findViewById(R.id.rl_bind_wx);
		accountLayout = (RelativeLayout) findViewById(R.id.rl_my_account);
		suggestionLayout = (RelativeLayout) findViewById(R.id.rl_my_suggestion);
		bindCompanyLayout = (RelativeLayout) findViewById(R.id.rl_bind_companycode);
		notificationLayout = (RelativeLayout) findViewById(R.id.rl_my_notifation);
		editInfoLayout = (RelativeLayout) findViewById(R.id.rl_edit_info);
		hadBindLayout = (RelativeLayout) findViewById(R.id.rl_had_bind);
		logoutLayout = (RelativeLayout) findViewById(R.id.rl_logout);
		bindRepoLayout = (RelativeLayout) findViewById(R.id.rl_bind_repostory);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
	}
	
	protected void bindListeners() {
		// One listener instance serves all nine entries; hadBindLayout gets no listener here.
		SettingClickListener listener = new SettingClickListener(this);
		bindWxLayout.setOnClickListener(listener);
		accountLayout.setOnClickListener(listener);
		suggestionLayout.setOnClickListener(listener);
		bindCompanyLayout.setOnClickListener(listener);
		notificationLayout.setOnClickListener(listener);
		editInfoLayout.setOnClickListener(listener);
		logoutLayout.setOnClickListener(listener);
		bindRepoLayout.setOnClickListener(listener);
		deleteLayout.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so a binding done on another screen appears when the user
		// returns.
		refreshBindState();
	}

	public void refreshBindState(){
		String wxLogininfo=(String) Prefs.get(this, "bind", "");
		String hideCompanyIcon=(String) Prefs.get(this, "hide", "");
		String showCompanyIcon=(String) Prefs.get(this, "showp", "");
		// && binds tighter than ||, so the rows swap when bind is alreadyBind or hide is hideok.
		// This method only ever hides the bind entry and never shows it again.
		if (wxLogininfo != null && wxLogininfo
				.equals("alreadyBind")
				||hideCompanyIcon != null && hideCompanyIcon.equals("hideok")) {
			bindWxLayout.setVisibility(View.GONE);
			hadBindLayout.setVisibility(View.VISIBLE);
		}
		/**
		 * 微信登录的用户不显示绑定微信的入口
		 */
		if (Prefs.get(SettingActivity.this,
				"wechatLogin", "").equals("wechatLogin")) {
			// A wechatLogin flag hides the bind entry even when neither binding flag is set, and
			// does not show the had-bind row.
			bindWxLayout.setVisibility(View.GONE);
		}
	}
}
