package com.ds.sm.net;

/**
 * A URL and the callback that gives its parameters and reads its answer.
 */
public class HttpRequest {
    final String url;
    final SimpleHttpCallback callback;
    RequestMode mode = RequestMode.HTTP;

    public HttpRequest(String url, SimpleHttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void setMode(RequestMode mode) {
        this.mode = mode;
    }
}
