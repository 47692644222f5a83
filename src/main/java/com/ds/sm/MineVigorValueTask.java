package com.ds.sm;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the vigor value (i/user/userVigorValue/): message 0 with the answer's data, 2 with the
 * refusal.
 */
class MineVigorValueTask implements Runnable {
    private final MineActiity activity;
    private final String url;

    MineVigorValueTask(MineActiity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.mHandler, LegacyCall.get(activity, url), 0, JSONObject.class, 2);
    }
}
