/*
 * The push-up level step. Its three radio choices map to levels "1" to "3", and validation refuses
 * an empty choice with a toast. Submit posts the level on a worker thread. On acceptance, the
 * answer's data.videos list replaces the shared VideoTaskStore list and the test screen takes over
 * from the wizard. On refusal the message is shown and the step stays.
 */
package com.ds.sm.register;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.activity.LegacyCall;
import com.ds.sm.d.Prefs;
import com.ds.sm.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * The stamina assessment: how many push-ups (level 1 to 3). Submitting it (i/home/bodyTest) gives
 * the test videos, which the stamina test screen then plays.
 */
class StaminaStep extends RegisterStep {
    private final RegisterActivity activity;
    private final RadioGroup choices;

    StaminaStep(RegisterActivity activity, View view) {
        super(view);
        this.activity = activity;
        choices = (RadioGroup) view.findViewById(R.id.reg_stamina);
    }

    /**
     * Maps the checked radio id to "1", "2" or "3"; an unchecked group (id -1) or any other id
     * gives "", which isValid treats as no choice.
     */
    private String level() {
        int id = choices.getCheckedRadioButtonId();
        return id == R.id.reg_stamina_low ? "1" : id == R.id.reg_stamina_mid ? "2" : id == R.id.reg_stamina_high ? "3" : "";
    }

    @Override
    public boolean isValid() {
        if (level().isEmpty()) {
            Toast.makeText(activity, "请选择一项", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean isSubmitRequired() {
        // Always true, so the wizard hands control to submit instead of advancing.
        return true;
    }

    @Override
    public void submit() {
        final String url = CommonUtils.buildUrl("http://api.fitapp.example:81/index.php/i/home/bodyTest",
                Prefs.getString(activity, "userId", "0"));
        // The level is read on the main thread before the worker starts, because the radio group
        // is a view.
        final String level = level();
        activity.showProgress("正在评估");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = LegacyCall.post(activity, url, LegacyCall.fields("stamina", level));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        if (LegacyCall.ok(answer)) {
                            // Expects an accepted answer to carry data.videos; Gson maps each
                            // element's video_name and video_url fields onto a
                            // VideoTaskStore.Video.
                            List<VideoTaskStore.Video> videos = new Gson().fromJson(
                                    answer.optJSONObject("data").optJSONArray("videos").toString(),
                                    new TypeToken<List<VideoTaskStore.Video>>() { }.getType());
                            // The store is cleared first, so videos from an earlier assessment
                            // never mix with the new list the test screen plays in order.
                            VideoTaskStore.videoTasks.clear();
                            VideoTaskStore.videoTasks.addAll(videos);
                            // Opens the test screen and finishes the wizard, so Back does not
                            // return to it.
                            activity.startActivity(new Intent(activity, StaminaConclusionStep.class));
                            activity.finish();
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
