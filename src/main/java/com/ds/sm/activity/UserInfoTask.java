package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.entity.Mine;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Loads the logged-in user's info (i/user/userInfo/) into a Mine for the screen (message 1), or
 * the refusal (message 2).
 */
class UserInfoTask implements Runnable {
    private final LoginActivity activity;
    private final String key;

    UserInfoTask(LoginActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.fitness.example:81/index.php/i/user/userInfo/",
                key, LegacyCall.fields());
        if (LegacyCall.ok(answer)) {
            Mine user = new Gson().fromJson(answer.optJSONObject("data").toString(), Mine.class);
            activity.handler.sendMessage(Message.obtain(activity.handler, 1, user));
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
