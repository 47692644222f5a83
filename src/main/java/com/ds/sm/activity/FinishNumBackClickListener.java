/*
 * Closes the finishers list when the title's back arrow is tapped.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The title's back arrow.
 */
class FinishNumBackClickListener implements View.OnClickListener {
    private final FinishNumActivity activity;

    FinishNumBackClickListener(FinishNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
