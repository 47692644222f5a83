/*
 * Bridges the feedback SDK's sync events to the conversation screen: each one posts message 0 to
 * the screen's handler, which redraws the replies.
 */
package com.ds.sm.activity;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * A finished sync ends the pull-down and redraws the conversation.
 */
class SyncCallback implements SyncListener {
    private final CustomActivity activity;

    SyncCallback(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
        // Only a received developer reply ends the pull-to-refresh spinner. A sent user reply just
        // triggers the redraw.
        activity.refreshLayout.setRefreshing(false);
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
        activity.handler.sendEmptyMessage(0);
    }
}
