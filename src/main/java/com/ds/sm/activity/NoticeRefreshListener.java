/*
 * Pull-to-refresh callback for the notice list; it always reloads page 1, which the handler treats
 * as replacing the list.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

class NoticeRefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final SystemNoticeActivity activity;

    NoticeRefreshListener(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNotices(1);
    }
}
