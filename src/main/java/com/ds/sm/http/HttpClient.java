/*
 * Creates one shared instance on the first getInstance call, and synchronized stops two threads
 * from building two of them.
 */
package com.ds.sm.http;

/**
 * The http package's name for net.HttpClient.
 */
public class HttpClient extends com.ds.sm.net.HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }
}
