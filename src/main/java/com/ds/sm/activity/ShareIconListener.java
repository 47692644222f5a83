package com.ds.sm.activity;

import android.view.View;

/**
 * The title bar's share icon: the share dialog.
 */
class ShareIconListener implements View.OnClickListener {
    private final ContinuousActivity activity;

    ShareIconListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
