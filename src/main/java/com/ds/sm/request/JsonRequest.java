package com.ds.sm.request;

import com.ds.sm.http.Response;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request whose parameters go out as form fields and whose answer's "data" is read by Gson as
 * the given type; an answer with another code than "1" goes to the error listener with its
 * message.
 */
public class JsonRequest<T> {
    public final String url;
    public final Type type;
    public final Response.Listener<T> listener;
    public final Response.ErrorListener errorListener;
    public final Map<String, String> params;

    public JsonRequest(String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> params) {
        this.url = url;
        this.type = type;
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
    }
}
