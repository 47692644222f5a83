/*
 * Closes the personal-information screen with finish when tapped, without routing through
 * onBackPressed.
 */
package com.ds.sm.activity;

import android.view.View;

class HeaderBackListener implements View.OnClickListener {
    private final SetPersonalInformationActivity activity;

    HeaderBackListener(SetPersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
