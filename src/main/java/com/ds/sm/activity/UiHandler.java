/*
 * Handles the reminder screen's save results on the main thread, showing a toast for each.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 0: the reminder is saved, the screen closes; 1: no weekday chosen.
 */
class UiHandler extends Handler {
    private final TaskRemindActivity activity;

    UiHandler(TaskRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 returns early and leaves the saving flag as it was.
        if (msg.what == 1) {
            activity.showToast("请选择重复日期");
            return;
        }
        // Any other message is treated as a successful save. The flag is cleared before the screen
        // closes.
        activity.saving = false;
        activity.showToast("提醒已保存");
        activity.finish();
    }
}
