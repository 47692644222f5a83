/*
 * Applies the Mine page's background results on the main thread. Message 0 stores the vigor value
 * in preferences and shows it, message 1 stores the body test's whole-number index and its id and
 * redraws the page, and message 2 shows the refusal text. Messages 0 and 1 carry a JSONObject that
 * Gson reads into Mine. Only messages 1 and 2 dismiss the progress.
 */
package com.ds.sm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.entity.Mine;
import com.ds.sm.util.PreferenceUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 0: the vigor value; 1: the latest body test, whose whole-number index the page then shows;
 * 2: a refusal.
 */
class MineHandler extends Handler {
    private final MineActiity activity;

    MineHandler(MineActiity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.dismissProgress();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        Mine mine = new Gson().fromJson(((JSONObject) msg.obj).toString(), Mine.class);
        if (msg.what == 0) {
            PreferenceUtil.put(activity, "huolivalue", mine.vigor_value);
            activity.huoliValueText.setText("活力值:" + mine.vigor_value);
            return;
        }
        activity.dismissProgress();
        if ("0".equals(mine.body_test_total)) {
            Toast.makeText(activity, "还未体测", Toast.LENGTH_SHORT).show();
            return;
        }
        String total = mine.body_test_total;
        // Keeps the part before the first dot, so "87.6" is stored as "87" (cut, not rounded); a
        // total without a dot is stored as it is.
        PreferenceUtil.put(activity, "total", total.contains(".") ? total.substring(0, total.indexOf(".")) : total);
        PreferenceUtil.put(activity, "totalid", mine.body_test_id);
        activity.refreshViews();
    }
}
