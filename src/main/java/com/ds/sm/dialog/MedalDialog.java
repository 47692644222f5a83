/*
 * A full-screen dialog that announces a medal described by a CheckReturnInfo. It shows today's
 * date with a success message, the medal name and the quoted description, and it loads the medal
 * picture with Glide. When the picture arrives, it is shown in the dialog and also composed into a
 * 720x1280 share image that reuses the texts already in the TextViews. The share button opens
 * ShareDialog only after that image exists, and tapping dissmiss_RL closes the dialog.
 */
package com.ds.sm.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;

public class MedalDialog extends Dialog {

    Context context;
    private CheckReturnInfo info;
    private TextView time_tv;
    private TextView medal_name;
    private TextView medal_des;
    /**
     * Null until the medal picture has loaded and been composed; the share click checks it.
     */
    private Bitmap bitmap=null;

    public MedalDialog(Context context, CheckReturnInfo info) {
        super(context);
        this.info = info;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_medal);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        initView();
    }

    private void initView() {
        RelativeLayout dissmiss_RL = (RelativeLayout) findViewById(R.id.dissmiss_RL);
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        final  ImageView medal_iv = (ImageView) findViewById(R.id.medal_iv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        medal_name = (TextView) findViewById(R.id.medal_name);
        medal_des = (TextView) findViewById(R.id.medal_des);
        TextView button_tv = (TextView) findViewById(R.id.button_tv);
        // createMap takes its texts from time_tv, medal_name and medal_des, so they are set before
        // the load: an image in the memory cache arrives at once.
        time_tv.setText(DateUtils.TodayDate3() + " " + context.getResources().getString(R.string.achieve_success));
        // info and its fields are read directly, so info must be non-null when the dialog is
        // created.
        medal_name.setText(info.medal_name);
        medal_des.setText("「" + info.medal_des + "」");
        Glide.with(context)
                .load(info.medal_pic)
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        medal_iv.setImageBitmap(resource);
                        bitmap=createMap(resource);
                    }
                });

        button_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the picture arrives, or after a failed load, do nothing, because
                // bitmap is still null.
                if(bitmap!=null){
                    ShareDialog shareDialog=new ShareDialog(context,bitmap);
                    shareDialog.show();
                }

            }
        });

    }



    /**
     * Builds the share image in layers, each painted over the last: a full-canvas background, a
     * bottom band, a shadow strip, the medal picture, then three centred lines of text.
     */
    private Bitmap createMap(Bitmap bitmap)
    {

        Bitmap bb = Bitmap.createBitmap(720,1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bb);
        // The three resources are decoded again on every call. The bottom band starts at y=1068
        // and is 217 tall, ending at 1285, so its last 5 rows fall outside the 1280-high canvas.
        Utils.drawImage(canvas, BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_tanchuang),0,0,720,1280,0,0,null);
        Utils.drawImage(canvas,BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_share_bobg),0,1068,720,217,0,0,null);
        Utils.drawImage(canvas,BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_touying),85,580,550,60,0,0,null);

        Paint punchPaint=new Paint();
        // The height keeps the picture's aspect ratio at a fixed width of 320. A 400x500 picture
        // gives 0.8 and a height of 400. At x=200 its centre is x=360, the middle of the canvas.
        float proportion=(float)bitmap.getWidth()/(float)bitmap.getHeight();
        int height=(int)(320/proportion);

        Utils.drawImage(canvas,bitmap,200,150,320,height,0,0,null);

        punchPaint.setColor(Color.WHITE);
        punchPaint.setAntiAlias(true);
        punchPaint.setTextSize((int) Utils.sp2px(context, 10));
        Rect timeRect=new Rect();
        punchPaint.getTextBounds(time_tv.getText().toString(),0,time_tv.getText().toString().length(),timeRect);
        // Subtracting half the measured width from 360 centres each line. A 200 px line starts at
        // x=260. The baselines are 756, 836 and 910.
        canvas.drawText(time_tv.getText().toString(),360-timeRect.width()/2,756,punchPaint);


        punchPaint.setTextSize((int) Utils.sp2px(context, 18));
        Rect nameRect=new Rect();
        punchPaint.getTextBounds(medal_name.getText().toString(),0,medal_name.getText().toString().length(),nameRect);
        canvas.drawText(medal_name.getText().toString(),360-nameRect.width()/2,836,punchPaint);


        punchPaint.setTextSize((int) Utils.sp2px(context, 10));
        // The alpha byte 0x33 (51 of 255) draws the description in white at about 20% opacity.
        punchPaint.setColor(Color.parseColor("#33FFFFFF"));
        Rect desRect=new Rect();
        punchPaint.getTextBounds(medal_des.getText().toString(),0,medal_des.getText().toString().length(),desRect);
        canvas.drawText(medal_des.getText().toString(),360-desRect.width()/2,910,punchPaint);



        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bb;
    }
}
