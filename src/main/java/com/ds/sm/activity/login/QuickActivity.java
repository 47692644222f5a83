/*
 * Signs a user in by company code plus an employee number or email, then chains three POST
 * requests before opening the main screen. The login button stays disabled until both fields have
 * text. A click shows a progress dialog and calls quickLogin. On success it stores the user id and
 * registers push, and either push outcome calls switchLanguage. When that request succeeds,
 * userInfo runs and saves the profile. Every request is tagged with this activity so onDestroy can
 * cancel whatever is still pending, and each step runs only from the previous step's success
 * callback.
 */
package com.ds.sm.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.QuickDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 快速登录页面
 */
public class QuickActivity extends BaseActivity implements OnClickListener {

	/**
	 * Its raw text feeds both the request signature and the company_code parameter, so both use
	 * the same untrimmed value.
	 */
	private EditText company_code_et;// 公司代码
	private EditText yuangong_et;// 员工号或邮箱
	/**
	 * Its enabled state, text colour and background are driven only by the two text watchers
	 * below; it starts in whatever state the layout gives it.
	 */
	private TextView Ok_bt;// 登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick);
		initViews();
		initEvents();
		// The dialog is shown on every onCreate, including recreation after a configuration
		// change.
		new QuickDialog(QuickActivity.this).show();
	}

	@Override
	protected void initViews() {

		HeaderLayout mHlHeader = (HeaderLayout) findViewById(R.id.headerbar);
		mHlHeader.setTitleText("", true);
		mHlHeader.mIvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		company_code_et = (EditText) findViewById(R.id.company_code_et);
		yuangong_et = (EditText) findViewById(R.id.yuangong_et);
		Ok_bt = (TextView) findViewById(R.id.Ok_bt);

	}

	@Override
	protected void initEvents() {
		Ok_bt.setOnClickListener(this);

		company_code_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The field being edited counts with untrimmed length while the other field is
				// trimmed. Typing a single space into the company code enables the button if the
				// employee field holds "a", but a space in the employee field does not.
				if (s.length() > 0 && yuangong_et.getText().toString().trim().length() > 0) {
					Ok_bt.setEnabled(true);
					Ok_bt.setTextColor(getResources().getColor(R.color.white));
					Ok_bt.setBackgroundResource(R.drawable.bt_login_bg);
				} else {
					Ok_bt.setEnabled(false);
					Ok_bt.setTextColor(getResources().getColor(R.color.black1));
					Ok_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		yuangong_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the company-code watcher with the roles swapped, so the button reflects
				// both fields whichever one changed last.
				if (s.length() > 0 && company_code_et.getText().toString().trim().length() > 0) {
					Ok_bt.setEnabled(true);
					Ok_bt.setTextColor(getResources().getColor(R.color.white));
					Ok_bt.setBackgroundResource(R.drawable.bt_login_bg);
				} else {
					Ok_bt.setEnabled(false);
					Ok_bt.setTextColor(getResources().getColor(R.color.black1));
					Ok_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Ok_bt:
			// The progress dialog is dismissed later in quickLogin's or userInfo's callbacks, not
			// here.
			StringUtils.showCustomProgressDialog(QuickActivity.this);
			quickLogin();
			break;

		default:
			break;
		}

	}

	/**
	 * 快速登录
	 */
	private void quickLogin() {
		// The signature is the MD5 of the endpoint path, company code, the literal "temptime", the
		// timestamp and a fixed suffix. The same temptime is also sent in the body so the server
		// can rebuild it.
		String temptime = Utils.getTempTime();
		String inter = "login/quickLogin" + company_code_et.getText().toString() + "temptime" + temptime
				+ "YOUR_INTERFACE_SALT";

		JsonObject parms = new JsonObject();
		parms.addProperty("interfacekey", Utils.getMD5Str(inter));
		parms.addProperty("temptime", temptime);
		parms.addProperty("company_code", company_code_et.getText().toString());
		parms.addProperty("refer", "1");
		if (yuangong_et.getText().toString().trim().contains("@")) {
			parms.addProperty("email", yuangong_et.getText().toString());
		} else {
			parms.addProperty("cwid", yuangong_et.getText().toString());

		}

		Logger.i("请求参数" + parms.toString());
		// The tag lets onDestroy cancel this call; the whole parameter object travels as one JSON
		// string in the data form field.
		OkHttpUtils.post().url("http://api.quickapp.example:81/index.php/v5/login/quickLogin").tag(this)
				.addParams("data", parms.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						StringUtils.dismissCustomProgressDialog();
						StringUtils.showLongToast(mApp, getString(R.string.data_error));

					}

					@Override
					public void onResponse(String response, int id) {
						StringUtils.dismissCustomProgressDialog();

						try {
							JSONObject jsonObject = new JSONObject(response);
							// The data member is read as a string and parsed again, so the server
							// is expected to return it as a JSON text value.
							if (jsonObject.getString("code").equals("1")) {
								JSONObject data = new JSONObject(jsonObject.getString("data"));
								String status = data.getString("status");
								if (status.equals("1")) {
									String user_id = data.getString("user_id");
									// A status of "1" with user id "0" ends the flow silently: no
									// toast and no further request.
									if (!user_id.equals("0")) {
										// This has to be stored before registerPush, because
										// switchLanguage reads the user id back from SPUtils
										// rather than from its argument.
										SPUtils.put(mApp, "userid", user_id);
										registerPush(user_id);
									}
								} else if (status.equals("-1")) {// 公司不存在
									StringUtils.showLongToast(mApp, getString(R.string.company_not_exist));
								} else if (status.equals("-2")) {// 员工不存在
									StringUtils.showLongToast(mApp, getString(R.string.emplyee_not_exist));
								} else if (status.equals("-3")) {// 公司未开放快速登录服务
									StringUtils.showLongToast(mApp, getString(R.string.company_not_start_quick_login_service));
								}

							} else {
								StringUtils.dismissCustomProgressDialog();
								StringUtils.showLongToast(mApp, getString(R.string.data_failed));
							}

						} catch (Exception e) {
							e.printStackTrace();
							StringUtils.dismissCustomProgressDialog();
							StringUtils.showLongToast(mApp, getString(R.string.data_error));
						}

					}
				});

	}

	/**
	 * 注册信鸽推送
	 * 
	 * @param user_id 用户id
	 */
	private void registerPush(final String user_id) {
		String account = "ihuoli_" + user_id;
		// The account is the user id with a fixed prefix. Success and failure both continue to
		// switchLanguage, so a push failure never blocks login.
		XGPushManager.registerPush(mApp, account, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				switchLanguage(user_id);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				switchLanguage(user_id);

			}
		});

	}

	/**
	 * 切换语言
	 */
	public void switchLanguage(final String user_id) {
		// Any stored value other than "中文" sends "en"; with nothing stored, the default gives
		// "zh".
		final String lange = (String) SPUtils.get(QuickActivity.this, "lange", "中文");
		// The signature covers the full URL and the stored user id, which defaults to "0" if none
		// was saved.
		String inter = Utils.md5Str("http://api.quickapp.example:81/index.php/v5/home/switchLanguage",
				SPUtils.get(QuickActivity.this, "userid", "0"));
		JsonObject parms = new JsonObject();
		parms.addProperty("interfacekey", Utils.getMD5Str(inter));// 加密串
		parms.addProperty("temptime", Utils.getTempTime());// 时间戳
		parms.addProperty("client_user_id", (String) SPUtils.get(QuickActivity.this, "userid", "0"));// 用户id
		if (lange.equals("中文")) {
			parms.addProperty("language", "zh");// 语言
		} else {
			parms.addProperty("language", "en");// 语言
		}

		Logger.i("请求参数" + parms.toString());
		OkHttpUtils.post().url("http://api.quickapp.example:81/index.php/v5/home/switchLanguage").tag(this)
				.addParams("data", parms.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception arg1, int arg2) {
						StringUtils.showLongToast(QuickActivity.this, getString(R.string.data_error));
					}

					@Override
					public void onResponse(String response, int arg1) {
						{
							Logger.i(response);
							// Only code "1" advances to userInfo; otherwise the chain stops with a
							// toast.
							if (GsonUtil.getFieldValue(response, "code").equals("1")) {
								userInfo(user_id);
							} else {
								StringUtils.showLongToast(QuickActivity.this, getString(R.string.data_failed));
							}

						}

					}
				});
	}

	/**
	 * 用户信息接口
	 */
	public void userInfo(String user_id) {
		// The signature is built the same way as in switchLanguage, but from the id passed in
		// rather than the stored one.
		String inter = Utils.md5Str("http://api.quickapp.example:81/index.php/v5/user/userInfo", user_id);
		JsonObject parms = new JsonObject();
		parms.addProperty("interfacekey", Utils.getMD5Str(inter));// 加密串
		parms.addProperty("temptime", Utils.getTempTime());// 时间戳
		parms.addProperty("client_user_id", user_id);// 用户id

		Logger.i("请求参数" + parms.toString());
		OkHttpUtils.post().url("http://api.quickapp.example:81/index.php/v5/user/userInfo").tag(this)
				.addParams("data", parms.toString()).build()
				.execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {

					@Override
					public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> jsonResponse) {
						StringUtils.dismissCustomProgressDialog();

						if (jsonResponse.code.equals("1")) {
							// Only the first element of the returned list is used; putUserInfo
							// persists it and returns the value that decides navigation.
							String language = RefreshUserInfo.putUserInfo(mApp, jsonResponse.data.get(0));
							// The main screen opens and this activity closes only when the
							// returned value is "1"; any other value leaves the user here with no
							// message.
							if (language.equals("1")) {
								Intent intent = new Intent(mApp, MatrActivity.class);
								startActivity(intent);
								finish();
							}

						} else {
							StringUtils.showLongToast(mApp, getString(R.string.data_failed));
						}
					}

					@Override
					public void onError(String msg) {
						StringUtils.dismissCustomProgressDialog();
						StringUtils.showLongToast(mApp, getString(R.string.data_error));

					}
				});
	}

	/**
	 * 取消网络请求
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cancels every request still tagged with this activity, so no callback toasts or
		// navigates after the screen is gone.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	/**
	 * 点击输入框以外区域时隐藏输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Checked only on ACTION_DOWN so the keyboard is hidden once per touch rather than on
			// every move event.
			if (Utils.isShouldHideInput(v, ev)) {
				Utils.hideSoftInput(this, v.getWindowToken());
			}
		}

		// The event is always passed on, so hiding the keyboard never swallows the tap.
		return super.dispatchTouchEvent(ev);
	}
}
