/*
 * Shows whether the phone number and WeChat account are bound, from the "is_bind_phone" and
 * "is_bind_weixin" preferences, and starts a bind flow on tap. init refreshes the indicator views
 * and runs from initViews, from onResume and on a "CANCEL" EventBus event. The phone row opens
 * MineBindPhoneActivity; the WeChat row passes several checks before sending an auth request. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定信息
 */
public class MineBindActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout bindPhone_RL;
    private RelativeLayout bindWeinxin_RL;
    private TextView is_connect_phone , is_connect_weixin;
    private ImageView add_connect_phone,add_connect_weixin;
    String is_bind_phone;
    String is_bind_weixin;
    /**
     * Created and registered in onCreate, before any click can reach wechatLogin.
     */
    private IWXAPI api;// 微信个人信息

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event){
        Logger.i("onUserEvent+String");
        // Closes the progress dialog opened in wechatLogin and re-reads the bound flags.
        if(event.equals("CANCEL")){
            StringUtils.dismissCustomProgressDialog();
            init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);// 微信个人信息
        api.registerApp("YOUR_WECHAT_APP_ID");// 微信个人信息
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout bar = (HeaderLayout)findViewById(R.id.headerbar);
        bar.setTitleText(getString(R.string.mine_bind) ,true);
        bar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bindPhone_RL = (RelativeLayout)findViewById(R.id.bindPhone_RL);
        bindWeinxin_RL = (RelativeLayout)findViewById(R.id.bindWeinxin_RL);

        is_connect_phone = (TextView)findViewById(R.id.is_connect_phone);
        is_connect_weixin = (TextView)findViewById(R.id.is_connect_weixin);
        add_connect_phone = (ImageView)findViewById(R.id.add_connect_phone);
        add_connect_weixin = (ImageView)findViewById(R.id.add_connect_weixin);

        init();
    }

    /**
     * 判断是否绑定
     */
    private void init() {
        // Both flags default to "0"; a stored value other than "0" or "1" matches neither branch
        // and leaves the views unchanged.
        is_bind_phone = (String) SPUtils.get(this, "is_bind_phone", "0");
        is_bind_weixin = (String) SPUtils.get(this, "is_bind_weixin", "0");

        if (is_bind_phone.equals("1")) {
            add_connect_phone.setVisibility(View.GONE);
            is_connect_phone.setVisibility(View.VISIBLE);
        } else if (is_bind_phone.equals("0")) {
            add_connect_phone.setVisibility(View.VISIBLE);
            is_connect_phone.setVisibility(View.GONE);
        }
        if (is_bind_weixin.equals("1")) {
            add_connect_weixin.setVisibility(View.GONE);
            is_connect_weixin.setVisibility(View.VISIBLE);
        } else if (is_bind_weixin.equals("0")) {
            add_connect_weixin.setVisibility(View.VISIBLE);
            is_connect_weixin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        bindPhone_RL.setOnClickListener(this);
        bindWeinxin_RL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bindPhone_RL://绑定手机
                // Set by init, which runs from initViews before initEvents attaches this listener.
                if (is_bind_phone.equals("1")) {
                    StringUtils.showLongToast(mApp ,getString(R.string.has_bind_phonenum));
                    return;
                }
                Intent intent = new Intent(mApp, MineBindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.bindWeinxin_RL://绑定微信
                if (is_bind_weixin.equals("1")) {
                    StringUtils.showLongToast(mApp, getString(R.string.has_bind_wechat));
                    return;
                }
                // Checks run in order (already bound, app missing, no network); the first failure
                // toasts and returns before any state is written.
                if (!api.isWXAppInstalled()) {// 查看微信是否安装
                    StringUtils.showLongToast(mApp ,getResources().getString(R.string.check_weixin));
                    return;
                }
                if (!Utils.isNetConnected(this)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                // Written only after every check passes, just before the auth request.
                SPUtils.put(mApp ,"click_bind" ,"click_bind");
                wechatLogin();
                break;
            default:
                break;
        }
    }

    public void wechatLogin() {
        Constants.flag = 2;
        // This dialog stays up until onUserEvent receives "CANCEL" or another handler dismisses
        // it.
        StringUtils.showCustomProgressDialog(this);
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope with a fixed state value.
        req.scope = "snsapi_userinfo";
        req.state = "com_ihuoli";
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the flags here shows a binding completed on another screen once this one is
        // visible again.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
