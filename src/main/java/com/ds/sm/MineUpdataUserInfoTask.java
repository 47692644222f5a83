package com.ds.sm;

import android.os.Message;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the page's figures (i/user/userInfoNew/): message 0 with the answer's data, 2 with the
 * refusal.
 */
class MineUpdataUserInfoTask implements Runnable {
    private final MineUpdataActivity activity;
    private final String url;

    MineUpdataUserInfoTask(MineUpdataActivity activity, String url) {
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
