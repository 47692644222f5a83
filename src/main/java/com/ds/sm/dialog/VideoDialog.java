/*
 * Shows a borderless, full-screen dialog built from dialog_video and reports which of two text
 * views was tapped through a listener callback. The out_tv view reports 2 and the cancel view
 * reports 1. Tapping the root dialog_Rl layout closes the dialog. Neither tap on the two text
 * views closes the dialog itself, so the listener must call dismiss; with no listener set, those
 * taps do nothing.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;

public class VideoDialog extends Dialog implements View.OnClickListener {
    private SelectItemListener mListener;
    Context context;

    public VideoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉对话框的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉对话框的边框
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_video);
        //设置窗体为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Tapping anywhere on the root layout closes the dialog.
        RelativeLayout Br = findViewById(R.id.dialog_Rl);
        Br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initView();
    }

    private void initView() {
        TextView video_start = (TextView) findViewById(R.id.out_tv);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        video_start.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_tv: {
                if (mListener != null) {
                    // Only reports the choice; the dialog stays open until the caller dismisses
                    // it.
                    mListener.OnSelectListener(2);
                }
                break;
            }
            case R.id.cancel: {
                if (mListener != null) {
                    mListener.OnSelectListener(1);
                }
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // Makes a repeated dismiss, such as the root tap after the listener already closed the
        // dialog, do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setListener(SelectItemListener listener) {
        mListener = listener;
    }

    /**
     * Callback with receive set to 2 for out_tv or 1 for cancel.
     */
    public interface SelectItemListener {

        void OnSelectListener(int receive);

    }
}
