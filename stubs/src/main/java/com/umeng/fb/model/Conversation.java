// Stand-in for Umeng feedback SDK (service not rebuilt): replies in memory; sync marks user replies sent, no developer replies come.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();

    /** The live list, oldest first (an adapter may hold it). */
    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        add(new Reply(content, Reply.TYPE_USER_REPLY));
    }

    public void add(Reply reply) {
        replies.add(reply);
    }

    /** Answers on the main thread. */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        for (Reply r : replies) {
            if (Reply.STATUS_NOT_SENT.equals(r.status)) {
                r.status = Reply.STATUS_SENT;
                sent.add(r);
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onReceiveDevReply(new ArrayList<Reply>());
                listener.onSendUserReply(sent);
            });
        }
    }
}
