/*
 * Posts the screen's selectedPurpose with the given key. The outcome goes to the screen's handler,
 * which is where the UI is updated.
 */
package com.ds.sm.activity;

import android.os.Message;

import org.json.JSONObject;

/**
 * Saves the chosen goals (i/user/userChoosePurpose): message 0 when saved, 1 with the refusal.
 */
class PurposeSubmitTask implements Runnable {
    private final SelectPurposeActivity activity;
    private final String key;

    PurposeSubmitTask(SelectPurposeActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        // selectedPurpose is read only when the task runs, so it holds whatever the OK listener
        // stored last.
        JSONObject answer = LegacyCall.post(activity, "http://api.trainer.example:81/index.php/i/user/userChoosePurpose",
                key, LegacyCall.fields("purpose", activity.selectedPurpose));
        if (LegacyCall.ok(answer)) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                    LegacyCall.refusal(answer)));
        }
    }
}
