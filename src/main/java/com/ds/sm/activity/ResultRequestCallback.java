package com.ds.sm.activity;

import com.ds.sm.entity.Conclusion;

/**
 * Asks for the latest body-test result (i/home/bodyTestResult): message 0 with the conclusion, 1
 * with the refusal or the network's failure.
 */
class ResultRequestCallback implements Runnable {
    private final AnthropometerActivity activity;
    private final String url;

    ResultRequestCallback(AnthropometerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.handler, LegacyCall.get(activity, url), 0, Conclusion.class, 1);
    }
}
