package com.ds.sm;

import android.content.Intent;
import android.view.View;

import com.ds.sm.activity.SearchVideoActivity;

/**
 * The search icon opens the tag search; the chosen tag comes back to the page (request 1002).
 */
class SevenSearchClickListener implements View.OnClickListener {
    private final SevenActivity activity;

    SevenSearchClickListener(SevenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SearchVideoActivity.class), 1002);
    }
}
