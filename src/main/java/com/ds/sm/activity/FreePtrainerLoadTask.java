/*
 * Fetches the free plans for the screen's sport, parses them into activity.ptrainers and signals
 * the handler. Any answer without code "1", or no answer at all, becomes message 0.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.PtrainerGroupQuest;
import com.ds.sm.util.CommonUtils;
import com.ds.sm.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the free trainer plans a session's user can be invited to (1), or says they could not be had (0).
 */
class FreePtrainerLoadTask implements Runnable {
    private final FreePtrainerActivity activity;

    FreePtrainerLoadTask(FreePtrainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = "http://api.trainer.example:81/index.php/i/ptrainer/freePtrainerList/";
        // sportid is joined with '&' onto the address, after the parameters buildUrl already puts
        // there.
        JSONObject answer = LegacyCall.get(activity, CommonUtils.buildUrl(url, Prefs.get(activity, "userId", "0"))
                + "&sportid=" + activity.sportId);
        if (answer == null || !"1".equals(answer.optString("code"))) {
            activity.handler.sendEmptyMessage(0);
            return;
        }
        // The list is stored before message 1 is sent, because the handler reads
        // activity.ptrainers to build its rows.
        activity.ptrainers = new Gson().fromJson(answer.optJSONArray("data").toString(),
                new TypeToken<List<PtrainerGroupQuest>>() { }.getType());
        activity.handler.sendEmptyMessage(1);
    }
}
