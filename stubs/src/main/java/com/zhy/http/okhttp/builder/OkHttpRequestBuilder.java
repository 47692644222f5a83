// Stand-in for okhttputils (com.zhy, not served): common url/params/tag/id of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected int id;
    /**
     * This stub has no addHeader or headers, unlike the library builder.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) { this.url = url; return (T) this; }

    public T tag(Object tag) { this.tag = tag; return (T) this; }

    public T id(int id) { this.id = id; return (T) this; }

    public T addParams(String key, String val) { params.put(key, val); return (T) this; }

    public abstract RequestCall build();
}
