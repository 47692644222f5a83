/*
 * Routes the profile page's taps by view id. The settings icon and the membership badge open their
 * screens, and the avatar opens the profile editor with request code 0. The arrow and both day
 * rings ask the page to load the latest body test.
 */
package com.ds.sm;

import android.content.Intent;
import android.view.View;

import com.ds.sm.activity.SetPersonalInformationActivity;
import com.ds.sm.activity.SettingActivity;
import com.ds.sm.wechatpay.OpenAccountActivity;

/**
 * Settings, the profile, the body test from the ring or its arrow, and the VIP screen from the
 * membership badge.
 */
class MineUpdataClickListener implements View.OnClickListener {
    private final MineUpdataActivity activity;

    MineUpdataClickListener(MineUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_setting:
            activity.startActivity(new Intent(activity, SettingActivity.class));
            break;
        case R.id.head_view:
            activity.startActivityForResult(new Intent(activity, SetPersonalInformationActivity.class), 0);
            break;
        case R.id.iv_shielding:
            activity.startActivity(new Intent(activity, OpenAccountActivity.class));
            break;
        // Three views share one action here, so another trigger for the body test only needs
        // another case label.
        case R.id.iv_go:
        case R.id.rpb_days:
        case R.id.rpb_days2:
            activity.loadBodyTest();
            break;
        default:
            break;
        }
    }
}
