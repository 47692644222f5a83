package com.ds.sm.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends queued requests over okhttp3 and answers on the main thread.
 */
public class RequestQueue {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void add(final JsonObjectRequest request) {
        Request r = new Request.Builder().url(request.url)
                .post(new FormBody.Builder().add("data", request.params.toString()).build()).build();
        client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        request.errorListener.onErrorResponse(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final JSONObject answer = new JSONObject(response.body().string());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onResponse(answer);
                        }
                    });
                } catch (final Exception e) {
                    onFailure(call, new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
