/*
 * Stores the trimmed feedback text on the activity, then submits it on a new thread so the network
 * call stays off the main thread.
 */
package com.ds.sm.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Sends the feedback in the background; an empty text is not sent.
 */
class FeedBackCommitClickListener implements View.OnClickListener {
    private final FeedBackActivity activity;

    FeedBackCommitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The thread reads the text back from this field later. Trimming makes input of only
        // spaces count as empty.
        activity.feedbackText = activity.feedMsgEdit.getText().toString().trim();
        if (activity.feedbackText.length() == 0) {
            Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.submitFeedback(activity.feedbackText);
            }
        }).start();
    }
}
