package com.ds.sm.register;

import com.ds.sm.activity.LegacyCall;

/**
 * Tells the server the stamina test was skipped (i/home/skipBodyTest/); nothing waits for the
 * answer.
 */
class SkipBodyTestCallback implements Runnable {
    private final RegisterActivity activity;
    private final String key;

    SkipBodyTestCallback(RegisterActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        LegacyCall.post(activity, "http://api.fitapp.example:81/index.php/i/home/skipBodyTest/", key, LegacyCall.fields());
    }
}
