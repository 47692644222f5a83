package com.ds.sm.activity;

import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import org.json.JSONObject;

/**
 * Posts the challenge's verification code (the day done) off the main thread; the handler gets the answer's
 * message (3 taken, 4 refused).
 */
class SubmitRunnable implements Runnable {
    private static final String URL = "http://api.sportapp.example:81/index.php/i/activity/submitVerification/";
    private final ContinuousActivity activity;
    private final String code;

    SubmitRunnable(ContinuousActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, URL, UrlSigner.sign(URL, Prefs.get(activity, "userId", "0")),
                LegacyCall.fields("sportid", activity.sport.id, "reverifycode", code));
        boolean ok = LegacyCall.ok(answer);
        activity.handler.obtainMessage(ok ? 3 : 4, ok ? answer.optString("message") : LegacyCall.refusal(answer)).sendToTarget();
    }
}
