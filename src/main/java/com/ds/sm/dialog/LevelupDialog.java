/*
 * Builds a full-screen dialog with no title from the CheckReturnInfo passed in, fills the level
 * and total-vigour text views in onCreate, and dismisses it when either of the two tappable views
 * is hit.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.CheckReturnInfo;

/**
 * Shown after a check-in that raised the user's vigour level (is_upgrade "1"): new level and total vigour.
 */
public class LevelupDialog extends Dialog implements View.OnClickListener {
    private final CheckReturnInfo info;

    public LevelupDialog(Context context, CheckReturnInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_levelup);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // When total_vigor is null only the label text is shown, while level is appended after a
        // single space as it stands.
        Context c = getContext();
        ((TextView) findViewById(R.id.level_tv)).setText(c.getString(R.string.homepage_vigor_level) + " " + info.level);
        ((TextView) findViewById(R.id.vigor_tv)).setText(c.getString(R.string.homepage_all_vigor)
                + (info.total_vigor == null ? "" : info.total_vigor));
        // The outer area and the button share one onClick, which dismisses the dialog whichever
        // view was tapped.
        findViewById(R.id.dissmiss_RL).setOnClickListener(this);
        findViewById(R.id.button_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
