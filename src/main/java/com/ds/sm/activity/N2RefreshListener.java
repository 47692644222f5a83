/*
 * Each pull-to-refresh of the list calls the screen's loadCategories again.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

class N2RefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final N2RepositoryActivity activity;

    N2RefreshListener(N2RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCategories();
    }
}
