/*
 * Click listener that finishes the VIP opening activity it was built with, on whichever view it is
 * attached to.
 */
package com.ds.sm.wechatpay;

import android.view.View;

/**
 * The back arrow closes the VIP screen.
 */
class OpenBackListener implements View.OnClickListener {
    private final OpenAccountActivity activity;

    OpenBackListener(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
