package com.ds.sm.activity;

import com.ds.sm.view.SildingFinishLayout;

/**
 * A swipe to the right closes the page.
 */
class FinishLayoutListener implements SildingFinishLayout.OnSildingFinishListener {
    private final ContinuousActivity activity;

    FinishLayoutListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSildingFinish() {
        activity.finish();
    }
}
