package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.entity.Mine;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Loads the user's profile (i/user/userInfo/): message 3 with it, 2 with the refusal.
 */
class InfoFetchTask implements Runnable {
    private final SetPersonalInformationActivity activity;
    private final String url;

    InfoFetchTask(SetPersonalInformationActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.get(activity, url);
        if (LegacyCall.ok(answer)) {
            Mine mine = new Gson().fromJson(answer.optJSONObject("data").toString(), Mine.class);
            activity.handler.sendMessage(Message.obtain(activity.handler, 3, mine));
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
