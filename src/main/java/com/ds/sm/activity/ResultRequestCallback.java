package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.entity.Conclusion;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Asks for the latest body-test result (i/home/bodyTestResult): message 0 with the conclusion, 1
 * with the refusal or the network's failure.
 */
class ResultRequestCallback implements Runnable {
    private final AnthropometerActivity activity;
    private final String url;

    ResultRequestCallback(AnthropometerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.get(activity, url);
        if (LegacyCall.ok(answer)) {
            Conclusion conclusion = new Gson().fromJson(answer.optJSONObject("data").toString(), Conclusion.class);
            activity.handler.sendMessage(Message.obtain(activity.handler, 0, conclusion));
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                    LegacyCall.refusal(answer)));
        }
    }
}
