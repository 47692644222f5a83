/*
 * Runs the stamina test screen's messages on the main thread. TestStepSix sends 0 with the score
 * or 1 with a refusal, and ConclusionTask sends 2 every second.
 */
package com.ds.sm.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.MTabActivity;
import com.ds.sm.d.Prefs;

/**
 * 0: the test is scored, its index kept and shown, and the tabs open; 1: a refusal; 2: the cloud
 * drifts on.
 */
class StepHandler extends Handler {
    private final StaminaConclusionStep activity;

    StepHandler(StaminaConclusionStep activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.dismissProgress();
            String total = (String) msg.obj;
            // Keeps only the integer part: "73.5" is kept as "73" and "80" stays "80", while the
            // toast shows the full text.
            Prefs.putString(activity, "total", total.contains(".") ? total.substring(0, total.indexOf('.')) : total);
            Toast.makeText(activity, "健康指数 " + total, Toast.LENGTH_SHORT).show();
            // Cancels the cloud timer before leaving, so no more 2 messages are queued for a
            // finished screen.
            activity.timer.cancel();
            activity.startActivity(new Intent(activity, MTabActivity.class));
            activity.finish();
            break;
        case 1:
            activity.dismissProgress();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            // Moves the cloud 4 px per tick and wraps at 200: 196 + 4 = 200 becomes 0, so at one
            // tick a second it loops every 50 seconds.
            activity.cloudImage.setTranslationX((activity.cloudImage.getTranslationX() + 4) % 200);
            break;
        default:
            break;
        }
    }
}
