package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 1: the tags came: laid out in rows once the container has its width.
 */
class SearchVideoHandler extends Handler {
    private final SearchVideoActivity activity;

    SearchVideoHandler(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.layoutTags();
        }
    }
}
