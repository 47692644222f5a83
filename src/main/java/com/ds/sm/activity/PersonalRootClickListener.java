package com.ds.sm.activity;

import android.view.View;

/**
 * The picture row offers a new picture from the camera or the gallery.
 */
class PersonalRootClickListener implements View.OnClickListener {
    private final SetPersonalInformationActivity activity;

    PersonalRootClickListener(SetPersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarSheet();
    }
}
