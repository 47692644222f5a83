/*
 * Plays a series of instruction videos full screen and, after each one, has the user pick a number
 * on a ruler. At the end it posts all the numbers to a body-test endpoint and opens the result
 * screen. A bundled resource video plays first. The completion listener and the right arrow
 * advance videoIndex, which selects the ReadyBody entry whose video is loaded, the progress bar to
 * fill and the value slot to store. pauseOrplay gates the once-a-second progress tick, and the
 * overlays are switched by viewShow, viewConceal, viewConcel and scaleScrollView. The tick timer
 * and the countdown thread only post messages; the handler makes every view change on the main
 * thread.
 */
package com.ds.sm.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageTestResultActivity;
import com.ds.sm.dialog.VideoDialog;
import com.ds.sm.entity.ReadyBody;
import com.ds.sm.util.StatusbarUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ScaleRulerView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 数据测量界面
 */
public class TestVideoActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener {


    /**
     * Plays both the bundled first video and the cached per-step videos; its prepared and
     * completion callbacks drive the step flow.
     */
    private FullScreenVideoView videoView;

    private ScaleRulerView scaleWheelView;
    private TextView score;
    private TextView unit;
    private TextView sure_tv;
    private RelativeLayout ib_back;
    private RelativeLayout choose_value;
    private RelativeLayout tpis_RL, bo_rl, TMES_rl;
    private ProgressBar linearProgress1, linearProgress2, linearProgress3, linearProgress4, linearProgress5, linearProgress6;

