/*
 * Runs a plank timer screen: the user starts and stops a stopwatch, and a run of at least 30
 * seconds can be checked in. A background CountingThread polls the clock about every 16 ms while a
 * run is active and posts message 1 to mHandler. On the main thread, format then updates the
 * digits, the progress bar and the chime. Stopping a run calls isboolCheckin, which either enables
 * checkTV or shows the too-short dialog. Once storage and camera permissions are granted, tapping
 * checkTV snapshots the background through Cache, which saves an image and posts message 2; that
 * branch computes calories and opens CheckinNewActivity with the results.
 */
package com.ds.sm.activity.homepage;

import android.Manifest.permission;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.util.CalUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.hyphenate.easeui.SPUtils;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomePageCheckPlankActivity extends BaseActivity {
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.link_RL)
    RelativeLayout linkRL;
    @Bind(R.id.sport_image)
    ImageView sportImage;
    @Bind(R.id.sport_name)
    HondaTextView sportName;
    @Bind(R.id.check_tv)
    HondaTextView checkTV;
    @Bind(R.id.bg_image)
    RelativeLayout bgImage;
    @Bind(R.id.child_rl)
    RelativeLayout childRl;
    @Bind(R.id.number_RL)
    RelativeLayout numberRL;
    private SportInfo info;
    @Bind(R.id.des_tv)
    HondaTextView desTv;
    @Bind(R.id.finish_num)
    HondaTextView finishNum;
    @Bind(R.id.finish_high)
    HondaTextView finishHigh;
    @Bind(R.id.start_tv)
    HondaTextView startTv;
    @Bind(R.id.time_minute)
    HondaTextView timeMinute;
    @Bind(R.id.time_second)
    HondaTextView timeSecond;
    @Bind(R.id.time_milli)
    HondaTextView timeMilli;
    @Bind(R.id.dian1)
    HondaTextView dian1;
    @Bind(R.id.dian2)
    HondaTextView dian2;
    @Bind(R.id.progress)
    ProgressBar progress;

    /**
     * Wall-clock start of the current run. It is written on the main thread and read by
     * CountingThread, which is why it is volatile.
     */
    private volatile long programStart;
    private SoundPool soundPool;
    private ExitActivityTransition exitTransition;
    private Handler handler = new Handler();

    String TAG;
    String TAG_NAME;

    private String sex;
    private String weight;
    private String height;
    private String year;
    /**
     * Calories for the finished run. It is set only in message 2, from the profile values above
     * and the run's whole seconds.
     */
    private float cal = 0f;

    /**
     * Milliseconds since programStart. CountingThread writes it, and format and message 2 read it
     * on the main thread.
     */
    volatile long elapsed = 0L;
    private CountingThread thread;
    /**
     * Loop condition of CountingThread. onDestroy clears it, so the loop ends after at most one
     * more 16 ms sleep.
     */
    volatile boolean ondestory = true;

    private class CountingThread extends Thread {
        /**
         * Starts true, so the thread idles until the start button clears it. The click handler
         * toggles it from the main thread.
         */
        private volatile boolean stopped = true;
        Message message;

        private CountingThread() {
            // Daemon status means a still-running loop does not keep the process alive.
            setDaemon(true);
        }

        /**
         * Each pass recomputes elapsed from programStart rather than adding up sleep intervals, so
         * timing jitter from sleep does not accumulate.
         */
        public void run() {
            while (ondestory) {
                if (!stopped) {
                    elapsed = System.currentTimeMillis() - programStart;
                    // Views may only be touched on the main thread, so the thread posts message 1
                    // instead of calling format itself.
                    mHandler.sendEmptyMessage(1);
                }
                try {
                    sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * File path of the saved snapshot. Cache sets it before posting message 2, which reads it.
     */
    String path = "";
    AlertView mAlertView;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 refreshes the display. Message 2 is sent only by Cache, after the snapshot
            // has been saved.
            if (msg.what == 1) {
                format(elapsed);
            } else if (msg.what == 2) {
                ArrayList<String> list = new ArrayList<>();
                list.add(path);

                // Gender "1" selects the male BMR formula and any other value the female one. The
                // result is multiplied by the plank factor for the run's whole seconds; for
                // example, elapsed 45300 ms gives 45.
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.plankBadCal(Integer.parseInt((int) elapsed / 1000 + ""));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.plankBadCal(Integer.parseInt((int) elapsed / 1000 + ""));
                }

                // The check-in record has no picture, tag or challenge. Duration and cal_value are
                // strings holding whole seconds and rounded calories.
                CheckUpteInfo checkUpteInfo = new CheckUpteInfo();
                checkUpteInfo.sport_id = info.sport_id;
                checkUpteInfo.content = "";
                checkUpteInfo.has_picture = "0";
                checkUpteInfo.tag_id = "0";
                checkUpteInfo.challenge_id = "0";
                checkUpteInfo.duration = (int) elapsed / 1000 + "";
                checkUpteInfo.cal_value = Math.round(cal) + "";
                checkUpteInfo.source = "0";
                checkUpteInfo.source_id = "0";

                Bundle bundle = new Bundle();
                bundle.putSerializable("SportInfo", info);
                bundle.putSerializable("CheckUpteInfo", checkUpteInfo);

                Intent intent = new Intent(mApp, CheckinNewActivity.class);
                intent.putExtra("TAG", TAG);
                intent.putExtra("TAG_NAME", TAG_NAME);
                intent.putExtra("num", "" + (int) elapsed / 1000);
                intent.putExtra("item", info.item);
                intent.putStringArrayListExtra("pathList", list);
                intent.putExtras(bundle);
                startActivity(intent);

                // Closes the previous check-in screen through its static reference, if that
                // reference is still set, before finishing this screen.
                if (HomePageCheckinActivity.activity != null) {
                    HomePageCheckinActivity.activity.finish();
                }

                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagecheckplank);
        ButterKnife.bind(this);
        // The enter transition animates childRl over 300 ms. exitTransition is kept so that
        // Splashhandler2 can reverse it.
        exitTransition = ActivityTransition.with(getIntent()).to(childRl).duration(300).start(savedInstanceState);

        TAG_NAME = getString(R.string.sport_input);
        TAG = "直接打卡";

        initViews();
        // tipsDialog must run before the first stop, because isboolCheckin shows mAlertView.
        tipsDialog();

        // The pool holds up to 10 streams on the system stream. The ding loaded here is the sample
        // played at each start and every 15 seconds.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.ding, 1);
        thread           = new CountingThread();
        // The thread starts at once but only updates elapsed after the start button clears its
        // stopped flag.
        thread.start();

        initEvents();
    }

    @Override
    protected void initViews() {
        info = (SportInfo) getIntent().getSerializableExtra("ListInfo");

        // Profile values come from shared preferences, with defaults when absent. Only the first
        // four characters of the birthday are kept as the year, so the stored birthday must be at
        // least four characters long.
        sex = (String) SPUtils.get(HomePageCheckPlankActivity.this, "gender", "1");
        weight = (String) SPUtils.get(HomePageCheckPlankActivity.this, "weight", "60");
        height = (String) SPUtils.get(HomePageCheckPlankActivity.this, "height", "170");
        year = ((String) SPUtils.get(HomePageCheckPlankActivity.this, "birthday", "1985")).substring(0, 4);

        Glide.with(mApp).load(info.v4_sport_icon).into(sportImage);
        sportName.setText(info.item);
        TextView desTv = (TextView) findViewById(R.id.des_tv);
        desTv.setText(info.vigor_des);
        finishNum.setText("今日已有" + info.day_max_users + "位小伙伴完成训练");
        finishHigh.setText("今日最高纪录" + info.day_max_record + "秒");

        // numberRL fades in 300 ms after setup, the same length as the enter transition.
        handler.postDelayed(new Splashhandler(), 300);

        headRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Splashhandler2().run();
            }
        });

        // The link row appears only when the sport has non-empty tips, which linkRL's click
        // handler opens.
        if (info.tips != null && !info.tips.equals("")) {
            linkRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        linkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                intent.putExtra("project_link", info.tips);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });

        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeMinute.setTextColor(0xff0096d6);
                timeSecond.setTextColor(0xff0096d6);
                timeMilli.setTextColor(0xff0096d6);
                dian1.setTextColor(0xff0096d6);
                dian2.setTextColor(0xff0096d6);

                // The start branch resets the progress state, disables check-in until the run
                // stops, plays the ding and relabels the button. The stop branch freezes elapsed
                // and decides whether check-in is allowed.
                if (thread.stopped) {
                    // This is reset only when a run starts. The thread updates elapsed only while
                    // not stopped, so a stopped run keeps its time and the next start counts from
                    // zero.
                    programStart = System.currentTimeMillis();
                    progressVibil = true;
                    tempSecond = 0;
                    progress.setProgress(0);
                    checkTV.setBackgroundColor(0xffcdcccc);
                    checkTV.setEnabled(false);
                    soundPool.play(1, 1, 1, 0, 0, 1);
                    startTv.setText("结束");
                    thread.stopped = false;
                } else {
                    thread.stopped = true;
                    startTv.setText("重新开始");
                    isboolCheckin();
                }
            }
        });

        checkTV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Saving the snapshot needs both storage and camera permissions. If either is
                // missing, the request is made, and the user must tap again after granting,
                // because the result callback only shows a toast.
                int PermissionStorage = ContextCompat.checkSelfPermission(HomePageCheckPlankActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                int PermissionCAMERA  = ContextCompat.checkSelfPermission(HomePageCheckPlankActivity.this, permission.CAMERA);
                if (PermissionStorage == PackageManager.PERMISSION_GRANTED && PermissionCAMERA == PackageManager.PERMISSION_GRANTED) {
                    // 已經擁有所需權限
                    bgImage.setBackgroundResource(R.mipmap.iv_moh_bg);
                    headRl.setVisibility(View.INVISIBLE);
                    // Cache runs 20 ms later, after the background swap and the hidden header
                    // above have had a chance to be drawn into the snapshot.
                    mHandler.postDelayed(new Cache(), 20);
                }else{
                    // 還未取得權限，向使用者要求允許權限
                    ActivityCompat.requestPermissions(HomePageCheckPlankActivity.this,
                            new String[]{permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA},
                            1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 使用者選擇允許或拒絕後會呼叫到這邊，可透過 requestCode 來辨別是哪個 request 的回覆
        if (requestCode == 1) {
            // Both results must be granted, in the order requested: storage first, then camera.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    private void isboolCheckin() {
        // Uses minute and checkSecond from the last format call. A run counts only from 30 seconds
        // on, so 0:29 shows the failure dialog while 0:30 or 1:05 enables check-in.
        if (minute < 1 && checkSecond < 30) {
            checkTV.setEnabled(false);
            mAlertView.show();
        } else {
            checkTV.setEnabled(true);
            checkTV.setBackgroundResource(R.drawable.bt_fabule_bg);
        }
    }

    private void tipsDialog() {
        mAlertView = new AlertView("失败", "时间太短，再来一次!", null,
                new String[]{getString(R.string.sure)},
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    @Override
    public void onBackPressed() {
        new Splashhandler2().run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends CountingThread's loop and drops queued messages, so neither a display update nor a
        // pending check-in runs after destruction.
        ondestory = false;
        thread = null;
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        soundPool.release();
    }

    /**
     * Progress state shared by format and the start button. tempSecond is the last second seen,
     * progressVibil says whether the bar fills or empties, and minute and checkSecond feed
     * isboolCheckin.
     */
    int tempSecond = 0;
    boolean progressVibil = true;
    int minute = 0;
    int checkSecond = 0;

    /**
     * Splits elapsed into display fields. For example, 75234 ms gives minutes 1, seconds 15 and
     * milli 234, shown as 01, 15 and 23 (hundredths). The progress and chime logic below runs only
     * when the second changes.
     */
    @SuppressLint("DefaultLocale") private void format(long elapsed) {
        int milli = (int) (elapsed % 1000);
        int seconds = (int) (elapsed / 1000 % 60);
        int minutes = (int) (elapsed / 1000 / 60 % 60);
        checkSecond = seconds;
        minute = minutes;
        timeMinute.setText(String.format("%02d", minutes));
        timeSecond.setText(String.format("%02d", seconds));
        timeMilli.setText(String.format("%02d", milli / 10));

        if (tempSecond != seconds) {
            tempSecond = seconds;
            // In the filling phase the bar shows the seconds, 1 up to 58, and at second 59 the
            // phase flips. The emptying phase then shows 60 minus seconds, 60 down to 2, and flips
            // back at the next 59. The bar therefore sweeps up during one minute and down during
            // the next.
            if (progressVibil) {
                float f2 = seconds % 60;

                if (seconds == 59) {
                    progressVibil = false;
                } else {
                    progress.setProgress((int) f2);
                }

                // Chimes whenever the second reaches 0, 15, 30 or 45. Second 0 at the very start
                // of a run is skipped, because tempSecond already equals it.
                if (seconds % 15 == 0) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            } else {
                float f3 = 60 - seconds % 60;

                if (seconds == 59) {
                    progressVibil = true;
                } else {
                    progress.setProgress((int) f3);
                }

                if (seconds % 15 == 0) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            }
        }
    }

    /**
     * Fades numberRL in from transparent over 300 ms.
     */
    private class Splashhandler implements Runnable {
        public void run() {
            numberRL.setAlpha(0);
            numberRL.setVisibility(View.VISIBLE);
            numberRL.animate().alpha(1).setDuration(300).setListener(null);
        }
    }

    /**
     * Fades numberRL out; when the animation ends, it reverses the enter transition and posts the
     * "child" event. The exit therefore starts only after the fade completes.
     */
    private class Splashhandler2 implements Runnable {
        public void run() {
            numberRL.setAlpha(1);
            numberRL.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    numberRL.setVisibility(View.INVISIBLE);
                    exitTransition.exit(HomePageCheckPlankActivity.this);
                    EventBus.getDefault().post("child");
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
        }
    }

    /**
     * Snapshots bgImage on the main thread. Turning the drawing cache off and then on discards any
     * earlier cache, so a fresh one is built. The bitmap keeps its full width less one pixel and
     * its top part, dropping the bottom 265 dp. It is then saved, and message 2 passes the path
     * on.
     */
    private class Cache implements Runnable {
        public void run() {
            bgImage.setDrawingCacheEnabled(false);
            bgImage.setDrawingCacheEnabled(true);
            bgImage.getDrawingCache();
            Bitmap btmp               = bgImage.getDrawingCache();
            int    statusBarHeight    = Utils.dip2px(mApp, 265);
            int    notificationHeight = btmp.getHeight() - statusBarHeight;
            btmp = Utils.createBitmap(btmp, 0, 0, btmp.getWidth() - 1, notificationHeight, null, false);
            path = Utils.saveImageGallery(btmp);
            mHandler.sendEmptyMessage(2);
        }
    }
}
