package com.ds.sm.http;

/**
 * The callbacks of a request on the RequestQueue, called on the main thread.
 */
public final class Response {
    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }
}
