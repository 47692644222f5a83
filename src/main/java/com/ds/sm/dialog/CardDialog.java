/*
 * Builds one of six fixed-layout, non-cancelable prompts, chosen by the flag given at
 * construction. onCreate sets the matching layout and calls the matching initView method, which
 * looks up the views and makes this dialog their click handler. A click never closes the dialog by
 * itself. Instead the caller's SelectItemListener receives 2 for confirm-style buttons and 1 for
 * cancel, and decides what happens next. Flag 4 is a progress display that setprogress updates.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * 更新与版本自定义
 */
public class CardDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Defaults to 1, so the single-argument constructor shows the update layout with the default
     * theme and no text.
     */
    private int flag = 1;
    public TextView content, mHtvText1, mHtvText2, ok;
    private String text;
    public ProgressBar downLoadProgress;

    public CardDialog(Context context) {
        super(context);
    }

    public CardDialog(Context context, int flag) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.flag = flag;
    }

    public CardDialog(Context context, int flag, String text) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.flag = flag;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps cannot close it, so the listener or the caller must call
        // dismiss.
        setCancelable(false);
        switch (flag) {
            case 1:
                setContentView(R.layout.dialog_update_show);
                initView1();
                break;
            case 2:
                setContentView(R.layout.dialog_card_tishi);
                initView2();
                break;
            case 3:
                setContentView(R.layout.dialog_weihu);
                initView3();
                break;
            case 4:
                setContentView(R.layout.dialog_notification);
                initView4();
                break;
            case 5:
                setContentView(R.layout.dialog_card);
                initView5();
                break;
            case 6:
                setContentView(R.layout.dialog_pravty);
                initView6();
                break;
            // A flag outside 1 to 6 sets no content view and leaves every view field null.
            default:
                break;
        }

    }

    private void initView1() {
        mHtvText2 = (TextView) findViewById(R.id.bt_update);
        mHtvText2.setOnClickListener(this);
        content = (TextView) findViewById(R.id.card_content);
        content.setText(text);
    }

    private void initView2() {
        mHtvText2 = (TextView) findViewById(R.id.bt_card_update);
        mHtvText1 = (TextView) findViewById(R.id.bt_card_cancel);
        mHtvText1.setOnClickListener(this);
        mHtvText2.setOnClickListener(this);
        content = (TextView) findViewById(R.id.card_content);
        content.setText(text);
    }

    private void initView3() {
        mHtvText2 = (TextView) findViewById(R.id.bt_update);
        mHtvText2.setOnClickListener(this);
        content = (TextView) findViewById(R.id.card_content);
        content.setText(text);
    }

    /**
     * Only this layout assigns downLoadProgress; here content is the percentage label rather than
     * message text.
     */
    private void initView4() {
        content = (TextView) findViewById(R.id.progressPercent);
        downLoadProgress = (ProgressBar) findViewById(R.id.downLoadProgress);
    }

    private void initView5() {
        mHtvText2 = (TextView) findViewById(R.id.bt_update);
        mHtvText2.setOnClickListener(this);
        content = (TextView) findViewById(R.id.card_content);
        content.setText(text);
    }

    /**
     * Unlike the other prompt layouts, this one sets no message text.
     */
    private void initView6() {
        mHtvText2 = (TextView) findViewById(R.id.bt_card_update);
        mHtvText1 = (TextView) findViewById(R.id.bt_card_cancel);
        mHtvText1.setOnClickListener(this);
        mHtvText2.setOnClickListener(this);
    }

    public interface SelectItemListener {
        void OnSelectListener(int flag);
    }

    private SelectItemListener mListener;

    public void setListener(SelectItemListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Works only after onCreate with flag 4, because the other flags leave downLoadProgress null.
     * For progress 45 the label reads "45%".
     */
    public void setprogress(int progress) {
        downLoadProgress.setProgress(progress);
        content.setText(progress+"%");
    }

    /**
     * The isShowing check lets callers call dismiss repeatedly, or before show, without reaching
     * the superclass while hidden.
     */
    @Override
    public void dismiss() {
        if (this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The result depends on the view id, not the flag, so the same handler serves several
        // layouts. bt_update and bt_card_update both give 2 and bt_card_cancel gives 1. Clicks are
        // ignored when no listener is set.
        switch (v.getId()) {
            case R.id.bt_update:
                if (mListener != null) {
                    mListener.OnSelectListener(2);
                }
                break;
            case R.id.bt_card_update:
                if (mListener != null) {
                    mListener.OnSelectListener(2);
                }
                break;
            case R.id.bt_card_cancel:
                if (mListener != null) {
                    mListener.OnSelectListener(1);
                }
                break;
        }
    }
}
