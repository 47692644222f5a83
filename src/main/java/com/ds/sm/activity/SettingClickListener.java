package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * The settings rows: bind WeChat, feedback, bind a company code, notices, the profile, and log-out
 * (after a confirmation). The account, knowledge base and cache rows lead to screens that come with
 * their own issues.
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
            req.scope = "snsapi_userinfo";
            req.state = "bind";
            activity.wxApi.sendReq(req);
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
            activity.confirmDialog = new ConfirmDialog(activity, 2, "确定退出登录吗？");
            activity.confirmDialog.setDialogListener(activity);
            activity.confirmDialog.show();
            break;
        default:
            break;
        }
    }
}
