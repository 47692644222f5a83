/*
 * Reloads the joined-challenge list when the list view's pull-to-refresh fires.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

class TaskRefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final TaskActivity activity;

    TaskRefreshListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadJoinList();
    }
}
