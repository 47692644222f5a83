/*
 * Click handler that finishes the video search screen, returning to the screen beneath it.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The title's back arrow.
 */
class SearchBackClickListener implements View.OnClickListener {
    private final SearchVideoActivity activity;

    SearchBackClickListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
