/*
 * Main-thread handler that redraws the conversation list on any message, whatever its what code or
 * payload.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
    private final CustomActivity activity;

    ReplyHandler(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.replyAdapter.notifyDataSetChanged();
    }
}
