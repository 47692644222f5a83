package com.ds.sm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ds.sm.activity.CompanyCodeActivity;
import com.ds.sm.activity.SetPersonalInformationActivity;
import com.ds.sm.activity.SettingActivity;
import com.ds.sm.activity.SystemNoticeActivity;
import com.ds.sm.activity.WebViewActivity;
import com.ds.sm.wechatpay.MyCountActivity;

/**
 * The "Mine" rows: notices, the guide, binding a company (PE) account, settings, the profile, and
 * the body test (its button, its index and the seven-type test row), the account, and rating the app
 * in the phone's app store.
 */
class MineClickListener implements View.OnClickListener {
    private final MineActiity activity;

    MineClickListener(MineActiity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_my_notice:
            activity.startActivity(new Intent(activity, SystemNoticeActivity.class));
            break;
        case R.id.tv_guide:
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("web_name", "操作指引")
                    .putExtra("url", "http://www.fitness.example/guide.html"));
            break;
        case R.id.rl_my_pe:
            activity.startActivity(new Intent(activity, CompanyCodeActivity.class));
            break;
        case R.id.rl_my_setting:
            activity.startActivity(new Intent(activity, SettingActivity.class));
            break;
        case R.id.head_view:
            activity.startActivityForResult(new Intent(activity, SetPersonalInformationActivity.class), 0);
            break;
        case R.id.rl_my_account:
            activity.startActivity(new Intent(activity, MyCountActivity.class));
            break;
        case R.id.rl_my_praise:
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no app store installed on this phone
            }
            break;
        case R.id.bt_test:
        case R.id.rl_my_seven:
        case R.id.tv_fitness_index:
            activity.loadBodyTest();
            break;
        default:
            break;
        }
    }
}
