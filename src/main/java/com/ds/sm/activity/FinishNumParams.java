package com.ds.sm.activity;

import com.ds.sm.net.SimpleHttpCallback;

import java.util.Map;

/**
 * The 7-minute session whose finishers are asked for (sportid), signed with the screen's key.
 */
class FinishNumParams extends SimpleHttpCallback {
    private final FinishNumActivity activity;
    private final String key;

    FinishNumParams(FinishNumActivity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("sportid", activity.sportId == null ? "" : activity.sportId);
        return LegacyCall.signed(activity, key, params);
    }
}
