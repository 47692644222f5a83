package com.ds.sm;

import android.view.View;
import android.widget.AdapterView;

/**
 * A task row leads to the trainer's task screens, which come with their own issue; until then a
 * tap does nothing.
 */
class MineUpdataItemClickListener implements AdapterView.OnItemClickListener {
    private final MineUpdataActivity activity;

    MineUpdataItemClickListener(MineUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
