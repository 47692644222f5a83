/*
 * Runnable that calls the payment activity's addUserOrder on whatever thread runs it.
 */
package com.ds.sm.wechatpay;

/**
 * Adds the user's order.
 */
class PayInitPrepayRunnable implements Runnable {
    private final PayActivity activity;

    PayInitPrepayRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addUserOrder();
    }
}
