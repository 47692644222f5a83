package com.ds.sm.register;

import android.view.View;

/**
 * One page of the register wizard or of the stamina test: whether its input is complete, and
 * whether it must be sent to the server (submit, which tells the listener when done) before the
 * next page.
 */
public abstract class RegisterStep {
    protected final View view;
    protected RegisterStepListener listener;

    protected RegisterStep(View view) {
        this.view = view;
    }

    public void setListener(RegisterStepListener listener) {
        this.listener = listener;
    }

    public abstract boolean isValid();

    public boolean isSubmitRequired() {
        return false;
    }

    public void submit() {
    }
}
