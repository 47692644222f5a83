/*
 * Shows the state of a training plan and, when the plan awaits a rating, leads the user on to
 * EvaluateTrainDialog. initView turns plan_status into title, description and button text: "1"
 * means started, "2" ended without a rating, and "3" ended and rated, which also reveals the
 * rating bar set to evaluate_star. Any other status keeps the texts the layout defines. Only
 * status "2" makes the button open the evaluation dialog for train_user_plan_id; every other case
 * just dismisses.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @desc 培训计划
 **/
public class DetaileTrainPlanDialog extends Dialog {
    private AnimatorSet mAnimatorSet;
    Context context;
    /**
     * Passed on to EvaluateTrainDialog; nothing else in this dialog reads it.
     */
    private String train_user_plan_id;
    /**
     * The initializers are always replaced by the constructor's arguments; plan_status must not be
     * null, since it is compared with equals.
     */
    private String plan_status = "0";
    private int evaluate_star = 0;

    public DetaileTrainPlanDialog(Context context, String train_user_plan_id, String plan_status, int evaluate_star) {
        super(context);
        mAnimatorSet = new AnimatorSet();
        this.context = context;
        this.train_user_plan_id = train_user_plan_id;
        this.plan_status = plan_status;
        this.evaluate_star = evaluate_star;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_detailetrain);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tapping this full-screen background closes the dialog whatever the plan status.
        RelativeLayout dialog_Rl = findViewById(R.id.dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetaileTrainPlanDialog.this.dismiss();
            }
        });

        initView();
    }

    protected void setupAnimation(View view) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(1050)
        );
        mAnimatorSet.start();
    }


    private void initView() {
        TextView text = findViewById(R.id.text);
        TextView text_des = findViewById(R.id.text_des);
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        TextView share = findViewById(R.id.share_bt);

        if (plan_status.equals("1")) {
            text.setText(context.getResources().getString(R.string.tran_start));
            text_des.setText(context.getResources().getString(R.string.tran_starting));
            share.setText(context.getResources().getString(R.string.known));
        } else if (plan_status.equals("2")) {
            text.setText(context.getResources().getString(R.string.tran_end));
            text_des.setText(context.getResources().getString(R.string.tran_nocomment));
            share.setText(context.getResources().getString(R.string.tran_comment));
        } else if (plan_status.equals("3")) {
            text.setText(context.getResources().getString(R.string.tran_end));
            text_des.setText(context.getResources().getString(R.string.tran_commented));
            share.setText(context.getResources().getString(R.string.known));
            // The rating bar is made visible only in this branch, so other statuses keep the
            // visibility the layout gives it.
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(evaluate_star);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plan_status.equals("2")) {
                    // This dialog is dismissed before the evaluation dialog is shown, so only the
                    // evaluation dialog stays on screen.
                    dismiss();
                    new EvaluateTrainDialog(context, train_user_plan_id).show();
                } else {
                    dismiss();
                }
            }
        });
    }
}
