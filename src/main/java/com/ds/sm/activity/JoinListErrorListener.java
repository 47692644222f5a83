/*
 * Ends the list's refresh state on any failure, then shows a toast. The toast gives the
 * check_network text for an IOException, otherwise the exception's own message.
 */
package com.ds.sm.activity;

import com.ds.sm.R;
import com.ds.sm.http.Response;

import java.io.IOException;

/**
 * No network: the app's own words; a refusal: the server's message.
 */
class JoinListErrorListener implements Response.ErrorListener {
    private final TaskActivity activity;

    JoinListErrorListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(Exception error) {
        activity.listView.onRefreshComplete();
        activity.showToast(error instanceof IOException ? activity.getString(R.string.check_network) : error.getMessage());
    }
}
