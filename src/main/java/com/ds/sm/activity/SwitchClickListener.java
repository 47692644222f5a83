/*
 * Flips the reminder screen's on/off state, kept as the string s, and swaps the switch image to
 * match.
 */
package com.ds.sm.activity;

import android.view.View;

import com.ds.sm.R;

/**
 * The reminder's on/off switch: s "1" on, "0" off (kept when saved).
 */
class SwitchClickListener implements View.OnClickListener {
    private final TaskRemindActivity activity;

    SwitchClickListener(TaskRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the exact string "1" counts as on. Any other value, null included, is treated as
        // off, so the first tap sets "1" and shows btn_slip.
        if ("1".equals(activity.s)) {
            activity.s = "0";
            activity.switcher.setImageResource(R.drawable.btn_close);
        } else {
            activity.s = "1";
            activity.switcher.setImageResource(R.drawable.btn_slip);
        }
    }
}
