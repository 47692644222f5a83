/*
 * Forwards a pull-to-refresh gesture on the list to the repository screen, which reloads its
 * articles.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

class N3RefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final N3RepositoryActivity activity;

    N3RefreshListener(N3RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadArticles();
    }
}
