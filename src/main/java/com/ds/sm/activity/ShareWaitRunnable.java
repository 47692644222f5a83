package com.ds.sm.activity;

import com.ds.sm.util.Prefs;

/**
 * Back from a share: the mark is taken off and the share reported once.
 */
class ShareWaitRunnable implements Runnable {
    private final SelectDifficultyActivity activity;

    ShareWaitRunnable(SelectDifficultyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Prefs.put(activity, "shareed", "");
        activity.reportShareFinished();
    }
}
