/*
 * Refills the screen's categories list in place and shows it. It makes a CategoryAdapter on the
 * first response and only notifies it afterwards.
 */
package com.ds.sm.activity;

import com.ds.sm.adapter.CategoryAdapter;
import com.ds.sm.entity.Category;
import com.ds.sm.http.Response;

import java.util.ArrayList;

/**
 * The first page replaces the list.
 */
class N1ResponseListener implements Response.Listener<ArrayList<Category>> {
    private final N1RepositoryActivity activity;

    N1ResponseListener(N1RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<Category> page) {
        // Clear then addAll keeps the instance the adapter was built with, so a change notice is
        // enough to redraw.
        activity.categories.clear();
        activity.categories.addAll(page);
        if (activity.adapter == null) {
            activity.adapter = new CategoryAdapter(activity, activity.categories);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.listView.onRefreshComplete();
    }
}
