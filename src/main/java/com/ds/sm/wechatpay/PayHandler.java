package com.ds.sm.wechatpay;

import android.os.Handler;
import android.os.Message;

/**
 * 1: the order was added; 0: the access token came. With both the package and the prepay id are
 * fetched; 4: the prepay id is signed, the pay request goes to WeChat.
 */
class PayHandler extends Handler {
    private final PayActivity activity;
    private boolean ordered;
    private boolean tokened;
    /** The prepay id the sign request brought (PayPrepayIdSignRequest). */
    String prepayId;

    PayHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ordered = true;
        } else if (msg.what == 0) {
            tokened = true;
        } else if (msg.what == 4) {
            activity.sendPayRequest(prepayId);
            return;
        }
        if ((msg.what == 0 || msg.what == 1) && ordered && tokened) {
            activity.fetchPrepayId();
        }
    }
}
