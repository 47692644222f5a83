package com.ds.sm.activity;

import android.view.View;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * The header's right tab (its word: share) opens the result's share card.
 */
class HeaderRightClickListener2 implements View.OnClickListener {
    private final AnthropometerActivity activity;

    HeaderRightClickListener2(AnthropometerActivity activity) {
        this.activity = activity;
        ((TextView) activity.findViewById(R.id.header_tv_flag)).setText(R.string.share);
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
