/*
 * Runnable that calls the payment activity's fetchAccessToken on whatever thread runs it.
 */
package com.ds.sm.wechatpay;

/**
 * Fetches the pay access token.
 */
class PayInitTokenRunnable implements Runnable {
    private final PayActivity activity;

    PayInitTokenRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchAccessToken();
    }
}
