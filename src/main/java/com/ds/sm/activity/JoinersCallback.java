package com.ds.sm.activity;

import com.ds.sm.net.SimpleHttpCallback;

import java.util.Map;

/**
 * The challenge whose joiners are asked for (sportid), signed with the screen's key.
 */
class JoinersCallback extends SimpleHttpCallback {
    private final ContinuousActivity activity;
    private final String key;

    JoinersCallback(ContinuousActivity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("sportid", activity.sport.id);
        return LegacyCall.signed(activity, key, params);
    }
}
