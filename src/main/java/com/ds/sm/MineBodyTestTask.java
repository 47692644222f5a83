package com.ds.sm;

import android.os.Message;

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
        JSONObject answer = LegacyCall.get(activity, url);
        if (LegacyCall.ok(answer)) {
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 1, answer.optJSONObject("data")));
        } else {
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
