package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.util.Prefs;

import org.json.JSONObject;

/**
 * Tourist log-in: i/user/quickLogin with this device gives a new user id, which is stored; the
 * screen then loads the user's info (message 0), or shows the refusal (message 2).
 */
class TouristLoginTask implements Runnable {
    private final LoginActivity activity;
    private final String interkey;

    TouristLoginTask(LoginActivity activity, String interkey) {
        this.activity = activity;
        this.interkey = interkey;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.fitness.example:81/index.php/i/user/quickLogin",
                interkey, LegacyCall.fields("device", NetworkUtils.getDeviceParam()));
        if (LegacyCall.ok(answer)) {
            JSONObject data = answer.optJSONObject("data");
            activity.userId = data.optString("user_id");
            Prefs.put(activity, "userId", activity.userId);
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
