/*
 * Shows the check-in result popup with a share button that turns the check-in into a 720x1280
 * image card and sends it through the WeChat SDK. The constructor registers the SDK and starts
 * loading the workout photo into mBitmap. initView starts asynchronous Glide loads of the user's
 * avatar and a default photo into roundAvtar and defaultImg. Tapping share checks that the app is
 * installed, then fetches the user's vigor rank over HTTP. On success, share2Weixin renders the
 * card with createNewMap, adds a thumbnail, sends it and dismisses the dialog. The Glide-filled
 * bitmaps may still be null when the card is built.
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.RankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.BitmapCutUtils;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

public class CheckSuccessDialog1 extends Dialog {

    private AnimatorSet mAnimatorSet;
    private CheckReturnInfo info;

    Context context;

    /**
     * Created and registered in the constructor. Share clicks use it to check that the app is
     * installed and to send the request.
     */
    IWXAPI weixinApi = null;

    /**
     * Set only from Glide callbacks started in initView. Each stays null until its image arrives:
     * createNewMap checks roundAvtar for null, and uses defaultImg only when mBitmap is null.
     */
    private Bitmap roundAvtar, defaultImg;

    /**
     * Photo for the card, decoded from imagePath and cropped. It is loaded asynchronously from the
     * default image address when the path is empty or cannot be decoded.
     */
    private Bitmap mBitmap;

    WXImageObject wxImageObject;
    private final String num;
    private final String unit;
    private final String item;
    private final String content;

    /**
     * imagePath must be non-null, because equals is called on it, and an empty string selects the
     * default image. num, unit, item and content are kept for the card text.
     */
    public CheckSuccessDialog1(Context context, CheckReturnInfo info, String imagePath, String num, String unit, String item,
                               String content) {
        super(context);
        this.info = info;
        mAnimatorSet = new AnimatorSet();
        this.context = context;
        this.content = content;
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        weixinApi.registerApp("YOUR_WX_APP_ID");
        wxImageObject = new WXImageObject();
        if (imagePath.equals("")) {
            Glide.with(getContext()).load("http://img.example/default_punch_img.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    mBitmap = resource;
                }
            });
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass reads only the dimensions, so no pixel memory is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            int sample = 1;
            // Doubles the sample size while the shorter side stays at least 720 after halving
            // again. For example, 3000x4000 has min 3000: 3000/2 = 1500 and 3000/4 = 750 pass,
            // 3000/8 = 375 stops, so sample = 4 and the decode is 750x1000. A file that cannot be
            // read reports -1 sizes, so the loop does not run.
            while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= 720) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
            // The second pass decodes the pixels at that sample size. A null result means the file
            // could not be decoded, which leads to the fallback below.
            mBitmap = BitmapFactory.decodeFile(imagePath, opts);
            if (mBitmap != null) {
                mBitmap = BitmapCutUtils.ImageCrop(mBitmap, false);
            } else {
                Glide.with(getContext()).load("http://img.example/default_punch_img.jpg").asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        mBitmap = resource;
                    }
                });
            }
        }

        this.num = num;
        this.unit = unit;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, as in any Dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_checkin1);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.dialog_Rl);

        setupAnimation(mRelativeLayout);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    /**
     * Both animators start together on the root layout: a 300 px slide down over 700 ms and a 1050
     * ms fade-in.
     */
    protected void setupAnimation(View viewAnim) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(viewAnim, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(viewAnim, "alpha", 0f, 1f).setDuration(1050)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        TextView vigorTv = (TextView) findViewById(R.id.vigor_tv);
        TextView pointTv = (TextView) findViewById(R.id.point_tv);
        TextView levelTv = (TextView) findViewById(R.id.level_tv);
        TextView totalTv = (TextView) findViewById(R.id.total_tv);
        TextView shareTv = (TextView) findViewById(R.id.tv_share);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        vigorTv.setText("+" + info.vigor);
        pointTv.setText("+" + info.point);
        levelTv.setText(context.getResources().getString(R.string.virour_level) + " " + info.level);
        totalTv.setText(info.now_level_vigor + "/" + info.next_level_vigor);
        //设置进度条
        progress.setProgress((int) ((Float.parseFloat(info.now_level_vigor) / Float.parseFloat(info.next_level_vigor)) * 100));
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the app installed the share cannot be delivered, so only a toast is
                // shown and no rank request is made.
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(context, context.getResources().getString(R.string.check_weixin));
                    return;
                }
                userRank();
            }
        });
        // Both loads finish after onCreate returns. The callbacks only store the bitmaps and
        // redraw nothing, so a share made before they arrive sees null.
        Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                roundAvtar = resource;
            }
        });
        Glide.with(getContext()).load(info.default_punch_img).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                defaultImg = resource;
            }
        });

    }

    /**
     * 个人排名
     */
    private void userRank() {
        // The interfacekey is built in two steps: the endpoint address and stored user id (default
        // "0") go through Utils.md5Str, and that result through Utils.getMD5Str. temptime is sent
        // alongside it.
        String addTimeMD5 = Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(addTimeMD5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Asks the vigor ranking for a single row (start 0, limit 1), scoped to this check-in's
        // company_id.
        jsonObject.addProperty("allrank", "0");
        jsonObject.addProperty("rank_type", "vigor");
        jsonObject.addProperty("rank_time", "2");
        jsonObject.addProperty("company_id", info.company_id);
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "1");
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object goes as one "data" query parameter of a GET request. The callback
        // runs when the response arrives, so sharing happens after the click handler has returned.
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/rank/userRank")
                .addParams("data", jsonObject.toString())
                .build().execute(new JsonCallback<CodeMessage<RankInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<RankInfo> response) {
                // Only code "1" leads to sharing. Any other code and transport errors go to
                // onError, which logs them and shows a toast.
                if (response.code.equals("1")) {
                    // This local RankInfo named info hides the CheckReturnInfo field. The share
                    // methods reach that field through this.info.
                    RankInfo info = response.data;
                    share2Weixin(info);
                }
            }

            @Override
            public void onError(String message) {
                Logger.i("error" + message);
                StringUtils.showLongToast(context, message);
            }
        });
    }

    /**
     * 微信分享
     */
    private void share2Weixin(RankInfo info) {
        // Sets the static Constants.flag to 1 before sending, visible to any code reading that
        // field.
        Constants.flag = 1;
        Bitmap bitmap = createNewMap(info);

        wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        // The thumbnail keeps the card's 9:16 ratio at 90x160 pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 90, 160, true);
        // Recycled only after the image object and the thumbnail have both been built from it.
        // Moving this earlier would hand them recycled pixels.
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "wxhy" + System.currentTimeMillis();
        req.message = msg;
        req.scene = 0;
        weixinApi.sendReq(req);
        // Closes the dialog right after sendReq, whose boolean result is not checked.
        dismiss();
    }

    /**
     * Draws the share card by hand on a 720x1280 canvas: background art, a rounded 700x700 photo
     * frame, sport text, avatar, name, totals and date. The info parameter is the RankInfo from
     * the rank request, while this.info is the check-in result.
     */
    private Bitmap createMap(RankInfo info) {
        int WIDTH = 720;
        int HEIGHT = 1280;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_card_share);
        Utils.drawImage(canvas, bg, 0, 0, WIDTH, HEIGHT, 0, 0, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffdcdfe2);
        paint.setStrokeWidth(2);
        // The border is inset 10 px on each side and runs from y 170 to 870: the same 700x700 box
        // the photo is drawn into.
        RectF nameRect = new RectF(10f, 170, WIDTH - 10f, 870);
        canvas.drawRoundRect(nameRect, 25f, 25f, paint);

        // Uses the decoded photo, else the default image from initView. Corners are rounded with
        // radius 25 to match the border.
        Utils.drawImage(canvas, BitmapCutUtils.toRoundCorner(mBitmap == null ? defaultImg : mBitmap, 25)
                , 10, 170, 700, 700, 0, 0, null);
        Paint bitPaint = new Paint();
        bitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        bitPaint.setColor(Color.parseColor("#ffffff"));
        bitPaint.setShadowLayer(3, 3, 3, Color.BLACK);
        bitPaint.setAntiAlias(true);

        bitPaint.setTextSize(50);
        //画Sport
        Rect sportBounds = new Rect();
        bitPaint.getTextBounds(item, 0, item.length(), sportBounds);
        // Right-aligned by hand: x is the width minus the text width minus a 60 px margin. For
        // example, a 200 px wide text starts at 720 - 200 - 60 = 460.
        canvas.drawText(item, WIDTH - sportBounds.width() - 60, 250f, bitPaint);
        //画Times
        String times = String.format(context.getResources().getString(R.string.didaka), this.info.sport_times);
        bitPaint.setTextSize(35);
        Rect timesBounds = new Rect();
        bitPaint.getTextBounds(times, 0, times.length(), timesBounds);
        canvas.drawText(times, WIDTH - timesBounds.width() - 60, 300f, bitPaint);
        // Amount and unit appear only when item contains none of the breakfast, lunch or dinner
        // strings and num is not "0".
        if (!item.contains(context.getString(R.string.diet_breakfast)) &&
                !item.contains(context.getString(R.string.diet_lunch)) &&
                !item.contains(context.getString(R.string.diet_dinner))) {
            if (!num.equals("0")) {
                //画Num
                Rect numBounds = new Rect();
                bitPaint.setTextSize(100);
                bitPaint.getTextBounds(num, 0, num.length(), numBounds);
                canvas.drawText(num, 50, 800, bitPaint);
                bitPaint.setTextSize(35);
                // The unit follows the number with a 20 px gap. The number starts at x 50, so unit
                // x = 50 + number width + 20.
                canvas.drawText(unit, numBounds.width() + 70, 800, bitPaint);
            }
        }

        // roundAvtar is cropped to 120x120, rounded, and drawn at the top-left beside the name.
        Bitmap roundHead = BitmapCutUtils.ImageCrop(roundAvtar, 120, 120, false);
        roundHead = BitmapCutUtils.getRoundBitmap(roundHead, 120, 120);

        canvas.drawBitmap(roundHead, 15, 30, null);

        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#000000"));
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(35);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // 画名字
        canvas.drawText((String) SPUtils.get(getContext(), "nickname", ""), 150, 80, mPaint);

        // A non-empty content replaces the completion and rank texts with a rendered 620x120 text
        // image at y 920.
        if (content != null && !content.equals("")) {
            Bitmap bitmap1 = Utils.getImage(context, 620, 120, content, 50, Color.BLACK);
            canvas.drawBitmap(bitmap1, 50, 920, null);
        } else {
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 画火力
            Paint textPaint = new Paint();
            textPaint.setTextSize(20);
            Rect bounds = new Rect();
            textPaint.getTextBounds(info.complete, 0, info.complete.length(), bounds);
            // complete is centered at x 360 and the rank at x 600 on the same baseline, because
            // mPaint was switched to centered alignment above.
            canvas.drawText(info.complete, 360, 986, mPaint);
            // 画排名
            if (this.info.company_id.equals("0")) {
                canvas.drawText("--", 600, 986, mPaint);
            } else {
                if (info.rank_id != null) {
                    Rect bounds1 = new Rect();
                    Paint textPaint1 = new Paint();
                    textPaint1.getTextBounds(info.rank_id, 0, info.rank_id.length(), bounds1);
                    canvas.drawText(info.rank_id, 600, 986, mPaint);
                } else {
                    Rect bounds1 = new Rect();
                    Paint textPaint1 = new Paint();
                    textPaint1.getTextBounds(context.getResources().getString(R.string.no_sbang), 0, 3, bounds1);
                    canvas.drawText(context.getResources().getString(R.string.no_sbang), 600, 986, mPaint);
                }
            }
        }


        Paint hzPaint1 = new Paint();
        hzPaint1.setColor(Color.parseColor("#9c9c9c"));
        hzPaint1.setAntiAlias(true);
        hzPaint1.setTextSize(30);
        hzPaint1.setTextAlign(Paint.Align.LEFT);
        // 打卡总次数
        canvas.drawText(String.format(context.getResources().getString(R.string.total_check_times), this.info.punch_times), 150, 120, hzPaint1);
        //画日期
        Paint hzPaint = new Paint();
        hzPaint.setTypeface(Typeface.DEFAULT_BOLD);
        hzPaint.setColor(Color.parseColor("#ffffff"));
        hzPaint.setAntiAlias(true);
        hzPaint.setTextSize(18);
        // add_time must contain at least one "-". The first part is drawn small in white, and the
        // second large in black, centered on x 636.
        String[] time = this.info.add_time.split("-");
        canvas.drawText(time[0], 590, 56, hzPaint);

        Paint hzPaint2 = new Paint();
        hzPaint2.setTypeface(Typeface.DEFAULT_BOLD);
        hzPaint2.setColor(Color.parseColor("#000000"));
        hzPaint2.setAntiAlias(true);
        hzPaint2.setTextSize(40);
        Rect textRect2 = new Rect();
        hzPaint2.getTextBounds(time[1], 0, time[1].length(), textRect2);
        int textWidth2 = textRect2.width();
        // Centered by hand: x = 636 minus half the text width. For example, a 40 px wide text
        // starts at 616.
        canvas.drawText(time[1], 636 - textWidth2 / 2, 120, hzPaint2);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 新模板
     */
    private Bitmap createNewMap(RankInfo info) {
        // Builds the same card from the dialog_checkinshare layout instead of canvas calls. The
        // view is inflated without a parent, filled, laid out at 720x1280 and drawn into a bitmap.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkinshare, null, false);
        ImageView head = (ImageView) view.findViewById(R.id.head_iv);
        TextView nickName = (TextView) view.findViewById(R.id.nickname_tv);
        TextView ltvl = (TextView) view.findViewById(R.id.level_tv);

        TextView year = (TextView) view.findViewById(R.id.year_tv);
        TextView mouth = (TextView) view.findViewById(R.id.day_tv);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_placeholder);
        // The avatar falls back to the bundled placeholder when Glide has not delivered it yet.
        head.setImageBitmap(roundAvtar != null ? roundAvtar : defaultBitmap);
        nickName.setText((String) SPUtils.get(context, "nickname", ""));
        ltvl.setText(String.format(context.getResources().getString(R.string.total_check_times), this.info.punch_times));
        // This is the same "-" split as in createMap: the first part goes to year_tv, the second
        // to day_tv.
        String[] time = this.info.add_time.split("-");
        year.setText(time[0]);
        mouth.setText(time[1]);
        image.setImageBitmap(mBitmap == null ? defaultImg : mBitmap);
        TextView sportTv = (TextView) view.findViewById(R.id.sport_tv);
        TextView sportDes = (TextView) view.findViewById(R.id.sport_des_tv);
        TextView sportNum = (TextView) view.findViewById(R.id.sport_num_tv);
        TextView sportUtil = (TextView) view.findViewById(R.id.sport_util_tv);
        sportTv.setText(item);
        sportDes.setText(String.format(context.getResources().getString(R.string.didaka), this.info.sport_times));
        if (!item.contains(context.getString(R.string.diet_breakfast)) &&
                !item.contains(context.getString(R.string.diet_lunch)) &&
                !item.contains(context.getString(R.string.diet_dinner))) {
            if (!num.equals("0")) {
                sportNum.setText(num);
                sportUtil.setText(unit);
            }
        }
        TextView hl = (TextView) view.findViewById(R.id.huoli_tv);
        TextView ph = (TextView) view.findViewById(R.id.rank_tv);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.content_RL);
        TextView tvContent = (TextView) view.findViewById(R.id.content_tv);
        // Non-empty content hides the completion/rank row and shows the content with the share
        // typeface. Otherwise the row gets complete and a rank chosen by the same rules as in
        // createMap.
        if (content != null && !content.equals("")) {
            linearLayout.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);

            tvContent.setTypeface(StringUtils.getTfshare(context));
            tvContent.setText(content);
        } else {
            hl.setText(info.complete);
            if (this.info.company_id.equals("0")) {
                ph.setText("--");
            } else if (info.rank_id != null) {
                ph.setText(info.rank_id);
            } else {
                ph.setText(context.getResources().getString(R.string.no_sbang));
            }
        }
        // A view with no parent is never laid out by the system, so this step gives it a size.
        // Without it, width and height stay 0 and createBitmap below would throw.
        layoutView(view, 720, 1280);

        return loadBitmapFromView(view);

    }

    /**
     * Lays out once at the target box, then measures with EXACTLY specs so children size
     * themselves. It then lays out again at the measured size, which equals width by height.
     */
    private void layoutView(View v, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        //调用layout方法布局后，可以得到view的尺寸大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private Bitmap loadBitmapFromView(View v) {

        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The white fill comes first so transparent parts of the layout come out white in the
        // shared image.
        c.drawColor(Color.WHITE);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

}
