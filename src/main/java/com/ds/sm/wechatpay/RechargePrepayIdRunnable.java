package com.ds.sm.wechatpay;

/**
 * Fetches the order's package and signature, then its prepay id and sign.
 */
class RechargePrepayIdRunnable implements Runnable {
    private final RechargeActivity activity;

    RechargePrepayIdRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchPackageAndSign();
        activity.fetchPrepayIdSign();
    }
}
