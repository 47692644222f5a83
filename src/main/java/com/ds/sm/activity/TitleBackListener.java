/*
 * Routes the title bar's back arrow to the activity's back handling.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The title bar's back arrow.
 */
class TitleBackListener implements View.OnClickListener {
    private final ContinuousActivity activity;

    TitleBackListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // It goes through onBackPressed rather than finish, so any back handling the activity
        // overrides still runs.
        activity.onBackPressed();
    }
}
