/*
 * Shows a lucky-day prize draw screen: eight prize cells around a draw button, a picture chosen by
 * the server's sport_num value, and a paged list of winners. Loading runs as a chain: lotteryItem
 * fills the cells, then welfareLotteryNum sets the picture, then challengeWinnerList loads a page
 * into WinnerAdapter. Pressing the draw button posts to welfareLottery; on a win, thredDraw starts
 * a background thread that sends a highlight step to the main-thread handler every 200 ms and then
 * a done message. The done message shows the result dialog and restarts the chain from
 * welfareLotteryNum. Pull-down reloads page one and pull-up appends the next page of ten.
 */
package com.ds.sm.activity.challenge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.Day21Dialog;
import com.ds.sm.dialog.Day21LotteryDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.LotteryInfo;
import com.ds.sm.entity.LotteryReturn;
import com.ds.sm.entity.WinnerInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 幸运日
 */
public class DetaileLuckyDayActivtiy extends BaseActivity {


    /**
     * One-based page of the winner list; pull-up increments it, pull-down and a finished draw
     * reset it to 1, and a failed load-more rolls it back by one.
     */
    private int currentPage = 1;
    /**
     * Cell backgrounds for the eight prizes; the handler swaps their drawables to move the
     * highlight during a draw.
     */
    private LinearLayout image1_bg, image2_bg, image3_bg, image4_bg, image5_bg, image6_bg, image7_bg, image8_bg;
    /**
     * Draw button; it stays disabled from the click until the server answers or, on a win, until
     * the animation's done message.
     */
    private TextView draw_bt;
    private ImageView lottery_image;
    /**
     * Prize pictures, filled by initData in order from the first eight entries of list.
     */
    private ImageView image1, image2, image3, image4, image5, image6, image7, image8;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Prize items from lotteryItem; entry i is shown in cell i+1, and welfareLottery searches this
     * list to turn the server's winning item id into the cell where the animation stops.
     */
    private ArrayList<LotteryInfo> list;
    /**
     * Prize names, one under each picture, set from the same list entries as the pictures.
     */
    private TextView image1_tv, image2_tv, image3_tv, image4_tv, image5_tv, image6_tv, image7_tv, image8_tv;
    /**
     * imageParams makes each cell and the draw button an itemWidth square; childImage makes each
     * prize picture half that size.
     */
    private LinearLayout.LayoutParams imageParams, childImage;


    /**
     * Load type that welfareLotteryNum passes to challengeWinnerList; the shown code only ever
     * holds 1, so that path always replaces the winner list.
     */
    private int mType = 1;
    /**
     * message and bundle are reassigned by the draw thread for every step, so each step sends a
     * fresh Message rather than reusing one that is still queued.
     */
    private Message message;
    private Bundle bundle;
    /**
     * Thread of the latest draw animation; a new one is created for every win.
     */
    private Thread thread;
    private Day21Dialog dialog;
    private Day21LotteryDialog dialog2;
    /**
     * Result of the last winning draw, written in welfareLottery before the animation starts and
     * read by the handler when the done message arrives.
     */
    private LotteryReturn lotteryReturn;
    private TextView winner_tv, share_tv;
    private RelativeLayout lottery_des_RL;
    /**
     * Side of one square cell in pixels, computed once in onCreate.
     */
    private int itemWidth;
    @Bind(R.id.listview)
    MyListView listview;
    WinnerAdapter adapter;
    private ProgressLayout progressLayout;

    /**
     * Read from the launching Intent; challenge_id goes into every request and is passed on to the
     * winners screen.
     */
    private String challenge_id;
    private String img;
    /**
     * Set from Intent extras in onCreate and used by initViews, the handler dialog and createMap.
     */
    private String title, sub_title, status, show_schedule, start_time, end_time, rule_des;


