// Stand-in for Tencent XG push SDK (service not rebuilt): registration succeeds locally with a fixed token.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
    static final String LOCAL_TOKEN = "local-xg-token";

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    /** Answers on the main thread. */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(LOCAL_TOKEN, 0));
        }
    }
}
