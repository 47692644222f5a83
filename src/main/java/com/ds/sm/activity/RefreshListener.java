package com.ds.sm.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling the list down fetches the developers' replies.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CustomActivity activity;

    RefreshListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.syncConversation();
    }
}
