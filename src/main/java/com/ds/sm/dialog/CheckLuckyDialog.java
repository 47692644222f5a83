/*
 * Shows a full-screen prompt that slides and fades in and closes when its background is tapped.
 * Its share button closes the dialog and opens CheckinLuckyPanActivity for the given challenge.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinLuckyPanActivity;
import com.ds.sm.view.NoDoubleClickListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class CheckLuckyDialog extends Dialog {

    Context context;

    /**
     * Created with the instance, so it exists before onCreate calls setupAnimation.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_checklucky);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout dialog_Rl = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    /**
     * 动画
     */
    protected void setupAnimation(View view) {

        // Both animations start together. The view moves down from 300 px above its place in 700
        // ms, while alpha rises from 0 to 1 over 1050 ms, so the fade ends 350 ms after the
        // motion.
        final ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
        moveY.setDuration(700);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(1050);
        mAnimatorSet.playTogether(moveY, alpha);
        mAnimatorSet.start();
    }

    private void initView() {
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
                // Builds the intent from getContext() but starts it through the stored context;
                // the challenge id is the only extra.
                Intent intent = new Intent(getContext(), CheckinLuckyPanActivity.class);
                intent.putExtra("challenge_id", challenge_id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Declared after its use in initView, but set in the constructor, so it has its value before
     * onCreate runs.
     */
    String challenge_id;

    public CheckLuckyDialog(Context context, String challenge_id) {
        super(context);
        this.challenge_id = challenge_id;
        this.context = context;
    }
}
