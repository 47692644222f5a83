/*
 * Closes the difficulty screen when its sliding layout reports a finished swipe.
 */
package com.ds.sm.activity;

import com.ds.sm.view.SildingFinishLayout;

/**
 * A swipe to the right closes the page.
 */
class SlidingFinishListener implements SildingFinishLayout.OnSildingFinishListener {
    private final SelectDifficultyActivity activity;

    SlidingFinishListener(SelectDifficultyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSildingFinish() {
        // The page closes through the ordinary finish, so the screen gets its usual teardown
        // callbacks.
        activity.finish();
    }
}
