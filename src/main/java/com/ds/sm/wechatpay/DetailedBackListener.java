/*
 * Click listener that finishes the account details activity it was built with, on whichever view
 * it is attached to.
 */
package com.ds.sm.wechatpay;

import android.view.View;

/**
 * The back arrow closes the account details.
 */
class DetailedBackListener implements View.OnClickListener {
    private final DetailedAccountActivity activity;

    DetailedBackListener(DetailedAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
