/*
 * Runnable that calls the recharge activity's fetchAccessToken on whatever thread runs it.
 */
package com.ds.sm.wechatpay;

/**
 * Fetches the pay access token.
 */
class RechargeInitTokenRunnable implements Runnable {
    private final RechargeActivity activity;

    RechargeInitTokenRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchAccessToken();
    }
}
