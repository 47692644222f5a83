/*
 * Refills the screen's categories list in place and shows it. It makes a SubCategoryAdapter on the
 * first response and only notifies it afterwards.
 */
package com.ds.sm.activity;

import com.ds.sm.adapter.SubCategoryAdapter;
import com.ds.sm.entity.Category;
import com.ds.sm.http.Response;

import java.util.ArrayList;

/**
 * The first page replaces the list.
 */
class N2ResponseListener implements Response.Listener<ArrayList<Category>> {
    private final N2RepositoryActivity activity;

    N2ResponseListener(N2RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<Category> page) {
        // Clear then addAll keeps the instance the adapter was built with, so a change notice is
        // enough to redraw.
        activity.categories.clear();
        activity.categories.addAll(page);
        if (activity.adapter == null) {
            activity.adapter = new SubCategoryAdapter(activity, activity.categories);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.listView.onRefreshComplete();
    }
}
