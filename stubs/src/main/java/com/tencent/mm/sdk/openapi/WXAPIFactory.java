// Stand-in for the old WeChat SDK (service not rebuilt): the handle is the served open SDK's (com.tencent.mm.opensdk),
// so registration, the installed check and a log-in request reach the WeChat app on the phone as the current screens'
// do, and its answer comes to the app's wxapi.WXEntryActivity. WeChat Pay is not rebuilt: a pay request is answered at
// once to the app's wxapi.WXPayEntryActivity, and handleIntent reads every pay answer as a failed payment (errCode -1),
// whatever the intent carries. It never answers paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** The extra of a pay answer, as the SDK's own channel names it. */
    public static final String COMMAND_TYPE = "_wxapi_command_type";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI wx =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return wx.registerApp(id);
            }

            public boolean isWXAppInstalled() {
                return wx.isWXAppInstalled();
            }

            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Req auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
                    auth.scope = ((SendAuth.Req) req).scope;
                    auth.state = ((SendAuth.Req) req).state;
                    auth.transaction = req.transaction;
                    return wx.sendReq(auth);
                }
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra(COMMAND_TYPE, req.getType());
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = -1;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
