/*
 * Lets the user edit a pay account and real name, prefilled from the launching Intent's "account"
 * and "realName" extras, and posts them to the server. initViews fills the fields, then initEvents
 * keeps the confirm button's enabled state in step with both fields. A confirm click checks the
 * account format, shows a progress dialog and sends the request. The callback dismisses the dialog
 * and shows the server message. Only code "1" closes the screen.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class MineAccountActivity extends BaseActivity {
	private EditText account_et,realname_et;
	private TextView sure_bt;
	private String account;
	private String realName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mineaccount);

		// Read before initViews because initViews copies them into the edit fields.
		realName = getIntent().getStringExtra("realName");
		account = getIntent().getStringExtra("account");
		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
		HeaderLayout bar = (HeaderLayout) findViewById(R.id.headerbar);
		bar.setTitleText(getString(R.string.edit_alipay_account), true);
		bar.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		account_et = (EditText) findViewById(R.id.account_et);
		realname_et = (EditText) findViewById(R.id.realname_et);
		account_et.setText(account);
		realname_et.setText(realName);
		sure_bt = (TextView) findViewById(R.id.sure_bt);

	}

	@Override
	protected void initEvents() {
		// Runs once after prefill: if both values are non-blank after trimming, the button starts
		// enabled; otherwise it keeps the layout's state.
		if (!(account_et.getText().toString().trim().equals("")) && !(realname_et.getText().toString().trim().equals(""))) { // 账号跟真实姓名不等于空，按钮可以点击
			sure_bt.setEnabled(true);
			sure_bt.setBackgroundResource(R.drawable.bt_login_bg);
		}
		account_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The edited field is checked by raw length and the other by trimmed length, so
				// the button is active only when both hold text; clearing the account disables it
				// even if the name is filled.
				if (s.length() > 0 && realname_et.getText().toString().trim().length() > 0) {
					sure_bt.setEnabled(true);
					sure_bt.setBackgroundResource(R.drawable.bt_login_bg);
				} else {
					sure_bt.setEnabled(false);
					sure_bt.setBackgroundResource(R.drawable.bt_acount);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		realname_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && account_et.getText().toString().trim().length() > 0) {
					sure_bt.setEnabled(true);
					sure_bt.setBackgroundResource(R.drawable.bt_login_bg);
				} else {
					sure_bt.setEnabled(false);
					sure_bt.setBackgroundResource(R.drawable.bt_acount);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		sure_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 判断支付宝格式
				if (StringUtils.isEmail(account_et.getText().toString().trim())
						|| StringUtils.isMobile(account_et.getText().toString().trim())) {
					// Reached only when the trimmed account passes StringUtils.isEmail or
					// isMobile; either callback in addUserPayAccount dismisses this dialog.
					StringUtils.showCustomProgressDialog(MineAccountActivity.this);
					addUserPayAccount();
					
				} else {
					StringUtils.showLongToast(mApp, getString(R.string.mineaccountactivity_tips));
				}
			}
		});
	}

	/**
	 * 添加支付宝绑定
	 */
	private void addUserPayAccount(){
		String api_url = "http://api.fitapp.example:81/index.php/v5/pcenter/addUserPayAccount";
		// The interface key comes from passing the endpoint URL and the stored user id (default
		// "0") through Utils.md5Str and then Utils.getMD5Str.
		String md5Str = Utils.md5Str(api_url, SPUtils.get(mApp, "userid", "0"));
		JsonObject object = new JsonObject();
		object.addProperty("interfacekey", Utils.getMD5Str(md5Str));
		object.addProperty("temptime", Utils.getTempTime());
		object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		object.addProperty("pay_account", account_et.getText().toString());
		object.addProperty("realname", realname_et.getText().toString());
		Logger.i("请求参数"+object.toString());
		// All parameters travel as one JSON string in the "data" form field, tagged with this
		// activity so onDestroy can cancel it.
		OkHttpUtils.post().url(api_url).tag(this).addParams("data", object.toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				// Failures only dismiss the dialog and toast, leaving the screen open for another
				// try.
				StringUtils.dismissCustomProgressDialog();
				StringUtils.showLongToast(mApp, getString(R.string.check_network));
			}

			@Override
			public void onResponse(String response, int i) {
				Logger.i("addUserPayAccount: "+response);
				StringUtils.dismissCustomProgressDialog();
				try{
				    JSONObject jsonObject = new JSONObject(response);
				    String code = jsonObject.getString("code");
				    String message = jsonObject.getString("message");
					// The server's message is shown for every code.
					StringUtils.showLongToast(mApp,message);
				    if (code.equals("1")){
						finish();
				    }
				} catch (Exception e){
				    // A body that is not JSON or lacks "code" or "message" makes getString throw
				    // and ends here.
				    e.printStackTrace();
					StringUtils.showLongToast(mApp, getString(R.string.data_error));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkHttpUtils.getInstance().cancelTag(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, Utils.isShouldHideInput decides whether to hide the keyboard; the
		// event always goes on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 点击编辑框之外区域，收起键盘
			View view = getCurrentFocus();
			if (Utils.isShouldHideInput(view, ev)) {
				Utils.hideSoftInput(this, view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
