/*
 * Shows the results of a finished workout video and turns them into a check-in image. It reads
 * plan_name and a WorkoutInfo from the starting intent, fills the text views from them and waits
 * for the check-in button. A tap captures relativeLayout as a bitmap after a short delay, crops it
 * and saves it. A Handler message then opens CheckinNewActivity with the saved path and the same
 * plan data and closes this screen. The path field carries the saved file's location from the
 * delayed task to the handler.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.entity.WorkoutInfo;
import com.ds.sm.util.StatusbarUtil;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;

public class WorkoutVideoCheckin extends AppCompatActivity {

    @Bind(R.id.image)
    ImageView image;//背景
    @Bind(R.id.name_tv)
    HondaTextView nameTv;
    @Bind(R.id.text1)
    HondaTextView text1;//恭喜你完成第
    @Bind(R.id.finish_day_tv)
    TextView finishDayTv;//次
    @Bind(R.id.text2)
    HondaTextView text2;//次
    @Bind(R.id.view)
    View view;
    @Bind(R.id.train_time)
    HondaTextView trainTime;//训练时长
    @Bind(R.id.burn_carlories)
    HondaTextView burnCarlories;//燃烧卡路里
    @Bind(R.id.vigor)
    HondaTextView vigor;//活力
    @Bind(R.id.point)
    HondaTextView point;//积分
    @Bind(R.id.checkin_card)
    HondaTextView checkinCard;//打卡
    String plan_name;//计划名称
    /**
     * Set in onCreate from the "info" extra and read by initViews and the handler, so the starting
     * intent must carry it.
     */
    WorkoutInfo info;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(this, "#00000000");
        setContentView(R.layout.show_traincheckin);
        ButterKnife.bind(this);
        // WorkoutVideoPlay supplies both extras when playback ends.
        plan_name = getIntent().getStringExtra("plan_name");
        info = (WorkoutInfo) getIntent().getSerializableExtra("info");
        initViews();
        initEvents();
    }

    protected void initViews() {
        nameTv.setText("「"+plan_name+"」");
        text1.setText("恭喜你完成第");//恭喜你完成第
        // Shows the count including this session, so a finish_times of 4 displays 5.
        finishDayTv.setText(""+(info.finish_times+1));//次,默认显示1
        text2.setText("次训练");//次
        // Divides video_duration by 60 before adding the unit text; with an integer value of 150
        // this shows 2, and the remainder is dropped.
        trainTime.setText(info.video_duration / 60 + "分钟");//训练时长
        burnCarlories.setText(info.cal + "卡路里");//燃烧卡路里
        vigor.setText("+" + info.vigor);//活力
        point.setText("+" + info.point);//积分
    }

    protected void initEvents() {
        checkinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start more captures.
                checkinCard.setEnabled(false);
                // Hidden before the snapshot, which runs 300 ms later on the same handler.
                view.setVisibility(View.INVISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Turning the drawing cache off and then on discards any earlier cache, so
                        // the next getDrawingCache renders the layout's current state.
                        relativeLayout.setDrawingCacheEnabled(false);
                        relativeLayout.setDrawingCacheEnabled(true);
                        relativeLayout.getDrawingCache();
                        Bitmap bitmap = relativeLayout.getDrawingCache();
                        int height = bitmap.getHeight();
                        // 280 dp is converted to pixels and cut from the bottom: the new bitmap
                        // starts at the top-left and keeps the width minus 1 and the height minus
                        // that amount. For example, if the conversion gives 840 on a
                        // 2000-pixel-tall capture, 1160 rows are kept.
                        int px = Utils.dip2px(WorkoutVideoCheckin.this, 280.0F);
                        bitmap = Utils.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, height - px, null, false);
                        // Stores the saved location in the field the handler reads; it must be set
                        // before the message below is sent.
                        path = Utils.saveImageGallery(bitmap);
                        handler.sendEmptyMessage(1);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending capture task and message, so neither runs and no activity starts after
        // this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Empty until a capture saves the image.
     */
    String path = "";
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // CheckinNewActivity receives a one-item path list, the WorkoutInfo, the plan name
            // under "item" and the training minutes as a string, computed the same way as the time
            // shown on screen.
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(path);
            Intent intent = new Intent(WorkoutVideoCheckin.this, CheckinNewActivity.class);
            intent.putExtra("TAG", "工位健身详情");
            intent.putExtra("info",info);
            intent.putExtra("item", plan_name);
            intent.putExtra("num", "" + info.video_duration / 60);
            intent.putStringArrayListExtra("pathList", pathList);
            startActivity(intent);
            finish();
        }
    };
}
