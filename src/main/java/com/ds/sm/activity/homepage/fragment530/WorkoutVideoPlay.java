/*
 * Plays a workout video from a local cache folder and moves to the check-in screen when playback
 * ends. onCreate reads plan_name and a WorkoutInfo from the intent, then builds a ManualPlayer on
 * the bound player view and starts it. It then attaches the listener whose onPlayEnd starts
 * WorkoutVideoCheckin with the same two extras and finishes this screen. Resume, pause, destroy
 * and back events are forwarded to the player, so exoPlayerManager must be built in onCreate
 * before any of them arrive.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.entity.WorkoutInfo;
import com.ds.sm.util.StatusbarUtil;
import com.google.android.exoplayer2.ExoPlaybackException;

public class WorkoutVideoPlay extends AppCompatActivity {

    /**
     * Read from the "info" extra; its train_plan_id and video_url locate the cached file, and it
     * is passed on unchanged when playback ends.
     */
    WorkoutInfo info;
    String plan_name;
    @Bind(R.id.exo_play_context_id)
    VideoPlayerView exoPlayContextId;

    private ManualPlayer exoPlayerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(this, "#00000000");
        setContentView(R.layout.activity_workoutvideoplay);
        ButterKnife.bind(this);
        plan_name = getIntent().getStringExtra("plan_name");
        info = (WorkoutInfo) getIntent().getSerializableExtra("info");

        initViews();
        initEvents();
    }

    protected void initViews() {
        // The file is expected in the workout cache directory plus train_plan_id, named by the
        // last segment of video_url. For id 12 and a url ending "a/b/clip.mp4", the path ends with
        // "12/clip.mp4"; a url without "/" is used whole as the file name.
        String dir = AppDirConstants.CACHE_APP_WORKOUR_DIR + info.train_plan_id;
        String path = dir + "/" + info.video_url.substring(info.video_url.lastIndexOf("/") + 1);
        //隐藏全屏按钮
        exoPlayContextId.getExoFullscreen().setVisibility(View.GONE);
        // The player is attached by view id, which must be the same exo_play_context_id that was
        // bound above.
        exoPlayerManager = new ManualPlayer(this, R.id.exo_play_context_id);
        exoPlayerManager.setTitle(plan_name);
        exoPlayerManager.setLoadModel(LoadModelType.PERCENR);
        exoPlayerManager.setPlayUri(path);
        exoPlayerManager.setOnWindowListener(new VideoWindowListener() {
            @Override
            public void onCurrentIndex(int selectedIndex, int windowIndex) {
                // Window index 0 hides the playback controls, and any other index shows them.
                if (selectedIndex == 0) {
                    exoPlayerManager.hideControllerView();
                } else {
                    exoPlayerManager.showControllerView();
                }
            }
        });
        exoPlayerManager.startPlayer();
    }

    protected void initEvents() {
        // Only onPlayEnd acts; the loading, playing, error and start callbacks are left empty.
        exoPlayerManager.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onLoadingChanged() {}

            @Override
            public void isPlaying(boolean playWhenReady) {}

            @Override
            public void onPlayEnd() {
                //播放结束 打卡
                Intent intent = new Intent(WorkoutVideoPlay.this, WorkoutVideoCheckin.class);
                // WorkoutVideoCheckin reads these two extras, and finishing removes the player
                // screen from the back stack.
                intent.putExtra("plan_name", plan_name);
                intent.putExtra("info", info);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPlayerError(@Nullable ExoPlaybackException error) {}

            @Override
            public void onPlayStart() {}
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the player in step with the activity's visibility.
        exoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player's back handling is called first, but the activity finishes in either case.
        if (exoPlayerManager.onBackPressed()) {
            finish();
        }
        finish();
    }
}
