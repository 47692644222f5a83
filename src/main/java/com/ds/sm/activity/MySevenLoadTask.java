/*
 * Fetches the sessions on the calling thread, then switches to the UI thread to store them and set
 * a plain adapter.
 */
package com.ds.sm.activity;

import android.widget.ArrayAdapter;

import com.ds.sm.R;
import com.ds.sm.entity.MySeven;

import java.util.ArrayList;

/**
 * Loads the user's 7-minute sessions off the main thread and lists them with their finishers' number.
 */
class MySevenLoadTask implements Runnable {
    private final MySevenActivity activity;

    MySevenLoadTask(MySevenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<MySeven> sevens = activity.loadSevenList();
        // A null result leaves the screen as it was, with no list and no message.
        if (sevens == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored in the same UI step as the adapter, so taps line up with rows; each row
                // is the quest name, two spaces, finish_num and a fixed suffix.
                activity.sevenList = sevens;
                ArrayList<String> rows = new ArrayList<String>();
                for (MySeven s : sevens) {
                    rows.add(s.quest_name + "  " + s.finish_num + "人完成");
                }
                activity.listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_title, rows));
            }
        });
    }
}
