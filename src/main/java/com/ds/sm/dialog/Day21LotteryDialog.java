/*
 * Shows a fixed 21-day lottery notice that takes no data: onCreate sizes the window to the full
 * screen, runs the slide-and-fade entry animation on dialog_Rl and wires both that background and
 * the share button to dismiss the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @desc 21day
 **/
public class Day21LotteryDialog extends Dialog {
    private AnimatorSet mAnimatorSet;
    Context context;

    public Day21LotteryDialog(Context context) {
        super(context);
        mAnimatorSet = new AnimatorSet();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_lottery2);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Declared as RelativeLayout here, unlike the LinearLayout dialog_Rl of Day21Dialog,
        // because it comes from a different layout, dialog_lottery2.
        RelativeLayout dialog_Rl = findViewById(R.id.dialog_Rl);

        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Day21LotteryDialog.this.dismiss();
            }
        });
        initView();
    }

    /**
     * Must run after setContentView, because it animates a view found in the layout; the view
     * drops 300 px into place in 700 ms while fading in over 1050 ms.
     */
    protected void setupAnimation(View view) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(1050)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        // Despite its id, this view only closes the dialog.
        TextView share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
