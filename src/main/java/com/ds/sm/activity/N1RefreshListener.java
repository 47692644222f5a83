/*
 * Each pull-to-refresh of the list calls the screen's loadCategories again.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

class N1RefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final N1RepositoryActivity activity;

    N1RefreshListener(N1RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCategories();
    }
}
