/*
 * Shows a full-screen, untitled dialog whose dialog_Rl container slides down into place while
 * fading in. The dialog closes when either dialog_Rl or share_bt is tapped. onCreate sets up the
 * window and content, starts the entrance animation on dialog_Rl, and then wires share_bt in
 * initView.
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

public class QuickDialog extends Dialog  {
    Context context;
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public QuickDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_quick);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout dialog_Rl = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickDialog.this.dismiss();
            }
        });
        initView();
    }


    protected void setupAnimation(View view) {
        // Both animators start at the same moment. The container moves from 300 px above its
        // layout position to 0 over 700 ms and reaches full opacity at 1050 ms, so it keeps fading
        // for 350 ms after it stops moving.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300.0f, 0f).
                        setDuration(700),

                ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).
                        setDuration(1050)
        );
        mAnimatorSet.start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Tapping share_bt only closes the dialog; it triggers nothing else.
        TextView foldexd_tv =(TextView)findViewById(R.id.share_bt);
        foldexd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                QuickDialog.this.dismiss();
            }
        });
    }
}
