/*
 * Shows a full-screen, transparent dialog with the day's donated amount and its unit. It slides
 * and fades in, and a tap on its root layout closes it. The share button shows a progress dialog
 * and requests this donation's share info from the server, then loads the sponsor image with
 * Glide. createMap1 then builds a 720×1280 poster and hands it to ShareDialog. The poster is drawn
 * over the punch_share_img background when that URL is set, otherwise over the sponsor image
 * through createMap. The constructor's strings (compelte, util, project_name, punch_share_img)
 * feed both the dialog views and the poster text.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DonateShareInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

public class RunIsDonateDialog extends Dialog {
    /**
     * Today's donated amount as text, shown in compelte_tv and drawn large on both poster layouts.
     */
    private String compelte;
    /**
     * Unit text shown next to the amount; comparing it with "公里" (or R.string.kilometer) switches
     * the poster wording between distance and steps.
     */
    private String util;
    private String donate_id;
    /**
     * Assigned only inside the Glide callback in createMap1, so it stays null until a
     * punch_share_img background has loaded.
     */
    Bitmap bmp = null;
    private String project_name;
    /**
     * Created in the constructor and played once from onCreate.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Poster background URL; TextUtils.isEmpty treats null and "" alike and sends createMap1 to
     * the createMap path.
     */
    private final String punch_share_img;
    /**
     * Kept for the progress dialog, SPUtils reads, Glide loads and ShareDialog creation.
     */
    Context context;

    public RunIsDonateDialog(Context context, String donate_id, String compelte, String util, String project_name,String punch_share_img) {
        super(context);
        this.compelte = compelte;
        this.util = util;
        this.donate_id = donate_id;
        this.project_name = project_name;
        mAnimatorSet = new AnimatorSet();
        this.punch_share_img =punch_share_img;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_isdonate);
        // Applied after setContentView so the window fills the screen; the transparent background
        // lets the layout's own backdrop show.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        RelativeLayout viewById = (RelativeLayout) findViewById(R.id.dialog_Rl);

        setupAnimation(viewById);
        // Any tap on the root closes the dialog, but the share button consumes its own clicks, so
        // tapping it does not dismiss.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RunIsDonateDialog.this.dismiss();
            }
        });
        initView();
    }

    protected void setupAnimation(View mAnimationView) {
        // The view drops from 300 px above into place over 700 ms while fading from 0 to 1 over
        // 1050 ms, so it stops moving about 350 ms before it is fully opaque.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(mAnimationView, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(mAnimationView, "alpha", 0, 1).setDuration(1050)
        );
        mAnimatorSet.start();
    }
    private void initView() {
        TextView txt_donate = (TextView) findViewById(R.id.compelte_tv);
        TextView txt_username = (TextView) findViewById(R.id.util_tv);
        TextView share = (TextView) findViewById(R.id.share_bt);
        txt_donate.setText(compelte);
        txt_username.setText(util);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This progress dialog is closed in donateShareInfo, either on error or once the
                // sponsor image has loaded.
                StringUtils.showCustomProgressDialog(context);
                donateShareInfo();
            }
        });
    }


    /**
     * Draws white text rows over mbmp scaled to 720×1280, using sp2px sizes (8 for words, 14 bold
     * for numbers) at fixed pixel positions. Each segment is measured with getTextBounds, and the
     * next one starts after the summed widths plus a gap that grows by 10 per segment. For
     * example, with a prefix 150 px wide and days 40 px wide, the days start at x=260 and "天" at
     * 130+150+40=320.
     */
    private Bitmap createMap(Bitmap mbmp, DonateShareInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Utils.drawImage(canvas, mbmp, 0, 0, 720, 1280, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.sp2px(context, 8));
        Rect rect = new Rect();
        // Any unit other than "公里" gets the step wording.
        String s = "我在星辰" + (util.equals("公里") ? "捐跑量" : "捐步") + "第";
        paint.getTextBounds(s, 0, s.length(), rect);
        canvas.drawText(s, 100, 140, paint);
        paint.setTextSize(Utils.sp2px(context, 14));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect rect1 = new Rect();
        String s1 = info.donate_days;
        paint.getTextBounds(s1, 0, s1.length(), rect1);
        canvas.drawText(s1, 110 + rect.width(), 140, paint);
        paint.setTextSize(Utils.sp2px(context, 8));
        paint.setTypeface(Typeface.DEFAULT);
        Rect rect2 = new Rect();
        String s2 = "天";
        paint.getTextBounds(s2, 0, s2.length(), rect2);
        canvas.drawText(s2, 130 + rect.width() + rect1.width(), 140, paint);

        Rect rect3 = new Rect();
        String s3 = "累计捐出";
        paint.getTextBounds(s3, 0, s3.length(), rect3);
        canvas.drawText(s3, 100, 208, paint);
        paint.setTextSize(Utils.sp2px(context, 14));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect rect4 = new Rect();
        // Only the exact string "0" counts as no steps; then the kilometer total is shown instead.
        String s4 = info.user_total_steps.equals("0")? info.user_total_kilometers : info.user_total_steps;
        paint.getTextBounds(s4, 0, s4.length(), rect4);
        canvas.drawText(s4, 110 + rect3.width(), 208, paint);
        paint.setTextSize(Utils.sp2px(context, 8));
        paint.setTypeface(Typeface.DEFAULT);
        Rect rect5 = new Rect();
        paint.getTextBounds(util, 0, util.length(), rect5);
        canvas.drawText(util, 130 + rect3.width() + rect4.width(), 208, paint);
        // The sponsor name and project name are drawn in green, with the connecting words in
        // white.
        paint.setColor(Color.parseColor("#6cff03"));
        Rect rect6 = new Rect();
        String s5 = info.sponsor;
        paint.getTextBounds(s5, 0, s5.length(), rect6);
        canvas.drawText(s5, 100, 277, paint);
        paint.setColor(Color.WHITE);
        Rect rect7 = new Rect();
        String s6 = "为我捐出";
        paint.getTextBounds(s6, 0, s6.length(), rect7);
        canvas.drawText(s6, 110 + rect6.width(), 277, paint);
        paint.setTextSize(Utils.sp2px(context, 14));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect rect8 = new Rect();
        String s7 = info.user_total_donate_money;
        paint.getTextBounds(s7, 0, s7.length(), rect8);
        canvas.drawText(s7, 120 + rect6.width() + rect7.width(), 277, paint);
        paint.setTextSize(Utils.sp2px(context, 8));
        paint.setTypeface(Typeface.DEFAULT);
        Rect rect9 = new Rect();
        String s8 = "元，资助";
        paint.getTextBounds(s8, 0, s8.length(), rect9);
        canvas.drawText(s8, 130 + rect6.width() + rect7.width() + rect8.width(), 277, paint);
        paint.setColor(Color.parseColor("#6cff03"));
        Rect rect10 = new Rect();
        paint.getTextBounds(project_name, 0, project_name.length(), rect10);
        canvas.drawText(project_name, 140 + rect6.width() + rect7.width() + rect8.width() + rect9.width(), 277, paint);
        // A missing key reads as the default "-1", so the company row is drawn only when the
        // stored value is something else.
        if (!SPUtils.get(context, "isCertifiedCompany", "-1").equals("-1")) {
            Rect rect11 = new Rect();
            String s9 = info.company_name;
            paint.getTextBounds(s9, 0, s9.length(), rect11);
            canvas.drawText(s9, 100, 338, paint);
            Rect rect12 = new Rect();
            String s10 = "累计捐出";
            paint.getTextBounds(s10, 0, s10.length(), rect12);
            canvas.drawText(s10, 110 + rect11.width(), 338, paint);
            Rect rect13 = new Rect();
            String s11 = info.company_total_steps.equals("0")? info.company_total_kilometers : info.company_total_steps;
            paint.getTextBounds(s11, 0, s11.length(), rect13);
            canvas.drawText(s11, 120 + rect11.width() + rect12.width(), 338, paint);
            // The company total is labelled "公里" for distance and "万步" otherwise.
            String s12 = util.equals("公里") ? "公里" : "万步";
            Rect rect14 = new Rect();
            paint.getTextBounds(s12, 0, s12.length(), rect14);
            canvas.drawText(s12, 130 + rect11.width() + rect12.width() + rect13.width(), 338, paint);
        }
        // Resets to white bold because the paint may still be green from the project or company
        // row.
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(Utils.sp2px(context, 13));
        Rect rect13 = new Rect();
        String s9 = "今日捐出";
        paint.getTextBounds(s9, 0, s9.length(), rect13);
        canvas.drawText(s9, 100, 837, paint);
        paint.setTextSize(Utils.sp2px(context, 22));
        Rect rect14 = new Rect();
        paint.getTextBounds(compelte, 0, compelte.length(), rect14);
        canvas.drawText(compelte, 110 + rect13.width(), 837, paint);
        paint.setTextSize(Utils.sp2px(context, 13));
        Rect rect15 = new Rect();
        paint.getTextBounds(util, 0, util.length(), rect15);
        canvas.drawText(util, 120 + rect13.width() + rect14.width(), 837, paint);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(Utils.sp2px(context, 8));
        Rect rect16 = new Rect();
        String s10 = "我是";
        // Measuring characters 0 to 2 covers all of "我是".
        paint.getTextBounds(s10, 0, 2, rect16);
        canvas.drawText(s10, 100, 896, paint);
        Rect rect17 = new Rect();
        String s11 = (String) SPUtils.get(context, "nickname", "");
        paint.getTextBounds(s11, 0, s11.length(), rect17);
        canvas.drawText(s11, 100 + rect16.width(), 896, paint);
        Rect rect18 = new Rect();
        String s12 = "，我用运动做公益";
        paint.getTextBounds(s12, 0, s12.length(), rect18);
        canvas.drawText(s12, 100 + rect16.width() + rect17.width(), 896, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Sends a GET whose single "data" parameter carries JSON with interfacekey, temptime,
     * client_user_id and donate_id. On success it loads sponsor_img as a bitmap and passes it with
     * the response data to createMap1, all asynchronously.
     */
    private void  donateShareInfo(){
      // The key is hashed from the same endpoint URL requested below and the stored user id ("0"
      // when none), so both URLs must stay identical.
      String md5Str = Utils.md5Str("http://api.donate.example:81/index.php/v5/challenge/donateShareInfo", (String) SPUtils.get(context, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("donate_id",donate_id);
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get().url("http://api.donate.example:81/index.php/v5/challenge/donateShareInfo").addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<DonateShareInfo>>() {

            @Override
            public void onJsonResponse(CodeMessage<DonateShareInfo>  response) {
                   final DonateShareInfo info = response.data;
                Glide.with(context).load(info.sponsor_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Dismissed only once the sponsor image is ready, so the progress dialog
                        // covers both the request and the image load.
                        StringUtils.dismissCustomProgressDialog();
                        createMap1(info, resource);
                    }
                });
            }

            @Override
            public void onError(String call) {
                StringUtils.dismissCustomProgressDialog();
                Logger.i("error"+call);
            }
        });
    }

    /**
     * With punch_share_img set, it loads that image asynchronously and draws a different layout
     * from string resources at fixed pixel sizes, then shows ShareDialog from the callback; the
     * sponsor bitmap goes unused on that path. Otherwise it draws synchronously through createMap
     * over the sponsor image. The returned bmp is the field as it stood before any async
     * assignment; donateShareInfo ignores it.
     */
    private Bitmap createMap1(final DonateShareInfo info, Bitmap sponsor) {
        if (!TextUtils.isEmpty(punch_share_img)) {
            Glide.with(getContext()).load(punch_share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor("#4f2201"));
                    paint.setAntiAlias(true);
                    paint.setTextSize(35);
                    String user_total_kilometers;
                    if (info.company_total_steps.equals("0")) {//步数为 0 时展示公司累计公里数
                        user_total_kilometers = info.company_total_kilometers;
                    } else {
                        user_total_kilometers = info.company_total_steps;
                    }
                    String s1;
                    String s2;
                    // Compares against the kilometer string resource, whereas createMap compares
                    // against the literal "公里".
                    if (util.equals(getContext().getResources().getString(R.string.kilometer))) {
                        s1 = getContext().getResources().getString(R.string.out_run);
                        s2 = getContext().getResources().getString(R.string.kilometer);
                    } else {
                        s1 = getContext().getResources().getString(R.string.out_step);
                        s2 = getContext().getResources().getString(R.string.wan_step);
                    }
                    // Every row starts at x=105 (y 870, 910, 950, 980) and is a single
                    // concatenated drawText, so no width measuring is needed.
                    canvas.drawText(getContext().getResources().getString(R.string.i_am_atihuoli) + s1 + getContext().getResources().getString(R.string.homepage_di) + info.donate_days + getContext().getResources().getString(R.string.homepage_day), 105, 870, paint);
                    paint.setTextSize(40);
                    canvas.drawText(getContext().getResources().getString(R.string.out_taday) + compelte + util, 105, 910, paint);
                    paint.setColor(getContext().getResources().getColor(R.color.grey_text));
                    paint.setTextSize(25);
                    // total_taday is a format string that takes user_total_donate_money as its
                    // argument.
                    canvas.drawText(info.sponsor+String.format(getContext().getResources().getString(R.string.total_taday), info.user_total_donate_money), 105, 950, paint);
                    canvas.drawText(info.company_name +getContext().getResources().getString(R.string.total_out)+ user_total_kilometers + s2, 105, 980, paint);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    ShareDialog shareDialog = new ShareDialog(context, bmp);
                    shareDialog.show();
                }
            });
        } else {
            // On this path the sponsor bitmap becomes the poster background.
            ShareDialog shareDialog = new ShareDialog(context, createMap(sponsor, info));
            shareDialog.show();
        }
        return bmp;
    }
}
