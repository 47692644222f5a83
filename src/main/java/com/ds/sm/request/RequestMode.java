package com.ds.sm.request;

/**
 * The request package's name for net.RequestMode.
 */
public final class RequestMode {
    public static final com.ds.sm.net.RequestMode HTTP = com.ds.sm.net.RequestMode.HTTP;

    private RequestMode() {
    }
}
