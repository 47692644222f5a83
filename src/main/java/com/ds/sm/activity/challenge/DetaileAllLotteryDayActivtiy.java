/*
 * Lets the user draw in one lottery challenge. onCreate stores the "id" extra in challenge_id
 * before initViews and initEvents run, and both the winner-list button and the draw read it from
 * there. initViews fills the header, image, subtitle, time range and rules from the intent. A draw
 * tap calls sunShineLottery, which posts one signed request; its callback turns the answer's code
 * and status into either a toast or a prize dialog.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.AppApi;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.Day21Dialog;
import com.ds.sm.dialog.Day21LotteryDialog;
import com.ds.sm.entity.LotteryReturn;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 全民抽奖 (challenge type 9). Shows what the challenge lists pass (id, img, title, sub_title, start_time, end_time,
 * rule_des), draws through AppApi.sunShineLottery with the fields and answers of the other lottery challenges'
 * draws (Detaile21DayActivtiy, DetaileLuckyDayActivtiy) and opens the challenge's winner list
 * (Detaile21DayWinnerActivtiy, challengeWinnerList).
 */
public class DetaileAllLotteryDayActivtiy extends BaseActivity {
    /**
     * The challenge id from the intent. It is sent with every draw request and passed to the
     * winner list.
     */
    private String challenge_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailealllotteryday);
        challenge_id = getIntent().getStringExtra("id");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        Intent in = getIntent();
        ((TextView) findViewById(R.id.header_tv_title)).setText(in.getStringExtra("title"));
        Glide.with(mApp).load(in.getStringExtra("img")).crossFade().into((ImageView) findViewById(R.id.image_bg));
        ((TextView) findViewById(R.id.title_tv)).setText(in.getStringExtra("sub_title"));
        ((TextView) findViewById(R.id.time)).setText(in.getStringExtra("start_time") + "-" + in.getStringExtra("end_time"));
        // The rules text is set only when the extra exists; otherwise the layout's own text stays.
        if (in.getStringExtra("rule_des") != null) {
            ((TextView) findViewById(R.id.rule_tv)).setText(in.getStringExtra("rule_des"));
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.winner_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, Detaile21DayWinnerActivtiy.class);
                intent.putExtra("challenge_id", challenge_id);
                startActivity(intent);
            }
        });
        // Goes through NoDoubleClickListener so repeated taps on the draw button are filtered
        // before they reach sunShineLottery.
        findViewById(R.id.draw_bt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                sunShineLottery();
            }
        });
    }

    private void sunShineLottery() {
        JsonObject data = new JsonObject();
        // interfacekey is the MD5 of Utils.md5Str built from the endpoint and the stored user id,
        // which defaults to "0" when none is saved.
        data.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(AppApi.sunShineLottery, SPUtils.get(mApp, "userid", "0"))));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("challenge_id", challenge_id);
        // All fields travel as one JSON string in a single "data" form parameter.
        OkHttpUtils.post().url(AppApi.sunShineLottery).addParams("data", data.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure shows only the generic data error; no state changes.
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any code other than "1" shows the server's own message and stops there.
                    if (!object.getString("code").equals("1")) {
                        StringUtils.showLongToast(mApp, object.getString("message"));
                        return;
                    }
                    JSONObject obj = object.getJSONObject("data");
                    String status = obj.getString("status");
                    // Status "1" means a draw happened. A missing prize, winner_id or prize_img
                    // key throws and ends in the data_failed toast below.
                    if (status.equals("1")) {
                        LotteryReturn lotteryReturn = new LotteryReturn();
                        lotteryReturn.prize = obj.getString("prize");
                        lotteryReturn.winner_id = obj.getString("winner_id");
                        lotteryReturn.prize_img = obj.getString("prize_img");
                        // The share image comes from the intent, not from the answer.
                        lotteryReturn.punch_share_img = getIntent().getStringExtra("punch_share_img");
                        // A prize text equal to the thanks_for_join string means no prize, so the
                        // simpler dialog opens instead of the prize dialog.
                        if (lotteryReturn.prize.equals(getString(R.string.thanks_for_join))) {
                            new Day21LotteryDialog(DetaileAllLotteryDayActivtiy.this).show();
                        } else {
                            new Day21Dialog(DetaileAllLotteryDayActivtiy.this, getIntent().getStringExtra("title"), lotteryReturn).show();
                        }
                    } else if (status.equals("-1")) {
                        StringUtils.showLongToast(mApp, getString(R.string.activity_notstart_please_wait_patient));
                    } else if (status.equals("-2")) {
                        StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_youcome_late));
                    } else if (status.equals("-3") || status.equals("-4")) {
                        StringUtils.showLongToast(mApp, getString(R.string.you_not_have_lottery));
                    } else if (status.equals("-5")) {
                        StringUtils.showLongToast(mApp, getString(R.string.prize_has_notanymore));
                    }
                } catch (Exception e) {
                    // Parse errors, including a non-JSON body, end in the data_failed toast.
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });
    }
}
