package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Signed request for the order's package, app signature and trace id, with the access token and
 * the package sign; reads them as JSON text.
 */
class PayPackageSignRequest extends SimpleHttpCallback {
    private final PayActivity activity;
    private final String key;
    private final String sign;

    PayPackageSignRequest(PayActivity activity, String key, String sign) {
        super(activity);
        this.activity = activity;
        this.key = key;
        this.sign = sign;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("access_token", activity.accessToken);
        params.put("sign", sign);
        return LegacyCall.signed(activity, key, params);
    }

    @Override
    public Object parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        return data == null ? "" : data.toString();
    }
}
