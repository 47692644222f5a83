/*
 * Opens FinishNumActivity for the tapped session, passing its ptrainer_quest_id under the
 * "sportid" extra.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A session tapped: who finished it.
 */
class MySevenItemClickListener implements AdapterView.OnItemClickListener {
    private final MySevenActivity activity;

    MySevenItemClickListener(MySevenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.sevenList, which MySevenLoadTask sets in the same order as the
        // rows it lists.
        activity.startActivity(new Intent(activity, FinishNumActivity.class)
                .putExtra("sportid", activity.sevenList.get(position).ptrainer_quest_id));
    }
}
