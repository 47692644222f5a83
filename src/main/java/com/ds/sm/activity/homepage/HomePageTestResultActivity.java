/*
 * Shows one body-test result for the signed-in user. onCreate shows a progress spinner, reads the
 * test id from the intent, fills the profile header from saved preferences and sends the HTTP
 * request. When the response arrives, initData turns the total into a score text and a description
 * band, feeds five derived values to the donut chart, and only then sets dataReady. Sharing needs
 * both the rounded avatar, which Glide delivers asynchronously, and dataReady. createMap then
 * paints a 720x1280 share image from the same score text and band. The request is tagged with this
 * activity and cancelled in onDestroy.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.BodyTestResult;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.PanelDountChart;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * Description:体测结果
 *
 */
public class HomePageTestResultActivity extends BaseActivity {
    private TextView score;
    private TextView testContent;
    private TextView share_tv;
    private PanelDountChart panelDountChart;
    /**
     * Rounded copy of the avatar for the share image. It stays null until Glide's callback runs,
     * and while it is null the share button does nothing.
     */
    private Bitmap bitmap;
    String body_test_id;
    /**
     * Set only at the end of initData, so a share cannot start before the score, chart and total
     * are filled.
     */
    private boolean dataReady = false;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagetestresult);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        body_test_id = getIntent().getStringExtra("body_test_id");
        // initViews must run before initEvents, because initEvents attaches a listener to
        // share_tv, which initViews looks up.
        initViews();
        bodyTestResult();
        initEvents();
    }

    @Override
    protected void initViews() {

        RelativeLayout dissmiss_RL = (RelativeLayout) findViewById(R.id.dissmiss_RL);
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a "tag" extra, the tab activity is started before this one finishes.
                // Without it, finishing simply returns to the activity underneath.
                if (getIntent().getStringExtra("tag") != null) {
                    Intent intent = new Intent(mApp, MTabActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        final ImageView head_iv = (ImageView) findViewById(R.id.head_iv);
        ImageView qy_iv = (ImageView) findViewById(R.id.qy_iv);
        TextView nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        share_tv = (TextView) findViewById(R.id.share_tv);// 分享
        // The saved "picture" value is loaded as a bitmap. The view shows it as delivered, while
        // the share image uses the rounded copy.
        Glide.with(HomePageTestResultActivity.this)
                .load(SPUtils.get(HomePageTestResultActivity.this, "picture", ""))
                .asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                head_iv.setImageBitmap(resource);
                bitmap = Utils.makeRoundCorner(resource);
            }
        });

        // A value of "1" shows the coloured badge and "0" the grey one. Any other value clears the
        // image with resource 0.
        if (SPUtils.get(this, "isCertifiedCompany", "0").equals("1")) {
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (SPUtils.get(this, "isCertifiedCompany", "0").equals("0")) {
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            qy_iv.setImageResource(0);
        }
        nickname_tv.setText((String) SPUtils.get(HomePageTestResultActivity.this, "nickname", "nickname"));

        score = (TextView) findViewById(R.id.score);
        testContent = (TextView) findViewById(R.id.test_content);
        panelDountChart = (PanelDountChart) findViewById(R.id.cv_test);
    }

    @Override
    protected void initEvents() {
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null && dataReady) {
                    new ShareDialog(HomePageTestResultActivity.this, createMap()).show();
                }
            }
        });
        findViewById(R.id.head_iv_RL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                intent.putExtra("userid", (String) SPUtils.get(mApp, "userid", "0"));
                startActivity(intent);
            }
        });
    }

    /**
     * Rounded total score, kept in a field so createMap picks the same band image that initData
     * picked for the text.
     */
    int total = 0;

    private void initData(BodyTestResult results) {
        total = 0;
        // The total may arrive as a decimal string. "72.6" becomes Math.round(72.6f) = 73 and is
        // shown as "73". "72" is parsed directly and shown as received.
        if (results.total.contains(".")) {
            total = Math.round(Float.parseFloat(results.total));
            score.setText(total + "");
        } else {
            total = Integer.parseInt(results.total);
            score.setText(results.total + "");
        }
        // Bands: up to 40, 41–59, 60–74, 75–84, 85–89, and 90 or more. The last test is always
        // true when it is reached.
        if (total <= 40) {
            testContent.setText(getString(R.string.body_test_40));
        } else if (total < 60) {
            testContent.setText(getString(R.string.body_test_60));
        } else if (total < 75) {
            testContent.setText(getString(R.string.body_test_75));
        } else if (total < 85) {
            testContent.setText(getString(R.string.body_test_85));
        } else if (total < 90) {
            testContent.setText(getString(R.string.body_test_90));
        } else if (total >= 90) {
            testContent.setText(getString(R.string.body_test_99));
        }

        // Each value is truncated toward zero, so "7.9" gives 7 and "-0.5" gives 0.
        int value1 = (int) Float.parseFloat(results.value1);
        int value2 = (int) Float.parseFloat(results.value2);
        int value3 = (int) Float.parseFloat(results.value3);
        int value4 = (int) Float.parseFloat(results.value4);
        int value5 = (int) Float.parseFloat(results.value5);
        int value6 = (int) Float.parseFloat(results.value6);
        // Integer average of value4 and value5, so 7 and 8 give 7. The chart receives value3, this
        // average, value6, value2 and value1, in that order.
        int agility = (value4 + value5) / 2;
        panelDountChart.fillCircle(value3, agility, value6, value2, value1);
        dataReady = true;
    }

    private void bodyTestResult() {
        String su = "http://api.example:81/index.php/v5/home/bodyTestResult";
        // The key is Utils.md5Str over the endpoint and user id, hashed again by getMD5Str. It is
        // sent with temptime, the user id and the test id as one JSON string in the "data" query
        // parameter.
        String fu = Utils.md5Str(su, SPUtils.get(mApp, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(fu));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("body_test_id", body_test_id);
        Logger.i("请求参数" + jsonObject.toString());
        // The tag lets onDestroy cancel this request.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/home/bodyTestResult")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<BodyTestResult>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<BodyTestResult>> response) {
                        ArrayList<BodyTestResult> data = response.data;
                        // Only the first result in the list is used.
                        BodyTestResult results = data.get(0);
                        initData(results);
                        // The spinner is swapped for content only after initData has filled every
                        // view.
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        StringUtils.showLongToast(mApp, error);
                    }
                });
    }

    /**
     * Draws on a fixed 720x1280 canvas. Text is centred on x = 360 by subtracting half of its
     * measured width.
     */
    private Bitmap createMap() {
        Bitmap viewBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        // The background covers the whole canvas, and the bottom strip starts at y = 1068 with a
        // height of 217.
        Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_frf_bg), 0, 0, 720, 1280, 0, 0, null);
        Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_share_bobg), 0, 1068, 720, 217, 0, 0, null);
        // The avatar is drawn 120x120 at (310,120). The 30x30 badge at (400,210) therefore sits on
        // its lower-right corner, since both end at x = 430 and y = 240.
        Utils.drawImage(canvas, bitmap, 310, 120, 120, 120, 0, 0, null);
        if (SPUtils.get(this, "isCertifiedCompany", "0").equals("1")) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qiy), 400, 210, 30, 30, 0, 0, null);
        } else if (SPUtils.get(this, "isCertifiedCompany", "0").equals("0")) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_grey_qiy), 400, 210, 30, 30, 0, 0, null);
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.sp2px(mApp, 12));
        Rect rt = new Rect();
        String username = (String) SPUtils.get(this, "nickname", "0");
        paint.getTextBounds(username, 0, username.length(), rt);
        // For example, a name 100 px wide starts at x = 310, with its baseline at y = 300.
        canvas.drawText(username, 360 - (rt.width() / 2), 300, paint);

        Rect rtResult = new Rect();
        String fitnessResult = getString(R.string.fitness_result_analyze);
        paint.getTextBounds(fitnessResult, 0, fitnessResult.length(), rtResult);
        canvas.drawText(fitnessResult, 360 - (rtResult.width() / 2), 385, paint);

        paint.setColor(Color.parseColor("#ffaa3b"));
        paint.setTextSize(Utils.sp2px(mApp, 50));
        Rect canvastotal = new Rect();
        // The score is read back from the TextView, so the image shows exactly the text on screen.
        paint.getTextBounds(score.getText().toString(), 0, score.getText().toString().length(), canvastotal);
        canvas.drawText(score.getText().toString(), 360 - (canvastotal.width() / 2), 600, paint);
        paint.setTextSize(Utils.sp2px(mApp, 10));
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 字体加粗
        // The unit label starts 20 px past the score's right edge: 360 - w/2 + w + 20 = 360 + w/2
        // + 20.
        canvas.drawText(getString(R.string.fen), 360 - (canvastotal.width() / 2) + canvastotal.width() + 20, 600, paint);

        // Same thresholds as initData, so the band image matches the description text. Only the
        // lowest band's image is 141 px high; the others are 171.
        if (total <= 40) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms1_bg), 105, 700, 510, 141, 0, 0, null);
        } else if (total < 60) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms2_bg), 105, 700, 510, 171, 0, 0, null);
        } else if (total < 75) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms3_bg), 105, 700, 510, 171, 0, 0, null);
        } else if (total < 85) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms4_bg), 105, 700, 510, 171, 0, 0, null);
        } else if (total < 90) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms5_bg), 105, 700, 510, 171, 0, 0, null);
        } else if (total >= 90) {
            Utils.drawImage(canvas, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_ms6_bg), 105, 700, 510, 171, 0, 0, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return viewBitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the dismiss button: it opens the tab activity only
        // when a "tag" extra is present, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("tag") != null) {
                Intent intent = new Intent(mApp, MTabActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request that bodyTestResult tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
