package com.ds.sm.video;

import android.os.Handler;
import android.os.Message;

/**
 * 1: the details came (from the server or the cache): the page is filled and its buttons listen.
 */
class DetailsHandler extends Handler {
    private final VideoDetailsActivity activity;

    DetailsHandler(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.bindDetails();
            activity.initListeners();
        }
    }
}
