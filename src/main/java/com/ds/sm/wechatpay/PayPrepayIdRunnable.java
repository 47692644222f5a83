package com.ds.sm.wechatpay;

/**
 * Fetches the order's package and signature, then its prepay id and sign.
 */
class PayPrepayIdRunnable implements Runnable {
    private final PayActivity activity;

    PayPrepayIdRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchPackageAndSign();
        activity.fetchPrepayIdSign();
    }
}
