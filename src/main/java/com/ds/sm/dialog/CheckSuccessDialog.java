/*
 * Shows a full-screen check-in result popup on a transparent window that slides down and fades in,
 * then fills its text fields and progress bar from the given CheckReturnInfo. The constructor only
 * stores the data and creates the animator set. onCreate sets up the window, starts the animation,
 * makes a tap on the root layout dismiss the dialog, and calls initView last.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.CheckReturnInfo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CheckSuccessDialog extends Dialog {

    private AnimatorSet mAnimatorSet;
    private CheckReturnInfo info;

    Context context;

    public CheckSuccessDialog(Context context, CheckReturnInfo info) {
        super(context);
        this.info = info;
        mAnimatorSet = new AnimatorSet();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_checkin);
        // Applied after setContentView so the window fills the screen. With the transparent
        // background above, only the layout's own drawing shows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(mRelativeLayout);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    /**
     * Both animators run together on the root layout: a 300 px slide down over 700 ms and a 1050
     * ms fade-in.
     */
    protected void setupAnimation(View viewAnim) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(viewAnim, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(viewAnim, "alpha", 0f, 1f).setDuration(1050)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        TextView vigorTv = (TextView) findViewById(R.id.vigor_tv);
        TextView pointTv = (TextView) findViewById(R.id.point_tv);
        TextView levelTv = (TextView) findViewById(R.id.level_tv);
        TextView totalTv = (TextView) findViewById(R.id.total_tv);
        TextView shareTv = (TextView) findViewById(R.id.tv_share);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        vigorTv.setText("+" + info.vigor);
        pointTv.setText("+" + info.point);
        levelTv.setText(context.getResources().getString(R.string.virour_level) + " " + info.level);
        totalTv.setText(info.now_level_vigor + "/" + info.next_level_vigor);
        //设置进度条
        progress.setProgress((int) ((Float.parseFloat(info.now_level_vigor) / Float.parseFloat(info.next_level_vigor)) * 100));
        // Remaining vigor, e.g. 120 - 30 = 90. Both fields must be integer text here, because
        // Integer.parseInt rejects decimals that Float.parseFloat above accepts.
        int value = Integer.parseInt(info.next_level_vigor) - Integer.parseInt(info.now_level_vigor);
        shareTv.setText(String.format(context.getResources().getString(R.string.next_dji), "" + value));
    }
}
