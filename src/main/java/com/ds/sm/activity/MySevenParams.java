/*
 * Adds client_user_id, the digest of the given key as interfacekey, and temptime in seconds to the
 * request's parameters before sending.
 */
package com.ds.sm.activity;

import com.ds.sm.net.SimpleHttpCallback;

import java.util.Map;

/**
 * The caller's id and the screen's signed key.
 */
class MySevenParams extends SimpleHttpCallback {
    private final String key;

    MySevenParams(MySevenActivity activity, String key) {
        super(activity);
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        return LegacyCall.signed(activity, key, params);
    }
}
