/*
 * Request callback for the recharge screen that signs the outgoing parameters with the given key
 * and turns the answer into the access token string.
 */
package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Signed request for the pay access token; reads the token.
 */
class RechargeAccessTokenRequest extends SimpleHttpCallback {
    private final String key;

    RechargeAccessTokenRequest(RechargeActivity activity, String key) {
        super(activity);
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        return LegacyCall.signed(activity, key, params);
    }

    @Override
    public Object parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        // A missing data object gives an empty string, and optString also gives an empty string
        // when access_token is absent.
        return data == null ? "" : data.optString("access_token");
    }
}
