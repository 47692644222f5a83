package com.ds.sm.video;

import com.ds.sm.d.Prefs;
import com.ds.sm.d.UrlSigner;
import com.ds.sm.http.JsonRequest;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * The session's details and action list, asked with the caller's signed fields and the session's id; the answer's
 * data is handed on as it came.
 */
class DetailsRequest extends JsonRequest<JsonElement> {

    DetailsRequest(VideoDetailsActivity activity, String url, RequestSuccessListener listener,
            RequestErrorListener errorListener, String interfacekey) {
        super(url, JsonElement.class, listener, errorListener, params(activity, interfacekey));
    }

    private static Map<String, String> params(VideoDetailsActivity activity, String interfacekey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interfacekey", UrlSigner.digest(interfacekey));
        params.put("temptime", Long.toString(System.currentTimeMillis() / 1000));
        params.put("client_user_id", Prefs.getString(activity, "userId", "0"));
        params.put("child_quest_id", activity.childQuestId);
        return params;
    }
}
