/*
 * Resets a forgotten password in two requests. The code button asks the server to text a
 * verification code to an 11-digit phone and starts a 60-second countdown on that button. The
 * confirm button sends phone, code and new password to forgetPassword. Three text watchers enable
 * the confirm button only while all three fields hold text. The countdown thread posts to handler,
 * which alone changes the button text; isActive, cleared in onDestroy, stops both, and both
 * requests are tagged so onDestroy can cancel them.
 */
package com.ds.sm.activity.login;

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
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class ForgotActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_no_et, code_et, password_et;
    private TextView code_tv, Ok_bt;
    /**
     * Countdown value shown on code_tv; secondsDown and handler's message 1 decrement it, and
     * message 2 resets it to 60 for the next request.
     */
    int seconds = 60;
    /**
     * Volatile because the countdown thread reads it while onDestroy writes it on the main thread.
     */
    volatile boolean isActive = true;
    /**
     * Runs on the main thread: what 1 shows the current second and then decrements it, what 2
     * restores the button after the countdown ends. Both check isActive so no view is touched
     * after onDestroy.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && isActive) {
                code_tv.setText(seconds-- + "");
            }
            if (msg.what == 2 && isActive) {
                seconds = 60;
                code_tv.setEnabled(true);
                code_tv.setTextColor(getResources().getColor(R.color.tv_login_bg));
                code_tv.setText(R.string.get_code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aforgot);
        initViews();
        initEvents();
    }

    protected void initViews() {
        HeaderLayout head = (HeaderLayout) findViewById(R.id.headerbar);
        head.setTitleText("", true);
        head.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phone_no_et = (EditText) findViewById(R.id.phone_no_et);
        code_et = (EditText) findViewById(R.id.code_et);
        password_et = (EditText) findViewById(R.id.password_et);
        code_tv = (TextView) findViewById(R.id.code_tv);
        Ok_bt = (TextView) findViewById(R.id.Ok_bt);
    }

    protected void initEvents() {
        code_tv.setOnClickListener(this);
        Ok_bt.setOnClickListener(this);

        // The three watchers share one rule: the field being edited counts by its untrimmed new
        // length and the other two by trimmed text. Example: with code and password filled, typing
        // one digit into the phone enables the button; clearing any field disables it again.
        phone_no_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && code_et.getText().toString().trim().length() > 0 &&
                        password_et.getText().toString().trim().length() > 0) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule as the phone watcher, with the code field as the one being edited.
        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && phone_no_et.getText().toString().trim().length() > 0 &&
                        password_et.getText().toString().trim().length() > 0) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule again, with the password field as the one being edited; onClick still
        // re-checks everything after trimming.
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0 && code_et.getText().toString().trim().length() > 0 &&
                        phone_no_et.getText().toString().trim().length() > 0) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        String phone_str, code_str, password_str;
        switch (view.getId()) {
            case R.id.code_tv:
                // On this path the network is checked first, before the phone is validated, unlike
                // the confirm path.
                if (!Utils.isNetConnected(this)) {
                    StringUtils.showLongToast(mApp,
                            getResources().getString(R.string.check_network));
                    return;
                }
                phone_str = phone_no_et.getText().toString();
                // The phone is not trimmed here, so a trailing space makes an 11-digit number fail
                // the length check; the confirm path trims first.
                if (phone_str.equals("") || phone_str.length() != 11) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                } else {
                    // 可以 发送短信认证

                    secondsDown();
                    // The countdown is already running when this request goes out, and it is not
                    // stopped if the request fails.
                    smsVerification(phone_no_et.getText().toString());
                }
                break;
            case R.id.Ok_bt:
                phone_str = phone_no_et.getText().toString().trim();
                password_str = password_et.getText().toString().trim();
                code_str = code_et.getText().toString().trim();

                // Checks run in the order phone, code, password, network; the first failure shows
                // its toast and stops, and only after all pass is the dialog shown.
                if (phone_str.equals("") || phone_str.length() != 11) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                    return;
                }

                if (code_str.equals("")) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_code));
                    return;
                }

                // Passwords shorter than 6 characters after trimming are refused; no upper bound
                // is checked.
                if (password_str.length() < 6) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_password));
                    return;
                }
                if (!Utils.isNetConnected(mApp)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                StringUtils.showCustomProgressDialog(this);
                forgetPassword(phone_str, password_str, code_str);
                break;
            default:
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPassword(String phone, String password, String valid_key) {
        // The relative path is both part of the signed string and the suffix of the request URL.
        String url = "login/forgetPassword";
        String temptime = Utils.getTempTime();
        // The signature covers path, phone, the literal "temptime", the timestamp and the app key
        // in that order; the timestamp is read once so the hashed value and the one sent in the
        // body are the same.
        String signStr = url + phone + "temptime" + temptime + "YOUR_SIGN_KEY";

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signStr));
        jsonObject.addProperty("temptime", temptime);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("validkey", valid_key);
        // 日志中不输出密码
        JsonObject logObject = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        logObject.addProperty("password", "***");
        Logger.i("请求参数" + logObject.toString());
        // Tagging with this lets onDestroy cancel the call through cancelTag.
        OkHttpUtils
                .post()
                .url("http://api.service.example:81/index.php/v5/" + url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Both callbacks dismiss the dialog that onClick showed before calling
                        // here.
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Logger.i("response" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject resultJson = new JSONObject(response);
                            String code = resultJson.getString("code");
                            // message is read before code is tested, so a reply without it throws
                            // even on success and shows data_error instead of finishing.
                            String message = resultJson.getString("message");
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp,
                                        getString(R.string.reset_password_success));
                                finish();
                            } else {
                                // On failure the server's own message text becomes the toast.
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        }
                    }
                });
    }

    /**
     * 执行减时器
     */
    private void secondsDown() {
        // Disabling the button keeps a second tap from starting another thread while one is
        // counting. The first value, 60, is shown here and seconds becomes 59 before the thread
        // starts.
        code_tv.setEnabled(false);
        code_tv.setTextColor(getResources().getColor(R.color.gray2_lg));
        code_tv.setText(seconds-- + "");
        new Thread() {
            @Override
            public void run() {
                // Each pass sleeps one second, then asks the handler to show and decrement
                // seconds. Trace: 60 shown at once, then 59 down to 1 a second apart, after which
                // seconds is 0 and the loop ends.
                while (true) {
                    //让程序休息一秒
                    try {
                        // The check comes before the sleep, so after onDestroy the thread ends on
                        // its next pass, within about a second.
                        if (seconds == 0 || !isActive) {
                            //倒计时结束，跳出循环
                            break;
                        }
                        Thread.sleep(1000);
                        //通知主线程刷新倒计时
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        // An interrupted sleep just loops back to the check, so interruption alone
                        // does not stop the countdown.
                        e.printStackTrace();
                    }
                }
                // Sent on both exits, including after onDestroy, where handler ignores it because
                // isActive is false.
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * 发送短信验证
     */
    private void smsVerification(String phone) {
        // Signed the same way as forgetPassword: path, phone, literal "temptime", timestamp, key.
        String url = "login/smsVerification";
        String temptime = Utils.getTempTime();
        String signStr = url + phone + "temptime"
                + temptime + "YOUR_SIGN_KEY";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signStr));
        jsonObject.addProperty("temptime", temptime);
        jsonObject.addProperty("phone", phone);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.service.example:81/index.php/v5/" + url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // No progress dialog belongs to this request, so the error paths only
                        // toast.
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            Logger.i("onResponse: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "1" counts as sent; any other code gets check_failedmessge
                            // without reading the server's message.
                            if (jsonObject.getString("code").equals("1")) {
                                StringUtils.showLongToast(mApp,
                                        getResources().getString(R.string.check_messge));
                            } else {
                                StringUtils.showLongToast(mApp,
                                        getResources().getString(R.string.check_failedmessge));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both tagged requests; clearing isActive then ends the countdown thread and
        // blocks further handler updates.
        OkHttpUtils.getInstance().cancelTag(this);
        isActive = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a press lands where Utils.isShouldHideInput says so for the
        // focused field; the touch is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
