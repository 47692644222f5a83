/*
 * Shows one knowledge challenge. The header image, title, dates and rules come from the launching
 * intent, and the grid of challenge days with hit and total counts comes from a GET request made
 * by knowledgeDay. Tapping a day either shows a toast or opens the question screen for that day,
 * remembering its grid position. A FinishKnowledgeInfo posted on EventBus reloads the days: with a
 * medal it shows the medal dialog, and without one the reload ends by opening an answers dialog
 * for the remembered day. Scrolling fades in the title bar colour over the header image's height,
 * which is measured after the first layout.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AnswersDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.entity.KnowledgeDay;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ObservableScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DetaileFoodActivtiy extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    private ObservableScrollView scrollView;
    /**
     * Sent with the day request and passed on to the question, rank and answers screens.
     */
    private String challenge_id;
    private String img;
    private String title;
    private String sub_title;
    private String rule_des;
    private String share_img;
    private String start_time;
    private String end_time;
    private ImageView image_bg;
    private View layoutHead;
    /**
     * Stays null until a response with code "1" arrives, and is replaced by a new list on each
     * such response.
     */
    private ArrayList<KnowledgeDay> knowledgeList;
    private TextView bingo;
    private TextView all_num;
    private TextView share_tv;
    private TextView phb_tv;
    private GridView mygridview;
    /**
     * The challenge-level status from the intent. The grid click handler compares it with "2" and
     * "0" before it looks at a day's own status.
     */
    private String status;
    /**
     * Holds the last finish event that had no medal, so the answers dialog can receive it after
     * the reload that the event started.
     */
    private FinishKnowledgeInfo event;
    /**
     * Grid index of the last day opened for answering, starting at 0. After the reload, the
     * answers dialog reads the new list at this index.
     */
    private int position_id = 0;

    /**
     * EventBus 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final FinishKnowledgeInfo event) {
        Logger.i("onUserEvent");
        // A non-empty medal name shows the medal dialog and reloads with "0", so no answers dialog
        // follows. Otherwise the event is kept for that dialog and the reload passes "1".
        if (!event.medal_name.equals("")) {//弹出勋章
            CheckReturnInfo info = new CheckReturnInfo();
            info.medal_des = event.medal_des;
            info.medal_name = event.medal_name;
            info.medal_pic = event.medal_pic;
            MedalDialog medalDialog = new MedalDialog(DetaileFoodActivtiy.this, info);
            medalDialog.show();
            knowledgeDay("0");
        } else {
            this.event = event;
            knowledgeDay("1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailefood);
        // Registration is undone in onDestroy. onUserEvent runs on the main thread, so it can
        // touch views and start a request directly.
        EventBus.getDefault().register(this);
        challenge_id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        share_img = getIntent().getStringExtra("share_img");
        status = getIntent().getStringExtra("status");
        initViews();
        initEvents();
        // The first load passes "0", so opening the screen never shows an answers dialog.
        knowledgeDay("0");
    }

    @Override
    protected void initViews() {
        //返回
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_head_pic = (ImageView) findViewById(R.id.head_iv);
        Glide.with(mApp)
                .load(SPUtils.get(mApp, "picture", ""))
                .crossFade()
                .into(iv_head_pic);
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        image_bg = (ImageView) findViewById(R.id.image_bg);
        share_tv = (TextView) findViewById(R.id.share_tv);
        bingo = (TextView) findViewById(R.id.bingo);
        all_num = (TextView) findViewById(R.id.all_num);

        phb_tv = (TextView) findViewById(R.id.phb_tv);

        mygridview = (GridView) findViewById(R.id.mygridview);

        Glide.with(mApp).load(img).crossFade().into(image_bg);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView time = (TextView) findViewById(R.id.time);
        TextView rule_tv = (TextView) findViewById(R.id.rule_tv);
        TextView phb_tv = (TextView) findViewById(R.id.phb_tv);

        title_tv.setText(sub_title);
        // Start and end strings are joined with a hyphen, each exactly as given in the intent.
        time.setText(start_time + "-" + end_time);
        if (rule_des != null) {
            rule_tv.setText(rule_des);
        }

        layoutHead = findViewById(R.id.view_head);
        // Alpha 0 keeps the bar transparent until scrolling starts. The RGB matches the one
        // onScrollChanged uses, so only the opacity changes.
        layoutHead.setBackgroundColor(Color.argb(0, 195, 61, 2));
    }

    @Override
    protected void initEvents() {
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KnowledgeDay knowledgeDay = knowledgeList.get(position);
                // The checks run in order. A challenge status "2" or a day status "0" shows the
                // not-started toast. A challenge status "0" with a day status "1" shows the ended
                // toast, and a day status "-1" shows the same toast. Every other pair opens the
                // question screen; for example, challenge "1" with day "1" opens it.
                if (status.equals("2") || knowledgeDay.status.equals("0")) {//未开始 直接提示
                    StringUtils.showLongToast(mApp, getString(R.string.come_too_early_custom_pass_notstart));
                } else if (status.equals("0") && knowledgeDay.status.equals("1")) {//已结束 未参与 直接提示
                    StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_not_answer));
                } else {

                    if (knowledgeDay.status.equals("-1")) {//已结束 未参与 直接提示
                        StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_not_answer));

                    } else {
                        // Stored before leaving, so the reload triggered by the finish event can
                        // find this day again at the same index.
                        position_id = position;
                        Intent intent = new Intent(mApp, KnowledgeQuestionActivity.class);
                        intent.putExtra("challenge_id", challenge_id);
                        intent.putExtra("day", knowledgeDay.day);
                        intent.putExtra("status", knowledgeDay.status);
                        startActivity(intent);
                    }

                }

            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image is decoded to a bitmap first, so the share dialog opens only
                // after Glide delivers it.
                Glide.with(mApp)
                        .load(share_img)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                ShareDialog shareDialog = new ShareDialog(DetaileFoodActivtiy.this, bitmap);
                                shareDialog.show();
                            }
                        });
            }
        });
        phb_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, KnowledgeRankActivity.class);
                intent.putExtra("challenge_id", challenge_id);
                startActivity(intent);
            }
        });

        // The image's height is 0 until layout. Reading it here, and attaching the scroll listener
        // only afterwards, keeps onScrollChanged from running with the unmeasured value.
        image_bg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call, so the height and the scroll listener are set
                        // once and not again on later layouts.
                        image_bg.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        height = image_bg.getHeight();
                        image_bg.getWidth();

                        scrollView.setScrollViewListener(DetaileFoodActivtiy.this);
                    }
                });
    }

    /**
     * Header image height in pixels, used as the fade distance. It is 0 until the first layout
     * pass sets it.
     */
    private int height = 0;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x,
                                int y, int oldx, int oldy) {
        // Within the header image's height the bar's alpha grows linearly from 0 at the top, and
        // it is 255 once the image has scrolled past. For example,
        // with height 400 and y 100, the scale is 0.25 and the alpha is (int) 63.75 = 63.
        if (y <= height) {
            float scale = (float) y / height;//算出滑动距离比例
            float alpha = (255 * scale);
            layoutHead.setBackgroundColor(Color.argb((int) alpha, 195, 61, 2));
        } else {
            layoutHead.setBackgroundColor(Color.argb(255, 195, 61, 2));
        }
    }

    /**
     * Loads the days and counts for challenge_id. The refesh flag changes nothing in the request;
     * it only decides whether the answers dialog opens once the response is handled.
     */
    private void knowledgeDay(final String refesh) {
        String mainUrl = "http://api.example:81/index.php/v5/challenge/knowledgeDay";
        // The interface key is derived from the URL and the stored user id, falling back to "0".
        // That same user id is also sent as client_user_id.
        String s = Utils.md5Str(mainUrl, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(s));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp,
                "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        // A fixed first page of up to 40 days, so more days than that are not loaded.
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "40");

        Logger.i("请求参数" + jsonObject.toString());
        // Tagged with the activity so onDestroy can cancel it. The whole JSON object travels as
        // the single query parameter "data".
        OkHttpUtils
                .get()
                .url(mainUrl)
                .tag(this)
                .addParams("data", jsonObject.toString())

                .build()
                .execute(new StringCallback() {

                    // Callback-local copies of the last parsed counts. The answers dialog reads
                    // the counts back from the text views, not from these fields.
                    private String mKnowledge_num;
                    private String mKnowledge_hit_num;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("knowledgeDay" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String mCode = jsonObject.getString("code");
                            // Only code "1" updates the counts and the grid. Any other code shows
                            // the server's "message" and leaves the previous grid in place.
                            if (mCode.equals("1")) {
                                JSONObject data = new JSONObject(
                                        jsonObject.getString("data"));
                                mKnowledge_num = data
                                        .getString("knowledge_num");
                                mKnowledge_hit_num = data
                                        .getString("knowledge_hit_num");
                                bingo.setText(mKnowledge_hit_num);
                                // The total is shown with a leading slash, so a hit count of 3 and
                                // a total of 7 read as "3" and "/7", side by side as 3/7.
                                all_num.setText("/"+mKnowledge_num);
                                // When "list" is missing or null, the list stays empty, so the
                                // grid is cleared rather than keeping the old days.
                                knowledgeList = new ArrayList<>();
                                if (!data.isNull("list")) {
                                    Gson gson = new Gson();
                                    knowledgeList = gson.fromJson(data.get("list").toString(), new TypeToken<ArrayList<KnowledgeDay>>() {
                                    }.getType());

                                }
                                // A new adapter over the new list, so the click handler and the
                                // adapter index the same data.
                                mygridview.setAdapter(new HeadViewAdapter(knowledgeList));

                                // Returns to the top after each reload, which also resets the
                                // bar's fade through onScrollChanged.
                                scrollView.smoothScrollTo(0, 0);//滚动到 指定位置
                            } else {
                                String mMessage = jsonObject
                                        .getString("message");
                                StringUtils.showLongToast(mApp,mMessage);
                            }
                        } catch (Exception e) {
                            // Any parse failure ends here, including a missing key or a non-JSON
                            // body, and shows a generic toast. The finally block still runs
                            // afterwards.
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp,getString(R.string.data_failed));
                        }finally {
                            // A "1" refresh comes from a finished answer without a medal. The
                            // answers dialog is built only after the list reloads, so it reads the
                            // updated day entry at position_id and the new bingo / all_num texts.
                            // It sits in finally, so it also runs when the response code is not
                            // "1" or parsing fails, as long as the list holds position_id.
                            if(refesh.equals("1") && knowledgeList != null && position_id < knowledgeList.size()){
                                KnowledgeDay knowledgeDay = knowledgeList.get(position_id);

                                // Gets the punch share image from the original intent, plus the
                                // count texts with surrounding whitespace trimmed.
                                AnswersDialog answersDialog = new AnswersDialog(DetaileFoodActivtiy.this,event,challenge_id,knowledgeDay,
                                        getIntent().getStringExtra("punch_share_img"),
                                        bingo.getText().toString().trim(),
                                        all_num.getText().toString().trim());
                                answersDialog.show();
                            }
                        }
                    }
                });

    }
    /**
     * One grid cell per day, in list order. It keeps the list it was given, and getCount reads
     * that list's size.
     */
    class HeadViewAdapter extends BaseAdapter {
        ArrayList<KnowledgeDay> list;
        public HeadViewAdapter(ArrayList<KnowledgeDay> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0. The click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHorder viewHorder = null;
            // Inflates the cell once and keeps its views in the tag, so recycled cells skip the
            // findViewById lookups.
            if(convertView==null){
                viewHorder = new ViewHorder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image, null);
                viewHorder.bg_RL = (RelativeLayout) convertView.findViewById(R.id.bg_RL);
                viewHorder.knl_id = (TextView) convertView.findViewById(R.id.knl_id);
                viewHorder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(viewHorder);

            }else {
                viewHorder = (ViewHorder) convertView.getTag();
            }
            KnowledgeDay knowledgeDay = list.get(position);
            // Status "0" shows the not-started background with the day's showday text. "1" and
            // "-1" show the start background with a 1-based number, and any other status shows the
            // finished background with that number. For example, the cell at position 0 shows "1".
            if(knowledgeDay.status.equals("0")){
                viewHorder.bg_RL.setBackgroundResource(R.mipmap.iv_klg_nostart);
                viewHorder.knl_id.setVisibility(View.GONE);
                viewHorder.date.setVisibility(View.VISIBLE);
                viewHorder.date.setText(knowledgeDay.showday);
            }else if(knowledgeDay.status.equals("1")){
                viewHorder.bg_RL.setBackgroundResource(R.mipmap.iv_klg_start);
                viewHorder.date.setVisibility(View.GONE);
                viewHorder.knl_id.setVisibility(View.VISIBLE);
                viewHorder.knl_id.setText(position+1+"");
            }else if(knowledgeDay.status.equals("-1")){
                viewHorder.bg_RL.setBackgroundResource(R.mipmap.iv_klg_start);
                viewHorder.date.setVisibility(View.GONE);
                viewHorder.knl_id.setVisibility(View.VISIBLE);
                viewHorder.knl_id.setText(position+1+"");
            }else{
                viewHorder.bg_RL.setBackgroundResource(R.mipmap.iv_klg_finsh);
                viewHorder.date.setVisibility(View.GONE);
                viewHorder.knl_id.setVisibility(View.VISIBLE);
                viewHorder.knl_id.setText(position+1+"");
            }
            return convertView;
        }
        class ViewHorder {
            private RelativeLayout bg_RL;
            private TextView knl_id;
            private TextView date;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending day request tagged with this activity and stops EventBus delivery,
        // pairing with the registration in onCreate.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
