/*
 * Shows the result screen after a knowledge quiz round and prepares a shareable image of it. The
 * constructor starts loading punch_share_img through Glide, and when the image arrives the
 * callback paints it onto a 720x1280 bitmap with the day's score and stores it in bmp. onCreate
 * inflates the layout, plays a drop-in animation and wires the controls. The share button hands
 * bmp to ShareDialog, the review button reopens KnowledgeQuestionActivity for the same challenge
 * and day, and a tap on the background just closes the dialog.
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
import com.ds.sm.activity.challenge.KnowledgeQuestionActivity;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.entity.KnowledgeDay;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnswersDialog extends Dialog {
    Context context;
    /**
     * Stays null until the background image has loaded, and stays null if punch_share_img is
     * empty; the share button passes whatever it holds at the moment of the tap.
     */
    Bitmap bmp = null;
    FinishKnowledgeInfo info;
    private AnimatorSet mAnimatorSet;
    private final String bingo;
    private final String allnum;
    private final String punch_share_img;
    String challenge_id;
    private KnowledgeDay knowledgeDay;

    public AnswersDialog(Context context, FinishKnowledgeInfo finishKnowledgeInfo, String challenge_id, KnowledgeDay knowledgeDay, String punch_share_img, String bingo, String allnum) {
        super(context);
        this.context = context;
        this.info = finishKnowledgeInfo;
        this.challenge_id = challenge_id;
        this.knowledgeDay = knowledgeDay;
        this.punch_share_img = punch_share_img;
        this.bingo = bingo;
        this.allnum = allnum;
        // Created here because setupAnimation, which runs from onCreate, adds its animators to
        // this set and starts it.
        mAnimatorSet = new AnimatorSet();

        bmp = createMap1();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the transparent background removes the default dialog
        // window background so only the layout shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_answers);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        RelativeLayout rl_bg = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(rl_bg);
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();


    }

    protected void setupAnimation(View view) {
        // The view slides down 300 px into place over 700 ms while fading in over 1050 ms, so it
        // becomes fully opaque only after the slide has ended.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -300f, 0).setDuration(700);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1f).setDuration(1050);
        mAnimatorSet.playTogether(animator1, animator2);
        mAnimatorSet.start();
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.head_iv);
        TextView text = (TextView) findViewById(R.id.next_tv);
        TextView review = (TextView) findViewById(R.id.review_bt);
        TextView share = (TextView) findViewById(R.id.share_bt);
        // The avatar is loaded from the saved picture preference.
        Glide.with(context).load(SPUtils.get(context, "picture", "")).crossFade().into(imageView);
        // With hit_num 7 and knowledge_num 10, this shows the this_hit string, a space, then 7/10.
        text.setText(context.getResources().getString(R.string.this_hit) + " " + info.hit_num + "/" + info.knowledge_num);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareDialog dialog = new ShareDialog(context, bmp);
                dialog.show();
            }
        });
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reopens the quiz for the same challenge and day, so knowledgeDay must be
                // non-null by the time this button is tapped.
                Intent intent = new Intent(context, KnowledgeQuestionActivity.class);
                intent.putExtra("challenge_id", challenge_id);
                intent.putExtra("day", knowledgeDay.day);
                intent.putExtra("status", knowledgeDay.status);
                context.startActivity(intent);
            }
        });
    }

    private Bitmap createMap1() {
        if (!TextUtils.isEmpty(punch_share_img)) {
            // The share image is composed asynchronously once the background has loaded
            Glide.with(getContext()).load(punch_share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The canvas has a fixed size of 720x1280, so the text positions below are in
                    // those pixel units whatever the screen size.
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor("#4f2201"));
                    paint.setAntiAlias(true);
                    paint.setTextSize(35.0f);
                    canvas.drawText(context.getResources().getString(R.string.rwu_complete), 105.0f, 850.0f, paint);
                    paint.setTextSize(40.0f);
                    // There is no space before the score: with bingo 3 and allnum 5, the today_hit
                    // string is followed directly by 3/5, drawn 70 px below the first line in a
                    // larger size.
                    canvas.drawText(context.getResources().getString(R.string.today_hit) + bingo + "/" + allnum, 105.0f, 920.0f, paint);

                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                }
            });
        }
        // Returns the field as it is at this moment, normally still null because the load finishes
        // later; the callback then assigns bmp itself.
        return bmp;
    }

}
