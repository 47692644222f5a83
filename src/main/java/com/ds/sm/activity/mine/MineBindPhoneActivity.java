/*
 * Binds a phone number to the logged-in account using a phone number, an SMS code and a password.
 * Three text watchers enable the submit button only while all three fields hold text. Tapping the
 * code view starts a 60-second countdown on a background thread, which posts ticks to the handler,
 * and requests an SMS code. Submitting posts a bind request with force flag "0"; a server code
 * "-2" opens a dialog that can resend it with "1", and code "1" fetches the profile, stores it and
 * closes the screen. onDestroy cancels requests tagged with this activity and clears alive, which
 * stops the countdown thread and the handler's view updates.
 */
package com.ds.sm.activity.mine;

import android.annotation.SuppressLint;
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
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 绑定手机号页面
 */

public class MineBindPhoneActivity extends BaseActivity implements View.OnClickListener{
    private EditText phone_no_et, code_et, password_et; //手机号码、验证码、密码
    private TextView code_tv;//获取验证码
    private TextView register_bt;//注册
    /**
     * Countdown value shared by the UI thread and the countdown thread; each displayed tick shows
     * the current value and then decrements it, so the first tap shows 60 and leaves 59, and the
     * handler resets it to 60 when the countdown ends.
     */
    int seconds=60;
    /**
     * Volatile so that the countdown thread sees the false written by onDestroy on the UI thread
     * and leaves its loop.
     */
    volatile boolean alive=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.bind_phonenum), true);
        //返回点击事件
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineBindPhoneActivity.this.finish();
            }
        });
        phone_no_et = (EditText) this.findViewById(R.id.phone_no_et);
        password_et = (EditText) this.findViewById(R.id.password_et);
        code_et = (EditText) findViewById(R.id.code_et);
        code_tv = (TextView) this.findViewById(R.id.code_tv);
        register_bt = (TextView) this.findViewById(R.id.register_bt);

    }

    @Override
    protected void initEvents() {
        //点击事件
        code_tv.setOnClickListener(this);
        register_bt.setOnClickListener(this);
        // Each of the three watchers runs the same check: the field being edited is tested by its
        // raw length, so spaces count, while the other two fields must be non-empty after
        // trimming.
        phone_no_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Enabled and disabled states differ in both text colour and background drawable,
                // so all three must be switched together to keep the button's look in step with
                // its state.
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
        });
        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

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
        });
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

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
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.code_tv:
                if (!Utils.isNetConnected(this)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                String phoneStr = phone_no_et.getText().toString();
                // Only the length is checked, and the text is not trimmed here, so any 11
                // characters pass while a 10-digit number with a trailing space fails.
                if (phoneStr.equals("") || phoneStr.length() != 11) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                    return;
                }
                // The countdown starts before the request is sent and is not stopped if the
                // request fails. While it runs the view is disabled, so a second tap cannot start
                // a second thread.
                secondsDown();
                smsVerification(phone_no_et.getText().toString());
                break;
            //注册
            case R.id.register_bt:
                String phone = phone_no_et.getText().toString().trim();
                String password = password_et.getText().toString().trim();
                String code = code_et.getText().toString().trim();
                // Checks run in a fixed order (phone length 11, non-empty code, password of at
                // least 6 characters after trimming, then network), and the first failure shows
                // its toast and returns before the progress dialog appears.
                if (phone.equals("") || phone.length() != 11) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                    return;
                }if (code.equals("")) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_code));
                    return;
                }
                if (password.length() < 6 ) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_password));
                    return;
                }
                if (!Utils.isNetConnected(mApp)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                // The progress dialog shown here is dismissed in bindPhone's callbacks, or later
                // in userInfo's callbacks.
                StringUtils.showCustomProgressDialog(this);
                // "0" asks for a normal bind; the forced rebind from downbind sends "1" instead.
                bindPhone(phone,password,code,"0");
                break;
            default:
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phone, String password, String code,String type) {
        String str = "http://api.app.example:81/index.php/v5/user/bindPhone";
        // interfacekey comes from passing the URL and the stored user id through Utils.md5Str and
        // then hashing the result with Utils.getMD5Str. If no user id is stored, "0" is used both
        // here and as client_user_id.
        String unMd5 = Utils.md5Str(str, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(unMd5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid",  "0"));
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("validkey", code);
        jsonObject.addProperty("force_change", type);
        // 日志中隐藏密码
        JsonObject logObject = new JsonObject();
        // Builds a copy of the body for logging with the password value replaced by "***"; the
        // request itself still sends jsonObject unchanged.
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            logObject.add(entry.getKey(), "password".equals(entry.getKey()) ? new JsonPrimitive("***") : entry.getValue());
        }
        Logger.i("请求参数" + logObject.toString());
        // The whole JSON body goes as one form parameter named "data", and tag(this) lets
        // onDestroy cancel the request.
        OkHttpUtils.post()
                .url(str)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("bindPhone" + response);
                        // The dialog is closed on every response before parsing, so userInfo runs
                        // without it.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jo = new JSONObject(response);
                            String codee = jo.getString("code");
                            String message = jo.getString("message");
                            // Response codes are compared as strings: "1" fetches the updated
                            // profile, "-2" means the number is already bound elsewhere and offers
                            // a forced bind, and any other code shows the server's message. A
                            // missing "code" or "message" key throws and falls into the data_error
                            // toast.
                            if (codee.equals("1")) {
                                userInfo((String) SPUtils.get(mApp, "userid", "0"));
                            }else if (codee.equals("-2")){
                                downbind();
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        }
                    }
                });
    }

    private void downbind() {
        // Alert with one force-bind button and a cancel button; setCancelable lets it be dismissed
        // without choosing either.
        new AlertView("该手机号已经被占用\n需要强制绑定到当前账号吗?", null, null,
                new String[]{"强制绑定"}, new String[]{getResources().getString(R.string.Cancel)}, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Position 0 is the force-bind button; any other position finishes the activity
                // without binding.
                switch (position){
                    case 0:
                        // The fields are read again and go through the same checks as the submit
                        // path. Unlike that path, no progress dialog is shown before this request.
                        String phone = phone_no_et.getText().toString().trim();
                        String password = password_et.getText().toString().trim();
                        String code = code_et.getText().toString().trim();
                        if (phone.equals("") || phone.length() != 11) {
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_phone));
                            return;
                        }if (code.equals("")) {
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_code));
                            return;
                        }
                        if (password.length() < 6 ) {
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_password));
                            return;
                        }
                        if (!Utils.isNetConnected(mApp)) {
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                            return;
                        }
                        // "1" asks the server to move the phone number to this account.
                        bindPhone(phone,password,code,"1");
                        break;
                    default:
                        finish();

                }
            }
        }).setCancelable(true).show();
    }

    /**
     * 获取个人信息
     */
    public void userInfo(String userid) {
        String str = "http://api.app.example:81/index.php/v5/user/userInfo";
        // Uses the same interfacekey scheme as bindPhone, built from this URL and the passed user
        // id.
        String unMd5 = Utils.md5Str(str, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(unMd5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post()
                .url(str)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> entityBack) {
                        StringUtils.dismissCustomProgressDialog();
                        // On code "1" only the first UserInfo in the list is stored through
                        // RefreshUserInfo.putUserInfo, and the screen then closes; any other code
                        // shows data_failed and leaves the screen open.
                        if (entityBack.code.equals("1")) {
                            RefreshUserInfo.putUserInfo(mApp,entityBack.data.get(0));
                            finish();
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));

                        }
                    }

                    @Override
                    public void onError(String error) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }
                });
    }




    private void secondsDown() {
         code_tv.setEnabled(false);
         code_tv.setTextColor(getResources().getColor(R.color.gray2_lg));
         // Shows the starting value right away so the user sees 60 before the first one-second
         // tick arrives.
         code_tv.setText(seconds--+"");
        new Thread(){
            @Override
            public void run() {
                // Each pass sleeps one second and sends message 1, whose handler shows the value
                // and decrements it. Once seconds reads 0, the thread sends message 2 and exits.
                // An interrupt is logged and the loop continues.
                while(true){

                    try {
                        // Checked before sleeping so the thread stops within about one second
                        // after onDestroy.
                        if (!alive){
                            break;
                        }
                        if (seconds==0){
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        }.start();

    }
    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * The worker thread therefore only sends message codes and never touches views: 1 is a tick
     * and 2 is the end of the countdown.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The alive check stops queued messages from updating views after onDestroy.
            if (msg.what==1&&alive){
                code_tv.setText(seconds--+"");

            }
            if(msg.what==2&&alive){
                // Restores the full 60 seconds and re-enables the view so the next tap starts a
                // fresh countdown.
                seconds=60;
                code_tv.setEnabled(true);
                code_tv.setTextColor(getResources().getColor(R.color.tv_login_bg));
                code_tv.setText(R.string.get_code);
            }
        }
    };

    /**
     * 发送验证码
     */
    private void smsVerification(String phone) {
        // The same temptime goes into both the hash input and the body, so the receiver can
        // rebuild the key from the phone and timestamp it gets.
        String temptime = Utils.getTempTime();
        // Hash input is the path fragment, the phone, the literal "temptime", the timestamp and a
        // fixed suffix, joined together and then MD5-hashed.
        String str = "login/smsVerification" + phone + "temptime" + temptime + "YOUR_API_SALT";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(str));
        jsonObject.addProperty("temptime", temptime);
        jsonObject.addProperty("phone", phone);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post()
                .url("http://api.app.example:81/index.php/v5/login/smsVerification")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error shows a toast only; the countdown keeps running.
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.i("onResponse: " + response);
                            JSONObject j1 = new JSONObject(response);
                            String code = j1.getString("code");
                            // Code "1" tells the user the code was sent; any other code shows the
                            // failure message. Neither outcome changes the countdown.
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_messge));
                            } else {
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_failedmessge));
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
        // Cancels the requests tagged with this activity. alive is cleared so the countdown thread
        // exits and pending handler messages are ignored.
        OkHttpUtils.getInstance().cancelTag(this);
        alive = false;
    }


    /**
     * 点击空白处隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. Utils.isShouldHideInput decides from the focused
        // view and the event whether to hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so taps still reach their views after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }
}
