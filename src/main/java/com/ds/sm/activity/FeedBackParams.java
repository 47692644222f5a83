/*
 * Adds the feedback text and the trimmed contact field to the request's parameters. It then signs
 * them for the feedback address, keyed by the stored user id.
 */
package com.ds.sm.activity;

import com.ds.sm.ApiConfig;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import java.util.Map;

/**
 * The feedback's text and the contact the user gave, signed for the feedback address.
 */
class FeedBackParams extends SimpleHttpCallback {
    private final FeedBackActivity activity;
    private final String content;

    FeedBackParams(FeedBackActivity activity, String content) {
        super(activity);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("content", content);
        // The contact is read from the screen when the parameters are built, not when this
        // callback was created.
        params.put("contact", activity.chooseEdit.getText().toString().trim());
        // A user id that was never stored falls back to "0".
        return LegacyCall.signed(activity, UrlSigner.sign(ApiConfig.FEEDBACK_URL, Prefs.get(activity, "userId", "0")), params);
    }
}
