/*
 * Fills the screen's shared joinItems list from a successful response, saves it wrapped in an
 * ObjectList, and shows it, creating the adapter on first use.
 */
package com.ds.sm.activity;

import com.ds.sm.adapter.JoinAdapter;
import com.ds.sm.entity.ObjectList;
import com.ds.sm.entity.Sport;
import com.ds.sm.http.Response;

import java.util.ArrayList;

/**
 * The list replaces the shown one and is kept in the cache ("JoinList") for a start without network.
 */
class JoinListSuccessListener implements Response.Listener<ArrayList<Sport>> {
    private final TaskActivity activity;

    JoinListSuccessListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<Sport> list) {
        // Clearing and refilling keeps the same list instance the adapter holds, so
        // notifyDataSetChanged is enough on later responses.
        activity.joinItems.clear();
        activity.joinItems.addAll(list);
        ObjectList cached = new ObjectList();
        cached.joinList = list;
        activity.cacheManager.saveObject(cached, "JoinList");
        if (activity.adapter == null) {
            activity.adapter = new JoinAdapter(activity, activity.joinItems);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // The refresh indicator stops only after the new list is shown and cached.
        activity.listView.onRefreshComplete();
    }
}
