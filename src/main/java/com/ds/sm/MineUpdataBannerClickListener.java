package com.ds.sm;

import android.view.View;

/**
 * The banner above the list binds a WeChat account.
 */
class MineUpdataBannerClickListener implements View.OnClickListener {
    private final MineUpdataActivity activity;

    MineUpdataBannerClickListener(MineUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendWechatAuth();
    }
}
