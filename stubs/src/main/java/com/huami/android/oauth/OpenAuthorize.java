// Stand-in for Huami OAuth SDK (sign-in service not rebuilt): the person allows at once; the answer carries a new access
// token for the Huami account, as the WeChat stand-in answers with a code.
package com.huami.android.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OpenAuthorize {
    private Callback<AuthResults> callback;

    public OpenAuthorize(Activity activity) {
    }

    public OpenAuthorize secretEnable(boolean enable) {
        return this;
    }

    public OpenAuthorize setAppId(String appId) {
        return this;
    }

    public OpenAuthorize setAuthCallback(Callback<AuthResults> callback) {
        this.callback = callback;
        return this;
    }

    /** Answers on the main thread. */
    public void startGetAccessToken(Activity activity) {
        final Callback<AuthResults> cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onResults(new AuthResults(UUID.randomUUID().toString(), UUID.randomUUID().toString())));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
