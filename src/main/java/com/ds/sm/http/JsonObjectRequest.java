package com.ds.sm.http;

import org.json.JSONObject;

/**
 * A request whose parameters go out as the JSON form field "data" and whose answer is handed on
 * as a JSONObject.
 */
public class JsonObjectRequest {
    final String url;
    final JSONObject params;
    final Response.Listener<JSONObject> listener;
    final Response.ErrorListener errorListener;

    public JsonObjectRequest(String url, JSONObject params, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
