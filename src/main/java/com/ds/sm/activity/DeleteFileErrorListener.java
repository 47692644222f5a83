/*
 * Shows a message asking to check the network whenever the request for plans fails, whatever the
 * error is.
 */
package com.ds.sm.activity;

import com.ds.sm.http.Response;

/**
 * The plans could not be had.
 */
class DeleteFileErrorListener implements Response.ErrorListener {
    private final DeleteFileActivity activity;

    DeleteFileErrorListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(Exception error) {
        activity.showToast("请检查你的网络是否连接");
    }
}
