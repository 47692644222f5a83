/*
 * Stores the message and both button texts, then applies them in onCreate to a full-screen layout
 * on a transparent window. Three views share one click handler: the background dialog_Rl, out_tv
 * (showing the confirm text) and cancel. Every click dismisses first, and only the two buttons
 * reach the listener.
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

/**
 * Full-screen confirm dialog with a message and two buttons. SelectItemListener gets 2 for the
 * first (confirming) button, 1 for the second; either closes the dialog, as does a tap outside.
 */
public class HomeVideoDialog extends Dialog implements View.OnClickListener {
    private final String content, sure, cancel;
    private SelectItemListener mListener;

    public HomeVideoDialog(Context context, String content, String sure, String cancel) {
        super(context);
        this.content = content;
        this.sure = sure;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window lets the layout's own background set the look.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_home_video);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The window covers the whole screen, so a click on this background view stands for a tap
        // outside and only closes the dialog.
        findViewById(R.id.dialog_Rl).setOnClickListener(this);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        TextView out = (TextView) findViewById(R.id.out_tv);
        out.setText(sure);
        out.setOnClickListener(this);
        TextView no = (TextView) findViewById(R.id.cancel);
        no.setText(cancel);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closing when the listener runs.
        dismiss();
        if (mListener != null && v.getId() != R.id.dialog_Rl) {
            // Tapping out_tv gives 2, and tapping cancel gives 1.
            mListener.OnSelectListener(v.getId() == R.id.out_tv ? 2 : 1);
        }
    }

    /**
     * The listener is read at click time, so it may be set after show; with none set, clicks only
     * close the dialog.
     */
    public void setListener(SelectItemListener listener) {
        mListener = listener;
    }

    public interface SelectItemListener {
        void OnSelectListener(int position);
    }
}
