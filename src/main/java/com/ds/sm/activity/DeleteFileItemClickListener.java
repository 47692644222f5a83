/*
 * Remembers which plan was tapped and opens the confirm dialog.
 */
package com.ds.sm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A plan tapped: asks whether to delete its videos.
 */
class DeleteFileItemClickListener implements AdapterView.OnItemClickListener {
    private final DeleteFileActivity activity;

    DeleteFileItemClickListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept on the activity so the position outlives this call and can be used once the dialog
        // is answered.
        activity.selectedPosition = position;
        activity.confirmDialog.show();
    }
}
