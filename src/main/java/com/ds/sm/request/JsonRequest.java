/*
 * Subclass of http.JsonRequest that hands its URL, target type, both listeners and its parameters
 * straight to the parent constructor.
 */
package com.ds.sm.request;

import com.ds.sm.http.Response;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The request package's name for http.JsonRequest.
 */
public class JsonRequest<T> extends com.ds.sm.http.JsonRequest<T> {
    public JsonRequest(String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> params) {
        // Adds no behaviour of its own, so requests built under this name act exactly like the
        // parent's.
        super(url, type, listener, errorListener, params);
    }
}
