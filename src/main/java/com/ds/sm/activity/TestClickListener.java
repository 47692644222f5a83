package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

import com.ds.sm.register.RegisterActivity;

/**
 * Test again: the older body test, through the register wizard, whose stamina step loads the test's videos.
 */
class TestClickListener implements View.OnClickListener {
    private final AnthropometerActivity activity;

    TestClickListener(AnthropometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}
