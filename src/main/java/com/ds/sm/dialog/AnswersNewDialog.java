/*
 * Shows a full-screen quiz result with the user's avatar, the hit count over the question count,
 * and buttons to share or review. The constructor starts an asynchronous Glide load of the share
 * background. When the image arrives, the callback draws a 720x1280 share card into the field bmp.
 * The share button later passes whatever bmp holds at that moment to ShareDialog. onCreate sets
 * the layout, starts the slide-in animation and then wires the buttons in initView. Tapping the
 * root layout or either button dismisses the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileKnowledgeQuestionNewActivity;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnswersNewDialog extends Dialog {

    Context context;
    FinishKnowledgeInfo info;
    String challenge_id;
    /**
     * Passed to the review screen as the "day" extra; the three final strings below feed only the
     * share card drawing.
     */
    private String knowledgeDay;
    private final String punch_share_img;
    private final String bingo;
    private final String allnum;

    /**
     * Written by the constructor and again by the Glide callback in createMap1. It stays null
     * until that callback has run, and the share click reads it at click time.
     */
    Bitmap bmp = null;
    private  AnimatorSet mAnimatorSet;

    public AnswersNewDialog(Context context, FinishKnowledgeInfo info, String challenge_id,String day,String punch_share_img,String bingo, String allnum) {
        super(context);
        this.context = context;
        this.info = info;
        this.challenge_id = challenge_id;
        this.knowledgeDay = day;
        this.punch_share_img = punch_share_img;
        this.bingo = bingo;
        this.allnum = allnum;
        mAnimatorSet = new AnimatorSet();
        // Starts the image load before onCreate, so the share card can be ready by the time the
        // user taps share.
        bmp = createMap1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_answers_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The root layout is both the animated view and a tap-anywhere close target.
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

        final ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
        moveY.setDuration(700);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(1050);
        mAnimatorSet.playTogether(moveY, alpha);
        mAnimatorSet.start();
    }

    private void initView() {
        ImageView head_iv = (ImageView) findViewById(R.id.head_iv);
        TextView next_tv = (TextView) findViewById(R.id.next_tv);
        TextView review_bt = (TextView) findViewById(R.id.review_bt);
        TextView share_bt = (TextView) findViewById(R.id.share_bt);
        // The avatar URL comes from shared preferences under "picture", with an empty string as
        // the default.
        Glide.with(context).load(SPUtils.get(context, "picture", "")).crossFade().into(head_iv);
        // For hit_num 7 and knowledge_num 10 this shows the this_hit text followed by " 7/10".
        next_tv.setText(context.getResources().getString(R.string.this_hit) + " " + info.hit_num + "/" + info.knowledge_num);
        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then opens the share dialog with the current bmp, which is
                // still null if the background image has not loaded.
                ShareDialog shareDialog = new ShareDialog(context, bmp);
                shareDialog.show();
            }
        });
        review_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(context, DetaileKnowledgeQuestionNewActivity.class);
                intent.putExtra("challenge_id", challenge_id);
                intent.putExtra("day",knowledgeDay);
                // Status "2" goes to the review activity together with the challenge id and the
                // day.
                intent.putExtra("status", "2");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns bmp as it stands when called; the composed card reaches bmp later through the
     * callback, not through this return value. When punch_share_img is empty or null, no load
     * starts and bmp is left unchanged.
     */
    private Bitmap createMap1() {
        if (!TextUtils.isEmpty(punch_share_img)) {
            Glide.with(getContext()).load(punch_share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Scales the downloaded image over a fresh 720x1280 canvas, then draws two
                    // text lines at x=105. For bingo "3" and allnum "5", the second line is the
                    // today_hit text followed by "3/5".
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor("#4f2201"));
                    paint.setAntiAlias(true);
                    paint.setTextSize(35);
                    canvas.drawText(context.getResources().getString(R.string.rwu_complete), 105, 850, paint);
                    paint.setTextSize(40);
                    canvas.drawText(context.getResources().getString(R.string.today_hit) + bingo + "/" + allnum, 105, 920, paint);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                }
            });
        }
        return bmp;
    }
}
