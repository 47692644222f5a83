/*
 * Request callback that fills in the recharge order parameters and signs them with a key built
 * from the order URL and the stored userId.
 */
package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import java.util.Map;

/**
 * The VIP order: its price (the screen's "vip_price"), signed for i/user/addUserOrder/.
 */
class RechargeOrderRequest extends SimpleHttpCallback {
    private final RechargeActivity activity;

    RechargeOrderRequest(RechargeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        // The product is fixed to "vip"; total_fee is taken from the activity's productTitle and
        // sent empty when that is null.
        params.put("product", "vip");
        params.put("total_fee", activity.productTitle == null ? "" : activity.productTitle);
        return LegacyCall.signed(activity, UrlSigner.sign("http://api.service.example:81/index.php/i/user/addUserOrder/",
                Prefs.get(activity, "userId", "0")), params);
    }
}
