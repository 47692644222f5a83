/*
 * Click handler that finishes the settings screen, returning to the screen that opened it.
 */
package com.ds.sm.activity;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
