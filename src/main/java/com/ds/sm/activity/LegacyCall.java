package com.ds.sm.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.SimpleHttpCallback;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' tasks' requests to index.php/i/ addresses: a POST signed here (client_user_id,
 * interfacekey, the digest of the key the screen signed, and temptime) with the given fields, or a POST
 * or GET to an address signed already (CommonUtils.buildUrl). Each returns the whole answer, or null
 * when it could not be had.
 */
public final class LegacyCall {
    private LegacyCall() {
    }

    public static JSONObject post(Activity activity, String url, String key, Map<String, String> fields) {
        return call(activity, url, key, fields, true);
    }

    /** A POST of the given fields to an address that carries its own signature (CommonUtils.buildUrl). */
    public static JSONObject post(Activity activity, String signedUrl, Map<String, String> fields) {
        return call(activity, signedUrl, null, fields, true);
    }

    /** Whether an answer came and is a success (code "1"). */
    public static boolean ok(JSONObject answer) {
        return answer != null && "1".equals(answer.optString("code"));
    }

    /** What the screen shows for a failed request: the refusal's message, or the network's failure. */
    public static String refusal(JSONObject answer) {
        return answer == null ? "请检测一下你的网络连接" : answer.optString("message");
    }

    /**
     * Tells a screen's handler how a request went: message what with the answer's data object (as it is, or read
     * into type), or message failWhat with the refusal.
     */
    public static void deliver(Handler handler, JSONObject answer, int what, Class<?> type, int failWhat) {
        if (ok(answer)) {
            JSONObject data = answer.optJSONObject("data");
            handler.sendMessage(Message.obtain(handler, what,
                    type == JSONObject.class ? data : new Gson().fromJson(data.toString(), type)));
        } else {
            handler.sendMessage(Message.obtain(handler, failWhat, refusal(answer)));
        }
    }

    /** A GET of an address that carries its own parameters (CommonUtils.buildUrl). */
    public static JSONObject get(Activity activity, String url) {
        return call(activity, url, null, null, false);
    }

    /** The whole answer to a request with these fields (none for a GET), signed with key when one is given. */
    private static JSONObject call(final Activity activity, String url, final String key, final Map<String, String> fields,
            boolean post) {
        try {
            return (JSONObject) HttpClient.getInstance().execute(new HttpRequest(url, new SimpleHttpCallback(activity) {
                @Override
                public Map<String, String> rewriteParams(Map<String, String> params) {
                    if (fields != null) {
                        params.putAll(fields);
                    }
                    return key == null ? params : signed(activity, key, params);
                }

                @Override
                public Object parse(JSONObject answer) {
                    return answer;
                }
            }), post);
        } catch (Exception e) {
            return null;
        }
    }

    /** The caller's id, the digest of its signed key and the time, added to a request's parameters. */
    public static Map<String, String> signed(Activity activity, String key, Map<String, String> params) {
        params.put("client_user_id", (String) Prefs.get(activity, "userId", "0"));
        params.put("interfacekey", UrlSigner.digest(key));
        params.put("temptime", Long.toString(System.currentTimeMillis() / 1000));
        return params;
    }

    public static Map<String, String> fields(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
