/*
 * Closes the selection screen through onBackPressed, so whatever back handling the activity
 * defines still runs instead of a bare finish.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The header's back arrow.
 */
class HeaderBackClickListener implements View.OnClickListener {
    private final SelectDifficultyActivity activity;

    HeaderBackClickListener(SelectDifficultyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
