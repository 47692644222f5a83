/*
 * Runs a prize wheel for one challenge, whose id comes from the Intent. Loading chains three
 * steps. punchLotteryItem fetches the prize list and loads six prize images with Glide. Each
 * finished image sends message 1 to handler, which hands the images and texts to rotatePan and
 * requests the winner list. That response fills an endlessly auto-scrolling ListView and closes
 * the progress dialog. Tapping the go button posts one draw; on success the wheel rotates to the
 * winning item, and when LuckPanLayout reports the end of the animation, the prize image is loaded
 * and shown in CheckinLuckDialog. The isback flag and onDestroy stop late callbacks and the scroll
 * loop once the screen is gone.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.CheckinLuckDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.LotteryInfo;
import com.ds.sm.entity.WinnerInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.LuckPanLayout;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.RotatePan;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONObject;

public class CheckinLuckyPanActivity extends BaseActivity implements LuckPanLayout.AnimationEndListener {


    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;
    private ImageView goBtn;
    /**
     * Cleared in onDestroy and checked both before and after the asynchronous prize image load, so
     * no dialog is shown for a destroyed activity.
     */
    boolean isback = true;
    String challenge_id;
    /**
     * prize and prize_img are set from a successful draw response and read later in endAnimation.
     */
    String prize;
    /**
     * Its order defines the wheel positions onto which punch_lottery maps the winning id; it stays
     * null until the item request succeeds.
     */
    ArrayList<LotteryInfo> lotteryList;
    String prize_img;
    @Bind(R.id.listview)
    ListView listview;
    /**
     * 图片
     */
    Bitmap[] bitmaps;
    /**
     * 文字
     */
    private String[] strs;
    /**
     * Set to false on the first tap and never set back in this class, so each opening of this
     * screen allows one draw, even if that request fails.
     */
    boolean islottery = true;//能否点击抽奖
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkinluckypan);
        ButterKnife.bind(this);
        StringUtils.showCustomProgressDialog(CheckinLuckyPanActivity.this);
        challenge_id=getIntent().getStringExtra("challenge_id");
        rotatePan = (RotatePan) findViewById(R.id.rotatePan);
        luckPanLayout = (LuckPanLayout) findViewById(R.id.luckpan_layout);
        luckPanLayout.setEnabled(false);
        luckPanLayout.setAnimationEndListener(this);
        goBtn = (ImageView) findViewById(R.id.go);
        initViews();
        punchLotteryItem();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts the auto-scroll loop at once; the runnable reposts itself until onDestroy removes
        // it.
        handler.postDelayed(run_scroll_up, 0);


        goBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (islottery) {
                    punch_lottery();
                    // Cleared after the request is sent and the button image is switched, so
                    // further taps do nothing.
                    islottery = false;
                    goBtn.setImageResource(R.drawable.node2);
                }
            }
        });
    }


    @Override
    protected void initEvents() {


    }


    @Override
    public void endAnimation(int position) {
        if (isback) {
            // Glide is bound to the application context, so the load is not cancelled with the
            // activity, which is why isback is checked again when the bitmap arrives.
            Glide.with(mApp).load(prize_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (!isback) {
                        return;
                    }
                    CheckinLuckDialog checkinLuckDialog = new CheckinLuckDialog(CheckinLuckyPanActivity.this, prize, resource);
                    checkinLuckDialog.show();
                }
            });

        }
    }

    /**
     * @方法名称 punchLotteryItem
     * @功能描述 抽奖项目接口
     */
    private void punchLotteryItem() {

        String temptime = Utils.getTempTime();
        // Falls back to "0" when no user id is stored; the same value feeds both the key and
        // client_user_id.
        String userid_str = (String) SPUtils.get(mApp, "userid","0");
        String url = "http://api.example:81/index.php/v5/punch/punchLotteryItem";

        // Each request is signed: a key derived from the URL and user id, hashed again, travels
        // inside the JSON along with a time value from Utils.getTempTime.
        String interfacekey = Utils.md5Str(url, userid_str);
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", temptime);
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid","0"));
        // Logged before challenge_id is added, so the log line omits it.
        Logger.i("请求参数" + json.toString());
        json.addProperty("challenge_id", challenge_id);
        // All fields travel in one "data" parameter holding the JSON text.
        OkHttpUtils.get().url(url).addParams("data", json.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<LotteryInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<LotteryInfo>> response) {
                lotteryList = response.data;

                // The wheel has exactly six segments taken from the first six items of the
                // response, so the list must hold at least six.
                bitmaps = new Bitmap[6];
                strs = new String[6];
                for (int i = 0; i < 6; i++) {
                    // Copied into a final local so each asynchronous callback writes its own slot.
                    final int index = i;
                    Glide.with(mApp).load(lotteryList.get(i).prize_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            // The text is stored only when its image arrives, so a segment's text
                            // and image appear together; slots still loading stay null.
                            strs[index] = lotteryList.get(index).prize;
                            bitmaps[index] = resource;
                            // One message is sent per finished image, so handler runs up to six
                            // times, each time with the images loaded so far.
                            handler.sendEmptyMessage(1);
                        }
                    });


                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // On failure the dialog is closed here, because the winner-list request that would
                // close it never runs.
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }
        });


    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bitmaps.length == 6) {
                    rotatePan.setImages(Arrays.asList(bitmaps));
                    rotatePan.setStr(strs);
                    punchWinnerList();
                }
            }
        }
    };

    /**
     * @方法名称 punchWinnerList
     * @功能描述 抽奖中奖名单
     */
    private void punchWinnerList() {
        String temptime = Utils.getTempTime();
        String userid_str = (String) SPUtils.get(mApp, "userid","0");
        String url = "http://api.example:81/index.php/v5/punch/punchWinnerList";

        String interfacekey = Utils.md5Str(url, userid_str);
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", temptime);
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid","0"));
        // Asks for the first page of at most 20 winners.
        json.addProperty("start", "0");
        json.addProperty("limit", "20");
        json.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url(url)
                .addParams("data", json.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<WinnerInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<WinnerInfo>> response) {
                // An empty result leaves the list without an adapter, which also keeps
                // LuckyAdapter from taking a modulo by a zero size.
                if (response.data.size() != 0) {
                    LuckyAdapter adapter = new LuckyAdapter(response.data);
                    listview.setAdapter(adapter);
                }
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }
        });


    }

    /**
     * Presents the winners as an endless list: getCount reports Integer.MAX_VALUE and each
     * position wraps onto the real list by modulo. For example, with 20 winners, position 45 shows
     * winner 45 % 20 = 5.
     */
    class LuckyAdapter extends BaseAdapter {

        private ArrayList<WinnerInfo> listinfo;

        public LuckyAdapter(ArrayList<WinnerInfo> listinfo) {
            this.listinfo = listinfo;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position % listinfo.size());
        }

        @Override
        public long getItemId(int position) {
            return position % listinfo.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
            // inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(parent.getContext(), R.layout.adapter_lucky, null);
                holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
                holder.cotent_tv = (TextView) view.findViewById(R.id.cotent_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name_tv.setText(listinfo.get(position % listinfo.size()).nickname);
            holder.cotent_tv.setText(listinfo.get(position % listinfo.size()).prize);
            return view;
        }

        class ViewHolder {
            private TextView name_tv;
            private TextView cotent_tv;
        }
    }

    /**
     * @方法名称 punch_lottery
     * @功能描述 抽奖接口
     */
    private void punch_lottery() {
        String temptime = Utils.getTempTime();
        String userid_str = (String) SPUtils.get(mApp, "userid","0");
        String url = "http://api.example:81/index.php/v5/punch/punch_lottery";

        String interfacekey = Utils.md5Str(url, userid_str);
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", temptime);
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid","0"));
        // The draw is sent as POST, unlike the two list requests, with type "2" and challenge_id
        // added to the signed fields.
        json.addProperty("type", "2");
        json.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post().url(url)
                .addParams("data", json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.data_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    // The code is compared as a string; any other value shows the server's message
                    // instead.
                    if (code.equals("1")) {
                        JSONObject json_data = json.getJSONObject("data");
                        // This id is matched against the ids in lotteryList, and the index of the
                        // first match is the wheel position passed to rotate with 5000 as its
                        // second argument; if no id matches, the wheel does not turn and no dialog
                        // follows.
                        String object = json_data.getString("lottery_item_id");
                        prize = json_data.getString("prize");
                        // The value is unused, but getString still throws if the key is missing,
                        // which lands in the catch and shows data_failed.
                        json_data.getString("winner_id");
                        prize_img = json_data.getString("prize_img");
                        //找到中奖项所在的位置并转动转盘
                        for (int i = 0; i < lotteryList.size(); i++) {
                            if (object.equals(lotteryList.get(i).id)) {
                                luckPanLayout.rotate(i, 5000);
                                break;
                            }
                        }
                    } else {
                        String msg = json.getString("message");
                        StringUtils.showLongToast(mApp, msg);



                    }
                } catch (Exception ex) {
                    // Also catches a null lotteryList left by a failed item request, so a draw
                    // then only shows a toast.
                    ex.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });

    }


    Runnable run_scroll_up = new Runnable() {

        @Override
        public void run() {
            // Scrolls one pixel over 10 ms and reposts every 40 ms, which gives 25 pixels per
            // second.
            listview.smoothScrollBy(1, 10);
            handler.postDelayed(this, 40);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes any pending Glide callback skip the prize dialog.
        isback = false;
        // Stops the self-reposting scroll; without this line the runnable would keep running on
        // the main thread after the screen closes.
        handler.removeCallbacks(run_scroll_up);
    }
}
