package com.ds.sm.activity;

import com.ds.sm.ApiConfig;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the company code; the answer is the old API's reply code: "s" when bound, else the
 * refusal's code (e001 to e003).
 */
class BindCallback extends SimpleHttpCallback {
    private final CompanyCodeActivity activity;
    private final String corpcode;

    BindCallback(CompanyCodeActivity activity, String corpcode) {
        super(activity);
        this.activity = activity;
        this.corpcode = corpcode;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        params.put("corpcode", corpcode);
        return LegacyCall.signed(activity, UrlSigner.sign(ApiConfig.BIND_COMPANY_URL, Prefs.get(activity, "userId", "0")), params);
    }

    @Override
    public Object parse(JSONObject answer) {
        return "1".equals(answer.optString("code")) ? answer.optString("data") : answer.optString("message");
    }
}
