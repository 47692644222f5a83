/*
 * Closes MySevenActivity with finish when tapped, without going through onBackPressed.
 */
package com.ds.sm.activity;

import android.view.View;

/**
 * The title's back arrow.
 */
class MySevenBackClickListener implements View.OnClickListener {
    private final MySevenActivity activity;

    MySevenBackClickListener(MySevenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
