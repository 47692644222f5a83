/*
 * Closes N2RepositoryActivity with finish when tapped, without going through onBackPressed.
 */
package com.ds.sm.activity;

import android.view.View;

class N2BackClickListener implements View.OnClickListener {
    private final N2RepositoryActivity activity;

    N2BackClickListener(N2RepositoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
