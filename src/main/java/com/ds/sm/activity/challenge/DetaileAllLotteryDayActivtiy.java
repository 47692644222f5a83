package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;

/**
 * 全民抽奖 (challenge type 9). Its own endpoint cannot be told from the surviving code, so this screen shows
 * what the challenge lists pass (id, img, title, sub_title, start_time, end_time, rule_des) and opens the
 * challenge's winner list (Detaile21DayWinnerActivtiy, challengeWinnerList) like the other lottery challenges.
 */
public class DetaileAllLotteryDayActivtiy extends BaseActivity {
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
    }
}
