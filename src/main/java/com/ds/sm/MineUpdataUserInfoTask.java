package com.ds.sm;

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
        LegacyCall.deliver(activity.mHandler, LegacyCall.get(activity, url), 0, JSONObject.class, 2);
    }
}
