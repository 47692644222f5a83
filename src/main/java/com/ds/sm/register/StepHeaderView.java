/*
 * The first wizard step: either sex button keeps "sex" and moves on at once, and validation only
 * checks that a sex is kept.
 */
package com.ds.sm.register;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.d.Prefs;

/**
 * Step 1: the sex, kept as "1" (male) or "0" (female); choosing one moves on.
 */
class StepHeaderView extends RegisterStep implements View.OnClickListener {
    private final RegisterActivity activity;

    StepHeaderView(RegisterActivity activity, View view) {
        super(view);
        this.activity = activity;
        view.findViewById(R.id.reg_sex_man).setOnClickListener(this);
        view.findViewById(R.id.reg_sex_woman).setOnClickListener(this);
    }

    @Override
    public boolean isValid() {
        // A sex kept from an earlier visit also counts, so the step can pass without a new tap.
        return !Prefs.getString(activity, "sex", "").isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons carry this listener, so any click not from the male button is taken
        // as female.
        Prefs.putString(activity, "sex", v.getId() == R.id.reg_sex_man ? "1" : "0");
        listener.goToNextStep();
    }
}
