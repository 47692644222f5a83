/*
 * Builds the screen's selectedPurpose string from the checked goals, then starts the submit.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * Sends the marked goals, as their numbers from 1 joined by commas.
 */
class PurposeOkClickListener implements View.OnClickListener {
    private final SelectPurposeActivity activity;

    PurposeOkClickListener(SelectPurposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder purpose = new StringBuilder();
        for (int i = 0; i < PurposeAdapter.PURPOSES.length; i++) {
            Boolean selected = activity.selectedItems.get(i);
            if (selected != null && selected) {
                // Positions become 1-based numbers joined by commas, with no comma before the
                // first. Checking positions 0, 2 and 5 gives "1,3,6"; checking nothing gives an
                // empty string.
                purpose.append(purpose.length() == 0 ? "" : ",").append(i + 1);
            }
        }
        activity.selectedPurpose = purpose.toString();
        activity.submitPurpose();
    }
}
