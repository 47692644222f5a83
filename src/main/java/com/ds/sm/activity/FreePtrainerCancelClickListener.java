/*
 * Closes the trainer list when Cancel is tapped. finish() returns to the screen that started it,
 * and no result is set.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * Cancel closes the list.
 */
class FreePtrainerCancelClickListener implements View.OnClickListener {
    private final FreePtrainerActivity activity;

    FreePtrainerCancelClickListener(FreePtrainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
