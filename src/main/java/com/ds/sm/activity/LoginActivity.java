/*
 * Entry screen that either skips login or offers tourist and WeChat login. A valid stored user id
 * sends the user straight on, and this activity finishes: to MTabActivity when isvip is "vip",
 * otherwise to SelectPurposeActivity. With no valid id, the login layout is shown. Tourist login
 * and user-info loading run as tasks on TaskExecutor, and their results come back through handler.
 * saveUserInfo copies the fetched profile into Prefs. The static instance field lets other classes
 * reach the latest instance.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.Mine;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@SuppressLint("HandlerLeak")
	Handler handler = new LoginHandler(this);
	Button touristButton;
	private Button wechatButton;
	String userId;
	private IWXAPI wxApi;
	public static LoginActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String savedUserId = (String) Prefs.get(this, "userId", "0");

		// "0" is the default returned when no id is saved. "0" or an empty string means not logged
		// in, and the id must also pass isValidUserId.
		if (savedUserId != null && !savedUserId.equals("0") && !savedUserId.equals("")
				&& UrlSigner.isValidUserId(savedUserId)) {
			// The default "1" is not "vip", so a missing flag leads to SelectPurposeActivity.
			Object vipState = Prefs.get(this, "isvip", "1");
			if (vipState.equals("vip")) {
					startActivity(new Intent(this, MTabActivity.class));

			} else {
				startActivity(new Intent(this, SelectPurposeActivity.class));
			}
			finish();
		} else {

			setContentView(R.layout.activity_login);
			initViews();
		}
		// Set on both branches, including the one that has already called finish.
		instance = this;

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	void saveUserInfo(Mine user) {
		Prefs.put(this, "huolivalue", user.vigor_value);
		Prefs.put(this, "sex", user.gender);
		Prefs.put(this, "birthday", user.birthday);
		Prefs.put(this, "weight", user.weight);
		Prefs.put(this, "height", user.height);
		Prefs.put(this, "nickname", user.nickname);
		// A picture value that contains "http" is stored as given. Any other value is a file name
		// under the user's image folder, built from the userId field, so userId must be set before
		// this call.
		if (user.picture.contains("http")) {
			Prefs.put(this, "picture", user.picture);
		} else {
			Prefs.put(this, "picture", "http://img.fitness.example/user/" + userId + "/"
					+ user.picture);
			Prefs.put(this, "picture", "http://img.fitness.example/user/" + userId + "/"
					+ user.picture);
		}
	}

	/**
	 * 游客登录
	 */
	private void touristLogin() {
		showProgress("正在登陆...");
		String url = "user/quickLogin";
		// Joins the path, the device parameter, the label "temptime" with Unix seconds, and a
		// fixed suffix. The result is handed to TouristLoginTask rather than sent here.
		String interkey = url + NetworkUtils.getDeviceParam() + "temptime"
				+ System.currentTimeMillis() / 1000 + "YOUR_API_SALT";
		TaskExecutor.getInstance().execute(new TouristLoginTask(this, interkey));

	}

	/**
	 * 获取用户信息
	 */
	final void loadUserInfo() {
		String url = "http://api.fitness.example:81/index.php/i/user/userInfo/";
		url = UrlSigner.sign(url, Prefs.get(this, "userId", "0"));
		// The signed URL is built here on the calling thread, then passed to UserInfoTask, which
		// runs on TaskExecutor.
		TaskExecutor.getInstance().execute(new UserInfoTask(this, url));
	}

	protected void initViews() {
		touristButton = (Button) findViewById(R.id.tourist_login);
		wechatButton = (Button) findViewById(R.id.wechat_login);
		touristButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
	}

	/**
	 * 微信授权
	 */
	public void sendWechatAuth() {
		SendAuth.Req req = new SendAuth.Req();
		req.transaction = "login";
		req.scope = "snsapi_userinfo";
		req.state = "123";
		// wxapi.WXEntryActivity logs in (not binds, not a share's answer) and then finishes the log-in screen that asked
		com.ds.sm.util.Constants.flag = 0;
		// The "login" marker and the static activity reference are set before sendReq, so they are
		// already in place when WeChat's reply arrives.
		Prefs.put(this, "click_bind", "login");
		com.ds.sm.activity.login.LoginActivity.activity = this;
		wxApi.sendReq(req);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wechat_login:
			// Checked in order: WeChat installed, then network. Each failure shows a toast and
			// sends nothing.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			} else if (UrlSigner.isNetworkAvailable(this)) {
				sendWechatAuth();
			} else {
				Toast.makeText(this, "请检测一下你的网络连接", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tourist_login:
			if (UrlSigner.isNetworkAvailable(this)) {
				// Made unclickable before the request, so further taps start no more logins while
				// this one runs.
				touristButton.setClickable(false);
				touristLogin();
			} else {
				Toast.makeText(this, "请检测一下你的网络连接", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

}
