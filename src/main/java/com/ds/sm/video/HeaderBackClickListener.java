package com.ds.sm.video;

import android.view.View;

/**
 * The title's back arrow: while videos download, asks first whether to give the download up.
 */
class HeaderBackClickListener implements View.OnClickListener {
    private final VideoDetailsActivity activity;

    HeaderBackClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isDownloading && activity.playable) {
            activity.showExitDialog();
        } else {
            activity.finish();
        }
    }
}
