package com.ds.sm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * A tag tapped: its name and id go back to the 7-minute page, which searches by it.
 */
class TagClickListener implements View.OnClickListener {
    private final SearchVideoActivity activity;
    private final TextView tag;
    private final String id;

    TagClickListener(SearchVideoActivity activity, TextView tag, String id) {
        this.activity = activity;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("tag_name", tag.getText().toString())
                .putExtra("tag_id", id));
        activity.finish();
    }
}
