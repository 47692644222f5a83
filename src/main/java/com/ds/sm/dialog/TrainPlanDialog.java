/*
 * A full-screen, transparent training-plan dialog whose dialog_Rl panel drops from 300 px above
 * while fading in. Tapping dialog_Rl closes it, and share_bt opens HomePageNewTestBodyActivity.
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
import com.ds.sm.activity.homepage.HomePageNewTestBodyActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TrainPlanDialog extends Dialog

{

	Context context;
	private AnimatorSet mAnimatorSet;
	public TrainPlanDialog(Context context) {

		super(context);
		this.context = context;
		// Created empty here; setupAnimation fills and starts it during onCreate.
		mAnimatorSet = new AnimatorSet();
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统提供的标题栏
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 要把Dialog背景设置透明，否则会有一个默认的背景色
		setContentView(R.layout.dialog_trainplan);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		RelativeLayout view = (RelativeLayout)findViewById(R.id.dialog_Rl);
		setupAnimation(view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		initView();
	}

	 protected void setupAnimation(View v)
	    {
	    	
	        // The translation ends at 700 ms and the alpha at 1050 ms, so the panel is in place
	        // before it is fully opaque.
	        mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(v, "translationY", -300, 0).setDuration(700),
	                ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(1050)
	        );
	        mAnimatorSet.start();
	    }
	 private void initView()
	 {
		 TextView share_bt = (TextView)findViewById(R.id.share_bt);
		 // This handler only starts the activity and does not dismiss the dialog.
		 share_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(context, HomePageNewTestBodyActivity.class);		
				context.startActivity(i);
			}
		});
	 }


}
