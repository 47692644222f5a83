/*
 * Shows a points-earned notice. The panel drops in from 300 px above while fading in, and shows
 * the stored avatar, a company badge and "+points" with a label. About 3.3 s after creation it
 * fades out over 300 ms and dismisses itself, and a tap on dialog_Rl closes it sooner.
 */
package com.ds.sm.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TipsGlodsdayDialog extends Dialog

{

	Context context;
	/**
	 * Created on the constructing thread; it carries the delayed auto-close runnable posted from
	 * initView.
	 */
	Handler handler = new Handler();
	private String points;
	private RelativeLayout view;
	private AnimatorSet mAnimatorSet;
	public TipsGlodsdayDialog(Context context,String points) {

		super(context);
		this.context = context;
		mAnimatorSet = new AnimatorSet();
		this.points = points;
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统提供的标题栏
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 要把Dialog背景设置透明，否则会有一个默认的背景色
		setContentView(R.layout.dialog_tipsglods);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		view = (RelativeLayout)findViewById(R.id.dialog_Rl);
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
	    	
	        // The slide finishes at 700 ms and the fade at 1050 ms, well before the auto-close
	        // starts at 3300 ms.
	        mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(v, "translationY", -300, 0).setDuration(700),
	                ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(1050)
	        );
	        mAnimatorSet.start();
	    }
	 private void initView()
	 {
		 ImageView head_iv = (ImageView) findViewById(R.id.head_iv);
		 ImageView qy_iv = (ImageView) findViewById(R.id.qy_iv);
		 TextView glods_tv = (TextView)findViewById(R.id.glods_tv);
		 Glide.with(context).load((String) SPUtils.get(context, "picture", "0")).crossFade().into(head_iv);
		 // The badge depends on the stored value: "1" gives the coloured icon and "0" the grey
		 // one, and any other value clears the image with resource 0. Because the default is "0",
		 // a missing preference shows the grey badge.
		 if(SPUtils.get(context, "isCertifiedCompany", "0").equals("1"))
		 {
			 qy_iv.setImageResource(R.mipmap.ic_qiy);
		 }else if(SPUtils.get(context, "isCertifiedCompany", "0").equals("0")){
			 qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
		 }else{
		     qy_iv.setImageResource(0);
		 }
		 // For example, points "20" displays "+20" followed directly by the integration_score
		 // string.
		 glods_tv.setText("+" + points+getContext().getResources().getString(R.string.integration_score));
		 // Schedules the automatic close 3300 ms after the view is set up.
		 handler.postDelayed(new Splashhandler(), 3300);
	 }

	 /**
	  * Fade-out runnable. It uses the framework View.animate API rather than the nineoldandroids
	  * set used for the entrance.
	  */
	 private class Splashhandler implements Runnable {
			public void run() {



				// Forces full opacity so the 300 ms fade always starts from opaque.
				view.setAlpha(1);
				view.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

						view.setVisibility(View.GONE);;
						// Dismissal waits for the end of the fade, so the fade-out is visible
						// before the window closes.
						dismiss();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			}
		}

}
