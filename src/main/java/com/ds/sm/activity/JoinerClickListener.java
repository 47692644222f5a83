package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

/**
 * The joiners' count opens the list of the challenge's joiners.
 */
class JoinerClickListener implements View.OnClickListener {
    private final ContinuousActivity activity;

    JoinerClickListener(ContinuousActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FinishNumActivity.class).putExtra("sportid", activity.sport.id));
    }
}
