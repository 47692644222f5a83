package com.ds.sm.activity;

import android.view.View;

/**
 * The title bar's share tab: the share dialog.
 */
class ShareWechatListener implements View.OnClickListener {
    private final ContinuousActivity activity;

    ShareWechatListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
