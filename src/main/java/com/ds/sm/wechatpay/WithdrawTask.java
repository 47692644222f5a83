/*
 * Posts a withdrawal of the given amount on the caller's thread, sending the activity's stored pay
 * account and real name with it.
 */
package com.ds.sm.wechatpay;

import android.os.Message;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Asks to withdraw the amount to the user's account (i/user/cashMoney/): message 2 when it was
 * recorded, 1 with the refusal.
 */
class WithdrawTask implements Runnable {
    private final MyCountActivity activity;
    private final String key;
    private final String money;

    WithdrawTask(MyCountActivity activity, String key, String money) {
        this.activity = activity;
        this.key = key;
        this.money = money;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.service.example:81/index.php/i/user/cashMoney/", key,
                LegacyCall.fields("money", money, "pay_account", activity.cashAccount, "realname", activity.cashName));
        boolean done = LegacyCall.ok(answer);
        // Both outcomes carry LegacyCall.refusal's text. On message 2 the handler shows it, closes
        // the cash dialog and reloads the pay info; on message 1 it only shows it.
        activity.handler.sendMessage(Message.obtain(activity.handler, done ? 2 : 1,
                LegacyCall.refusal(answer)));
    }
}
