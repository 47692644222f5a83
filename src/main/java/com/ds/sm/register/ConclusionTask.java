package com.ds.sm.register;

import java.util.TimerTask;

/**
 * Drifts the test screen's cloud once a second on the screen's timer, from when it is made.
 */
class ConclusionTask extends TimerTask {
    private final StaminaConclusionStep activity;

    ConclusionTask(StaminaConclusionStep activity) {
        this.activity = activity;
        activity.timer.schedule(this, 1000, 1000);
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
    }
}
