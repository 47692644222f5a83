/*
 * Opens the session video screen for a tapped task, passing the task's ptrainer quest id as
 * child_quest_id.
 */
package com.ds.sm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ds.sm.entity.ActionType;
import com.ds.sm.video.VideoDetailsActivity;

/**
 * A task row opens its session; the list's adapter skips the banner above it.
 */
class MineUpdataItemClickListener implements AdapterView.OnItemClickListener {
    private final MineUpdataActivity activity;

    MineUpdataItemClickListener(MineUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's adapter, and any row that is not an ActionType, such
        // as the banner, is ignored.
        Object task = parent.getItemAtPosition(position);
        if (task instanceof ActionType) {
            activity.startActivity(new Intent(activity, VideoDetailsActivity.class)
                    .putExtra("child_quest_id", ((ActionType) task).getPtrainer_quest_id()));
        }
    }
}
