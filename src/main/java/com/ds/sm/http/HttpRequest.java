package com.ds.sm.http;

import com.ds.sm.net.SimpleHttpCallback;

/**
 * The http package's name for net.HttpRequest.
 */
public class HttpRequest extends com.ds.sm.net.HttpRequest {
    public HttpRequest(String url, SimpleHttpCallback callback) {
        super(url, callback);
    }
}
