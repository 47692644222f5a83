/*
 * Runs on the main thread and applies notice results to the system notice screen. A refusal ends
 * the refresh and shows a toast. A page either replaces or extends the shared notices list, and
 * then the footer state is updated.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.entity.NotificationInfo;

import java.util.ArrayList;

/**
 * 0: the first page replaces the list; 1: a further page is added; 2: the refusal. A page shorter
 * than pageSize is the last one.
 */
class NoticeHandler extends Handler {
    private final SystemNoticeActivity activity;

    NoticeHandler(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.listView.onRefreshComplete();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<NotificationInfo> page = (ArrayList<NotificationInfo>) msg.obj;
        if (msg.what == 0) {
            activity.notices.clear();
        }
        activity.notices.addAll(page);
        activity.adapter.notifyDataSetChanged();
        // A full page suggests more may exist: with pageSize 10, a page of 10 rows keeps load-more
        // on, and a page of 7 turns it off.
        activity.listView.setCanLoadMore(page.size() >= activity.pageSize);
        if (msg.what == 0) {
            activity.listView.onRefreshComplete();
        } else {
            activity.listView.onLoadMoreComplete();
        }
    }
}
