package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Signed request with the pay JSON (buildPayJson) and the access token; reads the sign, and hands
 * the prepay id to the screen's handler.
 */
class RechargePrepayIdSignRequest extends SimpleHttpCallback {
    private final RechargeActivity activity;
    private final String key;

    RechargePrepayIdSignRequest(RechargeActivity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("access_token", activity.accessToken);
        params.put("data", activity.buildPayJson());
        return LegacyCall.signed(activity, key, params);
    }

    @Override
    public Object parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        if (data == null) {
            return "";
        }
        ((RechargeHandler) activity.handler).prepayId = data.optString("prepayid");
        return data.optString("sign");
    }
}
