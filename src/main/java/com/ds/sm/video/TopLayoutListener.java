package com.ds.sm.video;

import android.view.View;

import com.ds.sm.view.DragTopLayout;

/**
 * The top panel (coach and session) pushed away gives the tabs the screen: the download button under them goes
 * with it, and comes back with the panel.
 */
class TopLayoutListener implements DragTopLayout.PanelListener {
    private final VideoDetailsActivity activity;

    TopLayoutListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliding(float ratio) {
        activity.videoButton.setVisibility(ratio > 0 ? View.VISIBLE : View.GONE);
    }
}
