/*
 * Load-more callback for the notice list.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SingleLayoutListView;

/**
 * Loads the page after the notices shown.
 */
class NoticeLoadListener implements SingleLayoutListView.OnLoadListener {
    private final SystemNoticeActivity activity;

    NoticeLoadListener(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // With pageSize 10, 20 notices held gives page 3, the first page not yet shown.
        activity.loadNotices(activity.notices.size() / activity.pageSize + 1);
    }
}
