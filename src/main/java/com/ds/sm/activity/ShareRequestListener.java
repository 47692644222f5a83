/*
 * Signs the request that shares a 7-minute session: before it goes out, rewriteParams adds the
 * screen's trainer id to the parameters and hands them to LegacyCall.signed with the key given at
 * construction.
 */
package com.ds.sm.activity;

import com.ds.sm.net.SimpleHttpCallback;

import java.util.Map;

/**
 * The shared 7-minute session's id, signed; reads the answer's code.
 */
class ShareRequestListener extends SimpleHttpCallback {
    private final SelectDifficultyActivity activity;
    private final String key;

    ShareRequestListener(SelectDifficultyActivity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        // The id goes into the caller's map before signing, so it is covered by the signature.
        params.put("ptrainer_id", activity.trainerId);
        return LegacyCall.signed(activity, key, params);
    }
}
