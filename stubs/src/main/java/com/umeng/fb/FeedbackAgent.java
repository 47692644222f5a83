// Stand-in for Umeng feedback SDK (service not rebuilt): one feedback conversation kept in memory.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

public class FeedbackAgent {
    private static final Conversation DEFAULT = new Conversation();
    private String welcomeInfo;

    public FeedbackAgent(Context context) {
    }

    public void setWelcomeInfo(String welcomeInfo) {
        this.welcomeInfo = welcomeInfo;
    }

    /** The welcome text opens an empty conversation as a developer reply. */
    public Conversation getDefaultConversation() {
        if (welcomeInfo != null && DEFAULT.getReplyList().isEmpty()) {
            DEFAULT.add(new Reply(welcomeInfo, Reply.TYPE_DEV_REPLY));
        }
        return DEFAULT;
    }
}
