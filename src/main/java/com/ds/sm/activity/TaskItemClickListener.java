/*
 * Opens the challenge detail page for the tapped row of the challenge list.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A challenge opens its page.
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private final TaskActivity activity;

    TaskItemClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes joinItems directly, so the list's rows must match that list's order
        // with no header rows ahead of them.
        activity.startActivity(new Intent(activity, ContinuousActivity.class).putExtra("sport", activity.joinItems.get(position)));
    }
}
