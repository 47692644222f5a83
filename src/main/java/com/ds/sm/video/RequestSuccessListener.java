/*
 * When the details request succeeds, hides the activity's progress indicator and hands the
 * response's JSON text to the activity's parseVideoDetails.
 */
package com.ds.sm.video;

import com.ds.sm.http.Response;
import com.google.gson.JsonElement;

import org.json.JSONException;

/**
 * The details came: parsed (and cached) for the page.
 */
class RequestSuccessListener implements Response.Listener<JsonElement> {
    private final VideoDetailsActivity activity;

    RequestSuccessListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonElement response) {
        activity.dismissProgress();
        try {
            // A JSONException is printed to the log and not passed on, so this path shows the user
            // no error message.
            activity.parseVideoDetails(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
