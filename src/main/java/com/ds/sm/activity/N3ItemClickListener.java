/*
 * Opens WebViewActivity for the tapped article, passing its link_url as "url" and its title as
 * "web_name".
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ds.sm.entity.Article;

/**
 * An article opens its page.
 */
class N3ItemClickListener implements AdapterView.OnItemClickListener {
    private final N3RepositoryActivity activity;

    N3ItemClickListener(N3RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.articles, so that list has to stay in the order the list view
        // shows.
        Article item = activity.articles.get(position);
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", item.link_url).putExtra("web_name", item.title));
    }
}
