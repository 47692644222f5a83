package com.ds.sm;

import android.os.Message;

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
        JSONObject answer = LegacyCall.get(activity, url);
        if (LegacyCall.ok(answer)) {
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 0, answer.optJSONObject("data")));
        } else {
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
