/*
 * A decorative full-screen dialog. On creation its RL panel fades in while growing from 10% to
 * full size, and the rotate_iv image spins using the rotate_bg animation at a constant speed.
 * Tapping dialog_Rl closes it.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ds.sm.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class StepsWanTipsDialog extends Dialog

{

	Context context;
	public StepsWanTipsDialog(Context context) {

		super(context);
		this.context = context;
		// Created here, but populated and started only in onCreate through setupAnimation.
		mAnimatorSet = new AnimatorSet();
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统提供的标题栏
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 要把Dialog背景设置透明，否则会有一个默认的背景色
		setContentView(R.layout.dialog_stepswantips);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN); // 设置全屏 
		RelativeLayout view = (RelativeLayout)findViewById(R.id.dialog_Rl);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		setupAnimation((RelativeLayout)findViewById(R.id.RL));
		initView();
	}

	 private AnimatorSet mAnimatorSet;
	 protected void setupAnimation(View v)
	    {
	    	
	        // The scale runs 0.1 to 0.5 to 1 over 1000 ms while alpha runs 0 to 1 over 1500 ms.
	        // The panel therefore reaches full size while still partly transparent and finishes
	        // fading 500 ms later.
	        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(1500),
					ObjectAnimator.ofFloat(v, "scaleX", 0.1f, 0.5f, 1).setDuration(1000),
					ObjectAnimator.ofFloat(v, "scaleY", 0.1f, 0.5f, 1).setDuration(1000)
	        );
	        mAnimatorSet.start();
	    }
	 private void initView()
	 {
		 ImageView rotate_iv = (ImageView) findViewById(R.id.rotate_iv);
		 Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_bg);
		 // A linear interpolator keeps the spin at a steady speed instead of the default easing in
		 // and out.
		 LinearInterpolator lin = new LinearInterpolator();
		 operatingAnim.setInterpolator(lin);
		 rotate_iv.setAnimation(operatingAnim);
	 }
}
