/*
 * Closes N3RepositoryActivity with finish when tapped, without going through onBackPressed.
 */
package com.ds.sm.activity;

import android.view.View;

class N3BackClickListener implements View.OnClickListener {
    private final N3RepositoryActivity activity;

    N3BackClickListener(N3RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
