/*
 * Sends two kinds of request through one OkHttpClient. JsonRequest posts its fields as a form and
 * checks code before turning data into its type, while JsonObjectRequest posts the JSON as one
 * field and passes the whole answer on unchecked. Callbacks arrive on OkHttp threads, and every
 * listener call is posted to the main looper. Only JsonRequest can be cancelled, through the
 * pending and cancelled lists that answer checks.
 */
package com.ds.sm.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    private final List<JsonRequest<?>> cancelled = new ArrayList<JsonRequest<?>>();
    private final List<JsonRequest<?>> pending = new ArrayList<JsonRequest<?>>();

    /**
     * Sends a JsonRequest's fields as a form; its answer's "data" goes to the listener as the request's type,
     * a refusal or a failure to the error listener, unless the request was cancelled by its tag.
     */
    public <T> void add(final JsonRequest<T> request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            // params must not be null, and a null value is sent as an empty field instead of being
            // dropped, so {page=1, key=null} posts page=1&key=.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        pending.add(request);
        client.newCall(new Request.Builder().url(request.url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                answer(request, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // optString turns a numeric 1 into "1", so code 1 and "1" both pass. A missing
                    // code reads as "" and counts as a refusal, with message, or "", as the error
                    // text.
                    if (!"1".equals(json.optString("code"))) {
                        answer(request, null, new IOException(json.optString("message")));
                    } else {
                        // A missing data key gives String.valueOf(null), the text null, which Gson
                        // reads back as a null result for the listener.
                        answer(request, new com.google.gson.Gson().fromJson(String.valueOf(json.opt("data")), request.type), null);
                    }
                } catch (final Exception e) {
                    answer(request, null, new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void answer(final JsonRequest<T> request, final Object data, final Exception error) {
        main.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                pending.remove(request);
                // remove returns true only when cancelAll marked this request, so one step both
                // drops the answer and clears the mark.
                if (cancelled.remove(request)) {
                    return;
                }
                if (error != null) {
                    request.errorListener.onErrorResponse(error);
                } else {
                    request.listener.onResponse((T) data);
                }
            }
        });
    }

    /** The requests with this tag still under way answer nobody. */
    public void cancelAll(Object tag) {
        for (JsonRequest<?> r : pending) {
            // A null tag or an untagged request never matches, and requests already answered have
            // left pending and are not affected.
            if (tag != null && tag.equals(r.tag)) {
                cancelled.add(r);
            }
        }
    }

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
                    // A body that is not JSON is routed to onFailure, which posts the error to the
                    // main thread the same way as a network failure.
                    onFailure(call, new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
