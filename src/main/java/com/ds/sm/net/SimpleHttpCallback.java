package com.ds.sm.net;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The parameters of one request and the reading of its answer ({"code", "message", "data"}):
 * by default the answer's code ("1" for success).
 */
public abstract class SimpleHttpCallback {
    protected final Activity activity;

    public SimpleHttpCallback(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> rewriteParams(Map<String, String> params) throws CallErrorException {
        return params;
    }

    public Object parse(JSONObject answer) {
        return answer.optString("code");
    }
}
