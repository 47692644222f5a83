/*
 * Fetches the finishers on the thread that runs this task, then moves to the main thread to show
 * them. A null result means the load failed, and then only a toast appears.
 */
package com.ds.sm.activity;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.SportJoiner;

import java.util.ArrayList;

/**
 * Loads the finishers off the main thread and lists them (name and date), their number in the title.
 */
class FinishNumLoadTask implements Runnable {
    private final FinishNumActivity activity;

    FinishNumLoadTask(FinishNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // final so the main-thread Runnable can read it after this thread hands over.
        final ArrayList<SportJoiner> joiners = activity.loadJoiners();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (joiners == null) {
                    activity.showToast("加载失败");
                    return;
                }
                // Each row is the nickname, two spaces, then add_date.
                ArrayList<String> rows = new ArrayList<String>();
                for (SportJoiner j : joiners) {
                    rows.add(j.nickname + "  " + j.add_date);
                }
                ((TextView) activity.findViewById(R.id.title_content)).setText("参加人数 " + joiners.size());
                activity.listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_title, rows));
            }
        });
    }
}
