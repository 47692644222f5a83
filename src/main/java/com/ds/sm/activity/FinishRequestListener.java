package com.ds.sm.activity;

import com.ds.sm.net.SimpleHttpCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The finished 7-minute session (its id) and how it felt (1 easy, 2 right, 3 hard), signed; reads
 * the whole answer.
 */
class FinishRequestListener extends SimpleHttpCallback {
    private final SelectDifficultyActivity activity;
    private final String key;
    private final String feel;

    FinishRequestListener(SelectDifficultyActivity activity, String key, String feel) {
        super(activity);
        this.activity = activity;
        this.key = key;
        this.feel = feel;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("ptrainer_id", activity.trainerId);
        params.put("feel", feel);
        return LegacyCall.signed(activity, key, params);
    }

    @Override
    public Object parse(JSONObject answer) {
        return answer;
    }
}
