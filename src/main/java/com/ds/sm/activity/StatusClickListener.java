package com.ds.sm.activity;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;

/**
 * The challenge's button: the prize-pool challenge (type 2) is paid from an account, so it offers the account's
 * opening; the others (join, claim) ask for the verification code, typed twice.
 */
class StatusClickListener implements View.OnClickListener {
    private final ContinuousActivity activity;

    StatusClickListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("2".equals(activity.sport.type)) {
            activity.dialog = new ConfirmDialog(activity, 15, activity.getString(R.string.task_paid));
        } else {
            activity.dialog = new ConfirmDialog(activity, 16, activity.getString(R.string.task_code));
        }
        activity.dialog.setDialogListener(activity);
        activity.dialog.show();
    }
}
