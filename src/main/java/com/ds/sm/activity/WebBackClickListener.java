/*
 * Closes the web page screen when its back button is tapped.
 */
package com.ds.sm.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    WebBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
