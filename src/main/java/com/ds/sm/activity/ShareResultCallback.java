package com.ds.sm.activity;

/**
 * Posts the finish with the chosen feeling off the main thread.
 */
class ShareResultCallback implements Runnable {
    private final SelectDifficultyActivity activity;

    ShareResultCallback(SelectDifficultyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postFinishRecord(activity.selectedLevel);
    }
}