    /**
     * Main-thread receiver for the draw animation; created in a field initializer, it binds to the
     * looper of the thread that builds the activity. what 1 moves the highlight and what 2 ends
     * the draw.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The draw thread keeps sending for several seconds and may outlive the screen; once
            // finishing, steps and dialogs are skipped.
            if (isFinishing()) return;
            // Done message, sent once right after the last highlight step.
            if (msg.what == 2) {
                // Re-enabled here rather than in welfareLottery, whose win path returns before its
                // own re-enable, so the button stays off for the whole animation.
                draw_bt.setEnabled(true);
                // A prize text equal to the thanks_for_join string means no real prize, so the
                // plain lottery dialog shows; any other prize opens Day21Dialog with the title and
                // lotteryReturn.
                if (lotteryReturn.prize.equals(getString(R.string.thanks_for_join))) {
                    dialog2 = new Day21LotteryDialog(DetaileLuckyDayActivtiy.this);
                    dialog2.show();
                } else {
                    dialog = new Day21Dialog(DetaileLuckyDayActivtiy.this, title, lotteryReturn);
                    dialog.show();
                }
                // Reloads the picture and the first winner page so the outcome of this draw
                // appears in the list.
                currentPage = 1;
                welfareLotteryNum();
            }
            // Highlight step: num runs 0 to 15 for two full laps, then 0 up to the stop cell. num
            // n and n+8 light the same cell, so 10 lights image3_bg; values outside 0 to 15 change
            // nothing.
            if (msg.what == 1) {
                switch (msg.getData().getInt("num")) {
                    case 0:
                    case 8:
                        // Each case gives one cell seletbg and the other seven image_seletbg, so
                        // after any step exactly one cell looks selected.
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 1:
                    case 9:
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 2:
                    case 10:
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 3:
                    case 11:
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 4:
                    case 12:
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 5:
                    case 13:
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 6:
                    case 14:
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 7:
                    case 15:
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind and every findViewById below.
        setContentView(R.layout.activity_detaileluckyday);
        // Binds listview through the ViewBinder; it must follow setContentView so the view exists.
        ButterKnife.bind(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // Spinner shows until welfareLotteryNum answers or lotteryItem fails.
        progressLayout.showProgress();
        // Three cells across after 70 dp of margins: on a 1080 px screen where dip2px gives 210 px
        // for 70 dp, itemWidth is (1080 - 210) / 3 = 290 and each prize picture 145 px square.
        itemWidth = (Utils.getScreenWidth(mApp) - Utils.dip2px(mApp, 70)) / 3;
        imageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        childImage = new LinearLayout.LayoutParams(itemWidth / 2, itemWidth / 2);
        // Extras are read before initViews, which uses title, img, sub_title, the times, rule_des
        // and show_schedule.
        challenge_id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");

        title = getIntent().getStringExtra("title");
        show_schedule = getIntent().getStringExtra("show_schedule");

        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        status = getIntent().getStringExtra("status");

        // Order matters: the adapter needs the bound listview, and lotteryItem starts the load
        // chain that ends in challengeWinnerList writing into that adapter.
        initViews();
        adapter = new WinnerAdapter();
        listview.setAdapter(adapter);
        lotteryItem();
        initEvents();
    }

    /**
     * Finds the views and sizes the prize grid; it depends on the Intent fields already being set.
     */
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        ImageView image_bg = (ImageView) findViewById(R.id.image_bg);
        // Header picture loaded from the img extra.
        Glide.with(mApp).load(img).crossFade().into(image_bg);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView time = (TextView) findViewById(R.id.time);
        winner_tv = (TextView) findViewById(R.id.winner_tv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        lottery_image = (ImageView) findViewById(R.id.lottery_image);
        lottery_des_RL = (RelativeLayout) findViewById(R.id.lottery_des_RL);
        // show_schedule "0" hides the description area while keeping its space, since INVISIBLE
        // still takes layout room; any other value shows it. equals is called on the extra, so it
        // must be present.
        if (show_schedule.equals("0")) {
            lottery_des_RL.setVisibility(View.INVISIBLE);
        } else {
            lottery_des_RL.setVisibility(View.VISIBLE);
        }

        TextView rule_tv = (TextView) findViewById(R.id.rule_tv);
        title_tv.setText(sub_title);
        // Start and end times joined by a dash; a missing extra prints as null in the text.
        time.setText(start_time + "-" + end_time);
        // rule_des is optional; without it the layout's own text stays.
        if (rule_des != null) {
            rule_tv.setText(rule_des);
        }

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        draw_bt = (TextView) findViewById(R.id.draw_bt);

        // The draw button takes the cell size so it fits the grid like a ninth cell.
        draw_bt.setLayoutParams(imageParams);
        image1_bg = (LinearLayout) findViewById(R.id.image1_bg);
        image2_bg = (LinearLayout) findViewById(R.id.image2_bg);
        image3_bg = (LinearLayout) findViewById(R.id.image3_bg);
        image4_bg = (LinearLayout) findViewById(R.id.image4_bg);
        image5_bg = (LinearLayout) findViewById(R.id.image5_bg);
        image6_bg = (LinearLayout) findViewById(R.id.image6_bg);
        image7_bg = (LinearLayout) findViewById(R.id.image7_bg);
        image8_bg = (LinearLayout) findViewById(R.id.image8_bg);
        // All eight cells share one LayoutParams instance of itemWidth by itemWidth.
        image1_bg.setLayoutParams(imageParams);
        image2_bg.setLayoutParams(imageParams);
        image3_bg.setLayoutParams(imageParams);
        image4_bg.setLayoutParams(imageParams);
        image5_bg.setLayoutParams(imageParams);
        image6_bg.setLayoutParams(imageParams);
        image7_bg.setLayoutParams(imageParams);
        image8_bg.setLayoutParams(imageParams);

        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);
        image6 = (ImageView) findViewById(R.id.image6);
        image7 = (ImageView) findViewById(R.id.image7);
        image8 = (ImageView) findViewById(R.id.image8);

