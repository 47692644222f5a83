/*
 * Response callback for the pop-up text request. show is shared with the error path, so the
 * confirm dialog appears whether or not the text arrived.
 */
package com.ds.sm.activity;

import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.http.Response;

import org.json.JSONObject;

/**
 * Shows the pop-up's text (i/home/pop); its button leads on to the tabs.
 */
class PopSuccessListener implements Response.Listener<JSONObject> {
    private final SelectPurposeActivity activity;

    PopSuccessListener(SelectPurposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // A reply without a data object still shows the dialog, just with empty text.
        show(activity, data == null ? "" : data.optString("content"));
    }

    static void show(SelectPurposeActivity activity, String text) {
        activity.loadingDialog = new ConfirmDialog(activity, 1, text);
        activity.loadingDialog.setDialogListener(activity);
        activity.loadingDialog.show();
    }
}
