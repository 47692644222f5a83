/*
 * Posts the new pay account on the caller's thread and reports the outcome to the account screen's
 * handler.
 */
package com.ds.sm.wechatpay;

import android.os.Message;

import com.ds.sm.activity.LegacyCall;

import org.json.JSONObject;

/**
 * Saves the user's withdrawal account (i/user/editUserInfo/): message 3 with it, 1 with the refusal.
 */
class UpdateUserInfoTask implements Runnable {
    private final MyCountActivity activity;
    private final String account;
    private final String key;

    UpdateUserInfoTask(MyCountActivity activity, String account, String key) {
        this.activity = activity;
        this.account = account;
        this.key = key;
    }

    @Override
    public void run() {
        JSONObject answer = LegacyCall.post(activity, "http://api.service.example:81/index.php/i/user/editUserInfo/", key,
                LegacyCall.fields("pay_account", account));
        boolean done = LegacyCall.ok(answer);
        // On success, message 3 carries the account itself, which the handler keeps on the
        // activity and saves under "new_count". On failure, message 1 carries the refusal text.
        activity.handler.sendMessage(Message.obtain(activity.handler, done ? 3 : 1,
                done ? account : LegacyCall.refusal(answer)));
    }
}
