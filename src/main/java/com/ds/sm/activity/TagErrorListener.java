/*
 * Shows a toast asking the user to check the network when the tag request fails.
 */
package com.ds.sm.activity;

import android.widget.Toast;

import com.ds.sm.http.Response;

/**
 * The tags could not be had.
 */
class TagErrorListener implements Response.ErrorListener {
    private final SearchVideoActivity activity;

    TagErrorListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(Exception error) {
        // The error itself is not read, so every failure gets the same message.
        Toast.makeText(activity, "请检查你的网络是否连接", Toast.LENGTH_SHORT).show();
    }
}
