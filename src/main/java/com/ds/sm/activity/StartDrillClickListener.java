package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

/**
 * Start training: the 7-minute trainer that the advice names (com.ds.sm.SevenActivity, named by
 * its class so that this screen builds apart from it).
 */
class StartDrillClickListener implements View.OnClickListener {
    private final AnthropometerActivity activity;

    StartDrillClickListener(AnthropometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.ds.sm.SevenActivity"));
    }
}
