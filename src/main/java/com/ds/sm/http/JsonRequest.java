package com.ds.sm.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request whose parameters go out as form fields and whose answer's "data" is read by Gson as the
 * given type; a refusal (code other than "1") goes to the error listener with its message.
 */
public class JsonRequest<T> {
    final String url;
    final Type type;
    final Response.Listener<T> listener;
    final Response.ErrorListener errorListener;
    final Map<String, String> params;
    Object tag;

    public JsonRequest(String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> params) {
        this.url = url;
        this.type = type;
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
