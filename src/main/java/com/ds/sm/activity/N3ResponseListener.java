/*
 * Puts a fetched page of articles into the repository screen's shared list. It creates the adapter
 * on the first response and only notifies it afterwards, then ends the list's refresh indicator.
 */
package com.ds.sm.activity;

import com.ds.sm.adapter.ArticleAdapter;
import com.ds.sm.entity.Article;
import com.ds.sm.http.Response;

import java.util.ArrayList;

/**
 * The first page replaces the list.
 */
class N3ResponseListener implements Response.Listener<ArrayList<Article>> {
    private final N3RepositoryActivity activity;

    N3ResponseListener(N3RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<Article> page) {
        // Clearing and refilling keeps the same list object that was handed to the adapter, so a
        // notify is enough to redraw it.
        activity.articles.clear();
        activity.articles.addAll(page);
        if (activity.adapter == null) {
            activity.adapter = new ArticleAdapter(activity, activity.articles);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.listView.onRefreshComplete();
    }
}
