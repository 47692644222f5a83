/*
 * When the details request fails, hides the activity's progress indicator and shows a short toast
 * asking the user to check that the network is connected.
 */
package com.ds.sm.video;

import android.widget.Toast;

import com.ds.sm.http.Response;

/**
 * The details could not be had.
 */
class RequestErrorListener implements Response.ErrorListener {
    private final VideoDetailsActivity activity;

    RequestErrorListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(Exception error) {
        activity.dismissProgress();
        Toast.makeText(activity, "请检查你的网络是否连接", Toast.LENGTH_SHORT).show();
    }
}
