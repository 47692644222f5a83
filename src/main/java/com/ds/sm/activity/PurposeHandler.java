package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0: the goals are saved, so the welcome pop-up is loaded; 1: the refusal is shown.
 */
class PurposeHandler extends Handler {
    private final SelectPurposeActivity activity;

    PurposeHandler(SelectPurposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        if (msg.what == 0) {
            activity.loadPopup();
        } else {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
