/*
 * Runnable that calls the recharge activity's addUserOrder on whatever thread runs it.
 */
package com.ds.sm.wechatpay;

/**
 * Adds the user's order.
 */
class RechargeInitPrepayRunnable implements Runnable {
    private final RechargeActivity activity;

    RechargeInitPrepayRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addUserOrder();
    }
}
