/*
 * A full-screen dialog that shows a project name, a description and a completion text, slides and
 * fades in, and closes when its root layout is tapped. As soon as it is constructed, it starts
 * loading punch_share_img with Glide; the load callback draws the description and completion texts
 * onto a 720x1280 copy of that image and stores it in bmp. The share button loads share_img and
 * opens ShareDialog with bmp if bmp is ready. Otherwise it opens ShareDialog with share_img, onto
 * which createMap draws its own text layout. All work runs through Glide callbacks, and bmp is the
 * only state they share with the click handler.
 */
package com.ds.sm.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.util.Utils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class LinGangShareDialog extends Dialog {

    Context context;
    private AnimatorSet mAnimatorSet;
    private String project_name;
    private String des_name;
    private String compelte;
    private String share_img;
    private String punch_share_img;
    /**
     * Stays null until a punch image load finishes; each finished load replaces it with a newly
     * composed bitmap.
     */
    Bitmap bmp=null;

    public LinGangShareDialog(Context context,String project_name,String des_name,String compelte,String share_img,String punch_share_img) {
        super(context);
        this.project_name=project_name;
        this.des_name=des_name;
        this.context = context;
        this.compelte=compelte;
        this.share_img=share_img;
        this.punch_share_img=punch_share_img;

        // Created here because onCreate hands it to setupAnimation, which adds animators to it and
        // starts it.
        mAnimatorSet = new AnimatorSet();


        // Gets the composed bitmap only if Glide delivers the image inside the call, as it can for
        // a memory-cached image; otherwise this stores null and the callback fills bmp in later.
        bmp=createMap1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_lingang);
        // Set after setContentView so the window fills the screen and the transparent background
        // shows around the layout.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        RelativeLayout dialog_Rl=(RelativeLayout)findViewById(R.id.dialog_Rl);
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
     * Both animators run together: the view moves from 300 px above its place to its place in 700
     * ms, while its alpha goes from 0 to 1 in 1050 ms, so the fade ends 350 ms after the slide.
     */
    protected void setupAnimation(View pv) {
        mAnimatorSet.playTogether(

                ObjectAnimator.ofFloat(pv, "translationY", -300, 0)
                        .setDuration(700),
                ObjectAnimator.ofFloat(pv, "alpha", 0f, 1f).setDuration(1050)
        );
        mAnimatorSet.start();
    }




    /**
     * Copies the three constructor strings into their TextViews and wires the share button; it
     * needs the views, so it runs after setContentView.
     */
    private void initView() {
        TextView project_name_tv=(TextView)findViewById(R.id.project_name_tv);
        TextView des_tv=(TextView)findViewById(R.id.des_tv);
        TextView compelte_tv=(TextView)findViewById(R.id.compelte_tv);
        TextView share_bt=(TextView)findViewById(R.id.share_bt);
        project_name_tv.setText(project_name);
        des_tv.setText(des_name);
        compelte_tv.setText(compelte);
        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When share_img arrives, the dialog shares what createMap1 returns: bmp as
                // composed so far, or, if the punch image has not loaded yet, share_img with the
                // texts drawn on it. The same call also starts another punch image load.
                Glide.with(context) .load(share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap shareBmp=createMap1();
                        ShareDialog shareDialog=new ShareDialog(context,shareBmp!=null?shareBmp:createMap(resource));
                        shareDialog.show();
                    }
                });

            }
        });

    }




    /**
     * Draws bitmap over the full 720x1280 area of a new ARGB_8888 bitmap, then writes three lines
     * of text at fixed left margins. project_name, des_name and compelte must be non-null, because
     * their lengths are taken for measuring. Text sizes come from sp2px, so on this fixed-size
     * canvas they change with screen density.
     */
    private Bitmap createMap(Bitmap bitmap)
    {

        Bitmap bb = Bitmap.createBitmap(720,1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bb);
        Utils.drawImage(canvas,bitmap,0,0,720,1280,0,0,null);

        Paint punchPaint=new Paint();
        punchPaint.setColor(Color.BLACK);
        punchPaint.setAntiAlias(true);
        punchPaint.setTextSize((int) Utils.sp2px(context, 18));

        Rect projectNameRect=new Rect();
        punchPaint.getTextBounds(project_name,0,project_name.length(),projectNameRect);

        canvas.drawText(project_name,50,140,punchPaint);


        punchPaint.setTextSize((int) Utils.sp2px(context, 10));
        Rect punch=new Rect();
        // The width of the first literal, measured at 10 sp, places des_name 5 px after it. If it
        // measures 40 px, des_name starts at x=95.
        punchPaint.getTextBounds("我为",0,2,punch);
        canvas.drawText("我为",50,230,punchPaint);

        punchPaint.setColor(Color.parseColor("#0096d6"));
        Rect desRect=new Rect();
        // Changing the colour does not change the measured bounds, so desRect is the des_name
        // width at 10 sp. It puts the next literal at 60 + punch width + des width; with widths of
        // 40 and 100 that is x=200.
        punchPaint.getTextBounds(des_name,0,des_name.length(),desRect);

        canvas.drawText(des_name,55+punch.width(),230,punchPaint);

        punchPaint.setColor(Color.BLACK);
        Rect assist=new Rect();
        punchPaint.getTextBounds("助力",0,2,assist);
        canvas.drawText("助力",60+punch.width()+desRect.width(),230,punchPaint);

        Rect assistToday=new Rect();
        // This width is measured at 10 sp, before the size changes, and it sets the x of the two
        // pieces that follow on baseline 300.
        punchPaint.getTextBounds("今日助力",0,4,assistToday);
        canvas.drawText("今日助力",50,300,punchPaint);

        // compelte is drawn larger, at 16 sp, so it is measured after the size change, and its
        // width stays correct for placing the last literal.
        punchPaint.setTextSize((int) Utils.sp2px(context, 16));
        Rect text=new Rect();
        punchPaint.getTextBounds(compelte,0,compelte.length(),text);
        canvas.drawText(compelte,60+assistToday.width(),300,punchPaint);

        // Back to 10 sp for the last literal. It sits at 70 + both earlier widths, which leaves a
        // 10 px gap after compelte, just as there is one before it.
        punchPaint.setTextSize((int) Utils.sp2px(context, 10));
        Rect dot=new Rect();
        punchPaint.getTextBounds("点",0,1,dot);
        canvas.drawText("点",70+assistToday.width()+text.width(),300,punchPaint);



        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bb;
    }


    /**
     * Starts loading the punch share image and draws the texts onto it once loaded;
     * returns the bitmap built so far, which may still be null.
     */
    private Bitmap createMap1()
    {
        // If punch_share_img is null or empty, no load starts and the method just returns bmp
        // unchanged.
        if(!TextUtils.isEmpty(punch_share_img)) {
            Glide.with(getContext())
                    .load(punch_share_img)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Each delivery allocates its own 720x1280 ARGB_8888 bitmap, about 3.7
                            // MB (720 × 1280 × 4 bytes), so a second load never draws over a
                            // bitmap already handed to ShareDialog.
                            bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);

                            Paint punchPaint = new Paint();
                            punchPaint.setColor(Color.parseColor("#4f2201"));
                            punchPaint.setAntiAlias(true);
                            // Sizes 35 and 40 are raw pixels on the fixed 720x1280 canvas, so this
                            // text keeps the same proportion on every device, unlike createMap's
                            // sp-based sizes.
                            punchPaint.setTextSize(35);
                            // Each line joins two string resources around the dynamic value and
                            // starts at x=105, with baselines at 850 and 920.
                            canvas.drawText(context.getResources().getString(R.string.i_for) + des_name + context.getResources().getString(R.string.assistance), 105, 850, punchPaint);
                            punchPaint.setTextSize(40);

                            canvas.drawText(context.getResources().getString(R.string.today_assitance) + compelte + context.getResources().getString(R.string.dots), 105, 920, punchPaint);
                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();

                        }
                    });
        }
        return bmp;
    }

}
