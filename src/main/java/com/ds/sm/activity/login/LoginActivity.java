/*
 * Drives the login screen: phone-and-password login, WeChat authorization, a language picker and a
 * consent dialog shown on every start. Phone login is a chain of three requests: phoneLogin, then
 * on code "1" switchLanguage, then on code "1" userInfo. The progress dialog shown at the click
 * stays up across the chain and is dismissed on any failure or when the userInfo reply arrives.
 * userInfo stores the profile and routes to the next screen from its flags. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy; a "CANCEL" string event closes the
 * progress dialog.
 */
package com.ds.sm.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.CardDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.Constants;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle set in onCreate to the most recently created instance; the request callbacks
     * use it as the Context for toasts, preferences and intents.
     */
    public static Activity activity;
    //微信api
    private IWXAPI api;
    private TextView login_bt;//登录
    private EditText phone_no_et, password_et;//手机号码/密码
    private ImageView weChat_iv;//微信登录
    private TextView register_tv;//立即注册
    private TextView password_ret;//忘记密码
    TextView tvValue;
    TextView  tv_lang;
    String lange;
    /**
     * True while the tv_lang dropdown is visible; it decides whether a tap on tvValue opens or
     * closes it.
     */
    boolean aBoolean=false;
    private CardDialog cardDialog;//提示弹框
    /**
     * MAIN thread mode makes the dismissal run on the UI thread. Only "CANCEL" is acted on; any
     * other string is logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String string) {
        Logger.i("onUserEvent+String");
        if(string.equals("CANCEL")){
            StringUtils.dismissCustomProgressDialog();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         EventBus.getDefault().register(this);
        //语言判断
        if(Utils.islange(this))
        {
            lange = "中文";
        }else {
            lange = "English";
        }
        // The language is stored under "lange" and applied before setContentView, so the layout is
        // inflated with the chosen locale.
        SPUtils.put(this, "lange",lange);
        Utils.updateActivity(this,lange);
        setContentView(R.layout.activity_login);
        activity = this;
        //微信api注入
         api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
         api.registerApp("WECHAT_APP_ID");
         initViews();
         initEvents();
         // The consent dialog appears on every onCreate, including the fresh instance that
         // refresh() starts after a language change.
         tipPrvrc();
    }


    @Override
    protected void initViews() {
        phone_no_et = (EditText) findViewById(R.id.phone_no_et);
        password_et = (EditText) findViewById(R.id.password_et);
        login_bt = (TextView) findViewById(R.id.login_bt);
        weChat_iv = (ImageView) findViewById(R.id.weChat_iv);
        register_tv = (TextView) findViewById(R.id.register_tv);
        password_ret = (TextView) findViewById(R.id.password_ret);
        tvValue  = (TextView) findViewById(R.id.tv_value);
        tv_lang  = (TextView) findViewById(R.id.tv_lang);

        tvValue.setText(lange);
        // Toggles the dropdown and flips the arrow icon. The dropdown always offers the language
        // that is not current: "中文" current shows "English", and the reverse.
        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aBoolean)
                {
                    tv_lang.setVisibility(View.GONE);
                    setTextImage(R.mipmap.icon_down);
                    aBoolean=false;
                }else{
                    tv_lang.setVisibility(View.VISIBLE);
                     setTextImage(R.mipmap.icon_up);
                    aBoolean=true;
                }
                if(lange.equals("中文"))
                {
                    tv_lang.setText("English");
                }else{
                    tv_lang.setText("中文");
                }
            }
        });
        tv_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking the offered language stores it, applies it and restarts the screen
                // through refresh() so every string is reloaded in that language.
                lange=tv_lang.getText().toString();
                tvValue.setText(lange);
                tv_lang.setVisibility(View.GONE);
                aBoolean=false;
                setTextImage(R.mipmap.icon_down);
                SPUtils.put(activity,"lange",lange);
                Utils.updateActivity(activity,lange);
                refresh();
            }
        });

    }

    /**
     * 提示弹框，拒绝或按返回键则退出应用
     */
    private void tipPrvrc(){
        // Choice 1 (refuse) clears every SPUtils preference and ends the process. Choice 2 only
        // closes the dialog; any other index is ignored.
        cardDialog = new CardDialog(this, 6,"");
        cardDialog.setListener(new CardDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int index) {
                switch (index) {
                    case 1:
                        cardDialog.dismiss();
                        //清除本地保存的数据
                        SPUtils.clear(LoginActivity.this);
                        System.exit(0);
                        break;
                    case 2:
                        cardDialog.dismiss();
                        break;
                }
            }
        });
        cardDialog.show();
        // Back on the dialog ends the process without clearing preferences. Other keys return
        // false and get default handling.
        cardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    System.exit(0);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    /**
     * A new instance is started before finish() so the replacement inflates with the freshly
     * applied locale; the slide animation covers the switch.
     */
    private void  refresh()
    {
        startActivity(new Intent(this,LoginActivity.class)
        );
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        finish();
    }

    private void setTextImage(int draw) {
        Drawable drawable;
        Resources res = getResources();
        drawable = res.getDrawable(draw);
        // setCompoundDrawables draws a drawable only at the bounds already set on it, so bounds
        // are taken from its minimum size before it is placed to the right of tvValue.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        /**
         * public void setCompoundDrawables(Drawable left,
         *   Drawable top, Drawable right, Drawable bottom) {
         *   这个方法的参数是左，上，右，下。分别代表在对应的位置设置图片。
         */
        tvValue.setCompoundDrawables(null, null, drawable, null);
    }
    @Override
    protected void initEvents() {
        login_bt.setOnClickListener(this);//登录
        weChat_iv.setOnClickListener(this);//微信登录
        register_tv.setOnClickListener(this);//立即注册
        password_ret.setOnClickListener(this);//忘记密码

        phone_no_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入框中是否都有内容
                if (s.length() > 0 && password_et.getText().toString().trim().length() > 0) {
                    login_bt.setEnabled(true);
                    login_bt.setTextColor(getResources().getColor(R.color.white));
                    login_bt.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    login_bt.setEnabled(false);
                    login_bt.setTextColor(getResources().getColor(R.color.black1));
                    login_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入框中是否都有内容
                if (s.length() > 0 && phone_no_et.getText().toString().trim().length() > 0) {
                    login_bt.setEnabled(true);
                    login_bt.setTextColor(getResources().getColor(R.color.white));
                    login_bt.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    login_bt.setEnabled(false);
                    login_bt.setTextColor(getResources().getColor(R.color.black1));
                    login_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_bt://登录
                // The network check comes before the progress dialog, so no dialog is left open
                // when offline.
                if (!Utils.isNetConnected(activity)) {
                    StringUtils.showLongToast(activity, getResources().getString(R.string.check_network));
                    return;
                }
                StringUtils.showCustomProgressDialog(activity);
                phoneLogin();
                break;
            case R.id.weChat_iv://微信
                // The installed-app check runs before the network check. "click_bind" is set to
                // "login" before the authorization request is sent.
                if (!api.isWXAppInstalled()) {
                    StringUtils.showLongToast(activity, getResources().getString(R.string.check_weixin));
                    return;
                }
                if (!Utils.isNetConnected(this)) {
                    StringUtils.showLongToast(activity, getResources().getString(R.string.check_network));
                    return;
                }
                SPUtils.put(activity, "click_bind", "login");
                wechatLogin();
                break;
            case R.id.register_tv://立即注册
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.password_ret://忘记密码
                startActivity(new Intent(activity, ForgotActivity.class));
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wechatLogin() {
        // The progress dialog opened here is closed inside this class only by the "CANCEL" event
        // handled in onUserEvent.
        Constants.flag = 0;
        StringUtils.showCustomProgressDialog(activity);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_example";
        api.sendReq(req);
    }

    /**
     * 手机号码登录
     */
    private void phoneLogin()
    {
        // interfacekey is the MD5 of the path, the phone, the word "temptime", the timestamp and a
        // fixed string joined in that order. For phone 13800000000 and timestamp T the input
        // starts "login/phoneLogin13800000000temptimeT", so the same temptime must also be sent in
        // the body.
        String temptime = Utils.getTempTime();
        String string = "login/phoneLogin" + phone_no_et.getText().toString() + "temptime"
                + temptime + "INTERFACE_SALT";
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey",Utils.getMD5Str(string));
        params.addProperty("temptime", temptime);
        params.addProperty("phone", phone_no_et.getText().toString());
        params.addProperty("password",password_et.getText().toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/login/phoneLogin")
                .addParams("data", params.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(activity,getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Unparsable JSON or a missing code, message, data or user_id field
                            // lands in the catch block and shows data_failed.
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if (code.equals("1")) {
                                JSONObject json_data = new JSONObject(object.getString("data"));
                                String user_id = json_data.getString("user_id");
                                // The user id must be saved before switchLanguage runs, because
                                // switchLanguage reads "userid" from preferences to build its key
                                // and client_user_id.
                                SPUtils.put(activity, "userid", user_id);
                                switchLanguage(lange,user_id);
                            }else{
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(activity, message);;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(activity,getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    //切换语言
    public void switchLanguage(String lange, String user_id)
    {
        // The key here is Utils.md5Str of the URL and the stored user id, hashed again with
        // getMD5Str. "0" is used if no id is stored.
        String string = Utils.md5Str("http://api.example:81/index.php/v5/home/switchLanguage", (String)SPUtils.get(this, "userid", "0"));
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey",Utils.getMD5Str(string));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String)SPUtils.get(this, "userid", "0"));
        // "中文" maps to "zh"; every other value, including "English", maps to "en".
        if(lange.equals("中文"))
        {
            params.addProperty("language", "zh");
        }else{
            params.addProperty("language", "en");
        }
        Logger.i("请求参数"+params.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/home/switchLanguage")
                .addParams("data", params.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(activity, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        // On success the chain continues with the progress dialog still open;
                        // userInfo dismisses it.
                        if (GsonUtil.getFieldValue(response, "code").equals("1")) {
                           userInfo(user_id);
                        } else {
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(activity, getString(R.string.data_failed));
                        }
                    }
                });
    }

    //个人数据
    public void userInfo(String user_id)
    {

        String string = Utils.md5Str("http://api.example:81/index.php/v5/user/userInfo", user_id);
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey",Utils.getMD5Str(string));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", user_id);
        Logger.i("请求参数"+params.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/userInfo").addParams("data", params.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
                @Override
                public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
                    // The dialog is dismissed before any branch, so it closes for both success and
                    // failure codes.
                    StringUtils.dismissCustomProgressDialog();
                    if (response.code.equals("1")) {
                         // Only the first UserInfo in the list is used. If putUserInfo does not
                         // return "1", nothing more happens and the user stays on this screen.
                         if(RefreshUserInfo.putUserInfo(activity,response.data.get(0)).equals("1")) {
                             // Routing is checked in order: first login opens MatrActivity;
                             // otherwise isCertifiedCompany "-1" opens CompanyNewBuildActivity;
                             // otherwise is_bind_weixin "0" opens WeChatBindActivity; otherwise
                             // MTabActivity opens. The login screen finishes in every case.
                             if (response.data.get(0).is_first_login.equals("1")) {
                                 //第一次登录
                                 Intent intent = new Intent(activity, MatrActivity.class);
                                 startActivity(intent);
                                 finish();
                             } else {
                                 if(response.data.get(0).isCertifiedCompany.equals("-1"))
                                 {
                                     //未建立公司
                                     Intent intent = new Intent(activity, CompanyNewBuildActivity.class);
                                     startActivity(intent);
                                 }else{
                                     if(response.data.get(0).is_bind_weixin.equals("0"))
                                     {
                                         Intent intent = new Intent(activity, WeChatBindActivity.class);
                                         startActivity(intent);
                                     }else {
                                         Intent intent = new Intent(activity, MTabActivity.class);
                                         startActivity(intent);
                                     }
                                 }
                                 finish();
                              }
                         }

                    }else{
                        StringUtils.showLongToast(activity,getString(R.string.data_failed));

                    }

                }

            @Override
            public void onError(String msg) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(activity,getString(R.string.data_error));

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, and unregisters to match the register call
        // in onCreate.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);

    }


    /**
     * 默认关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected; the keyboard is hidden when Utils.isShouldHideInput says
        // so. The event is always passed on, so normal touch handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
