/*
 * Signs a POST with the user's id and sends the plan id and the screen's sportId. It then posts
 * the outcome's text to the screen's handler as message 2.
 */
package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import org.json.JSONObject;

/**
 * Invites the session's user to a free trainer plan; the answer's message goes to the handler (2).
 */
class FreePtrainerInviteTask implements Runnable {
    private final FreePtrainerActivity activity;
    private final String ptrainerId;

    FreePtrainerInviteTask(FreePtrainerActivity activity, String ptrainerId) {
        this.activity = activity;
        this.ptrainerId = ptrainerId;
    }

    @Override
    public void run() {
        String url = "http://api.trainer.example:81/index.php/i/ptrainer/invitePtrainer/";
        // The four-argument post adds client_user_id, interfacekey and temptime to the fields; a
        // missing user id falls back to "0".
        JSONObject answer = LegacyCall.post(activity, url, UrlSigner.sign(url, Prefs.get(activity, "userId", "0")),
                LegacyCall.fields("ptrainer_id", ptrainerId, "sportid", activity.sportId));
        Message.obtain(activity.handler, 2, answer == null ? "请检查你的网络是否连接" : answer.optString("message")).sendToTarget();
    }
}
