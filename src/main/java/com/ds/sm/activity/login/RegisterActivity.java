/*
 * Runs the phone-number sign-up screen. Three text fields decide whether the register button is
 * enabled. Tapping the code label requests an SMS code and starts a 60-second countdown, and the
 * register button submits the form. A successful sign-up chains three POSTs: phoneReg saves the
 * returned user id in SPUtils, switchLanguage sends the saved language for that id, and userInfo
 * fetches and stores the profile, then opens the next screen and finishes this screen and
 * LoginActivity. Each request sends one JSON string in the form field data, with an MD5
 * interfacekey and a temptime, and is tagged with this activity so onDestroy can cancel it. The
 * countdown shares seconds and active between a background thread and the main-thread handler.
 */
package com.ds.sm.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up in initViews; initEvents attaches listeners to them, so onCreate must call
     * initViews first.
     */
    private EditText phone_no_et;
    private EditText password_et;
    private EditText code_et;
    private TextView register_bt;
    private TextView code_tv;
    /**
     * Number shown on code_tv during the countdown; secondsDown and the handler both decrement it
     * after displaying it, and the handler puts it back to 60 when the countdown ends.
     */
    int seconds = 60;
    /**
     * Cleared in onDestroy to stop the countdown thread's loop and the handler's view updates;
     * volatile so the background thread sees the change.
     */
    volatile boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aregister);
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = findViewById(R.id.headerbar);
        headerLayout.setTitleText("", true);
        // The back arrow only closes this screen and sends no request.
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        phone_no_et = findViewById(R.id.phone_no_et);
        password_et = findViewById(R.id.password_et);
        code_et = findViewById(R.id.code_et);
        code_tv = findViewById(R.id.code_tv);
        register_bt = findViewById(R.id.register_bt);
    }

    @Override
    protected void initEvents() {
        code_tv.setOnClickListener(this);
        register_bt.setOnClickListener(this);
        // The three watchers apply the same rule: the button is enabled only when the edited field
        // is non-empty and the other two fields are non-empty after trimming. The edited field is
        // checked by raw length, so spaces alone count as filled for its own watcher.
        phone_no_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with code "1234" and password "abc", typing one digit into the
                // phone field enables the button in white on bt_login_bg; deleting that digit
                // disables it and greys it again.
                if (s.length() > 0 && code_et.getText().toString().trim().length() > 0 && password_et.getText().toString().trim().length() > 0) {
                    register_bt.setEnabled(true);
                    register_bt.setTextColor(getResources().getColor(R.color.white));
                    register_bt.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    register_bt.setEnabled(false);
                    register_bt.setTextColor(getResources().getColor(R.color.black1));
                    register_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the phone watcher, with the code field as the one being edited.
        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && phone_no_et.getText().toString().trim().length() > 0 && password_et.getText().toString().trim().length() > 0) {
                    register_bt.setEnabled(true);
                    register_bt.setTextColor(getResources().getColor(R.color.white));
                    register_bt.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    register_bt.setEnabled(false);
                    register_bt.setTextColor(getResources().getColor(R.color.black1));
                    register_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule again, with the password field as the one being edited.
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && code_et.getText().toString().trim().length() > 0 && phone_no_et.getText().toString().trim().length() > 0) {
                    register_bt.setEnabled(true);
                    register_bt.setTextColor(getResources().getColor(R.color.white));
                    register_bt.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    register_bt.setEnabled(false);
                    register_bt.setTextColor(getResources().getColor(R.color.black1));
                    register_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in initEvents: the code label and the register button.
        switch (v.getId()) {
            case R.id.code_tv: {
                // The network is checked first, so no countdown starts while offline.
                if (!Utils.isNetConnected(RegisterActivity.this)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));

                    return;
                }
                String phone = phone_no_et.getText().toString();
                // Only an exact length of 11 characters passes. The number is not trimmed in this
                // branch, unlike the register branch, so a trailing space makes it fail.
                if (!phone.equals("") && phone.length() == 11) {

                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                    return;
                }
                // The countdown starts before the request is sent and keeps running whatever the
                // SMS request returns.
                secondsDown();
                smsVerification(phone_no_et.getText().toString());

                break;
            }
            case R.id.register_bt: {
                String phone = phone_no_et.getText().toString().trim();
                String password = password_et.getText().toString().trim();
                String code = code_et.getText().toString().trim();
                // Checks run in the order phone, code, password, and only the first failure is
                // shown. For example, a valid phone and code with the 5-character password "abcde"
                // shows check_password. The password is trimmed first, so " abcdef " counts as 6
                // characters.
                if (phone.equals("") || phone.length() != 11) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                } else if (code.equals("")) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_code));
                } else if (password.length() < 6) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_password));

                } else {
                    if (!Utils.isNetConnected(mApp)) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                        return;
                    }
                    // The progress dialog opened here stays up across all three chained requests;
                    // whichever request ends the chain dismisses it.
                    StringUtils.showCustomProgressDialog(this);
                    phoneReg(phone, password, code);
                }

                break;
            }
        }
    }

    /**
     * 注册请求
     *
     * @param phone
     * @param password
     * @param code
     */
    private void phoneReg(String phone, String password, String code) {
        String temptime = Utils.getTempTime();
        // temptime is computed once and used both inside the hashed string and as its own
        // parameter, so the two carry the same value.
        String str = "login/phoneReg" + phone + "temptime" + temptime + "YOUR_INTERFACE_SALT";
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(str));
        params.addProperty("temptime", temptime);
        params.addProperty("phone", phone);
        params.addProperty("password", password);
        params.addProperty("validkey", code);
        Logger.i("请求参数 phone:" + phone);
        // All fields travel as one JSON string in the form field data; the tag lets onDestroy
        // cancel this call.
        OkHttpUtils.post().url("http://api.app.example:81/index.php/v5/login/phoneReg").tag(this)
                .addParams("data", params.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // Code "1" means success. data is read as a string and parsed again to reach
                    // user_id.
                    if (code.equals("1")) {
                        JSONObject object = new JSONObject(obj.getString("data"));
                        String userid = object.getString("user_id");

                        // Saved before switchLanguage runs, because switchLanguage reads userid
                        // back from SPUtils instead of from its argument.
                        SPUtils.put(mApp, "userid", userid);

                        // On success the dialog stays open and switchLanguage carries the chain
                        // on.
                        switchLanguage(userid);
                    } else {
                        StringUtils.showLongToast(mApp, message);
                        StringUtils.dismissCustomProgressDialog();
                    }

                } catch (Exception e) {
                    // A missing field or malformed JSON ends the chain here, with data_failed
                    // shown and the dialog closed.
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                    StringUtils.dismissCustomProgressDialog();
                }
            }
        });

    }

    /**
     * Second step of the chain: it sends the stored language for the new user and, if the server
     * answers with code "1", calls userInfo with the id passed in.
     */
    public void switchLanguage(final String user_id) {
        String lange = (String) SPUtils.get(this, "lange", "中文");
        String url = "http://api.app.example:81/index.php/v5/home/switchLanguage";
        // The key is built from the URL and the stored user id by Utils.md5Str, then passed
        // through getMD5Str. This differs from the concatenated string hashed in phoneReg.
        String interfacekey = Utils.md5Str(url, SPUtils.get(this, "userid", "0"));

        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String) SPUtils.get(this, "userid", "0"));
        // The stored language defaults to 中文, which is sent as zh; any other stored value is sent
        // as en.
        if (lange.equals("中文")) {
            params.addProperty("language", "zh");
        } else {
            params.addProperty("language", "en");
        }
        Logger.i("请求参数" + params.toString());
        OkHttpUtils.post().url(url).tag(this)
                .addParams("data", params.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(RegisterActivity.this, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response);
                // Any code other than "1" ends the chain with data_failed.
                String code = GsonUtil.getFieldValue(response, "code");
                if (code.equals("1")) {
                    userInfo(user_id);
                } else {
                    StringUtils.dismissCustomProgressDialog();
                    StringUtils.showLongToast(RegisterActivity.this, getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 用户信息
     */
    public void userInfo(String userid) {

        // Final step of the chain: it fetches the profile for userid, stores the first entry
        // through RefreshUserInfo and chooses the next screen.
        String url = "http://api.app.example:81/index.php/v5/user/userInfo";
        String inserKey = Utils.md5Str(url, userid);
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(inserKey));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", userid);
        Logger.i("请求参数" + params.toString());
        OkHttpUtils.post().url(url).tag(this).addParams("data", params.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
                // Dismissed first, so the dialog closes whatever code comes back.
                StringUtils.dismissCustomProgressDialog();
                if (response.code.equals("1")) {
                    // Only the first element of data is stored and inspected.
                    String msg = RefreshUserInfo.putUserInfo(mApp, response.data.get(0));
                    // Navigation happens only when putUserInfo returns "1"; any other result
                    // leaves this screen open with no message.
                    if (msg.equals("1")) {
                        Intent intent = null;
                        // is_first_login "1" leads to MatrActivity; any other value leads to
                        // MTabActivity.
                        if (response.data.get(0).is_first_login.equals("1")) {
                            intent = new Intent(mApp, MatrActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(mApp, MTabActivity.class);
                            startActivity(intent);
                        }

                        // Both the static LoginActivity.activity and this screen are finished, so
                        // neither remains under the new screen.
                        LoginActivity.activity.finish();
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
     * Disables code_tv, shows 60 and drops seconds to 59 on the main thread, then starts a thread
     * that posts message 1 once a second until seconds is 0 or active is false. For example, the
     * label reads 60, then 59 a second later, and keeps counting down until the handler's
     * decrement brings seconds to 0.
     */
    private void secondsDown() {
        code_tv.setEnabled(false);
        code_tv.setTextColor(getResources().getColor(R.color.gray2_lg));
        code_tv.setText(seconds-- + "");
        new Thread() {
            @Override
            public void run() {
                // After an InterruptedException the outer loop re-enters the countdown instead of
                // ending the thread.
                while (true) {
                    try {
                        while (seconds != 0 && active) {
                            Thread.sleep(1000);
                            handler.sendEmptyMessage(1);
                        }
                        // Message 2 is sent whether the countdown reached zero or active was
                        // cleared; the handler ignores it once inactive.
                        handler.sendEmptyMessage(2);
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * can touch code_tv. Both branches check active, so no view is updated after onDestroy.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && active) {
                code_tv.setText(seconds-- + "");
            }
            if (msg.what == 2 && active) {
                // Reset to 60 so the next tap starts a full countdown.
                seconds = 60;
                code_tv.setEnabled(true);
                code_tv.setTextColor(getResources().getColor(R.color.tv_login_bg));
                code_tv.setText(R.string.get_code);
            }
        }
    };

    /**
     * 发送短信验证码
     *
     * @param phone
     */
    private void smsVerification(String phone) {
        String temptime = Utils.getTempTime();
        // The key follows the same scheme as phoneReg, with the route login/smsVerification.
        String str = "login/smsVerification" + phone + "temptime" + temptime + "YOUR_INTERFACE_SALT";
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(str));
        params.addProperty("temptime", temptime);
        params.addProperty("phone", phone);
        Logger.i("请求参数" + params.toString());
        OkHttpUtils.post().url("http://api.app.example:81/index.php/v5/login/smsVerification").tag(this)
                .addParams("data", params.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // No progress dialog belongs to this flow, so errors only show a toast.
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Logger.i("onResponse: " + response);
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // Code "1" shows check_messge and any other code shows check_failedmessge; the
                    // countdown keeps running in both cases.
                    if (code.equals("1")) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_messge));
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_failedmessge));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending from phoneReg, switchLanguage, userInfo or
        // smsVerification, since each was tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        // Stops the countdown thread at its next loop check and blocks further handler updates.
        active = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Whether to hide the keyboard for this tap is left to Utils.isShouldHideInput.
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(RegisterActivity.this, v.getWindowToken());
            }
        }
        // The event is passed on in every case, so the tap still reaches its target view.
        return super.dispatchTouchEvent(ev);
    }
}
