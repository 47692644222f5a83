/*
 * Shows the result of opening a red packet and lets the user either share it or view the day's
 * ranking. onCreate builds a full-screen untitled window, zooms and fades dialog_Rl in, and then
 * runs initView. initView fills in the user's picture and nickname, picks the layout from
 * info.status and posts an OpenRed event on EventBus. For a paid packet the share button composes
 * a 720×1280 share image and opens ShareDialog with it. The image is built from
 * info.punch_share_img when that is set, or from bundled backgrounds otherwise. For any other
 * packet the button opens the ranking screen.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileRedPacketRankActivtiy;
import com.ds.sm.entity.MoneyInfo;
import com.ds.sm.entity.OpenRed;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开红包后弹框
 */

public class RedPacketOpenDialog extends Dialog {
    Context context;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private String challenge_id;
    private MoneyInfo info;
    /**
     * Holds the share image drawn in the Glide callback of createMap1; it stays null until that
     * callback has run.
     */
    Bitmap bmp = null;

    public RedPacketOpenDialog(Context context, String challenge_id, MoneyInfo info) {
        super(context);
        this.context = context;
        this.challenge_id = challenge_id;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_redpacketopen);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout dialog_Rl = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPacketOpenDialog.this.dismiss();
            }
        });
        initView();
    }

    protected void setupAnimation(View view) {
        // All three animators start together. Opacity rises over 1500 ms while both scale axes go
        // 0.1 → 0.5 → 1.0 over 1000 ms, so the container reaches full size before it is fully
        // opaque.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).
                        setDuration(1500),

                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1.0f).
                        setDuration(1000),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1.0f).
                        setDuration(1000)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        RelativeLayout bg_Rl = (RelativeLayout) findViewById(R.id.bg_Rl);

        ImageView head_iv = (ImageView) findViewById(R.id.head_iv);

        TextView name = (TextView) findViewById(R.id.name);
        TextView tps = (TextView) findViewById(R.id.tps);

        LinearLayout money_layout = (LinearLayout) findViewById(R.id.money_layout);
        TextView complete = (TextView) findViewById(R.id.complete);
        TextView share = (TextView) findViewById(R.id.share);

        Glide.with(context).load(SPUtils.get(context, "picture", "")).crossFade().into(head_iv);

        name.setText((String) SPUtils.get(context, "nickname", ""));

        // Only status "1" is treated as paid: the tip is hidden, the amount is shown and an
        // OpenRed with TAG "1" is posted. Every other status, including "-1" and "-2", gets the
        // unpaid look and TAG "-1". The event is posted when the view is built, not on a tap.
        if (info.status.equals("1")) {
            tps.setVisibility(View.GONE);
            complete.setText(info.money);
            OpenRed openRed = new OpenRed();
            openRed.TAG = "1";
            EventBus.getDefault().post(openRed);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createMap1();
                }
            });

        } else {
            name.setTextColor(Color.parseColor("#f9b931"));
            money_layout.setVisibility(View.GONE);
            bg_Rl.setBackgroundResource(R.mipmap.iv_open_red);

            share.setText(context.getResources().getString(R.string.look_everyone));

            OpenRed openRed = new OpenRed();
            openRed.TAG = "-1";
            EventBus.getDefault().post(openRed);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ranking screen receives the challenge id and today_rank "1". The
                    // activity is started from the stored context after this dialog closes.
                    RedPacketOpenDialog.this.dismiss();
                    Intent intent = new Intent(getContext(), DetaileRedPacketRankActivtiy.class);
                    intent.putExtra("challenge_id", challenge_id);
                    intent.putExtra("today_rank", "1");
                    context.startActivity(intent);
                }
            });
        }
    }

    private Bitmap createMap() {
        // The canvas is a fixed 720×1280 whatever the screen size. The text sizes below come from
        // sp2px, so their pixel size changes with the device's scaled density while the canvas
        // size does not.
        Bitmap noScaleDesBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(noScaleDesBitmap);

        Utils.drawImage(canvas, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_sedfe_bg), 0, 0, 720, 1280, 0, 0, null);
        // The second image is drawn as a 720×217 strip starting at y = 1068, on top of the full
        // background.
        Utils.drawImage(canvas, BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_sxsx_bg), 0, 1068, 720, 217, 0, 0, null);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffaa3b"));
        textPaint.setAntiAlias(true);


        textPaint.setTextSize(Utils.sp2px(context, 10));

        Rect bounds_person = new Rect();
        textPaint.getTextBounds("目标达成,领取红包", 0, "目标达成,领取红包".length(), bounds_person);
        // The text is centred on the 720 px canvas with x = 360 − width/2, so text 200 px wide
        // starts at x = 260. Its baseline is at y = 252.
        canvas.drawText("目标达成,领取红包", 720 / 2 - bounds_person.width() / 2, 180 + 72, textPaint);

        textPaint.setTextSize(Utils.sp2px(context, 40));
        Rect bounds_person2 = new Rect();
        textPaint.getTextBounds(info.money, 0, info.money.length(), bounds_person2);
        canvas.drawText(info.money, 720 / 2 - bounds_person2.width() / 2, 330 + 70, textPaint);

        textPaint.setTextSize(Utils.sp2px(context, 10));
        // The suffix follows the amount with a 20 px gap, at x = 360 − w/2 + w + 20. For an amount
        // 120 px wide, the amount ends at 420 and the suffix starts at 440.
        canvas.drawText("元", 720 / 2 - bounds_person2.width() / 2 + bounds_person2.width() + 20, 330 + 70, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return noScaleDesBitmap;
    }

    private Bitmap createMap1() {
        // When a share image URL is set, the picture is fetched asynchronously and ShareDialog is
        // shown from the load callback. Otherwise the bundled-background image is drawn at once
        // and shared immediately.
        if (!TextUtils.isEmpty(info.punch_share_img)) {
            Glide.with(getContext()).load(info.punch_share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, bitmap, 0, 0, 720, 1280, 0, 0, null);

                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.parseColor("#4f2201"));
                    textPaint.setAntiAlias(true);

                    // These sizes are raw pixels, not sp. Both lines start at x = 105, with
                    // baselines at y = 850 and y = 920.
                    textPaint.setTextSize(35);
                    canvas.drawText(context.getResources().getString(R.string.aiming_for_today), 105, 850, textPaint);
                    textPaint.setTextSize(40);
                    // get_red_pakecyt is a format string that takes info.money as its argument.
                    canvas.drawText(String.format(context.getResources().getString(R.string.get_red_pakecyt), info.money), 105, 920, textPaint);

                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    new ShareDialog(context, bmp).show();
                }
            });
        } else {
            new ShareDialog(context, createMap()).show();
        }
        // ShareDialog receives its bitmap directly, and initView does not use this return value.
        return bmp;
    }
}
