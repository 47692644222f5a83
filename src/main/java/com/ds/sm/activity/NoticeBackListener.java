/*
 * Click handler that closes the system notice screen by finishing it, so the previous screen shows
 * again.
 */
package com.ds.sm.activity;

import android.view.View;

class NoticeBackListener implements View.OnClickListener {
    private final SystemNoticeActivity activity;

    NoticeBackListener(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
