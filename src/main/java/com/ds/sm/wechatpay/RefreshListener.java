/*
 * Pull-to-refresh listener for the account details list that asks the activity to reload through
 * refreshData each time a refresh starts.
 */
package com.ds.sm.wechatpay;

import com.ds.sm.view.SingleLayoutListView;

/**
 * The list's refresh loads the account details again.
 */
class RefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final DetailedAccountActivity activity;

    RefreshListener(DetailedAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
