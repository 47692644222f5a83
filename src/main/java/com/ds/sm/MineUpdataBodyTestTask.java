package com.ds.sm;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the latest body test (i/home/bodyTest/): message 1 with the answer's data, 2 with the
 * refusal.
 */
class MineUpdataBodyTestTask implements Runnable {
    private final MineUpdataActivity activity;
    private final String url;

    MineUpdataBodyTestTask(MineUpdataActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.mHandler, LegacyCall.get(activity, url), 1, JSONObject.class, 2);
    }
}
