/*
 * A full-screen dialog that shows a medal from a MedalInfo in the same layout used for a newly
 * earned medal. If is_have is "1", it shows the earned date and a share button. Otherwise it shows
 * a not-obtained message and hides the button. The medal picture is loaded with Glide and composed
 * into a 720x1280 share image that reuses the texts already in the TextViews, and the button opens
 * ShareDialog only once that image exists.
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
import com.ds.sm.entity.MedalInfo;
import com.ds.sm.util.Utils;

public class MineMedalDialog extends Dialog {

    Context context;

    private MedalInfo info;
    private TextView time_tv;
    private TextView medal_name;
    private TextView medal_des;
    /**
     * Null until the picture has loaded and been composed; the share click checks it.
     */
    private  Bitmap bitmap = null;


    public MineMedalDialog(Context context, MedalInfo info) {
        super(context);
        this.info = info;
        this.context=context;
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
        // Only the exact string "1" counts as owned; any other value takes the else branch.
        // is_have must be non-null, because equals is called on it.
        if(info.is_have.equals("1")){
            time_tv.setText(info.add_date + " " + context.getResources().getString(R.string.achieve_success));
            button_tv.setVisibility(View.VISIBLE);
            // The listener is attached only in this branch; in the other branch the button is GONE
            // and has no listener.
            button_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the picture arrives, or after a failed load, are ignored.
                    if(bitmap!=null){
                        ShareDialog shareDialog=new ShareDialog(context,bitmap);
                        shareDialog.show();
                    }

                }
            });
        }else{
            time_tv.setText(context.getResources().getString(R.string.achieve_noget));
            button_tv.setVisibility(View.GONE);
        }


        medal_name.setText(info.name);
        medal_des.setText("「" + info.des + "」");
        // The picture is composed even when the share button is hidden. createMap takes its texts
        // from time_tv, medal_name and medal_des, so the load comes after they are set: an image in
        // the memory cache arrives at once.
        Glide.with(context)
                .load(info.pic)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        medal_iv.setImageBitmap(resource);

                         bitmap=createMap(resource);
                    }
                });

    }



    /**
     * Uses the same layering as the newly earned medal image: a full-canvas background, a bottom
     * band reaching 5 px past the canvas bottom, a shadow strip, the picture 320 wide at
     * (200,150), then three centred text lines. Because this load does not crop, the picture keeps
     * its own aspect ratio.
     */
    private Bitmap createMap(Bitmap bitmap)
    {

            Bitmap bb = Bitmap.createBitmap(720,1280, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bb);
            Utils.drawImage(canvas, BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_tanchuang),0,0,720,1280,0,0,null);
            Utils.drawImage(canvas,BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_share_bobg),0,1068,720,217,0,0,null);
            Utils.drawImage(canvas,BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_touying),85,580,550,60,0,0,null);

            Paint punchPaint=new Paint();
            float proportion=(float)bitmap.getWidth()/(float)bitmap.getHeight();
            // The height follows the picture's shape. A 600x300 picture gives a ratio of 2.0, so
            // it is drawn 320x160.
            int height=(int)(320/proportion);

            Utils.drawImage(canvas,bitmap,200,150,320,height,0,0,null);

            punchPaint.setColor(Color.WHITE);
            punchPaint.setAntiAlias(true);
            punchPaint.setTextSize((int) Utils.sp2px(context, 10));
            Rect timeRect=new Rect();
            punchPaint.getTextBounds(time_tv.getText().toString(),0,time_tv.getText().toString().length(),timeRect);
            // Subtracting half the measured width from 360 centres the line on the 720-wide
            // canvas. A 180 px line starts at x=270.
            canvas.drawText(time_tv.getText().toString(),360-timeRect.width()/2,756,punchPaint);


            punchPaint.setTextSize((int) Utils.sp2px(context, 18));
            Rect nameRect=new Rect();
            punchPaint.getTextBounds(medal_name.getText().toString(),0,medal_name.getText().toString().length(),nameRect);
            canvas.drawText(medal_name.getText().toString(),360-nameRect.width()/2,836,punchPaint);


        punchPaint.setTextSize((int) Utils.sp2px(context, 10));
        // The alpha byte 0x33 gives white at about 20% opacity for the description.
        punchPaint.setColor(Color.parseColor("#33FFFFFF"));
        Rect desRect=new Rect();
        punchPaint.getTextBounds(medal_des.getText().toString(),0,medal_des.getText().toString().length(),desRect);
        canvas.drawText(medal_des.getText().toString(),360-desRect.width()/2,910,punchPaint);



        canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bb;
    }
}
