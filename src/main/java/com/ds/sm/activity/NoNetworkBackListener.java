/*
 * Click handler that finishes the system notice screen, returning to the screen that started it.
 */
package com.ds.sm.activity;

import android.view.View;

class NoNetworkBackListener implements View.OnClickListener {
    private final SystemNoticeActivity activity;

    NoNetworkBackListener(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
