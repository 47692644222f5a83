package com.ds.sm.video;

import android.view.View;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * The header's right tab (its word: remind) opens the session's training reminder.
 */
class HeaderRightClickListener implements View.OnClickListener {
    private final VideoDetailsActivity activity;

    HeaderRightClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
        ((TextView) activity.findViewById(R.id.header_tv_flag)).setText(R.string.video_remind);
    }

    @Override
    public void onClick(View v) {
        activity.openTaskRemind();
    }
}
