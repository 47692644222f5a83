/*
 * Plays a list of cached training videos full screen, one at a time, with previous/next buttons,
 * play/pause, and overlay controls toggled by tapping. onCreate reads the list, start index and
 * quest id from the intent and binds views. initViews then loads the current video, and initEvents
 * wires the listeners. When a video is loaded or finishes, jishi is set; the next onPlay then
 * starts a Timer that posts message 1 every 500 ms. The handler copies duration and position into
 * the seek bar only while pauseOrplay is 1. On destroy, the index the user ended on is posted on
 * EventBus.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.entity.ActionPreview;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.util.StatusbarUtil;
import com.ds.sm.util.Utils;
import com.ds.sm.video.FullScreenVideoView;
import com.ds.sm.view.HondaTextView;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoFullScreenAvtivity extends AppCompatActivity {


    @Bind(R.id.sfv_video)
    FullScreenVideoView videoView;

    @Bind(R.id.the_no)
    TextView theNo;
    @Bind(R.id.all_num)
    TextView allNum;
    @Bind(R.id.title)
    HondaTextView title;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.back_iv)
    HondaTextView backIv;
    @Bind(R.id.head_RL)
    RelativeLayout headRL;
    @Bind(R.id.full_left)
    HondaTextView fullLeft;
    @Bind(R.id.full_right)
    HondaTextView fullRight;
    @Bind(R.id.video_play)
    ImageView videoPlay;
    @Bind(R.id.play_video_RL)
    RelativeLayout playVideoRL;
    @Bind(R.id.video_seekBar)
    SeekBar videoSeekBar;

    /**
     * Position in listInfo of the video shown. It drives the title, the counter and the arrow
     * visibility, and is reported back in onDestroy.
     */
    int index = 0;
    /**
     * 1 after onPlay; 2 after pause, completion or destroy. Only 1 lets timer ticks move the seek
     * bar.
     */
    private int pauseOrplay = 2;
    private boolean controlsVisible = false;
    /**
     * True after a video is loaded or finishes. onPlay clears it when starting a timer, so
     * resuming after a pause reuses the running timer instead of adding a second one.
     */
    private boolean jishi=false;
    private Timer timer;
    private ArrayList<TrainActionInfo> listInfo;
    @Bind(R.id.videoview_bottom_bar)
    RelativeLayout BottomBar;
    @Bind(R.id.frame_layout)
    FrameLayout frameLayout;
    /**
     * Forms part of the cache folder name in setVideoInfo.
     */
    private String ptrainer_quest_id;
    //播放时定时更新进度条
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the timer thread. The handler was created on the main thread
            // during construction, so the seek bar is updated there.
            switch (msg.what) {
                case 1:
                    if (pauseOrplay == 1){//视频播放会添加跟新信号到队列
                        //虽然退出播发时会停止Timer，但Timer子线程已经启动不能即时关毕子线程，所以需要判断
                    videoSeekBar.setMax(videoView.getDuration());
                    videoSeekBar.setProgress(videoView.getCurrentPosition());
                }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * A screen-dim wake lock that keeps the display on while the activity is in the foreground. It
     * is taken in onResume and dropped in onPause.
     */
    private PowerManager.WakeLock mWakeLock;//唤醒枷锁


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is requested before setContentView, so the layout is inflated without
        // the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(this, "#00000000");
        Utils.updateActivity(VideoFullScreenAvtivity.this, (String) SPUtils.get(VideoFullScreenAvtivity.this, "lange", "中文"));
        setContentView(R.layout.activity_videofulldcreen);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);//电源服务
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // Must come after setContentView, because binding looks views up in the inflated layout.
        ButterKnife.bind(this);
        // listInfo must be non-empty and index within it, or the list lookups in initViews fail.
        listInfo = (ArrayList<TrainActionInfo>) getIntent().getSerializableExtra("listInfo");
        index = getIntent().getIntExtra("index", 0);
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        initViews();
        initEvents();

    }

    protected void initViews() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The counter is 1-based: index 2 of a 5-item list shows "3" and "/5".
        theNo.setText("" + (index + 1));
        allNum.setText("/"+listInfo.size());
        title.setText(listInfo.get(index).action_name);
        //禁止seekbar拖动
        videoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch, so the bar only shows progress and cannot
                // be dragged to seek.
                return true;
            }
        });
        setVideoInfo(index);
        // Shows the pause icon because playback is about to start.
        videoPlay.setImageResource(R.mipmap.train_video_pause);
        // Resumes at the caller's position. The seek-complete listener set in onPrepared then
        // starts playback; with no position to seek to, playback starts once prepared.
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (currentPosition > 0) {
            videoView.seekTo(currentPosition);
        } else {
            videoView.start();
        }
    }

    protected void initEvents() {
        //点击屏幕时显示或隐藏控制器
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two overlay states.
                if (controlsVisible) {
                    GONE();
                } else {
                    VISIBLE();
                }
            }
        });
        fullLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only when not already on the first video. Once index reaches 0 the
                // left arrow hides; for example, going from 1 to 0 hides left and shows right.
                if (index != 0) {
                    fullRight.setVisibility(View.VISIBLE);
                    index--;
                    title.setText(listInfo.get(index).action_name);
                    theNo.setText("" + (index + 1));
                    // setVideoInfo stops the old video, cancels its timer and sets jishi, so the
                    // next onPlay starts fresh ticks for the new clip.
                    setVideoInfo(index );
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                }
                if (index == 0) {
                    fullLeft.setVisibility(View.GONE);
                }
            }
        });
        fullRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the back button: steps forward until the last item, then hides the
                // right arrow.
                if (index != listInfo.size() - 1) {
                    fullLeft.setVisibility(View.VISIBLE);
                    index++;
                    title.setText(listInfo.get(index).action_name);
                    theNo.setText("" + (index + 1));
                    setVideoInfo(index );
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                }
                if (index == listInfo.size() - 1) {
                    fullRight.setVisibility(View.GONE);
                }
            }
        });
        //底部播放、暂停监听
        playVideoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the view's real playing state rather than pauseOrplay, so the icon
                // follows what the player is actually doing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPlay.setImageResource(R.mipmap.train_video_play);
                } else {
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                }
            }
        });
        videoView.setPlayPauseListener(new FullScreenVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                pauseOrplay = 1;
                // Only the first onPlay after a load or completion schedules a timer. Starting one
                // on every resume would stack several timers posting ticks.
                if (jishi) {
                    jishi = false;
                    timer = new Timer();
                    // Runs on a timer thread, so it only posts to the handler and never touches
                    // views itself. No delay before the first tick, then every 500 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 0, 500);

                }
            }

            @Override
            public void onPause() {
                pauseOrplay = 2;

            }
        });
        //当视频全部播放完时回到初始状态
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets to the idle state: ticks stop, the bar returns to 0, the play icon shows,
                // and jishi is set so the next play starts a new timer.
                pauseOrplay = 2;
                if (timer != null) {
                    timer.cancel();
                }
                videoPlay.setImageResource(R.mipmap.train_video_play);
                videoSeekBar.setProgress(0);
                jishi = true;


            }
        });
        //跳转完成后开始播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mp) {
                // With a start position, playback starts only after its seek finishes, so the
                // seekTo in initViews takes effect before the video runs.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        // Any later seek on this player also ends here and restarts playback.
                        videoView.start();
                    }
                });
            }
        });
    }

    private void setVideoInfo(int index) {
        // The previous video is stopped and its timer cancelled before the new path is set, so
        // stale ticks cannot report the old clip's position.
        videoView.stopPlayback();
        if (timer != null) {
            timer.cancel();
        }
        // Builds cache dir + quest id + "_" + intent title + "/" + the part of video_url after its
        // last "/". For quest id "7", title "Legs" and url ".../a.mp4", this gives
        // "…7_Legs/a.mp4". A url with no "/" is used whole, since lastIndexOf returns -1.
        StringBuffer videoPath=new StringBuffer().append(AppDirConstants.CACHE_APP_TRAIN_DIR ).append( ptrainer_quest_id ).append("_").append(getIntent().getStringExtra("title")).append("/").append
                (listInfo.get(index).video_url.substring(listInfo.get(index).video_url.lastIndexOf("/") + 1));

        videoView.setVideoPath(videoPath.toString());
        jishi = true;
    }

    /**
     * Slides both bars in and shows only the arrows that lead somewhere. No left arrow appears on
     * the first item and no right arrow on the last.
     */
    private void VISIBLE() {
        controlsVisible = true;
        headRL.setVisibility(View.VISIBLE);
        headRL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
        BottomBar.setVisibility(View.VISIBLE);
        BottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
        if (index == 0) {
            fullLeft.setVisibility(View.GONE);
            fullRight.setVisibility(View.VISIBLE);
        } else if (index == listInfo.size() - 1) {
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.GONE);
        } else {
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides both bars out and hides both arrows regardless of position.
     */
    private void GONE() {
        controlsVisible = false;
        headRL.setVisibility(View.GONE);
        headRL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top));
        BottomBar.setVisibility(View.GONE);
        BottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
        fullLeft.setVisibility(View.GONE);
        fullRight.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) mWakeLock.acquire();//获得枷锁

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isHeld is checked first because releasing a reference-counted wake lock that is not held
        // throws.
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();//释放枷锁
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting pauseOrplay to 2 makes any tick already queued by the timer thread skip the seek
        // bar after teardown.
        pauseOrplay=2;
        if (timer != null) {
            timer.cancel();
        }
        videoView.stopPlayback();
        // Reports the index the user ended on, so a subscriber can move to the same action.
        ActionPreview actionPreview = new ActionPreview();
        actionPreview.index = index;
        EventBus.getDefault().post(actionPreview);
    }
}
