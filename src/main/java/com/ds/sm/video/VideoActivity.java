/*
 * Plays a full-screen landscape sequence of exercise clips. It starts with a clip bundled in the
 * app's raw resources, then plays each action's file from the video cache directory. When a clip
 * completes, the completion listener moves videoIndex forward and loads the next file; after the
 * last one the screen finishes and posts a VideoCourseBack event. Touching the video pauses it
 * under an overlay. The play button runs a three-second countdown on a background thread, and its
 * ticks come back through the handler before playback resumes. A timer feeds the same handler to
 * draw progress across the whole course in milliseconds.
 */
package com.ds.sm.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.dialog.VideoDialog;
import com.ds.sm.entity.ActionListInfo;
import com.ds.sm.entity.VideoCourseBack;
import com.ds.sm.util.StatusbarUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,View.OnClickListener {

    private RelativeLayout tpis_RL;
    private RelativeLayout bo_rl;
    private RelativeLayout TMES_rl;
    private RelativeLayout ib_back;
    private int videoIndex = 0;
    private TextView tps_text;
    private TextView times_tv;
    private ArrayList<ActionListInfo> listInfos;
    private ImageView left,bof,right;
    private PowerManager.WakeLock mWakeLock;
    private FullScreenVideoView videoView;
    private AlphaAnimation alphaAnimation1;
    private AlphaAnimation alphaAnimation2;
    /**
     * pauseOrplay is 1 while playing and 2 while the overlay is shown or the screen is closing.
     * Progress ticks are drawn only in state 1.
     */
    private int pauseOrplay = 2;
    private boolean isPlay = true;
    private ProgressBar linearProgress;
    private String total_video_time;
    private String ptrainer_quest_id;
    private Timer timer;
    private String kaluli;
    private VideoDialog videoDialog;

    /**
     * Seconds left in the countdown. The countdown thread decrements it, and the handler resets it
     * to 3 once it reaches 0.
     */
    private int scend = 3;
    /**
     * Set in onPause and cleared in onResume, so a countdown that ends while the screen is hidden
     * leaves playback paused.
     */
    private boolean paused = false;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is a progress tick. The bar covers the whole course, so for later
                // clips the full lengths of all earlier clips are added to the current position.
                // Each video_time is in seconds and becomes milliseconds by appending "000".
                // Example: at videoIndex 2, with earlier clips of 30 and 45 seconds and a position
                // of 5000 ms, the loop ends with progress 30000 + 45000 + 5000 = 80000.
                case 1:
                    if (pauseOrplay == 1) {
                        if (videoIndex == 0) {
                            linearProgress.setProgress(videoView.getCurrentPosition());
                        } else {
                            long time = 0;
                            for (int i = 0; i <= videoIndex; i++) {
                                if (i == videoIndex) {
                                    time += videoView.getCurrentPosition();
                                } else {
                                    time += (Integer.parseInt(listInfos.get(i).video_time + "000"));
                                }
                                linearProgress.setProgress((int) time);
                            }
                        }
                    }
                    break;
                // Message 2 is one tick of the countdown. At 0 it re-enables touch and, unless the
                // screen is paused, resumes playback.
                case 2:
                    times_tv.setText(scend + "");
                    if (scend == 0) {
                        tpis_RL.setEnabled(true);
                        videoView.setEnabled(true);
                        if (!paused) {
                            viewConceal();
                        }
                        scend = 3;
                    }
                  break;

                default:
                    break;
            }
        }
    };
    private int duration;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(VideoActivity.this,"#00000000");
        String lange = (String) SPUtils.get(this, "lange", "中文");
        Utils.updateActivity(this, lange);
        videoIndex = getIntent().getIntExtra("index", 0);
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        total_video_time = getIntent().getStringExtra("total_video_time");
        kaluli = getIntent().getStringExtra("kaluli");
        listInfos = (ArrayList<ActionListInfo>) getIntent().getExtras().getSerializable("action_list");
        if (listInfos == null) {
            finish();
        }
        setContentView(R.layout.activity_video);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The dim wake lock is acquired in onResume and released in onPause, so it keeps the
        // screen on only while this activity is in front.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        initViews();
        initData();
        initAnimations();
        initEvents();
        createDialog();
    }

    protected void initViews() {
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        linearProgress = (ProgressBar) findViewById(R.id.linear_progress);
        videoView.setOnPreparedListener(this);

        // The maximum is the course's total time in milliseconds, the same unit as
        // getCurrentPosition. Appending "000" turns a total of "300" seconds into 300000.
        linearProgress.setMax(Integer.parseInt(total_video_time + "000"));

        tpis_RL = (RelativeLayout) findViewById(R.id.tpis_RL);
        bo_rl = (RelativeLayout) findViewById(R.id.bo_rl);
        TMES_rl = (RelativeLayout) findViewById(R.id.TMES_rl);
        tps_text = (TextView) findViewById(R.id.tps_text);
        times_tv = (TextView) findViewById(R.id.times_tv);
        ib_back = (RelativeLayout) findViewById(R.id.ib_back);
        left = (ImageView) findViewById(R.id.left);
        bof = (ImageView) findViewById(R.id.bof);
        right = (ImageView) findViewById(R.id.right);
        left.setOnClickListener(this);
        bof.setOnClickListener(this);
        right.setOnClickListener(this);
        ib_back.setOnClickListener(this);

    }

    protected void initEvents() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.i(videoIndex+"在播放完毕被回调");
                // At index 0 the first cached clip is loaded and started here, and the steps below
                // may then load a clip over it.
                if(videoIndex==0){
                    setVideoInfo(videoIndex);
                    videoView.start();
                }
                // When the prepared duration is exactly 5735 ms, the index is kept and a Timer
                // starts sending a progress tick every second. Any other duration moves to the
                // next clip. Example: after the last clip, at index size - 1, the increment makes
                // the index equal to size, so the screen finishes.
                if (duration != 5735) {
                    videoIndex++;
                    Logger.i(videoIndex+"+回调");
                } else {
                    pauseOrplay = 1;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 0, 1000);
                }
                // Running past the end of the list closes the screen and posts VideoCourseBack to
                // EventBus subscribers.
                if (videoIndex >= listInfos.size()) {
                    finish();
                    EventBus.getDefault().post(new VideoCourseBack());
                } else {
                    setVideoInfo(videoIndex);
                    videoView.start();
                }
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a clip with the 5735 ms duration is the last one prepared, touches are
                // consumed without showing the pause overlay.
                if (duration != 5735) {
                    viewShow();
                }
                return true;
            }
        });
        tpis_RL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the overlay hides it and resumes playback right away, with no
                // countdown.
                viewConceal();
                return true;
            }
        });
    }

    @SuppressLint("NewApi")
    private void initAnimations() {
        alphaAnimation1 = (AlphaAnimation) AnimationUtils.loadAnimation(this,
                R.anim.video_alpha);
        alphaAnimation2 = (AlphaAnimation) AnimationUtils.loadAnimation(this,
                R.anim.video_alpha2);
    }

    private void initData() {
        // The bundled clip is addressed by an android.resource URI built from the package name and
        // the raw resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + "com.ds.sm" + "/" + R.raw.video));
        videoView.start();
    }

    private void setVideoInfo(int videoIndex) {
        // Only loads the file. Callers start playback themselves or through viewConceal. The path
        // is the cache directory plus the action's video_name, the same place VideoDown saves
        // downloads.
        videoView.setVideoPath(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(videoIndex).video_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
               // The back control opens the exit dialog instead of closing at once.
               videoDialog.show();
                break;
            case R.id.left:
                // Stepping back is clamped at 0. Going below 0 only shows the first-video toast
                // and resumes what is already loaded.
                videoIndex--;
                if (videoIndex<0) {
                    videoIndex=0;
                    StringUtils.showLongToast(VideoActivity.this,getString(R.string.first_video));
                    viewConceal();
                } else {
                    setVideoInfo(videoIndex);
                    viewConceal();
                }
                break;
            case R.id.right:
                // Stepping past the last clip shows a toast and undoes the increment, so
                // videoIndex stays at size - 1.
                videoIndex++;
                Logger.i("1视频"+videoIndex);
                if (videoIndex >= listInfos.size()) {
                    StringUtils.showLongToast(VideoActivity.this,getString(R.string.video_checkin));
                    videoIndex--;
                    viewConceal();
                } else {
                    Logger.i("视频"+videoIndex);
                    setVideoInfo(videoIndex);
                    viewConceal();
                }
                break;
            case R.id.bof:
                // The play button does not resume directly; it runs the three-second countdown
                // first.
                viewConcel();
                break;
        }
    }

    private void createDialog(){
        videoDialog=new VideoDialog(this);
        // Option 1 only dismisses the dialog; option 2 also finishes the activity.
        videoDialog.setListener(new VideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int index) {
                switch (index){
                    case 1:
                        videoDialog.dismiss();
                   break;
                    case 2:
                        videoDialog.dismiss();
                        finish();
                   break;
                }
            }
        });
    }
    /**
     * Starts the resume countdown. Touch is disabled on the overlay and the video so the countdown
     * can't be interrupted, and the countdown panel replaces the back button and the control row.
     * A background thread sleeps one second three times, each time decrementing scend and posting
     * message 2. Example: the label goes 3, 2, 1, 0, and at 0 the handler restores touch and
     * resumes.
     */
    private void viewConcel() {
        tpis_RL.setEnabled(false);
        videoView.setEnabled(false);
        TMES_rl.setVisibility(View.VISIBLE);
        ib_back.setVisibility(View.GONE);
        bo_rl.setVisibility(View.INVISIBLE);
        tps_text.setText(getString(R.string.video_starting));
        times_tv.setText("3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = 3;
                for (int i = 0; i < time; i++) {
                    try {
                        Thread.sleep(1000);
                        scend--;
                        handler.sendEmptyMessage(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Fades the overlay out and sets state 1 so progress ticks resume. It then restarts the video,
     * since isPlay is never changed from true.
     */
    private void viewConceal() {
        pauseOrplay = 1;
        tpis_RL.setVisibility(View.GONE);
        tpis_RL.clearAnimation();
        tpis_RL.setAnimation(alphaAnimation2);
        alphaAnimation2.start();
        if (isPlay) {
            videoView.start();
        }

    }

    @SuppressLint("NewApi")
    private void viewShow() {
        pauseOrplay = 2;
        tpis_RL.setVisibility(View.VISIBLE);
        tpis_RL.clearAnimation();
        tpis_RL.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
        ib_back.setVisibility(View.VISIBLE);
        bo_rl.setVisibility(View.VISIBLE);
        TMES_rl.setVisibility(View.GONE);
        tps_text.setText(getString(R.string.video_stop));
        videoView.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.i(":" + videoView.getDuration());
        duration = videoView.getDuration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        if (videoView != null) {
            // Forces sensor landscape and stretches the video view to the full screen size. It
            // then seeks to the position saved in onPause, which is 0 on the first resume.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView
                    .getLayoutParams();
            layoutParams.width = Utils.getScreenWidth(this);
            layoutParams.height = Utils.getScreenHeight(this);
            layoutParams.setMargins(0, 0, 0, 0);
            videoView.setLayoutParams(layoutParams);
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if ((mWakeLock != null) && (mWakeLock.isHeld()))
            mWakeLock.release();
        if (videoView !=null) {
            // Saves the position for onResume and shows the paused overlay, so returning to the
            // screen waits for the user.
            currentPosition=videoView.getCurrentPosition();
            viewShow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by showing the exit dialog, and super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoDialog.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State 2 makes any tick still queued skip its progress update. The timer is cancelled if
        // one was started.
        pauseOrplay = 2;
        if(timer!=null){
            timer.cancel();
        }
    }
}
