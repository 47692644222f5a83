/*
 * The sixth and last test item, which also submits the whole test. It joins the six counts with
 * "|" and posts them on a worker thread. It reports back through the screen's handler instead of
 * the step listener, so the handler decides whether the screen leaves.
 */
package com.ds.sm.register;

import android.os.Message;
import android.view.View;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.d.Prefs;
import com.ds.sm.util.CommonUtils;

import org.json.JSONObject;

/**
 * The last item: the six counts are sent (i/home/finishBodyTest/) and scored; the screen's handler
 * gets 0 with the index, or 1 with the refusal.
 */
class TestStepSix extends TestStep {

    TestStepSix(StaminaConclusionStep activity, View view) {
        super(activity, view);
    }

    @Override
    public boolean isSubmitRequired() {
        // Always true, so the screen calls submit once this last count is valid.
        return true;
    }

    @Override
    public void submit() {
        // Combines the five earlier steps' fields with this one in order, for example counts 10,
        // 20, 15, 8, 12 and 30 give "10|20|15|8|12|30".
        final String values = activity.stepOne.value() + "|" + activity.stepTwo.value() + "|" + activity.stepThree.value()
                + "|" + activity.stepFour.value() + "|" + activity.stepFive.value() + "|" + value();
        final String url = CommonUtils.buildUrl("http://api.fitapp.example:81/index.php/i/home/finishBodyTest/",
                Prefs.getString(activity, "userId", "0"));
        activity.showProgress("正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; results travel as Messages so that StepHandler touches
                // the views on the main thread.
                JSONObject answer = LegacyCall.post(activity, url, LegacyCall.fields("body_test_values", values));
                if (LegacyCall.ok(answer)) {
                    // body_test_total is passed on as text; if the field is missing, optString
                    // gives "".
                    activity.handler.sendMessage(Message.obtain(activity.handler, 0,
                            answer.optJSONObject("data").optString("body_test_total")));
                } else {
                    activity.handler.sendMessage(Message.obtain(activity.handler, 1,
                            LegacyCall.refusal(answer)));
                }
            }
        }).start();
    }
}
