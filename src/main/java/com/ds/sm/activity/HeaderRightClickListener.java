/*
 * Shows the progress indicator first, then asks the screen to upload the edited profile; both
 * steps run on the click's thread.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The title bar's right button saves the profile.
 */
class HeaderRightClickListener implements View.OnClickListener {
    private final SetPersonalInformationActivity activity;

    HeaderRightClickListener(SetPersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress("正在保存");
        activity.uploadInfo();
    }
}
