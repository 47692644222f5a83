package com.ds.sm.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

import com.ds.sm.request.JsonRequest;
import com.google.gson.Gson;

import java.util.Map;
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
    public <T> void add(final JsonRequest<T> request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        client.newCall(new Request.Builder().url(request.url).post(form.build()).build()).enqueue(new Callback() {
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
                    JSONObject answer = new JSONObject(response.body().string());
                    if (!"1".equals(answer.optString("code"))) {
                        final Exception refusal = new Exception(answer.optString("message"));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                request.errorListener.onErrorResponse(refusal);
                            }
                        });
                        return;
                    }
                    final T data = new Gson().fromJson(answer.opt("data").toString(), request.type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onResponse(data);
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
