/*
 * A single click handler shared by all the settings rows, choosing by the tapped view's id. Most
 * rows just open another screen. WeChat binding and log-out start flows whose results are handled
 * elsewhere.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.util.Prefs;
import com.ds.sm.wechatpay.MyCountActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * The settings rows: bind WeChat, the account, feedback, bind a company code, notices, the profile,
 * the knowledge base, the downloaded videos, and log-out (after a confirmation).
 */
class SettingClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_bind_wx:
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for an authorization that covers the user's profile
            // information.
            req.scope = "snsapi_userinfo";
            req.state = "bind";
            // The click_bind preference and Constants.flag are written before sendReq, so they are
            // already in place whenever the WeChat reply is handled.
            Prefs.put(activity, "click_bind", "click_bind");
            com.ds.sm.util.Constants.flag = 2;
            activity.wxApi.sendReq(req);
            break;
        case R.id.rl_my_account:
            activity.startActivity(new Intent(activity, MyCountActivity.class));
            break;
        case R.id.rl_bind_repostory:
            activity.startActivity(new Intent(activity, N1RepositoryActivity.class));
            break;
        case R.id.rl_delete:
            activity.startActivity(new Intent(activity, DeleteFileActivity.class));
            break;
        case R.id.rl_my_suggestion:
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
            break;
        case R.id.rl_bind_companycode:
            activity.startActivity(new Intent(activity, CompanyCodeActivity.class));
            break;
        case R.id.rl_my_notifation:
            activity.startActivity(new Intent(activity, SystemNoticeActivity.class));
            break;
        case R.id.rl_edit_info:
            activity.startActivity(new Intent(activity, SetPersonalInformationActivity.class));
            break;
        case R.id.rl_logout:
            // Nothing logs out here; the dialog reports to the settings screen, registered as its
            // listener, which acts on the choice.
            activity.confirmDialog = new ConfirmDialog(activity, 2, "确定退出登录吗？");
            activity.confirmDialog.setDialogListener(activity);
            activity.confirmDialog.show();
            break;
        // Taps on views with no matching id are ignored.
        default:
            break;
        }
    }
}
