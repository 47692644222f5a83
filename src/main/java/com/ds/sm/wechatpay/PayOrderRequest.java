/*
 * Request callback that adds the payment screen's product id, title and fee to the order
 * parameters and then signs them.
 */
package com.ds.sm.wechatpay;

import com.ds.sm.activity.LegacyCall;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import java.util.Map;

/**
 * The order for the screen's product (its id, title and fee), signed for i/user/addUserOrder/.
 */
class PayOrderRequest extends SimpleHttpCallback {
    private final PayActivity activity;

    PayOrderRequest(PayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Map<String, String> rewriteParams(Map<String, String> params) {
        // A null field is sent as an empty string rather than left out, so all three keys are
        // always put.
        params.put("product", activity.productId == null ? "" : activity.productId);
        params.put("product_title", activity.productTitle == null ? "" : activity.productTitle);
        params.put("total_fee", activity.totalFee == null ? "" : activity.totalFee);
        // The signing key comes from UrlSigner over the order URL and the stored userId, which
        // falls back to "0" when none is saved.
        return LegacyCall.signed(activity, UrlSigner.sign("http://api.service.example:81/index.php/i/user/addUserOrder/",
                Prefs.get(activity, "userId", "0")), params);
    }
}
