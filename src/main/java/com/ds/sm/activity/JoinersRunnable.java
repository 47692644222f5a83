package com.ds.sm.activity;

/**
 * Loads the challenge's joiners off the main thread; the handler (1) lists them.
 */
class JoinersRunnable implements Runnable {
    private final ContinuousActivity activity;

    JoinersRunnable(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(1, activity.loadJoiners()).sendToTarget();
    }
}
