package com.ds.sm.activity;

import com.ds.sm.entity.TagButton;
import com.ds.sm.http.Response;

import java.util.ArrayList;

/**
 * The tags are kept and laid out after the page's layout pass.
 */
class TagSuccessListener implements Response.Listener<ArrayList<TagButton>> {
    private final SearchVideoActivity activity;

    TagSuccessListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<TagButton> response) {
        activity.tags = response;
        activity.handler.sendEmptyMessage(1);
    }
}
