/*
 * Closes the feedback screen when its back control is tapped, and sends nothing.
 */
package com.ds.sm.activity;

import android.view.View;

class FeedBackBackClickListener implements View.OnClickListener {
    private final FeedBackActivity activity;

    FeedBackBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
