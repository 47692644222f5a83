/*
 * The first call creates the queue under the class lock, and every later call, from any context,
 * returns that same object.
 */
package com.ds.sm.http;

import android.content.Context;

/**
 * The app's one RequestQueue.
 */
public class HttpClients {
    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
