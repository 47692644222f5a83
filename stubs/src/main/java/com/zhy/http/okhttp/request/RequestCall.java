// Stand-in for okhttputils (com.zhy, not served): runs the request with okhttp enqueue, delivers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call getCall() { return call; }

    public void cancel() { if (call != null) call.cancel(); }

    public void execute(final Callback callback) {
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                // A cancelled call gets no callback here, neither on failure nor on response.
                // okhttputils passes cancellation to onError instead.
                if (c.isCanceled() || callback == null) return;
                main.post(new Runnable() { public void run() { callback.onError(c, e, id); } });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled() || callback == null) return;
                    if (!response.isSuccessful()) throw new IOException("request failed , reponse's code is : " + response.code());
                    final Object o = callback.parseNetworkResponse(response, id);
                    if (!c.isCanceled()) main.post(new Runnable() { public void run() { callback.onResponse(o, id); } });
                } catch (final Exception e) {
                    if (!c.isCanceled()) main.post(new Runnable() { public void run() { callback.onError(c, e, id); } });
                } finally {
                    response.close();
                }
            }
        });
    }
}