    private TextView tps_text, times_tv;
    /**
     * Steps passed in by the launching intent. Entry k gives the video for step k and the unit and
     * range for the value collected when videoIndex is k+1.
     */
    private ArrayList<ReadyBody> listInfos;
    /**
     * Prepared length in milliseconds of each step video. The tick handler uses these to show
     * finished steps as full bars.
     */
    private int Videoduration1 = 0, Videoduration2 = 0, Videoduration3 = 0, Videoduration4 = 0, Videoduration5 = 0, Videoduration6 = 0;
    /**
     * Current step. It starts at 0 while the bundled video and the first list video play. The left
     * arrow clamps it at 0; the completion listener and the right arrow raise it with no upper
     * clamp.
     */
    private int videoIndex = 0;
    private ImageView left, bof, right;
    /**
     * Only while this is 1 does a message-1 tick move the progress bars, so every overlay that
     * pauses playback sets it back to 2.
     */
    private int pauseOrplay = 2;// 0判断点击暂停或者播放 1、代表播放 2、代表暂停
    /**
     * Length of the most recently prepared video. The value 5735 is compared in several places to
     * choose between starting the progress timer and advancing a step.
     */
    private int duration;
    private AlphaAnimation alphaAnimation1;
    private AlphaAnimation alphaAnimation2;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Playback position saved in onPause and restored by seekTo in onResume; before the first
     * pause it is 0.
     */
    private int currentPosition;
    private boolean isPlay = true;
    /**
     * Confirmed ruler values for steps 1 to 6. They stay 0 if a step is never confirmed and are
     * sent pipe-joined in finishBodyTest.
     */
    private int value1, value2, value3, value4, value5, value6;
    /**
     * Created in the completion listener when duration equals 5735. Cancelled only in onDestroy.
     */
    private Timer timer;
    /**
     * False while the value picker is showing, so a touch on the overlay does not resume the video
     * until the value is confirmed.
     */
    private boolean isscaleWheelView = true;
    /**
     * Seconds left in the start countdown. The countdown thread decrements it and the handler
     * resets it to 3 once it reaches 0.
     */
    private int scend = 3;
    private VideoDialog videoDialog;
    /**
     * Last value reported by the ruler, already offset for step 2. The confirm button copies it
     * into the slot for the current step.
     */
    private int VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(this, "#00000000");
        // Cast straight from the launching intent's extras. When it is null, finish() is
        // requested, but the setup calls below still run.
        listInfos = (ArrayList<ReadyBody>) this.getIntent().getExtras().getSerializable("action_list");
        if (listInfos == null) {
            finish();
        }
        setContentView(R.layout.activity_testvideo);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-dim wake lock is acquired in onResume and released in onPause, so it is held
        // only while the activity is in the foreground.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
        // Views must exist before initData starts playback and before initEvents attaches
        // listeners to them.
        initViews();
        initData();
        initAnimations();
        initEvents();
        createDialog();
    }

    protected void initViews() {
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        scaleWheelView = (ScaleRulerView) findViewById(R.id.scaleWheelView);
        score = (TextView) findViewById(R.id.score);
        unit = (TextView) findViewById(R.id.unit);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        linearProgress1 = (ProgressBar) this.findViewById(R.id.linear_progress1);
        linearProgress2 = (ProgressBar) this.findViewById(R.id.linear_progress2);
        linearProgress3 = (ProgressBar) this.findViewById(R.id.linear_progress3);
        linearProgress4 = (ProgressBar) this.findViewById(R.id.linear_progress4);
        linearProgress5 = (ProgressBar) this.findViewById(R.id.linear_progress5);
        linearProgress6 = (ProgressBar) this.findViewById(R.id.linear_progress6);
        videoView.setOnPreparedListener(this);
        choose_value = (RelativeLayout) findViewById(R.id.choose_value);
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

        scaleWheelView.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                // At step 2 the ruler reading is shifted down by 30; for example, a reading of 45
                // stores 15. Every other step stores the whole-number reading unchanged.
                if (videoIndex == 2) {
                    VALUE = (int) value - 30;
                    score.setText(VALUE + "");
                } else {
                    VALUE = (int) value;
                    score.setText(VALUE + "");
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.i(videoIndex + "在播放完毕被回调");
                // At index 0 the first list video is loaded and restarted. At this point duration
                // still holds the length of the video that just ended, because onPrepared for the
                // new video has not run yet.
                if (videoIndex == 0) {
                    setVideoInfo(videoIndex);
                    videoView.start();
                }
                // A finished video whose length is not 5735 advances the step. A 5735 one instead
                // starts a one-second timer that only posts message 1 to the handler, which
                // updates the progress bars.
                if (duration != 5735) {
                    videoIndex++;
                    Logger.i(videoIndex + "+回调");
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
                // Any step above 0 opens the value picker, which also pauses the video just
                // started.
                if (videoIndex != 0)
                    scaleScrollView();
            }
        });

        // Tapping the video shows the paused overlay, except while duration is 5735. Returning
        // true consumes the whole touch sequence.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (duration != 5735)
                    viewShow();
                return true;
            }
        });
        // Tapping the overlay resumes playback, but only when the value picker is not open.
        tpis_RL.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isscaleWheelView)
                    viewConceal();
                return true;
            }
        });

    }

    @SuppressLint("NewApi")
    private void initAnimations() {
        alphaAnimation1 = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.video_alpha);
        alphaAnimation2 = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.video_alpha2);
    }

    private void initData() {
        // Playback begins with a video bundled in the app package, addressed by a numeric resource
        // id.
        videoView.setVideoURI(Uri.parse("android.resource://com.ds.sm/2131623939"));
        videoView.start();
    }

    /**
     * Step videos are read from the app's video cache directory by file name. index must be within
     * listInfos.
     */
    private void setVideoInfo(int index) {
        videoView.setVideoPath(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(index).video_name);//全局缓存目录播放视频
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // Going back clamps at 0. Above 0 it reloads that step's video; either way the
                // overlay is hidden and playback resumes.
                videoIndex--;
                if (videoIndex <= 0) {
                    videoIndex = 0;
                    viewConceal();
                } else {
                    setVideoInfo(videoIndex);
                    viewConceal();
                }
                break;
            case R.id.bof:
                // The play button does not resume at once; it runs the three-second countdown
                // first.
                viewConcel();
                break;
            case R.id.right:
                // Skipping forward opens the value picker for the new index without playing its
                // video.
                videoIndex++;
                Logger.i("1视频" + videoIndex);
                scaleScrollView();
                break;

            case R.id.ib_back:
                videoDialog.show();
                break;
        }
    }

    /**
     * The dialog reports 1 to stay on this screen and 2 to end the test.
     */
    private void createDialog() {
        videoDialog = new VideoDialog(this);
        videoDialog.setListener(new VideoDialog.SelectItemListener() {

            @Override
            public void OnSelectListener(int select) {
                switch (select) {
                    case 1:
                        videoDialog.dismiss();
                        break;
                    case 2:
                        // 结束此次身体测试
                        videoDialog.dismiss();
                        // Only when the launching intent carried a tag does ending the test open
                        // the tab screen before this activity finishes.
                        if (getIntent().getStringExtra("tag") != null) {
                            Intent intent = new Intent(TestVideoActivity.this, MTabActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Each prepared video that is not 5735 ms long stores its length in the slot for the current
     * step and sets that progress bar's max. Any index above 4 uses the sixth slot.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.i(":" + videoView.getDuration());
        duration = videoView.getDuration();
        if (duration != 5735) {
            if (videoIndex == 0) {
                Videoduration1 = videoView.getDuration();
                Logger.i(Videoduration1 + "onPrepared");
                linearProgress1.setMax(Videoduration1);
            } else if (videoIndex == 1) {
                Videoduration2 = videoView.getDuration();
                Logger.i(Videoduration2 + "onPrepared");
                linearProgress2.setMax(Videoduration2);
            } else if (videoIndex == 2) {
                Videoduration3 = videoView.getDuration();
                Logger.i(Videoduration3 + "onPrepared");
                linearProgress3.setMax(Videoduration3);
            } else if (videoIndex == 3) {
                Videoduration4 = videoView.getDuration();
                Logger.i(Videoduration4 + "onPrepared");
                linearProgress4.setMax(Videoduration4);
            } else if (videoIndex == 4) {
                Videoduration5 = videoView.getDuration();
                Logger.i(Videoduration5 + "onPrepared");
                linearProgress5.setMax(Videoduration5);
            } else {
                Videoduration6 = videoView.getDuration();
                Logger.i(Videoduration6 + "onPrepared");
                linearProgress6.setMax(Videoduration6);
            }
        }
    }


    /**
     * Shows the countdown overlay and disables touch on the video and overlay so the countdown
     * cannot be interrupted. A background thread ticks three times, one second apart, and the
     * handler resumes playback when scend reaches 0.
     */
    private void viewConcel() {
        tpis_RL.setEnabled(false);
        videoView.setEnabled(false);
        TMES_rl.setVisibility(View.VISIBLE);
        ib_back.setVisibility(View.GONE);
        bo_rl.setVisibility(View.INVISIBLE);
        tps_text.setVisibility(View.VISIBLE);
        tps_text.setText(getString(R.string.video_starting));
        times_tv.setText(3 + "");

        // Each tick sleeps before decrementing, so the display reads 3, 2, 1, 0 over about three
        // seconds.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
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
     * Fades the overlay out and restarts playback. It re-enables the views that viewConcel
     * disabled and sets pauseOrplay to 1 so the progress ticks advance again.
     */
    private void viewConceal() {
        tpis_RL.setEnabled(true);
        videoView.setEnabled(true);
        pauseOrplay = 1;
        tpis_RL.setVisibility(View.GONE);
        tpis_RL.clearAnimation();
        tpis_RL.setAnimation(alphaAnimation2);
        alphaAnimation2.start();
        // isPlay is never changed in this class, so this always restarts the video.
        if (isPlay)
            videoView.start();

    }

    /**
     * Opens the value picker for the current step and pauses the video. The unit and ruler
     * parameters come from listInfos[videoIndex - 1]; index 0 or anything above 5 uses
     * listInfos[5].
     */
    @SuppressLint("NewApi")
    private void scaleScrollView() {
        // Blocks the overlay tap from resuming playback until the value is confirmed.
        isscaleWheelView = false;
        int min_value = 0, max_value = 0;
        pauseOrplay = 2;
        videoView.setEnabled(false);
        tpis_RL.setVisibility(View.VISIBLE);
        tps_text.setVisibility(View.GONE);
        tpis_RL.clearAnimation();
        tpis_RL.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
        ib_back.setVisibility(View.GONE);
        bo_rl.setVisibility(View.GONE);
        TMES_rl.setVisibility(View.GONE);
        choose_value.setVisibility(View.VISIBLE);
        if(videoIndex==1){
            unit.setText(listInfos.get(0).unit);
            max_value = listInfos.get(0).max_value;
            min_value = listInfos.get(0).min_value;
            scaleWheelView.initViewParam(60, max_value, min_value);
        }else if (videoIndex == 2) {
            unit.setText(listInfos.get(1).unit);
            max_value = listInfos.get(1).max_value;
            min_value = listInfos.get(1).min_value;
            // Step 2 passes fixed ruler arguments instead of the list's range. It pairs with the
            // minus-30 offset in onValueChange.
            scaleWheelView.initViewParam(30,48,0);
        } else if (videoIndex == 3) {
            unit.setText(listInfos.get(2).unit);
            max_value = listInfos.get(2).max_value;
            min_value = listInfos.get(2).min_value;
            scaleWheelView.initViewParam(30, max_value, min_value);
        } else if (videoIndex == 4) {
            unit.setText(listInfos.get(3).unit);
            max_value = listInfos.get(3).max_value;
            min_value = listInfos.get(3).min_value;
            scaleWheelView.initViewParam(110, max_value, min_value);
        } else if (videoIndex == 5) {
            unit.setText(listInfos.get(4).unit);
            max_value = listInfos.get(4).max_value;
            min_value = listInfos.get(4).min_value;
            scaleWheelView.initViewParam(35, max_value, min_value);
        } else {
            unit.setText(listInfos.get(5).unit);
            max_value = listInfos.get(5).max_value;
            min_value = listInfos.get(5).min_value;
            scaleWheelView.initViewParam(60, max_value, min_value);
        }
        videoView.pause();
        // The listener is replaced every time the picker opens, so it always reads the current
        // videoIndex.
        sure_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoIndex == 1) {
                    value1 = VALUE;
                } else if (videoIndex == 2) {
                    value2 = VALUE;
                } else if (videoIndex == 3) {
                    value3 = VALUE;
                } else if (videoIndex == 4) {
                    value4 = VALUE;
                } else if (videoIndex == 5) {
                    value5 = VALUE;
                } else {
                    value6 = VALUE;
                }

                // Confirming the last step submits everything. For example, with six steps,
                // confirming at videoIndex 6 calls finishBodyTest. Otherwise the next list video,
                // listInfos[videoIndex], is loaded and playback resumes.
                if (videoIndex >= listInfos.size()) {
                    finishBodyTest();
                } else {
                    choose_value.setVisibility(View.GONE);
                    isscaleWheelView = true;
                    setVideoInfo(videoIndex);
                    viewConceal();
                }
            }
        });
    }

    /**
     * Shows the paused overlay with the back button and controls, hides the picker and countdown,
     * and pauses the video. Both a video tap and onPause use it.
     */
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
        choose_value.setVisibility(View.GONE);
        tps_text.setVisibility(View.VISIBLE);
        tps_text.setText(getString(R.string.video_stop));
        videoView.pause();
    }

    /**
     * Releases the wake lock only if it is held, so an extra release is avoided.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        if (videoView != null) {
            // The position is captured before viewShow pauses playback so that onResume can seek
            // back to it.
            this.currentPosition = videoView.getCurrentPosition();
            viewShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        if (videoView != null) {
            // Orientation is forced to sensor landscape, and the video is stretched to the full
            // screen size with no margins each time the screen resumes.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = Utils.getScreenWidth(this);
            lp.height = Utils.getScreenHeight(this);
            lp.setMargins(0, 0, 0, 0);
            videoView.setLayoutParams(lp);
            // The saved position is restored, but playback stays paused until the user resumes it
            // from the overlay.
            videoView.seekTo(this.currentPosition);
        }
    }


    /**
     * Runs on the main thread and performs every view update requested by the timer and the
     * countdown thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 根据不同消息给出不同响应
            switch (msg.what) {
                // Countdown tick: shows the remaining seconds; at 0 it resumes playback and resets
                // the counter for the next countdown.
                case 2:
                    times_tv.setText(scend + "");
                    if (scend == 0) {
                        viewConceal();
                        scend = 3;
                    }
                    break;
                case 1:
                    // Progress tick: bars before videoIndex show their full stored length, the
                    // current bar shows the playback position, and later bars show 0. Ticks are
                    // ignored while paused.
                    if (pauseOrplay == 1) {
                        if (videoIndex == 0) {
                            linearProgress1.setProgress(videoView.getCurrentPosition());
                            linearProgress2.setProgress(0);
                            linearProgress3.setProgress(0);
                            linearProgress4.setProgress(0);
                            linearProgress5.setProgress(0);
                            linearProgress6.setProgress(0);
                        } else if (videoIndex == 1) {
                            linearProgress1.setProgress(Videoduration1);
                            linearProgress2.setProgress(videoView.getCurrentPosition());
                            linearProgress3.setProgress(0);
                            linearProgress4.setProgress(0);
                            linearProgress5.setProgress(0);
                            linearProgress6.setProgress(0);
                        } else if (videoIndex == 2) {
                            linearProgress1.setProgress(Videoduration1);
                            linearProgress2.setProgress(Videoduration2);
                            linearProgress3.setProgress(videoView.getCurrentPosition());
                            linearProgress4.setProgress(0);
                            linearProgress5.setProgress(0);
                            linearProgress6.setProgress(0);
                        } else if (videoIndex == 3) {
                            linearProgress1.setProgress(Videoduration1);
                            linearProgress2.setProgress(Videoduration2);
                            linearProgress3.setProgress(Videoduration3);
                            linearProgress4.setProgress(videoView.getCurrentPosition());
                            linearProgress5.setProgress(0);
                            linearProgress6.setProgress(0);
                        } else if (videoIndex == 4) {
                            linearProgress1.setProgress(Videoduration1);
                            linearProgress2.setProgress(Videoduration2);
                            linearProgress3.setProgress(Videoduration3);
                            linearProgress4.setProgress(Videoduration4);
                            linearProgress5.setProgress(videoView.getCurrentPosition());
                            linearProgress6.setProgress(0);
                        } else {
                            linearProgress1.setProgress(Videoduration1);
                            linearProgress2.setProgress(Videoduration2);
                            linearProgress3.setProgress(Videoduration3);
                            linearProgress4.setProgress(Videoduration4);
                            linearProgress5.setProgress(Videoduration5);
                            linearProgress6.setProgress(videoView.getCurrentPosition());
                        }

                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Sends the six confirmed values with the user's profile fields from SPUtils. Each profile
     * field falls back to a default when it is absent.
     */
    private void finishBodyTest() {
        String url = "http://api.example:81/index.php/v5/home/finishBodyTest";
        // interfacekey is an MD5 of a string built from the URL and the stored user id.
        String str = Utils.md5Str(url, SPUtils.get(TestVideoActivity.this, "userid", "0"));
        JsonObject loginObject = new JsonObject();
        loginObject.addProperty("interfacekey", Utils.getMD5Str(str));
        loginObject.addProperty("temptime", Utils.getTempTime());
        loginObject.addProperty("client_user_id", (String) SPUtils.get(TestVideoActivity.this, "userid", "0"));
        // Age is the current calendar year minus the first four characters of the stored birthday,
        // parsed as a year.
        loginObject.addProperty("age", "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(((String) SPUtils.get(TestVideoActivity.this, "birthday", "1980")).substring(0, 4))));
        loginObject.addProperty("gender", (String) SPUtils.get(TestVideoActivity.this, "gender", "1"));
        loginObject.addProperty("weight", (String) SPUtils.get(TestVideoActivity.this, "weight", "60"));
        loginObject.addProperty("height", (String) SPUtils.get(TestVideoActivity.this, "height", "170"));
        loginObject.addProperty("birthday", (String) SPUtils.get(TestVideoActivity.this, "birthday", "1980"));
        // Values are sent in step order, joined with pipes, such as "12|0|5|0|0|0" when only steps
        // 1 and 3 were confirmed.
        loginObject.addProperty("body_test_values", value1 + "|" + value2 + "|" + value3 + "|" + value4 + "|" + value5 + "|" + value6);
        Logger.i("请求参数" + loginObject.toString());
        // The payload is a single form field, data, holding the JSON text. The callbacks below
        // handle the outcome.
        OkHttpUtils.post().url(url).addParams("data", loginObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(TestVideoActivity.this, getResources().getString(R.string.data_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("bodyTest" + response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A code of "1" means success. The nested data object's body_test_id is passed
                    // to the result screen, and the tag "phy" is forwarded when this screen was
                    // opened with a tag.
                    if (jsonObject1.getString("code").equals("1")) {
                        String data = jsonObject1.getString("data");
                        String string = new JSONObject(data).getString("body_test_id");
                        Intent intent = new Intent(TestVideoActivity.this, HomePageTestResultActivity.class);
                        intent.putExtra("body_test_id", string);
                        if (getIntent().getStringExtra("tag") != null) {
                            intent.putExtra("tag", "phy");
                        }
                        startActivity(intent);
                        finish();
                        EventBus.getDefault().post("video");
                    } else {
                        String message = jsonObject1.getString("message");
                        StringUtils.showLongToast(TestVideoActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(TestVideoActivity.this, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * The hardware back key opens the same exit dialog as the on-screen back button instead of
     * going to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoDialog.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting pauseOrplay makes any tick already queued do nothing. The timer is then
        // cancelled, along with OkHttp requests tagged with this activity.
        pauseOrplay = 2;
        if (timer != null) {
            timer.cancel();
        }
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
