/*
 * Opens N2RepositoryActivity for the tapped category, passing its id as "sport_id" and its
 * category_name as "sport_name".
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ds.sm.entity.Category;

/**
 * A category opens its sub-categories.
 */
class N1ItemClickListener implements AdapterView.OnItemClickListener {
    private final N1RepositoryActivity activity;

    N1ItemClickListener(N1RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.categories, the same list instance the adapter shows, so rows
        // and items stay aligned.
        Category item = activity.categories.get(position);
        activity.startActivity(new Intent(activity, N2RepositoryActivity.class).putExtra("sport_id", item.id).putExtra("sport_name", item.category_name));
    }
}
