package com.ds.sm;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the latest body test (i/home/bodyTest/): message 1 with the answer's data, 2 with the
 * refusal.
 */
class MineBodyTestTask implements Runnable {
    private final MineActiity activity;
    private final String url;

    MineBodyTestTask(MineActiity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.mHandler, LegacyCall.get(activity, url), 1, JSONObject.class, 2);
    }
}
