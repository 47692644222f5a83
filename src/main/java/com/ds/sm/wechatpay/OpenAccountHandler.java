package com.ds.sm.wechatpay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.R;

/**
 * 0: the VIP price (obj) is shown; 1: it could not be had (obj the reason).
 */
class OpenAccountHandler extends Handler {
    private final OpenAccountActivity activity;

    OpenAccountHandler(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.vipPrice = (String) msg.obj;
            activity.vipPriceText.setText(activity.getString(R.string.pay_vip_price, activity.vipPrice));
        } else {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
