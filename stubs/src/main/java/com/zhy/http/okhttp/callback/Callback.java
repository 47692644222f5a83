// Stand-in for okhttputils (com.zhy, not served): result callback, called on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the okhttp thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public void inProgress(float progress, long total, int id) {}

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
