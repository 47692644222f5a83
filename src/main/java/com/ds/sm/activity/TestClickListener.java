package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

import com.ds.sm.register.StaminaConclusionStep;

/**
 * Test again: the older body test.
 */
class TestClickListener implements View.OnClickListener {
    private final AnthropometerActivity activity;

    TestClickListener(AnthropometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, StaminaConclusionStep.class));
    }
}
