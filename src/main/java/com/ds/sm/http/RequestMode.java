package com.ds.sm.http;

/**
 * The http package's name for net.RequestMode.
 */
public final class RequestMode {
    public static final com.ds.sm.net.RequestMode HTTP = com.ds.sm.net.RequestMode.HTTP;

    private RequestMode() {
    }
}
