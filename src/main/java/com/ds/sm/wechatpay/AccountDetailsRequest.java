/*
 * Request callback for the account details that changes only one thing: it passes the outgoing
 * parameters through LegacyCall.signed with the key given at construction.
 */
package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;

import java.util.Map;

/**
 * Signed request for the user's account details.
 */
class AccountDetailsRequest extends SimpleHttpCallback {
    private final String key;

    AccountDetailsRequest(DetailedAccountActivity activity, String key) {
        super(activity);
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        return LegacyCall.signed(activity, key, params);
    }
}
