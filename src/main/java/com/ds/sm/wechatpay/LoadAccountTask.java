/*
 * Runs the activity's account-details load on a background thread, then, on the main thread,
 * replaces the shared quests list with the result.
 */
package com.ds.sm.wechatpay;

import android.os.AsyncTask;

import com.ds.sm.adapter.QuestAdapter;
import com.ds.sm.entity.PtrainerGroupQuest;

import java.util.List;

/**
 * Loads the account details off the main thread and shows them in the list.
 */
class LoadAccountTask extends AsyncTask<Void, Integer, Boolean> {
    private final DetailedAccountActivity activity;
    private List<PtrainerGroupQuest> loaded;

    LoadAccountTask(DetailedAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        loaded = activity.loadAccountDetails();
        return loaded != null;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // A null result leaves the current list and adapter as they are.
        if (!ok) {
            return;
        }
        activity.quests.clear();
        activity.quests.addAll(loaded);
        // The adapter is created once over the shared list; later loads reuse it and only notify
        // it of the change.
        if (activity.adapter == null) {
            activity.adapter = new QuestAdapter(activity, activity.quests);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
