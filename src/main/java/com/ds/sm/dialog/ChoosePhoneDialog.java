/*
 * Lets the user pick a phone brand from a list and reports the choice as a number to whoever
 * registered through setListener. Each of the seven option layouts routes its click to onClick,
 * which maps the view id to a fixed code from 1 to 7 and forwards it. The dialog is not dismissed
 * on selection, so the listener decides what happens next; the separate dismiss_RL area only
 * closes the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ds.sm.R;

/**
 * @desc 选择手机品牌
 **/
public class ChoosePhoneDialog extends Dialog implements View.OnClickListener {
    Context context;

    public ChoosePhoneDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable lets the back key close the dialog without any code being reported.
        this.setCancelable(true);
        setContentView(R.layout.dialog_choosephone);

        initView();
    }

    private void initView() {
        LinearLayout huawei_layout = findViewById(R.id.huawei_layout);
        LinearLayout xiaomi_layout = findViewById(R.id.xiaomi_layout);
        LinearLayout oppo_layout = findViewById(R.id.oppo_layout);
        LinearLayout vivo_layout = findViewById(R.id.vivo_layout);
        LinearLayout SAMSUNG_layout = findViewById(R.id.SAMSUNG_layout);
        LinearLayout leshi_layout = findViewById(R.id.leshi_layout);
        LinearLayout other_layout = findViewById(R.id.other_layout);
        RelativeLayout dismiss_RL = findViewById(R.id.dismiss_RL);
        dismiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        huawei_layout.setOnClickListener(this);
        xiaomi_layout.setOnClickListener(this);
        oppo_layout.setOnClickListener(this);
        vivo_layout.setOnClickListener(this);
        SAMSUNG_layout.setOnClickListener(this);
        leshi_layout.setOnClickListener(this);
        other_layout.setOnClickListener(this);
    }


    /**
     * Optional; while it is null, taps on the brand options do nothing at all.
     */
    private SelectItemListener mListener;

    /**
     * Can be called before or after show, since onClick reads the field at tap time.
     */
    public void setListener(SelectItemListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Codes follow the order the layouts are wired: huawei_layout gives 1, xiaomi 2, oppo 3,
        // vivo 4, SAMSUNG 5, leshi 6 and other 7. Any other view id matches no case and is
        // ignored.
        switch (v.getId()) {
            case R.id.huawei_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(1);
                }
                break;
            case R.id.xiaomi_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(2);
                }
                break;
            case R.id.oppo_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(3);
                }
                break;
            case R.id.vivo_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(4);
                }
                break;
            case R.id.SAMSUNG_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(5);
                }
                break;
            case R.id.leshi_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(6);
                }
                break;

            case R.id.other_layout:
                if (mListener != null) {
                    mListener.OnSelectListener(7);
                }
                break;
        }
    }

    /**
     * Receives the 1-to-7 code chosen in onClick; the int is that code, not a view id.
     */
    public interface SelectItemListener {
        void OnSelectListener(int id);
    }
}
