/*
 * Background thread that posts one page request for system notices, signed with the stored user
 * id. It reports through the screen's handler, so the list is only changed on the main thread.
 * Page numbers start at 1.
 */
package com.ds.sm.activity;

import android.os.Message;

import com.ds.sm.entity.NotificationInfo;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of system notices (i/home/systemNotice): message 0 for the first page, 1 for a
 * further one, 2 with the refusal.
 */
class NoticeFetchThread extends Thread {
    private static final String URL = "http://api.fitness.example:81/index.php/i/home/systemNotice";
    private final SystemNoticeActivity activity;
    private final int page;

    NoticeFetchThread(SystemNoticeActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        // start is the zero-based offset of the page's first notice: with pageSize 10, page 3 asks
        // for start 20 and limit 10. A missing userId is signed as "0".
        JSONObject answer = LegacyCall.post(activity, URL, UrlSigner.sign(URL, Prefs.get(activity, "userId", "0")),
                LegacyCall.fields("start", String.valueOf((page - 1) * activity.pageSize),
                        "limit", String.valueOf(activity.pageSize)));
        if (LegacyCall.ok(answer)) {
            ArrayList<NotificationInfo> list = new Gson().fromJson(answer.optJSONArray("data").toString(),
                    new TypeToken<ArrayList<NotificationInfo>>() { }.getType());
            // what is 0 only for page 1, so the handler replaces the list instead of appending to
            // it.
            activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, page == 1 ? 0 : 1, list));
        } else {
            activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 2,
                    LegacyCall.refusal(answer)));
        }
    }
}
