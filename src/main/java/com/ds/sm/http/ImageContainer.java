package com.ds.sm.http;

/**
 * Handle of one ImageLoader2 request: its URL, and a flag that drops the result once cancelled.
 */
public class ImageContainer {
    private final String requestUrl;
    boolean cancelled;

    ImageContainer(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void cancelRequest() {
        cancelled = true;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
