/*
 * The age step of the register wizard, chosen on a number picker. Its submit posts the sex, height
 * and weight kept by earlier steps, together with a derived birthday, on a worker thread. Back on
 * the main thread it either keeps the birthday and advances the wizard, or shows the server's
 * refusal and stays.
 */
package com.ds.sm.register;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.activity.LegacyCall;
import com.ds.sm.d.Prefs;
import com.ds.sm.util.CommonUtils;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The age step; moving on saves the sex, height, weight and birth year (1 January of now minus the
 * age) to the profile (i/user/editUserInfo/).
 */
class AgeStep extends NumberStep {
    /**
     * The wizard screen: it shows the progress dialog, holds the kept values and runs code back on
     * the main thread.
     */
    private final RegisterActivity activity;

    AgeStep(RegisterActivity activity, View view) {
        // The age ranges from 10 to 80 and starts at 25 when no valid age is kept; NumberStep
        // stores the picked value under "age" once the step is validated.
        super(activity, (NumberPicker) view.findViewById(R.id.reg_age), "age", 10, 80, 25);
        this.activity = activity;
    }

    @Override
    public boolean isSubmitRequired() {
        // Always true, so the wizard calls submit and waits for goToNextStep instead of moving on
        // by itself.
        return true;
    }

    @Override
    public void submit() {
        // The birthday is text in year-plus-0101 form: with the current year Y and age 25 it is (Y
        // - 25) followed by "0101".
        final String birthday = (Calendar.getInstance().get(Calendar.YEAR) - value()) + "0101";
        final String url = CommonUtils.buildUrl("http://api.fitapp.example:81/index.php/i/user/editUserInfo/",
                Prefs.getString(activity, "userId", "0"));
        activity.showProgress("正在保存");
        // The post blocks, so it runs on a new thread, and the views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each value comes from an earlier step's kept answer; a step that kept nothing
                // sends an empty string.
                final JSONObject answer = LegacyCall.post(activity, url, LegacyCall.fields(
                        "gender", Prefs.getString(activity, "sex", ""),
                        "height", Prefs.getString(activity, "height", ""),
                        "weight", Prefs.getString(activity, "weight", ""),
                        "birthday", birthday));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        // The birthday is kept only after the server accepts it, so a refused save
                        // leaves the step in place for another try.
                        if (LegacyCall.ok(answer)) {
                            Prefs.putString(activity, "birthday", birthday);
                            listener.goToNextStep();
                        } else {
                            Toast.makeText(activity, LegacyCall.refusal(answer),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
