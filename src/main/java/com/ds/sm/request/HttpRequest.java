package com.ds.sm.request;

import com.ds.sm.net.SimpleHttpCallback;

/**
 * The request package's name for net.HttpRequest.
 */
public class HttpRequest extends com.ds.sm.net.HttpRequest {
    public HttpRequest(String url, SimpleHttpCallback callback) {
        super(url, callback);
    }
}
