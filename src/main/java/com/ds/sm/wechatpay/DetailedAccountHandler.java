/*
 * Main-thread handler for the account details screen. Message 0 ends the list's pull-to-refresh
 * state, and any other message code is ignored.
 */
package com.ds.sm.wechatpay;

import android.os.Handler;
import android.os.Message;

/**
 * 0: the account details came; the list's refresh ends.
 */
class DetailedAccountHandler extends Handler {
    private final DetailedAccountActivity activity;

    DetailedAccountHandler(DetailedAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.listView.onRefreshComplete();
        }
    }
}