        // All prize pictures share the half-size params.
        image1.setLayoutParams(childImage);
        image2.setLayoutParams(childImage);
        image3.setLayoutParams(childImage);
        image4.setLayoutParams(childImage);
        image5.setLayoutParams(childImage);
        image6.setLayoutParams(childImage);
        image7.setLayoutParams(childImage);
        image8.setLayoutParams(childImage);

        image1_tv = (TextView) findViewById(R.id.image1_tv);
        image2_tv = (TextView) findViewById(R.id.image2_tv);
        image3_tv = (TextView) findViewById(R.id.image3_tv);
        image4_tv = (TextView) findViewById(R.id.image4_tv);
        image5_tv = (TextView) findViewById(R.id.image5_tv);
        image6_tv = (TextView) findViewById(R.id.image6_tv);
        image7_tv = (TextView) findViewById(R.id.image7_tv);
        image8_tv = (TextView) findViewById(R.id.image8_tv);
    }

    /**
     * Wires share, pull-to-refresh, draw and the winners-list link; called after the loads have
     * been started.
     */
    protected void initEvents() {
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog opens once the picture is composed.
                createMap1();
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down refreshes the picture first; welfareLotteryNum then reloads page 1,
                // replacing the list.
                currentPage = 1;
                welfareLotteryNum();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up requests the next page and appends it; a failed load makes
                // challengeWinnerList roll currentPage back.
                currentPage = currentPage + 1;
                challengeWinnerList(currentPage, 2);
            }
        });
        draw_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Disabled before the request so a second draw can't start while one is pending or
                // animating.
                draw_bt.setEnabled(false);

                welfareLottery();


            }
        });
        winner_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full winners screen for this challenge.
                Intent intent = new Intent(mApp, Detaile21DayWinnerActivtiy.class);
                intent.putExtra("challenge_id", challenge_id);
                startActivity(intent);
            }
        });


    }

    /**
     * Shows picture and name of list entries 0 to 7 in cells 1 to 8; the list must hold at least
     * eight items, or get throws IndexOutOfBoundsException, and entries past the eighth are not
     * shown.
     */
    private void initData(ArrayList<LotteryInfo> list) {
        Glide.with(mApp).load(list.get(0).prize_img).crossFade().into(image1);
        Glide.with(mApp).load(list.get(1).prize_img).crossFade().into(image2);
        Glide.with(mApp).load(list.get(2).prize_img).crossFade().into(image3);
        Glide.with(mApp).load(list.get(3).prize_img).crossFade().into(image4);
        Glide.with(mApp).load(list.get(4).prize_img).crossFade().into(image5);
        Glide.with(mApp).load(list.get(5).prize_img).crossFade().into(image6);
        Glide.with(mApp).load(list.get(6).prize_img).crossFade().into(image7);
        Glide.with(mApp).load(list.get(7).prize_img).crossFade().into(image8);

        image1_tv.setText(list.get(0).prize);
        image2_tv.setText(list.get(1).prize);
        image3_tv.setText(list.get(2).prize);
        image4_tv.setText(list.get(3).prize);
        image5_tv.setText(list.get(4).prize);
        image6_tv.setText(list.get(5).prize);
        image7_tv.setText(list.get(6).prize);
        image8_tv.setText(list.get(7).prize);
    }

    /**
     * Animates the highlight off the main thread: sixteen steps cover two laps, then index more
     * steps stop on cell index, 200 ms apart. For index 3 that is 19 steps, about 3.8 s, ending on
     * image3_bg just before the done message.
     */
    private void thredDraw(final int index) {

        thread = new Thread() {
            public void run() {
                // Each step sleeps first, so the first highlight appears 200 ms after the thread
                // starts.
                for (int i = 0; i < 16; i++) {
                    try {
                        Thread.sleep(200);
                        message = new Message();
                        message.what = 1;
                        bundle = new Bundle();
                        bundle.putInt("num", i);
                        message.setData(bundle);

                        handler.sendMessage(message);

                        // After the last lap step, where num 15 lights image8_bg, the inner loop
                        // starts again from the first cell.
                        if (i == 15) {

                            for (int j = 0; j < index; j++) {
                                Thread.sleep(200);
                                message = new Message();
                                message.what = 1;
                                bundle = new Bundle();
                                bundle.putInt("num", j);
                                message.setData(bundle);
                                handler.sendMessage(message);
                                // The done message follows the stop step, so the dialog opens with
                                // the winning cell lit; welfareLottery always passes at least 1,
                                // so this branch is always reached.
                                if (j == index - 1) {
                                    Log.i("sss", "dd");
                                    handler.sendEmptyMessage(2);
                                }

                            }
                        }

                    } catch (InterruptedException e) {
                        // An interrupt ends the current outer step, and the outer loop continues
                        // with its next value.
                        e.printStackTrace();
                    }
                }


            }
        };
        thread.start();

    }

    /**
     * Fetches sport_num for this user and challenge, shows the matching picture, then loads the
     * winner list at currentPage.
     */
    private void welfareLotteryNum() {
        String url = "http://api.service.example:81/index.php/v5/challenge/welfareLotteryNum";
        // interfacekey is Utils.getMD5Str applied to Utils.md5Str of the url and the stored user
        // id; with temptime and the ids it goes into one JSON string sent as the data parameter,
        // and every request here is built the same way.
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        // Stored user id, or "0" when none is saved; the cast relies on SPUtils returning a String
        // for a String default.
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure still clears the spinner and ends any pull so the screen does
                        // not stay in a loading state.
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("lotteryNum" + response);
                        progressLayout.showContent();

                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("1")) {
                                // data is read as text and parsed into its own JSONObject.
                                JSONObject data = new JSONObject(object.getString("data"));
                                String sport_num = data.getString("sport_num");
                                // sport_num "0" to "3" picks one of four pictures; any other value
                                // leaves the current picture.
                                if (sport_num.equals("0")) {
                                    lottery_image.setImageResource(R.mipmap.iv_day0);

                                } else if (sport_num.equals("1")) {
                                    lottery_image.setImageResource(R.mipmap.iv_day1);
                                } else if (sport_num.equals("2")) {
                                    lottery_image.setImageResource(R.mipmap.iv_day2);

                                } else if (sport_num.equals("3")) {
                                    lottery_image.setImageResource(R.mipmap.iv_day3);

                                }

                                // Success hands off to the list load, which ends the
                                // pull-to-refresh; with mType 1 the list is replaced.
                                challengeWinnerList(currentPage, mType);

                            } else {
                                // Any code other than "1" ends the pull and shows the server's own
                                // message.
                                String message = object.getString("message");
                                pullToRefreshScrollView.onRefreshComplete();
                                StringUtils.showLongToast(mApp, message);
                            }

                        } catch (Exception e) {
                            // Missing keys or bad JSON end up here: the pull ends and a generic
                            // failure toast shows.
                            e.printStackTrace();
                            pullToRefreshScrollView.onRefreshComplete();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Loads the prize items, fills the grid and only then starts welfareLotteryNum, so list is set
     * before the picture and winner list load.
     */
    private void lotteryItem() {
        String url = "http://api.service.example:81/index.php/v5/challenge/lotteryItem";
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<LotteryInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<LotteryInfo>> response) {
                        // Kept for welfareLottery, which maps the server's winning item id to a
                        // cell through it.
                        list = response.data;
                        initData(response.data);
                        welfareLotteryNum();

                    }

                    @Override
                    public void onError(String string) {
                        // An error replaces the spinner with the error text and stops the chain,
                        // so the picture and winner list are not loaded.
                        progressLayout.showErrorText(string);
                    }
                });

    }

    /**
     * Posts a draw request; a win starts the animation and the other statuses show a toast. The
     * button is re-enabled on every path except a matched win, where the handler does it after the
     * animation.
     */
    private void welfareLottery() {
        String url = "http://api.service.example:81/index.php/v5/challenge/welfareLottery";
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        // A network failure gives the button back at once.
                        draw_bt.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("welfareLottery" + response);
                        StringUtils.dismissCustomProgressDialog();

                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("1")) {

                                JSONObject data = new JSONObject(object.getString("data"));
                                String status = data.getString("status");
                                // Status "1" is a win; prize, winner_id and prize_img go into
                                // lotteryReturn for the result dialog.
                                if (status.equals("1")) {
                                    String prize = data.getString("prize");
                                    String winner_id = data.getString("winner_id");
                                    String prize_img = data.getString("prize_img");
                                    int lottery_item_id = data.getInt("lottery_item_id");
                                    lotteryReturn = new LotteryReturn();
                                    lotteryReturn.prize = prize;
                                    lotteryReturn.winner_id = winner_id;
                                    lotteryReturn.prize_img = prize_img;


                                    // Finds the prize cell by comparing each item id with
                                    // lottery_item_id as text, so id "42" matches 42; an item at
                                    // index 2 gives thredDraw(3), which stops on image3_bg. If
                                    // list is still null, this throws and the catch below shows
                                    // the data_failed toast.
                                    for (int i = 0; i < list.size(); i++) {

                                        if (list.get(i).id.equals(lottery_item_id + "")) {


                                            thredDraw(i + 1);

                                            // Returning skips the re-enable at the end, leaving it
                                            // to the handler; if no item matches, control falls
                                            // through with no animation and the button comes back
                                            // on.
                                            return;

                                        }

                                    }


                                } else if (status.equals("-1")) {
                                    // Negative statuses map to toasts by resource: -1 not started,
                                    // -2 ended, -3 and -4 share one text, -5 no prizes left; any
                                    // other status shows nothing.
                                    StringUtils.showLongToast(mApp, getString(R.string.activity_notstart_please_wait_patient));

                                } else if (status.equals("-2")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_youcome_late));
                                } else if (status.equals("-3")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.you_not_have_lottery));
                                } else if (status.equals("-4")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.you_not_have_lottery));
                                } else if (status.equals("-5")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.prize_has_notanymore));
                                }


                            } else {
                                // Code other than "1": show the server's message text.
                                String message = object.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }

                        } catch (Exception e) {
                            // Parse failures land here, then still reach the re-enable below.
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                        // Reached after every outcome but a matched win, so the button is usable
                        // again.
                        draw_bt.setEnabled(true);
                    }
                });
    }

    /**
     * Last share picture composed by createMap1; written only inside the Glide callback.
     */
    Bitmap bmp = null;

    /**
     * Draws a 720 by 1280 share image: one background resource over the full extent, a second
     * resource in a band starting at y 1068, then the title at (40, 100) and the
     * prize_wait_you_lottery text at (40, 178) in one paint colour.
     */
    private Bitmap createMap() {
        Bitmap bgBitmap = Bitmap.createBitmap(720, 1280,
                Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_hongbao_bg);
        Utils.drawImage(bgCanvas, bg, 0, 0, 720, 1280, 0, 0, null);
        Bitmap bo = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_share_bobg);
        Utils.drawImage(bgCanvas, bo, 0, 1068, 720, 217, 0, 0, null);


        Paint p = new Paint();
        p.setColor(Color.parseColor("#f31f1e"));
        p.setAntiAlias(true);
        // Text size comes from sp, so its pixel size follows the device while the bitmap stays 720
        // px wide; if sp2px scales by 3, 10 sp is 30 px and the 18 sp line below is 54 px.
        p.setTextSize(Utils.sp2px(mApp, 10));
        bgCanvas.drawText(title, 40, 100, p);


        p.setTextSize(Utils.sp2px(mApp, 18));
        bgCanvas.drawText(getString(R.string.prize_wait_you_lottery), 40, 178, p);


        bgCanvas.save(Canvas.ALL_SAVE_FLAG);
        bgCanvas.restore();

        return bgBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils calls tagged with this activity when it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Loads the share_img extra as a center-cropped bitmap and, once Glide delivers it, draws it
     * into a new 720 by 1280 bitmap, stores that in bmp and opens ShareDialog with it. With no
     * share_img, a share click does nothing.
     */
    private Bitmap createMap1() {
        String uri = getIntent().getStringExtra("share_img");
        if (!TextUtils.isEmpty(uri)) {
            Glide.with(mApp)
                    .load(uri)
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            // A new bitmap is created on every share, replacing the one held in
                            // bmp.
                            bmp = Bitmap.createBitmap(720, 1280,
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();
                            new ShareDialog(DetaileLuckyDayActivtiy.this, bmp).show();
                        }
                    });
        }

        // The load finishes later, so this returns bmp as left by an earlier share, or null on the
        // first; the share click does not use the result.
        return bmp;
    }

    /**
     * 获奖名单列表
     *
     * @param start 页码，从 1 开始
     * @param type  1 刷新，2 加载更多
     */
    private void challengeWinnerList(int start, final int type) {
        String url = "http://api.service.example:81/index.php/v5/challenge/challengeWinnerList";
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        // Page number to row offset: page 1 sends "0" and page 3 sends "20"; both values go as
        // text.
        jsonObject.addProperty("start", ((start - 1) * 10) + "");
        jsonObject.addProperty("limit", 10 + "");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<WinnerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<WinnerInfo>> response) {
                        // Ends either pull before the list changes.
                        pullToRefreshScrollView.onRefreshComplete();
                        // Type 1 replaces the rows with this page; type 2 appends it after the
                        // rows already shown.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten keeps pull-up on; fewer rows means the end, so only
                        // pull-down remains. When the rows run out on an exact multiple of ten,
                        // one more empty page is fetched before pull-up turns off.
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }

                    @Override
                    public void onError(String string) {
                        Logger.i("error" + string);
                        pullToRefreshScrollView.onRefreshComplete();
                        // A failed load-more puts currentPage back, so page 3 failing leaves 2 and
                        // the next pull-up retries page 3; a failed refresh leaves it unchanged.
                        if (type == 2) currentPage = start - 1;
                    }
                });
    }

    /**
     * 适配器
     */
    class WinnerAdapter extends BaseAdapter {
        /**
         * Rows shown; setItemLast swaps in the caller's list itself, so later addItemLast calls
         * append to that same list.
         */
        ArrayList<WinnerInfo> listinfo = new ArrayList<WinnerInfo>();

        public WinnerAdapter() {
            super();

        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused, with their ViewHolder kept as the view tag.
            if (convertView == null) {

                convertView = View.inflate(parent.getContext(), R.layout.adapter_winner, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.adddate_tv = (TextView) convertView.findViewById(R.id.adddate_tv);
                holder.complete = (TextView) convertView.findViewById(R.id.complete);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final WinnerInfo info = listinfo.get(position);

            // Rank comes from position, so it follows the order the server sent: position 0 shows
            // 1.
            holder.rank_tv.setText((position + 1) + "");
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            // isCertifiedCompany "1" shows the coloured badge, "0" the grey one, and anything else
            // clears it with resource 0 so a reused row loses its old badge.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);

            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);

            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            holder.adddate_tv.setText(info.add_date);
            // A prize with a decimal point, such as "5.50", is shown as an amount with the
            // R.string.yuan text appended; other prize text shows as is.
            if (info.prize.contains(".")) {
                holder.complete.setText(info.prize + getString(R.string.yuan));
            } else {
                holder.complete.setText(info.prize);
            }
            // Tapping the avatar area opens that winner's profile, passing user_id as userid.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });


            return convertView;
        }

        /**
         * Appends a loaded page to the rows already held.
         */
        public void addItemLast(ArrayList<WinnerInfo> datas) {
            listinfo.addAll(datas);

        }

        /**
         * Replaces the rows with the given list without copying it.
         */
        public void setItemLast(ArrayList<WinnerInfo> listinfo) {
            this.listinfo = listinfo;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<WinnerInfo> getListInfo() {
            return this.listinfo;
        }

        /**
         * Views of one row, looked up once when the row is inflated.
         */
        class ViewHolder {

            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView adddate_tv;
            private TextView complete;
            private RelativeLayout head_iv_RL;

        }
    }
}
