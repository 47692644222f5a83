/*
 * Applies results from the profile page's background loads on the main thread, and every message
 * first dismisses the progress. Message 2 shows the refusal text. Message 1 reads a body test into
 * Mine and shows either 还未体测, when the total is "0", or the index. Message 0 saves the user,
 * copies the page's figures as strings into the activity's fields, swaps in the task list and
 * redraws.
 */
package com.ds.sm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.entity.ActionType;
import com.ds.sm.entity.Mine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * 0: the page's figures (the user saved, the streak, body test, calories, tasks) are shown;
 * 1: the latest body test; 2: a refusal.
 */
class MineUpdataHandler extends Handler {
    private final MineUpdataActivity activity;

    MineUpdataHandler(MineUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        if (msg.what == 2) {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = (JSONObject) msg.obj;
        Gson gson = new Gson();
        if (msg.what == 1) {
            Mine test = gson.fromJson(data.toString(), Mine.class);
            Toast.makeText(activity, "0".equals(test.body_test_total) ? "还未体测" : "健康指数 " + test.body_test_total,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        MineUpdataActivity.callSaveMine(activity, gson.fromJson(data.optJSONObject("user").toString(), Mine.class));
        // optString gives an empty string for a key that is absent, so a missing figure arrives as
        // "" rather than null.
        activity.days = data.optString("days");
        activity.maxValue = data.optString("max_days");
        activity.totalId = data.optString("total_id");
        activity.totalValue = data.optString("total_value");
        activity.calorie = data.optString("calorie");
        activity.finishTimes = data.optString("finish_times");
        activity.vipState = data.optString("vip");
        activity.feat = data.optString("feat");
        List<ActionType> types = gson.fromJson(data.optJSONArray("action_types").toString(),
                new TypeToken<List<ActionType>>() { }.getType());
        // Cleared and refilled in place, so the activity keeps the same list object and anything
        // holding it sees the new tasks.
        activity.actionTypes.clear();
        activity.actionTypes.addAll(types);
        activity.refreshData();
    }
}
