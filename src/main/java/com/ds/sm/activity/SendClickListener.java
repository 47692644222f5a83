package com.ds.sm.activity;

import android.view.View;

/**
 * Adds the text typed in to the conversation and sends it; empty text is not sent.
 */
class SendClickListener implements View.OnClickListener {
    private final CustomActivity activity;

    SendClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        activity.contentEdit.setText("");
        activity.conversation.addUserReply(content);
        activity.syncConversation();
    }
}
