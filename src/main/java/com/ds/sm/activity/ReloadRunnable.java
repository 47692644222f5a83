package com.ds.sm.activity;

import com.ds.sm.entity.Sport;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks for the activity list again off the main thread and hands the shown challenge, as it is now, to the
 * handler (2), which draws it again.
 */
class ReloadRunnable implements Runnable {
    private static final String URL = "http://api.sportapp.example:81/index.php/i/activity/activityList/";
    private final ContinuousActivity activity;

    ReloadRunnable(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, URL, UrlSigner.sign(URL, Prefs.get(activity, "userId", "0")),
                LegacyCall.fields("t", "1"));
        if (!LegacyCall.ok(answer)) {
            activity.handler.obtainMessage(4, LegacyCall.refusal(answer)).sendToTarget();
            return;
        }
        ArrayList<Sport> list = new Gson().fromJson(answer.optJSONArray("data").toString(), new JoinListTypeToken().getType());
        for (Sport s : list) {
            if (s.id.equals(activity.sport.id)) {
                activity.handler.obtainMessage(2, s).sendToTarget();
            }
        }
    }
}
