package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;

import com.ds.sm.entity.Conclusion;

/**
 * 0: the result is shown and kept, its share words kept for the share card; 1: the refusal.
 */
class ResultHandler extends Handler {
    private final AnthropometerActivity activity;

    ResultHandler(AnthropometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.showToast((String) msg.obj);
            return;
        }
        Conclusion conclusion = (Conclusion) msg.obj;
        activity.conclusion = conclusion;
        activity.dialogTitle = conclusion.share_title;
        activity.shareTitle = conclusion.share_title;
        activity.shareContent = conclusion.share_des;
        activity.showConclusion();
    }
}
