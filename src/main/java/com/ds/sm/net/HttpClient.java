package com.ds.sm.net;

import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older screens' blocking HTTP client over okhttp3: execute sends the callback's parameters
 * (as a form when post is true, after the caller's signed fields, else in the query) and returns what the callback reads from the
 * answer. Run it off the main thread.
 */
public class HttpClient {
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public Object execute(HttpRequest request, boolean post) throws IOException, XmlPullParserException {
        Map<String, String> params = request.callback.rewriteParams(post ? signed(request) : new HashMap<String, String>());
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(request.url).post(form.build());
        } else {
            okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build());
        }
        Response response = client.newCall(builder.build()).execute();
        try {
            return request.callback.parse(new JSONObject(response.body().string()));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            response.close();
        }
    }

    /** The pay and account screens' name for execute. */
    public Object send(HttpRequest request, boolean post) throws IOException, XmlPullParserException {
        return execute(request, post);
    }

    /** The pay and account screens' name for executeForType. */
    public Object sendAndParse(HttpRequest request, java.lang.reflect.Type type, boolean post) throws IOException, XmlPullParserException {
        return executeForType(request, type, post);
    }

    /**
     * execute, with the answer's "data" read by Gson as the given type; null when the answer is a refusal.
     */
    public Object executeForType(HttpRequest request, java.lang.reflect.Type type, boolean post)
            throws IOException, XmlPullParserException {
        final SimpleHttpCallback callback = request.callback;
        Object answer = execute(new HttpRequest(request.url, new SimpleHttpCallback(callback.activity) {
            @Override
            public Map<String, String> rewriteParams(Map<String, String> params) throws CallErrorException {
                return callback.rewriteParams(params);
            }

            @Override
            public Object parse(JSONObject answer) {
                return answer;
            }
        }), post);
        JSONObject json = (JSONObject) answer;
        if (!"1".equals(json.optString("code")) || json.isNull("data")) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(json.opt("data").toString(), type);
    }

    /**
     * A form's first fields: the caller's id (the activity's userId), the time and the digest of the signed address;
     * the callback may add to them or replace them.
     */
    private static Map<String, String> signed(HttpRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        if (request.callback.activity != null) {
            String userId = String.valueOf(Prefs.get(request.callback.activity, "userId", "0"));
            params.put("client_user_id", userId);
            params.put("temptime", Long.toString(System.currentTimeMillis() / 1000));
            params.put("interfacekey", UrlSigner.digest(UrlSigner.sign(request.url, userId)));
        }
        return params;
    }
}
