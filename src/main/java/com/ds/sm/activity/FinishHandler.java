package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;

import com.ds.sm.dialog.ConfirmDialog;

/**
 * 1: the finish was posted: its message, and an offer to share the result; 2: the share was reported.
 */
class FinishHandler extends Handler {
    private final SelectDifficultyActivity activity;

    FinishHandler(SelectDifficultyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.dismissProgress();
            activity.resultDialog = new ConfirmDialog(activity, 2, activity.result + "，分享给好友吗？");
            activity.resultDialog.setDialogListener(activity);
            activity.resultDialog.show();
            break;
        case 2:
            activity.showToast("分享成功");
            break;
        }
    }
}
