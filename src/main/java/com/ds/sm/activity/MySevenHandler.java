/*
 * Shows a toast for message 0 only; any other message code is handled with no effect.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0: the user has finished no 7-minute session yet.
 */
class MySevenHandler extends Handler {
    private final MySevenActivity activity;

    MySevenHandler(MySevenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, "还没有完成过7分钟训练", Toast.LENGTH_SHORT).show();
        }
    }
}
