/*
 * Closes N1RepositoryActivity with finish when tapped, without going through onBackPressed.
 */
package com.ds.sm.activity;

import android.view.View;

class N1BackClickListener implements View.OnClickListener {
    private final N1RepositoryActivity activity;

    N1BackClickListener(N1RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
