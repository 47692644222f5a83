/*
 * Shows the result of sending feedback on the main thread. Message 0 thanks the user and closes
 * the screen. Any other value reports the failure and leaves the screen open with its text.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0: the feedback was received, the screen closes; 1: it was not.
 */
class FeedBackHandler extends Handler {
    private final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }
}
