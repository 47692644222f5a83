// Stand-in for okhttputils (com.zhy, not served): entry point over real okhttp3; callbacks come on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    /**
     * This stub has no initClient, unlike the library, so this default client cannot be replaced
     * with a configured one.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public static GetBuilder get() { return new GetBuilder(); }

    public static PostFormBuilder post() { return new PostFormBuilder(); }

    public OkHttpClient getOkHttpClient() { return client; }

    public Handler getDelivery() { return delivery; }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
