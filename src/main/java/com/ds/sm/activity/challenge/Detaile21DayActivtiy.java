/*
 * Runs a challenge's prize-draw screen: a grid of eight prize cells around a draw button, the
 * user's check-in and draw counts, and a paged list of winners. Challenge details arrive as intent
 * extras, and onCreate sizes the grid and starts a chain of requests. In that chain lotteryItem
 * fills the cells, lotteryNum fills the counts, and challengeWinnerList loads the winners.
 * Pressing the draw button posts to the lottery endpoint. A winning result starts a background
 * thread that steps a highlight around the cells through the Handler, stops on the won cell, opens
 * a result dialog and refreshes counts and winners. Pull-down restarts the chain from the counts,
 * pull-up appends the next winner page, and the share button composes a picture for ShareDialog.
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

public class Detaile21DayActivtiy extends BaseActivity {
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreate, so it is null before
     * that call.
     */
    @Bind(R.id.listview)
    MyListView listview;
    private ProgressLayout progressLayout;
    /**
     * Square itemWidth by itemWidth size shared by the draw button and all eight cell backgrounds;
     * one instance is reused across those views.
     */
    private LinearLayout.LayoutParams imageParams;
    /**
     * Half of itemWidth on each side, applied to the eight prize images inside the cells.
     */
    private LinearLayout.LayoutParams childImage;
    private TextView share_tv;
    private ImageView image1,image2,image3,image4,image5,image6,image7,image8;
    private TextView image1_tv,image2_tv,image3_tv,image4_tv,image5_tv,image6_tv,image7_tv,image8_tv;
    private LinearLayout image1_bg,image2_bg,image3_bg,image4_bg,image5_bg,image6_bg,image7_bg,image8_bg;
    private TextView draw_bt;
    /**
     * One-based winner page; reset to 1 before every full reload and incremented by pull-up, with
     * challengeWinnerList's error path undoing the increment.
     */
    private int currentPage = 1;
    /**
     * Load mode passed on by lotteryNum: 1 replaces the winner list, 2 appends. It is never
     * reassigned here, so reloads through lotteryNum always replace.
     */
    private int mType = 1;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView lottery,lottery_des;
    private TextView winner_tv;
    WinnerAdapter adapter;
    /**
     * Side length in pixels of one grid cell, computed once in onCreate.
     */
    private int itemWidth;
    /**
     * Prize items from lotteryItem in grid order; entry i is shown in cell i+1, and lottery maps
     * the won item id back to that index. Stays null until that request succeeds.
     */
    private ArrayList<LotteryInfo> list;
    /**
     * Sent with every request to select the challenge; read from the "id" extra.
     */
    private String challenge_id;
    /**
     * Display values read from intent extras in onCreate; title is also the result-dialog title
     * and the heading drawn by createMap.
     */
    private String img,title,sub_title,start_time,end_time,rule_des,status;
    /**
     * Result of the latest winning draw, built in lottery before the animation starts and read by
     * the Handler when it ends.
     */
    private LotteryReturn lotteryReturn;
    private Thread thread;
    /**
     * Reassigned by the animation thread at every step; a new Message and Bundle are created each
     * time, so no object already handed to the Handler is changed afterwards.
     */
    private Message message;
    private Bundle bundle;
    private Day21Dialog dialog;
    private Day21LotteryDialog dialog2;
    /**
     * Runs on the main thread and receives the animation steps: what 1 carries a step number in
     * the "num" bundle entry and moves the highlight, what 2 marks the end of a draw.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Messages can still arrive while the screen is finishing, because the thread keeps
            // sleeping and posting; this return keeps them from touching views or opening dialogs
            // then.
            if (isFinishing()) return;
            if(msg.what == 2){
                // After a draw that reached the animation, this is the only place the button is
                // enabled again, since lottery returns early without enabling it.
                draw_bt.setEnabled(true);
                // A prize text equal to the thanks_for_join string means nothing was won, so the
                // plain lottery dialog is shown instead of the prize dialog built from
                // lotteryReturn.
                if (lotteryReturn.prize.equals(getString(R.string.thanks_for_join))){
                    dialog2 = new Day21LotteryDialog(Detaile21DayActivtiy.this);
                    dialog2.show();
                }else {
                    dialog = new Day21Dialog(Detaile21DayActivtiy.this, title, lotteryReturn);
                    dialog.show();
                }
                // Reloads from page one: lotteryNum refreshes the counts and, on success, calls
                // challengeWinnerList with mType 1, so the new winner list replaces the old one.
                currentPage = 1;
                lotteryNum();
            }
            if (msg.what == 1){
                // Step numbers run 0 to 15 over the first two laps and 0 to index-1 on the final
                // approach.
                int num = msg.getData().getInt("num");
                // Cases n and n+8 light the same cell, so a step number maps to cell (num % 8) +
                // 1; for example 10 lights image3_bg. Each case gives one cell the seletbg
                // drawable and the other seven image_seletbg, so exactly one cell is lit after
                // each step.
                switch (num){
                    case 8:
                    case 0:
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 9:
                    case 1:
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 10:
                    case 2:
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 11:
                    case 3:
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 12:
                    case 4:
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 13:
                    case 5:
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 14:
                    case 6:
                        image7_bg.setBackground(getResources().getDrawable(R.drawable.seletbg));
                        image1_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image2_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image3_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image4_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image5_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image6_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        image8_bg.setBackground(getResources().getDrawable(R.drawable.image_seletbg));
                        break;
                    case 15:
                    case 7:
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


    /**
     * Order matters: bind must come before any use of listview, the cell size must exist before
     * initViews applies the layout params, the extras must be read before initViews shows them,
     * and the adapter is set before the request chain can deliver winners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaile21day);
        ButterKnife.bind(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until lotteryNum answers, or shows an error text if
        // lotteryItem fails.
        progressLayout.showProgress();
        // Three cells share the row after 70dp of margins; for example a 1080px screen at density
        // 3 gives (1080 - 210) / 3 = 290px cells and 145px prize images.
        itemWidth = (Utils.getScreenWidth(mApp)-Utils.dip2px(mApp,70))/3;
        imageParams  = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        childImage  = new LinearLayout.LayoutParams(itemWidth/2, itemWidth/2);
        // getStringExtra returns null for a missing extra; only rule_des is checked before
        // display, and challenge_id goes into every request unchecked.
        challenge_id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        status = getIntent().getStringExtra("status");
        initViews();
        adapter = new WinnerAdapter();
        listview.setAdapter(adapter);
        // Starts the request chain; it runs asynchronously, so initEvents below attaches listeners
        // before any data has arrived.
        lotteryItem();
        initEvents();
    }

    /**
     * Looks up and sizes the header, the challenge summary and the eight grid cells; the fields it
     * fills are used by initData and the Handler, so it must run before any request returns.
     */
    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Detaile21DayActivtiy.this.finish();
            }

        });
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        ImageView image_bg = (ImageView) findViewById(R.id.image_bg);
        // Glide loads the header picture from the img extra into image_bg with a cross-fade.
        Glide.with(mApp)
                .load(img)
                .crossFade()
                .into(image_bg);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView time = (TextView) findViewById(R.id.time);
        share_tv = (TextView) findViewById(R.id.share_tv);
        lottery = (TextView) findViewById(R.id.lottery);
        lottery_des = (TextView) findViewById(R.id.lottery_des);
        winner_tv = (TextView) findViewById(R.id.winner_tv);
        TextView rule_tv = (TextView) findViewById(R.id.rule_tv);

        title_tv.setText(sub_title);
        // Shows the period as the start and end strings joined by a hyphen; a missing extra
        // appears as the text null through string concatenation.
        time.setText(start_time+"-"+end_time);
        // The rule text is set only when the extra exists, leaving rule_tv unchanged otherwise.
        if (rule_des!=null)
        rule_tv.setText(rule_des);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        draw_bt = (TextView) findViewById(R.id.draw_bt);
        // The draw button takes the same square size as a prize cell.
        draw_bt.setLayoutParams(imageParams);



        image1_bg = (LinearLayout) findViewById(R.id.image1_bg);
        image2_bg = (LinearLayout) findViewById(R.id.image2_bg);
        image3_bg = (LinearLayout) findViewById(R.id.image3_bg);
        image4_bg = (LinearLayout) findViewById(R.id.image4_bg);
        image5_bg = (LinearLayout) findViewById(R.id.image5_bg);
        image6_bg = (LinearLayout) findViewById(R.id.image6_bg);
        image7_bg = (LinearLayout) findViewById(R.id.image7_bg);
        image8_bg = (LinearLayout) findViewById(R.id.image8_bg);
        // All eight cell backgrounds share the one imageParams instance.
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
        // Prize images get the half-size childImage params.
        image1.setLayoutParams(childImage);
        image2.setLayoutParams(childImage);
        image3.setLayoutParams(childImage);
        image4.setLayoutParams(childImage);
        image5.setLayoutParams(childImage);
        image6.setLayoutParams(childImage);
        image7.setLayoutParams(childImage);
        image8.setLayoutParams(childImage);
        // Labels that initData fills with each prize's name.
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
     * Attaches the share, pull-to-refresh and draw listeners; every view used here must already be
     * set by initViews.
     */
    @Override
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
                // Pull-down restarts from page one through lotteryNum, which refreshes the counts
                // first and then replaces the winner list.
                currentPage = 1;
                lotteryNum();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up advances the page and asks for it in append mode; if that request fails,
                // challengeWinnerList sets currentPage back.
                currentPage++;
                challengeWinnerList(currentPage,2);
            }
        });
        draw_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Disabled before the request so another draw cannot start; lottery enables it
                // again on errors and on outcomes without animation, and the Handler does so when
                // the animation ends.
                draw_bt.setEnabled(false);
                lottery();
            }
        });
    }

    /**
     * Fills the eight cells in order from the first eight list entries, image n from
     * list.get(n-1); the list must hold at least eight items, otherwise get throws
     * IndexOutOfBoundsException partway and no labels are set.
     */
    private void initData(ArrayList<LotteryInfo> list) {
        Glide.with(mApp)
                .load(list.get(0).prize_img)
                .crossFade()
                .into(image1);
        Glide.with(mApp)
                .load(list.get(1).prize_img)
                .crossFade()
                .into(image2);
        Glide.with(mApp)
                .load(list.get(2).prize_img)
                .crossFade()
                .into(image3);
        Glide.with(mApp)
                .load(list.get(3).prize_img)
                .crossFade()
                .into(image4);

        Glide.with(mApp)
                .load(list.get(4).prize_img)
                .crossFade()
                .into(image5);

        Glide.with(mApp)
                .load(list.get(5).prize_img)
                .crossFade()
                .into(image6);

        Glide.with(mApp)
                .load(list.get(6).prize_img)
                .crossFade()
                .into(image7);

        Glide.with(mApp)
                .load(list.get(7).prize_img)
                .crossFade()
                .into(image8);
        // Prize names go to the matching labels in the same order, so cell n shows both the image
        // and the name of entry n-1.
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
     * Animates a draw on a new background thread: 16 steps of 200 ms walk the highlight twice
     * around the eight cells, then index more steps stop on cell index, and message 2 tells the
     * Handler the draw is done. For example index 3 gives steps 0 to 15, then 0, 1, 2, ending on
     * image3_bg after about 3.8 seconds.
     */
    private void thredDraw(final int index) {
        thread = new Thread(){

            @Override
            public void run() {
                // two full rounds, then step up to the won item
                for (int i = 0;i<16;i++){
                    try {
                        // Each step waits 200 ms before posting; an interrupt during a sleep is
                        // only printed by the catch below, and the loop carries on.
                        sleep(200);
                        message = new Message();
                        message.what = 1;
                        bundle = new Bundle();
                        // The Handler reads this "num" entry to pick the cell.
                        bundle.putInt("num",i);
                        message.setData(bundle);
                        handler.sendMessage(message);
                        // The final approach runs inside the last lap's iteration, right after
                        // step 15 has been posted.
                        if (i == 15){
                            for (int k = 0;k<index;k++){
                                sleep(200);
                                message = new Message();
                                message.what = 1;
                                bundle = new Bundle();
                                bundle.putInt("num",k);
                                message.setData(bundle);
                                handler.sendMessage(message);
                                // Message 2 is sent only together with the last approach step, so
                                // it needs index of at least 1; lottery passes the 1-based
                                // position, which always meets that.
                                if (k == index-1){
                                    handler.sendEmptyMessage(2);
                                }
                            }

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        };
        thread.start();
    }

    /**
     * Requests the user's check-in and draw counts for this challenge and shows them, then loads
     * winner page currentPage in mode mType. Winner loading follows only success, so each failure
     * path here stops the pull-to-refresh spinner itself, and challengeWinnerList stops it
     * otherwise.
     */
    private void lotteryNum() {
        // The interfacekey is derived by Utils from this endpoint and the stored user id, which
        // defaults to "0" when none is saved; every request in this class is keyed the same way.
        String md5str = Utils.md5Str("http://api.sample.example:81/index.php/v5/challenge/lotteryNum", SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        data.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + data.toString());
        // All parameters travel as one JSON string in the data query parameter of a GET request.
        OkHttpUtils.get().url("http://api.sample.example:81/index.php/v5/challenge/lotteryNum").addParams("data",data.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the progress view still gives way to the content, so the
                // screen is not left loading.
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("lotteryNum"+response);
                progressLayout.showContent();
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // Success is code "1"; any other code shows the server's message.
                    if (object.getString("code").equals("1")) {
                        JSONObject obj = new JSONObject(object.getString("data"));
                        String complete = obj.getString("complete");
                        String lottery_num = obj.getString("lottery_num");
                        String lottery_num_used = obj.getString("lottery_num_used");
                        // The three values are read as strings and formatted into the string
                        // resources without numeric parsing.
                        lottery.setText(String.format(getString(R.string.total_check_day),complete));
                        lottery_des.setText(String.format(getString(R.string.getlottery_times),lottery_num)+","+String.format(getString(R.string.lottery_hasused_times),lottery_num_used));
                        // Chains to the winner list; that request stops the refresh spinner
                        // whether it succeeds or fails.
                        challengeWinnerList(currentPage,mType);
                    } else {
                        String message = object.getString("message");
                        pullToRefreshScrollView.onRefreshComplete();
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    // A malformed body or a missing field lands here through the org.json
                    // exceptions.
                    e.printStackTrace();
                    pullToRefreshScrollView.onRefreshComplete();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }

        });
    }

    /**
     * Loads the prize items through JsonCallback, which delivers the parsed CodeMessage. On
     * success it keeps the list for lottery, fills the grid and chains to lotteryNum; on error it
     * replaces the progress view with the error text and the chain stops.
     */
    private void lotteryItem() {
        String md5str = Utils.md5Str("http://api.sample.example:81/index.php/v5/challenge/lotteryItem", SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        data.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url("http://api.sample.example:81/index.php/v5/challenge/lotteryItem").addParams("data",data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<LotteryInfo>>>() {

            @Override
            public void onJsonResponse(final CodeMessage<ArrayList<LotteryInfo>> response) {
                // Stored before initData, so lottery can map a won item id to its cell even if
                // initData throws.
                list = response.data;
                initData(response.data);
                lotteryNum();
            }

            @Override
            public void onError(String e) {
                progressLayout.showErrorText(e);
            }
        });
    }

    /**
     * Posts a draw for this challenge. Status "1" carries the won prize, which is saved in
     * lotteryReturn and animated to its cell; negative statuses show a reason toast, and every
     * path except a started animation enables draw_bt again.
     */
    private void lottery() {
        String md5str = Utils.md5Str("http://api.sample.example:81/index.php/v5/challenge/lottery", SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        data.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + data.toString());
        // Unlike the other requests this one is a POST, with the same single data parameter.
        OkHttpUtils.post().url("http://api.sample.example:81/index.php/v5/challenge/lottery").addParams("data",data.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
                draw_bt.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("lottery"+response);
                StringUtils.dismissCustomProgressDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    if (object.getString("code").equals("1")) {
                        JSONObject obj = new JSONObject(object.getString("data"));
                        // Status is compared as a string: "1" is a win, "-1" to "-5" are the
                        // reasons handled below, and any other value shows nothing.
                        String payStatus = obj.getString("status");

                        if (payStatus.equals("1")){
                        String prize = obj.getString("prize");
                        String winner_id = obj.getString("winner_id");
                        String prize_img = obj.getString("prize_img");
                        int lottery_item_id = obj.getInt("lottery_item_id");
                        lotteryReturn = new LotteryReturn();
                        lotteryReturn.prize = prize;
                        lotteryReturn.winner_id = winner_id;
                        lotteryReturn.prize_img = prize_img;
                        // The share picture for the result dialog comes from the punch_share_img
                        // extra, not from the response.
                        lotteryReturn.punch_share_img = getIntent().getStringExtra("punch_share_img");
                        // Finds the grid position of the won item by comparing each item id with
                        // lottery_item_id turned into a string; for example a match at index 4
                        // animates to cell 5. If list is still null, size throws, the catch below
                        // shows data_failed and the button is enabled again.
                        for (int i = 0;i<list.size();i++){
                            LotteryInfo info = list.get(i);
                            if (info.id.equals(lottery_item_id+"")){
                                thredDraw(i+1);
                                // Returning skips the setEnabled at the end, so the button stays
                                // disabled until the Handler receives message 2. When no item
                                // matches, the loop ends without animating and the button is
                                // enabled below.
                                return;
                            }
                        }

                        }else if (payStatus.equals("-1")){
                            StringUtils.showLongToast(mApp, getString(R.string.activity_notstart_please_wait_patient));
                        } else if (payStatus.equals("-2")){
                            StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_youcome_late));
                        } else if (payStatus.equals("-3")){
                            // Statuses -3 and -4 show the same message.
                            StringUtils.showLongToast(mApp, getString(R.string.you_not_have_lottery));
                        } else if (payStatus.equals("-4")){
                            StringUtils.showLongToast(mApp, getString(R.string.you_not_have_lottery));
                        } else if (payStatus.equals("-5")){
                            StringUtils.showLongToast(mApp, getString(R.string.prize_has_notanymore));
                        }
                    } else {
                        String message = object.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
                // Reached after server errors, reason toasts, parse failures and an unmatched
                // item, so the button is usable again in each of those cases.
                draw_bt.setEnabled(true);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks OkHttpUtils to cancel calls registered under this activity as their tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Draws a 720 x 1280 picture: the iv_hongbao_bg image over the whole canvas, the iv_share_bobg
     * image in a band from y 1068, then the title and a prize prompt in red text at x 40.
     */
    private Bitmap createMap() {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 绘制背景
        Bitmap bmp_bg = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iv_hongbao_bg);// 背景图片
        Utils.drawImage(canvas, bmp_bg, 0, 0, 720,
                1280, 0, 0, null);
        Bitmap bmp_share_bobg = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iv_share_bobg);// 背景图片
        Utils.drawImage(canvas, bmp_share_bobg, 0, 1068, 720,
                217, 0, 0, null);
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#f31f1e"));// 字体颜色
        mTextPaint.setAntiAlias(true);// 抗锯齿
        mTextPaint.setTextSize(Utils.sp2px(mApp, 10));// 字体大小
        // Baselines 100 and 178 put the small 10sp title above the larger 18sp prompt.
        canvas.drawText(title, 40, 100,
                mTextPaint);
        mTextPaint.setTextSize(Utils.sp2px(mApp, 18));// 字体大小
        canvas.drawText(getString(R.string.prize_wait_you_lottery), 40, 178,
                mTextPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas
        canvas.restore();
        return bitmap;
    }

    /**
     * Holds the last composed share picture; it is assigned only in the Glide callback below.
     */
    Bitmap bmp = null;
    /**
     * Loads the share_img extra as a center-cropped bitmap, draws it over a new 720 x 1280 canvas
     * and opens ShareDialog with the result once Glide delivers. The load is asynchronous, so the
     * returned bmp is whatever an earlier load left, null on the first call; the share button
     * ignores the return value.
     */
    private Bitmap createMap1() {
        String share_img = getIntent().getStringExtra("share_img");
        // Without a share_img extra nothing is loaded and no dialog opens.
        if (!TextUtils.isEmpty(share_img)){
            Glide.with(mApp)
                    .load(share_img)
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bmp = Bitmap.createBitmap(720, 1280,
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            // 绘制背景
                            Utils.drawImage(canvas, resource, 0, 0, 720,
                                    1280, 0, 0, null);
                            canvas.save(Canvas.ALL_SAVE_FLAG);// 保存canvas
                            canvas.restore();
                            // Runs in Glide's callback, after the picture has been drawn.
                            new ShareDialog(Detaile21DayActivtiy.this, bmp).show();
                        }
                    });
        }

        return bmp;
    }

    /**
     * Loads one page of ten winners, replacing the adapter's list in mode 1 or appending in mode
     * 2, and sets pull-up availability from the page size. The parameters shadow the fields of the
     * same names, which is why the error path names the field through the outer this.
     */
    private void challengeWinnerList(final int currentPage, final int mType) {
        String md5str = Utils.md5Str("http://api.sample.example:81/index.php/v5/challenge/challengeWinnerList", SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        data.addProperty("challenge_id", challenge_id);
        // Offset from the one-based page: page 3 gives start 20 with limit 10.
        data.addProperty("start", ((currentPage - 1) * 10) + "");
        data.addProperty("limit", "10");
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url("http://api.sample.example:81/index.php/v5/challenge/challengeWinnerList").addParams("data",data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<WinnerInfo>>>() {

            @Override
            public void onJsonResponse(final CodeMessage<ArrayList<WinnerInfo>> response) {

                pullToRefreshScrollView.onRefreshComplete();
                // Mode 1 swaps in the response list itself, mode 2 appends to the current one, and
                // any other mode leaves the list unchanged but still refreshes the view.
                if (mType == 1) {
                    adapter.setItemLast(response.data);
                } else if (mType == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of ten may have more behind it, so pull-up stays on; a shorter page
                // turns it off, leaving only pull-down. When the final page holds exactly ten, one
                // more pull-up is needed to reach a shorter page and turn it off.
                if (response.data.size() == 10) {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String e) {
                Logger.i("error"+e);
                pullToRefreshScrollView.onRefreshComplete();
                // Undoes the page increment from onPullUpToRefresh so the next pull-up asks for
                // the same page again; for example a failed page 3 sets currentPage back to 2.
                if (mType == 2) Detaile21DayActivtiy.this.currentPage = currentPage - 1;
            }
        });
    }

    /**
     * Backs the winner list with listinfo and draws one row per winner, ranked by list position.
     */
    class WinnerAdapter extends BaseAdapter {

        /**
         * Replaced wholesale by setItemLast or grown by addItemLast; callers must call
         * notifyDataSetChanged afterwards, as challengeWinnerList does.
         */
        ArrayList<WinnerInfo> listinfo = new ArrayList<WinnerInfo>();

        public WinnerAdapter() {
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

            return position;
        }

        /**
         * Recycles rows with a ViewHolder: a new row inflates adapter_winner and stores its views
         * in the tag, and a reused row reads them back.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.adapter_winner, null);
                holder = new ViewHolder();

                holder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                holder.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.adddate_tv = (TextView) view.findViewById(R.id.adddate_tv);
                holder.complete = (TextView) view.findViewById(R.id.complete);
                view.setTag(holder);


            } else {
                holder = (ViewHolder) view.getTag();
            }
            final WinnerInfo info = listinfo.get(position);

            // Rank is the one-based list position, so it follows the order the server returned
            // across the loaded pages.
            holder.rank_tv.setText(position+1+"");
            Glide.with(mApp)
                    .load(info.picture)
                    .crossFade()
                    .into(holder.head_iv);

            // "1" shows the colored ic_qiy icon, "0" the grey one, and any other value clears the
            // image with resource 0 so a recycled row keeps no old icon.
            if (info.isCertifiedCompany.equals("1")){
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            }else if (listinfo.get(position).isCertifiedCompany.equals("0")){
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            }else{
                holder.qy_iv.setImageResource(0);
            }

            holder.nickname_tv.setText(info.nickname);
            holder.adddate_tv.setText(info.add_date);
            // A prize containing a dot is shown as an amount with the yuan string appended, for
            // example 5.00 followed by that suffix; any other prize text is shown as sent.
            if (info.prize.contains(".")) {
                holder.complete.setText(info.prize+getString(R.string.yuan));
            }else {
                holder.complete.setText(info.prize);
            }

            // Tapping the avatar area opens MinePersonInfoActivity for that winner's user_id.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds a row's views so getView looks them up only when inflating.
         */
        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView adddate_tv;
            private TextView complete;
        }

        /**
         * Appends a page; used for pull-up loads.
         */
        public void addItemLast(ArrayList<WinnerInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Keeps the passed list itself rather than a copy, so later appends grow that same list.
         */
        public void setItemLast(ArrayList<WinnerInfo> datas) {
            listinfo = datas;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<WinnerInfo> getListInfo() {
            return listinfo;
        }
    }

}
