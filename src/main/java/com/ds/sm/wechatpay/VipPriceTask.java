/*
 * Posts the VIP price request on the caller's thread and passes the result to the VIP screen's
 * handler.
 */
package com.ds.sm.wechatpay;

import android.os.Message;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the VIP price (i/user/vipPrice/): message 0 with it, 1 with the refusal.
 */
class VipPriceTask implements Runnable {
    private final OpenAccountActivity activity;
    private final String key;

    VipPriceTask(OpenAccountActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.service.example:81/index.php/i/user/vipPrice/", key, LegacyCall.fields());
        if (LegacyCall.ok(answer)) {
            // Message 0 carries the vip_price string from the data object, which the handler
            // stores and shows. Message 1 carries the refusal text, shown as a toast.
            activity.handler.sendMessage(Message.obtain(activity.handler, 0, answer.optJSONObject("data").optString("vip_price")));
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                    LegacyCall.refusal(answer)));
        }
    }
}
