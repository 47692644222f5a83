/*
 * Toggles a goal's checked state in the screen's selectedItems on each tap and redraws the rows.
 * An unset entry counts as unchecked, so the first tap checks it.
 */
package com.ds.sm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap marks or unmarks a goal.
 */
class PurposeItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectPurposeActivity activity;

    PurposeItemClickListener(SelectPurposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Boolean selected = activity.selectedItems.get(position);
        activity.selectedItems.put(position, selected == null || !selected);
        activity.purposeAdapter.notifyDataSetChanged();
    }
}
