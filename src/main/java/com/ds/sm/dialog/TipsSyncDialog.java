/*
 * Announces one synced sport record. It shows the record's source, upload time, item and distance,
 * vigor gained and sport icon after the same slide-and-fade entrance as the other tip dialogs.
 * check_bt opens CheckinNewActivity with SportInfo and CheckUpteInfo objects prefilled from the
 * record, then closes. dismiss_RL fades the panel out and closes. Unlike the sibling dialogs,
 * tapping dialog_Rl itself does nothing.
 */
package com.ds.sm.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.entity.TipsSync;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TipsSyncDialog extends Dialog

{

	Context context;
	private RelativeLayout view;
	private AnimatorSet mAnimatorSet;
	/**
	 * Read field by field in initView and in the check-in handler without any null checks, so the
	 * constructor needs a populated record.
	 */
	private TipsSync info;
	public TipsSyncDialog(Context context,TipsSync info) {

		super(context);
		this.context = context;
		mAnimatorSet = new AnimatorSet();
		this.info = info;
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统提供的标题栏
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 要把Dialog背景设置透明，否则会有一个默认的背景色
		setContentView(R.layout.dialog_tipssync);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		view = (RelativeLayout)findViewById(R.id.dialog_Rl);
		setupAnimation(view);
		initView();
	}

	 protected void setupAnimation(View v)
	    {
	    	
	        mAnimatorSet.playTogether(
	                ObjectAnimator.ofFloat(v, "translationY", -300, 0).setDuration(700),
	                ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(1050)
	        );
	        mAnimatorSet.start();
	    }
	 private void initView()
	 {
		 TextView source = (TextView) findViewById(R.id.source);
		 TextView upload_time = (TextView) findViewById(R.id.upload_time);
		 TextView item_tv = (TextView)findViewById(R.id.item_tv);
		 TextView vigor_tv = (TextView)findViewById(R.id.vigor_tv);
		 TextView check_bt = (TextView)findViewById(R.id.check_bt);
		 ImageView sport_image = (ImageView) findViewById(R.id.sport_image);
		 RelativeLayout dismiss_RL = (RelativeLayout) findViewById(R.id.dismiss_RL);
		 source.setText(info.name);
		 upload_time.setText(info.upload_time);
		 // For example, item "Run" with total_length "5" shows "Run5" followed by the kilometer
		 // string.
		 item_tv.setText(info.item + info.total_length + getContext().getResources().getString(R.string.kilometer));
		 // The vigor number sits between the get_dialog and num_hliz strings.
		 vigor_tv.setText(getContext().getResources().getString(R.string.get_dialog) + info.vigor + getContext().getResources().getString(R.string.num_hliz));
		 Glide.with(context).load(info.v4_sport_icon).crossFade().into(sport_image);
		 check_bt.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(context, CheckinNewActivity.class);
				 intent.putExtra("TAG_NAME", "tag");
				 intent.putExtra("TAG", "同步打卡");
				 SportInfo sport = new SportInfo();
				 sport.item = info.item;
				 sport.sport_id = info.sport_id;
				 sport.v4_sport_icon = info.v4_sport_icon;
				 sport.v4_small_icon = info.v4_small_icon;
				 sport.sport_num = info.sport_num;
				 CheckUpteInfo upte = new CheckUpteInfo();
				 // total_length fills both steps and kilometre, so either unit reaches the
				 // check-in screen with the same value.
				 upte.steps = info.total_length;
				 upte.kilometre =info.total_length;
				 upte.source_id = "1";
				 upte.name = info.name;
				 upte.sport_id = info.sport_id;
				 upte.duration = info.total_time;
				 upte.cal_value = info.total_cal;
				 upte.tag_id = "0";
				 upte.source = info.source;
				 // source_id is assigned twice, and this later info.id value is the one sent.
				 upte.source_id= info.id;
				 upte.challenge_id= "0";
				 // Both objects are passed as Serializable extras under the keys "SportInfo" and
				 // "CheckUpteInfo".
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("SportInfo", sport);
				 bundle.putSerializable("CheckUpteInfo",upte);
				 intent.putExtras(bundle);
				 // total_length and item are also sent as plain extras, besides being inside the
				 // bundle.
				 intent.putExtra("num", info.total_length);
				 intent.putExtra("item", info.item);
				 context.startActivity(intent);
				 // Closes right after the activity is launched, without the fade-out.
				 dismiss();
			 }
		 });
		 dismiss_RL.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {

				 // Each tap creates a new Handler and waits 100 ms before starting the fade-out.
				 Handler handler = new Handler();
				 handler.postDelayed(new Splashhandler(), 100);
			 }
		 });
	 }
	/**
	 * Sets the panel back to fully opaque, fades it to transparent over 300 ms, then hides it and
	 * dismisses the dialog when the fade ends.
	 */
	private class Splashhandler implements Runnable {
		public void run() {



			view.setAlpha(1);
			view.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

					view.setVisibility(View.GONE);;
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
