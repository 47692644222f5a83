/*
 * Shows the detail page of a red packet challenge: a header image with a title bar that turns
 * opaque as the page scrolls, the challenge text and rules, and a ViewPager of rank and money
 * fragments. onCreate reads the challenge fields from the Intent, starts the redPacketsInfo
 * request, builds the views and wires the events, then shows a notice when status is "0" or "2".
 * The request's answer may open a RedPacketDialog. The share button draws a downloaded image into
 * a bitmap and hands it to a ShareDialog. The header image height, measured after layout, feeds
 * the scroll-to-alpha calculation in onScrollChanged.
 */
package com.ds.sm.activity.challenge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.RedPacketDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.MoneyInfo;
import com.ds.sm.fragment.RedPacketMoenyFragment;
import com.ds.sm.fragment.RedPacketRankFragment;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ObservableScrollView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class DetaileRedPacketActivtiy extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    private ObservableScrollView scrollView;
    private ViewPager pager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView image_bg;
    private String challenge_id, title, sub_title, start_time, end_time, rule_des, img, status;
    /**
     * Pixel height of image_bg, recorded once after the first layout. onScrollChanged uses it as
     * the scroll distance over which the title bar fades in.
     */
    private int height;
    private View layoutHead;
    /**
     * Most recent share bitmap, written by createMap1's Glide callback. It stays null until the
     * first share image has loaded.
     */
    Bitmap bmp = null;
    private TextView share_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileredpacket);
        challenge_id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        status = getIntent().getStringExtra("status");
        // The request runs asynchronously; its result is handled in callbacks rather than before
        // initViews runs.
        redPacketsInfo();
        initViews();
        initEvents();
        // Status "0" and "2" each get their own notice. The same two values also keep the money
        // page out of the pager in initViews.
        if(status.equals("0")){
            StringUtils.showLongToast(mApp,getString(R.string.activity_hasend_youcome_late));
        }else if(status.equals("2")){
            StringUtils.showLongToast(mApp,getString(R.string.activity_notstart_please_wait_patient));
        }
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        image_bg = (ImageView) findViewById(R.id.image_bg);
        share_tv = (TextView) findViewById(R.id.share_tv);

        Glide.with(mApp).load(img).crossFade().into(image_bg);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView time = (TextView) findViewById(R.id.time);
        TextView rule_tv = (TextView) findViewById(R.id.rule_tv);
        title_tv.setText(sub_title);
        // The start and end times are shown exactly as passed, joined by a hyphen.
        time.setText(start_time + "-" + end_time);
        if (rule_des != null) {
            rule_tv.setText(rule_des);
        }

        layoutHead =  findViewById(R.id.view_head);
        // Starts the title bar at alpha 0 in the same red that the scroll handler fades in, so at
        // scroll offset 0 only the header image shows.
        layoutHead.setBackgroundColor(Color.argb(0,208,63,63));

        pager = (ViewPager) findViewById(R.id.viewpager);
        // Both rank pages get the challenge id under "id". They differ only in "today_rank": "0"
        // for the first page and "1" for the second.
        Bundle intent3 = new Bundle();
        intent3.putString("id", challenge_id);
        RedPacketRankFragment todayFragment = new RedPacketRankFragment();
        intent3.putString("today_rank", "0");
        todayFragment.setArguments(intent3);
        fragments.add(todayFragment);

        Bundle intent4 = new Bundle();
        intent4.putString("id", challenge_id);
        intent4.putString("today_rank", "1");
        RedPacketRankFragment totalFragment = new RedPacketRankFragment();
        totalFragment.setArguments(intent4);
        fragments.add(totalFragment);

        RedPacketMoenyFragment moenyFragment = new RedPacketMoenyFragment();
        // The money page reuses the second page's Bundle, so it carries the same id and today_rank
        // "1".
        moenyFragment.setArguments(intent4);
        // Added only while status is neither "0" nor "2". That gives three pages in that case and
        // two otherwise.
        if(!status.equals("0")&&!status.equals("2")){
            fragments.add(moenyFragment);
        }

        pager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), fragments));
        // Opens on the second page, the rank page created with today_rank "1".
        pager.setCurrentItem(1);

    }

    @Override
    protected void initEvents() {

        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMap1();
            }
        });

        image_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the measurement and the listener registration happen
                // once rather than on every later layout pass.
                image_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = image_bg.getHeight();
                int width = image_bg.getWidth();
                // The scroll listener is attached only after height is known, so onScrollChanged
                // never divides by an unmeasured zero height.
                scrollView.setScrollViewListener(DetaileRedPacketActivtiy.this);
            }
        });

    }

    class TabNavigationAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Maps the scroll offset linearly onto the title bar's alpha. With a height of 400 and y
        // of 100, scale is 0.25 and alpha is 63.75, cast to 63. Offsets beyond height skip the
        // update and leave the last color in place.
        if(y <= height) {   //height为View的高度
            float scale = (float) y / height;
            float alpha = (255 * scale);
            layoutHead.setBackgroundColor(Color.argb((int) alpha,208,63,63));
        }
    }

    private void redPacketsInfo() {
        String baseUrl = "http://api.app.example:81/index.php/v5/challenge/redPacketsInfo";
        // The interface key is hashed from the endpoint URL and the stored user id, which falls
        // back to "0" when none is saved. That result is hashed again before it is sent.
        String messsageKey = Utils.md5Str(baseUrl, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(messsageKey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + json.toString());
        // All parameters travel as one JSON string in the "data" query parameter.
        OkHttpUtils.get().url(baseUrl).addParams("data", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("redPacketsInfo" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject resultObject = new JSONObject(response);
                    String code = resultObject.getString("code");
                    // Only code "1" carries a data object; any other code shows the server's
                    // message instead.
                    if (code.equals("1")) {
                        JSONObject dataObject = new JSONObject(resultObject.getString("data"));
                        String moneyid = dataObject.getString("money_id");
                        String money = dataObject.getString("money");
                        String status = dataObject.getString("status");
                        MoneyInfo moneyInfo = new MoneyInfo();
                        moneyInfo.money_id = moneyid;
                        moneyInfo.money = money;
                        moneyInfo.status = status;
                        moneyInfo.punch_share_img = getIntent().getStringExtra("punch_share_img");
                        // This local status comes from the server, not from the Intent status
                        // field. The dialog opens only for "-1" or "-2"; any other value leaves
                        // the screen unchanged.
                        if (status.equals("-1") || status.equals("-2")) {
                            new RedPacketDialog(DetaileRedPacketActivtiy.this, moneyInfo,challenge_id).show();
                        }
                    } else {
                        String message = resultObject.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * Draws a 720x1280 poster: a full-size background, a 217-pixel strip starting at y 1068, and
     * two text lines centered on x 360 at baselines 756 and 828.
     */
    private Bitmap createMap() {
        Bitmap bmp = Bitmap.createBitmap(720, 1280,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Utils.drawImage(canvas,
                BitmapFactory.decodeResource(getResources(), R.mipmap.iv_redpacet), 0, 0, 720, 1280, 0, 0, null);
        Utils.drawImage(canvas,
                BitmapFactory.decodeResource(getResources(), R.mipmap.iv_share_bobg), 0, 1068, 720, 217, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffaa3b"));
        paint.setAntiAlias(true);
        paint.setTextSize((float) Utils.sp2px(mApp, 18));
        Rect rect = new Rect();
        paint.getTextBounds(getString(R.string.health_sport), 0, 4, rect);
        canvas.drawText(getString(R.string.health_sport), 360 - rect.width() / 2, 756.0F, paint);
        Rect rect1 = new Rect();
        paint.getTextBounds(getString(R.string.everyday_getredpackage), 0,5,rect1);
        canvas.drawText(getString(R.string.everyday_getredpackage), 360 - rect1.width() / 2, 828.0F, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

    private  Bitmap createMap1() {
        // With no share_img extra, the method does nothing beyond returning the current bmp.
        String sharemg = getIntent().getStringExtra("share_img");
        if (!TextUtils.isEmpty(sharemg)){
            // Glide loads and center-crops the image asynchronously. The bitmap is composed and
            // the share dialog opened only inside onResourceReady.
            Glide.with(mApp).load(sharemg).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bmp1, GlideAnimation<? super Bitmap> glideAnimation) {
                     // Draws the loaded image onto a fresh 720x1280 ARGB_8888 bitmap, replacing
                     // the field's previous value.
                     bmp = Bitmap.createBitmap(720, 1280,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas,
                            bmp1, 0, 0, 720, 1280, 0, 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    new ShareDialog(DetaileRedPacketActivtiy.this, bmp).show();
                }
            });
        }
        // Returns bmp as it stands at call time, which can only be the result of an earlier share
        // because this load completes later. The click handler ignores the return value.
        return bmp;
    }

}
