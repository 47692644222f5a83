package com.ds.sm.net;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The parameters of one request and the reading of its answer ({"code", "message", "data"}):
 * by default the answer's data when it is a list or a filled object, else its code ("1" for success).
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
        Object data = answer.opt("data");
        if (data instanceof JSONArray || data instanceof JSONObject && ((JSONObject) data).length() > 0) {
            return data;
        }
        return answer.optString("code");
    }
}
