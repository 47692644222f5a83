/*
 * Shows a full-screen result card for a draw, with one image and message when `value` is "1" and
 * another pair for any other value. On creation the card zooms from twice its size down to normal
 * while fading in. Tapping the surrounding area closes it.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ExChangeDialog extends Dialog {
    /**
     * Created once per dialog and started in `onCreate`, so the entrance animation plays each time
     * the dialog is created.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    Context context;
    String value;

    public ExChangeDialog(Context context,String value) {
        super(context);
        this.context=context;
        this.value=value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_exchange);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RelativeLayout dissmiss_RL=(RelativeLayout)findViewById(R.id.dissmiss_RL);
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupAnimation((RelativeLayout)findViewById(R.id.dissmiss));
        initView();
    }

    /**
     * The three animators run together. Scale goes 2.0 → 1.5 → 1.0 over 700 ms, while alpha goes 0
     * → 1 over 1050 ms, so the card finishes fading in after it has stopped shrinking.
     */
    protected void setupAnimation(View target) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 2.0f, 1.5f, 1.0f).setDuration(700L),
                ObjectAnimator.ofFloat(target,"scaleY",2.0f, 1.5f, 1.0f).setDuration(700L),
                ObjectAnimator.ofFloat(target,"alpha",0.0f, 1.0f).setDuration(350 * 3L));
        this.mAnimatorSet.start();
    }


    private void initView(){
        ImageView image=(ImageView)findViewById(R.id.image);
        TextView text=(TextView)findViewById(R.id.text);
        // `value` must be non-null. Any string other than "1", including "0", shows the failure
        // image and text.
        if (value.equals("1")){
            image.setBackgroundResource(R.mipmap.iv_chouzong);
            text.setText(context.getResources().getString(R.string.congratulations_draws));
        }else {
            image.setBackgroundResource(R.mipmap.iv_shbai);
            text.setText(context.getResources().getString(R.string.not_draws));
        }
    }
}
