/*
 * Posts the pay-info request on the caller's thread and hands the outcome to the account screen's
 * handler.
 */
package com.ds.sm.wechatpay;

import android.os.Message;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Loads the user's pay info (i/user/userPayInfo/): keeps the withdrawal account on the screen and
 * sends message 0 with it, or 1 with the refusal.
 */
class PayInfoTask implements Runnable {
    private final MyCountActivity activity;
    private final String key;

    PayInfoTask(MyCountActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.service.example:81/index.php/i/user/userPayInfo/", key, LegacyCall.fields());
        // On success the pay account, real name, bank name and card are stored on the activity
        // before message 0 is sent, so the handler finds cashAccount already set when it runs.
        if (LegacyCall.ok(answer)) {
            JSONObject data = answer.optJSONObject("data");
            activity.cashAccount = data.optString("pay_account");
            activity.cashName = data.optString("realname");
            activity.bankName = data.optString("bank_name");
            activity.bankCard = data.optString("bank_card");
            activity.handler.sendMessage(Message.obtain(activity.handler, 0, data));
        } else {
            // On failure, message 1 carries the refusal text for the handler to show as a toast.
            activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                    LegacyCall.refusal(answer)));
        }
    }
}
