/*
 * Lets a signed-in user link the account to WeChat or skip straight to MTabActivity. A tap on the
 * bind button first checks that WeChat is installed and that the network is up, then sends a
 * WeChat authorization request. The screen then waits for String and UserID events, which are
 * delivered on the main thread through EventBus. The activity is registered with EventBus in
 * onCreate and unregistered in onDestroy. Once SPUtils holds is_bind_weixin "1", onStop and the
 * CANCEL handler both take the screen off the stack.
 */
package com.ds.sm.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.UserID;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown after login/registration while is_bind_weixin is "0": binds the account to WeChat or skips
 * to MTabActivity. The WeChat answer is handled by wxapi.WXEntryActivity ("click_bind" flow,
 * user/bindWeixin), which opens the next screen itself; an account already bound elsewhere comes
 * back as a UserID event and may be force-bound (WX_flag 3, user/forceBindWeixin).
 */
public class WeChatBindActivity extends BaseActivity implements View.OnClickListener {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechatbind);
        // Registered before any request is sent, so a CANCEL or UserID event from the bind flow
        // always finds this screen listening.
        EventBus.getDefault().register(this);
        // registerApp has to run before sendReq in auth, so both calls happen here, before any
        // click can reach onClick.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.skip_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Skipping needs no checks; binding tests for WeChat first, then the network, and only
        // then writes the marker and sends the request.
        if (v.getId() == R.id.skip_text) {
            goMain();
        } else if (!api.isWXAppInstalled()) {
            StringUtils.showLongToast(mApp, getString(R.string.check_weixin));
        } else if (!Utils.isNetConnected(this)) {
            StringUtils.showLongToast(mApp, getString(R.string.check_network));
        } else {
            // The marker is stored before auth(1), so it is already saved when WeChat answers.
            SPUtils.put(mApp, "click_bind", "click_bind");
            auth(1);
        }
    }

    /** wxFlag 1: normal bind (a taken account answers with UserID), 3: force bind. */
    private void auth(int wxFlag) {
        // Both static fields are set before sendReq, so they describe this request when the answer
        // comes back; the progress dialog is closed by the CANCEL and UserID handlers below.
        Constants.flag = 0;
        Constants.WX_flag = wxFlag;
        StringUtils.showCustomProgressDialog(this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_example";
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        // A cancelled authorization only closes the dialog; the user moves on only if the bind was
        // already recorded, and otherwise stays here to retry or skip.
        if (event.equals("CANCEL")) {
            StringUtils.dismissCustomProgressDialog();
            if (SPUtils.get(mApp, "is_bind_weixin", "0").equals("1")) {
                goMain();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserID event) {
        StringUtils.dismissCustomProgressDialog();
        // Confirming (position 0) resends the request in force mode 3; Cancel or dismissing the
        // dialog leaves the user on this screen.
        new AlertView(getString(R.string.wechat_force_bind_tips), null, null, new String[]{getString(R.string.force_bind)},
                new String[]{getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    auth(3);
                }
            }
        }).setCancelable(true).show();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the skip link.
        goMain();
    }

    /** WXEntryActivity opens the next screen after a successful bind; this one then leaves the stack. */
    @Override
    protected void onStop() {
        super.onStop();
        // Once the account is bound, the screen finishes as soon as the next screen covers it, so
        // Back from there cannot return here.
        if (SPUtils.get(mApp, "is_bind_weixin", "0").equals("1")) {
            finish();
        }
    }

    private void goMain() {
        startActivity(new Intent(this, MTabActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
