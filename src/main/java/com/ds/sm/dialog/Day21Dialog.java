/*
 * Shows the result of a 21-day challenge draw: initView fills in the prize name and loads
 * prize_img from lotteryReturn into the image view, and the share button opens ShareDialog with
 * the bmp field. That bitmap is built asynchronously by createMap1, called from the constructor:
 * Glide first loads punch_share_img as a 720x1280 background, and only inside that callback loads
 * prize_img and draws it with the prize text. Because the callbacks run later, bmp holds whatever
 * they have produced by the moment the share button is tapped.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.LotteryReturn;
import com.ds.sm.util.Utils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @desc 21day
 **/
public class Day21Dialog extends Dialog {
    private AnimatorSet mAnimatorSet;
    Context context;
    String title;
    Bitmap bmp = null;
    /**
     * Source of every displayed and shared value here: prize, prize_img and punch_share_img.
     */
    private LotteryReturn lotteryReturn;

    public Day21Dialog(Context context, String title, LotteryReturn lotteryReturn) {
        super(context);
        this.lotteryReturn = lotteryReturn;
        mAnimatorSet = new AnimatorSet();
        this.context = context;
        this.title = title;
        // Runs before onCreate; the value returned is the field as it stands, and the composed
        // poster reaches bmp only when the Glide callbacks fire.
        bmp = createMap1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_lottery);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout dialog_Rl = findViewById(R.id.dialog_Rl);

        setupAnimation(dialog_Rl);
        // Only a tap on dialog_Rl closes this dialog; the share button leaves it open behind
        // ShareDialog.
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Day21Dialog.this.dismiss();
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
        TextView prize = findViewById(R.id.prize);
        ImageView image = findViewById(R.id.image);
        TextView share = findViewById(R.id.share);
        prize.setText(lotteryReturn.prize);
        // crossFade fades the loaded image in over whatever the view shows first.
        Glide.with(context).load(lotteryReturn.prize_img).crossFade().into(image);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads bmp at tap time, not at setup time, so it passes null if the background
                // has not arrived yet or punch_share_img was empty.
                new ShareDialog(context, bmp).show();
            }
        });
    }

    private Bitmap createMap() {
        /**
         * 在bitmap创建画布
         **/
        Bitmap bmp = Bitmap.createBitmap(720,
                1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Bitmap backgroundBm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_yy_bg);
        Utils.drawImage(canvas, backgroundBm, 0, 0, 720, 1280, 0, 0, null);

        Bitmap backgroundBm1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_share_bobg);
        Utils.drawImage(canvas, backgroundBm1, 0, 1068, 720, 217, 0, 0, null);

        Paint pff = new Paint();
        pff.setColor(Color.WHITE);
        //开启抗锯齿.
        pff.setAntiAlias(true);
        pff.setTextSize(Utils.sp2px(context, 10));

        // 获取用来定义Text的长和高得Rect对象。 并计算出该Text的长和高。
        Rect nameRect = new Rect();
        pff.getTextBounds(title, 0, title.length(), nameRect);
        canvas.drawText(title, 720 - nameRect.width() - 45, 849, pff);

        pff.setTextSize(Utils.sp2px(context, 18));
        // 获取用来定义Text的长和高得Rect对象。 并计算出该Text的长和高。
        Rect nameRect1 = new Rect();
        String name1 = context.getResources().getString(R.string.draw_at_dd) + lotteryReturn.prize;
        pff.getTextBounds(name1, 0, name1.length(), nameRect1);
        canvas.drawText(name1, 720 - nameRect1.width() - 45, 929, pff);
        //保存所有元素
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

    private Bitmap createMap1() {
        // TextUtils.isEmpty is true for both null and "", and in either case no load starts and
        // bmp keeps its earlier value.
        if (!TextUtils.isEmpty(lotteryReturn.punch_share_img)) {

            Glide.with(getContext()).load(lotteryReturn.punch_share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {


                    /**
                     * 在bitmap创建画布
                     **/
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);


                    // Chained inside the first callback so the prize image is drawn only after,
                    // and on top of, the background.
                    Glide.with(getContext()).load(lotteryReturn.prize_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Utils.drawImage(canvas, resource, 190, 330, 360, 360, 0, 0, null);

                            Paint pff = new Paint();
                            pff.setColor(Color.parseColor("#4f2201"));
                            //开启抗锯齿.
                            pff.setAntiAlias(true);
                            pff.setTextSize(35.0F);
                            // Baselines at y 850 and 920 from x 105, with sizes 35 and 40, match
                            // the text block of CheckinLuckDialog's poster.
                            canvas.drawText(context.getResources().getString(R.string.challenge_complete), 105, 850, pff);

                            pff.setTextSize(40.0f);
                            canvas.drawText(lotteryReturn.prize, 105, 920, pff);
                            //保存所有元素
                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();
                        }
                    });

                }
            });
        }
        return bmp;
    }
}
