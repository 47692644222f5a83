/*
 * Closes the downloaded-videos screen when its header's back arrow is tapped.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The header's back arrow.
 */
class DeleteFileBackClickListener implements View.OnClickListener {
    private final DeleteFileActivity activity;

    DeleteFileBackClickListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
