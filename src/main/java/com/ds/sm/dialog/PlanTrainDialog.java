/*
 * Shows a full-screen, untitled dialog that offers two caller-supplied text choices and a cancel
 * option, and reports the tapped choice through SelectItemListener. The constructor stores the two
 * labels. onCreate sets up the window and then calls initView, which binds the labels and click
 * handlers. The shared onClick maps each label to a number for the listener. Tapping View1 or
 * cancel_tv closes the dialog, while tapping a choice only notifies the listener and leaves the
 * dialog open.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ds.sm.R;

public class PlanTrainDialog extends Dialog implements View.OnClickListener {
    Context context;
    private String text1;
    private String text2;
    private SelectItemListener mListener;


    public PlanTrainDialog(Context context, String text1, String text2) {
        super(context);
        this.context = context;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content has been added. The transparent background lets only the layout's own drawing
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_plantrain);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = findViewById(R.id.View1);
        getWindow().setWindowAnimations(R.style.window_bottom);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlanTrainDialog.this.dismiss();
            }
        });
        initView();
    }


    private void initView() {
        TextView text_1 = (TextView) findViewById(R.id.text_1);
        TextView text_2 = (TextView) findViewById(R.id.text_2);
        TextView cancel_tv = (TextView) findViewById(R.id.cancel_tv);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanTrainDialog.this.dismiss();
            }
        });
        text_1.setText(text1);
        text_2.setText(text2);
        text_1.setOnClickListener(this);
        text_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Label text_1 reports 1 and label text_2 reports 2; if no listener is set, the tap is
        // ignored. The listener is read at tap time, so setListener may be called before or after
        // show.
        switch (view.getId()) {
            case R.id.text_1:
                if (mListener != null) {
                    mListener.OnSelectListener(1);
                }
                break;
            case R.id.text_2:
                if (mListener != null) {
                    mListener.OnSelectListener(2);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard turns a second dismiss into a no-op, for example when both View1 and
        // cancel_tv fire.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 选择的回调接口
     */
    public interface SelectItemListener {
        void OnSelectListener(int which);//1: text_1 2: text_2
    }

    /**
     * <p>description:设置对用户选择的监听
     */
    public void setListener(SelectItemListener listener) {
        this.mListener = listener;
    }
}
