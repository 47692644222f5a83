package com.ds.sm.activity;

import com.ds.sm.http.Response;

/**
 * Without the pop-up's text the dialog still leads on to the tabs.
 */
class PopErrorListener implements Response.ErrorListener {
    private final SelectPurposeActivity activity;

    PopErrorListener(SelectPurposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(Exception error) {
        PopSuccessListener.show(activity, "目标已保存");
    }
}
