/*
 * Runs a guided training session over a list of actions passed in the launching intent. A
 * background music service plays the actions one at a time, while this screen shows the current
 * action's name, its position, a circular progress ring and two pages of audio and animation
 * fragments. Screen and service talk through local broadcasts: commands go out as
 * ACTION_OPT_MUSIC_* actions, and status comes back to MusicReceiver. The shared index field is
 * changed by the previous/next buttons, by page events and by track completion, and each change is
 * re-announced to the fragments through EventBus. After the last action completes, a check-in
 * dialog appears whose card can be captured as an image and handed to a sharing screen.
 */
package com.ds.sm.activity.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.entity.ActionPreview;
import com.ds.sm.entity.AudioEvent;
import com.ds.sm.entity.GifEvent;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.entity.Vigor;
import com.ds.sm.service.MusicService;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleSeekBar;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainStartActivity extends BaseActivity {
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.header)
    HeaderLayout header;
    @Bind(R.id.train_last)
    ImageView trainLast;
    @Bind(R.id.train_stop_start)
    ImageView trainStopStart;
    @Bind(R.id.train_next)
    ImageView trainNext;
    @Bind(R.id.bg_image)
    RelativeLayout bgImage;
    @Bind(R.id.action_lenth)
    HondaTextView actionLenth;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.circle_seekbar)
    CircleSeekBar circleSeekbar;
    /**
     * Actions for the session, read from the intent in onCreate. Every index change reads
     * listInfo.get(index), so index must stay within 0..size-1.
     */
    private ArrayList<TrainActionInfo> listInfo;
    private String ptrainer_quest_id;
    /**
     * Shared position in listInfo. At the first and last values the previous/next buttons get
     * their end-state backgrounds.
     */
    int index = 0;//当前第几个
    /**
     * Seconds counted by mMusicHandler ticks for the current action; reset to 0 when the action
     * changes.
     */
    float send = 0;//已经走了多少秒
    /**
     * Length of the current track in seconds, replaced whenever the service broadcasts a duration.
     * The ring shows send / alldurion as a percentage.
     */
    int alldurion = 10;//当前动作总共多少秒
    /**
     * Play state flipped by the play/pause button. It starts as true, so the first click takes the
     * pause branch.
     */
    boolean bofang = true;//是否播放
    private AlertDialog customDialog;
    private Window window;
    /**
     * Set when the session ends while the full-screen animation screen is open, so the check-in
     * dialog is deferred to onResume.
     */
    boolean over = false;
    public final int MUSIC_MESSAGE = 0;

    /**
     * Handles a page change carrying a new index. A repeat of the current index is ignored.
     * Otherwise it updates the title and counter, restarts the ring from zero, tells the service
     * to switch tracks and passes the index on to the audio and gif fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ActionPreview event) {
        if (index == event.index) {
            return;
        }
        index = event.index;
        header.setTitleText(listInfo.get(index).action_name, true);
        // index + 1 is added as numbers before string concatenation because evaluation runs left
        // to right. Index 2 in a five-item list shows 3/5.
        actionLenth.setText(index + 1 + "/" + listInfo.size());
        updateMusicDurationInfo(true);
        // Unlike the button paths, which send ACTION_OPT_MUSIC_LAST or _NEXT, this path jumps
        // straight to a given track by putting the index in ACTION_MUSIC_CHOOSE.
        Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
        intent.putExtra("ACTION_MUSIC_CHOOSE", index);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        AudioEvent audioEvent = new AudioEvent();
        audioEvent.index = index;
        EventBus.getDefault().post(audioEvent);//发送事件
        GifEvent gifEvent = new GifEvent();
        gifEvent.index = index;
        EventBus.getDefault().post(gifEvent);//发送事件

        // The first index gets the end-state previous icon and the last index the end-state next
        // icon; any other index restores both normal backgrounds.
        if (index == 0) {
            trainLast.setBackgroundResource(R.mipmap.train_lasted_iv);
            trainNext.setBackgroundResource(R.drawable.train_next_bg);
        } else if (index == listInfo.size() - 1) {
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            trainNext.setBackgroundResource(R.mipmap.train_nexted_iv);
        } else {
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            trainNext.setBackgroundResource(R.drawable.train_next_bg);
        }
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind fills the view fields,
     * and listInfo and index must be read before initViews uses them. The ring works on a fixed
     * 0..100 scale, and the service is started 500 ms later through message 3 of handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainstart);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // listInfo is required, because initViews calls listInfo.get(index) directly. index
        // defaults to 0 when the extra is absent.
        listInfo = (ArrayList<TrainActionInfo>) getIntent().getSerializableExtra("listInfo");
        index = getIntent().getIntExtra("index", 0);
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        circleSeekbar.setProgressBackgroundColor(getResources().getColor(R.color.white_33));
        circleSeekbar.setProgressFrontColor(Color.parseColor("#deb98d"));
        circleSeekbar.setProgress(0);
        circleSeekbar.setProgressMax(100);
        initViews();
        initEvents();
        handler.sendEmptyMessageDelayed(3, 500);//启动后台服务 去播放音频
    }


    /**
     * Fills the header and counter for the starting index and builds the two-page pager. Both
     * fragments receive the same arguments, so they start at the same action; later changes reach
     * them only through AudioEvent and GifEvent.
     */
    @Override
    protected void initViews() {
        header.setBackground(getResources().getColor(R.color.transparent));
        header.setTextColor(getResources().getColor(R.color.white));
        header.setTitleText(listInfo.get(index).action_name, true);
        header.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionLenth.setText(index + 1 + "/" + listInfo.size());
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listInfo", listInfo);
        bundle.putString("ptrainer_quest_id", ptrainer_quest_id);
        bundle.putInt("index", index);
        bundle.putString("title", getIntent().getStringExtra("title"));
        TrainStartAudioFragment datasFragment = new TrainStartAudioFragment();
        datasFragment.setArguments(bundle);
        TrainStartGifsFragment datasFragment1 = new TrainStartGifsFragment();
        datasFragment1.setArguments(bundle);
        fragments.add(datasFragment);
        fragments.add(datasFragment1);
        pager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(), fragments));
        // With only two pages, an offscreen limit of 1 keeps both fragments created while either
        // page is shown.
        pager.setOffscreenPageLimit(1);
        indicator.setViewPager(pager);


        if (index == 0) {
            trainLast.setBackgroundResource(R.mipmap.train_lasted_iv);
            trainNext.setBackgroundResource(R.drawable.train_next_bg);
        } else if (index == listInfo.size() - 1) {
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            trainNext.setBackgroundResource(R.mipmap.train_nexted_iv);
        } else {
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            trainNext.setBackgroundResource(R.drawable.train_next_bg);
        }

    }

    /**
     * The play/pause handler first flips bofang, then sends the matching command and starts or
     * stops the ring, and finally posts the new Boolean state on EventBus. Previous and next
     * delegate to lastbt and nextbt.
     */
    @Override
    protected void initEvents() {
        trainStopStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bofang) {
                    bofang = false;
                    trainStopStart.setBackgroundResource(R.drawable.train_start_bg);
                    pause();
                } else {
                    bofang = true;
                    trainStopStart.setBackgroundResource(R.drawable.train_pause_bg);
                    play();
                }
                EventBus.getDefault().post(bofang);//是否播放事件

            }
        });
        trainLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastbt();
            }
        });
        trainNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextbt();
            }
        });
    }


    /**
     * Steps back one action unless already at the first. index is decremented before the title and
     * counter read it. last() sends ACTION_OPT_MUSIC_LAST and stops the tick, then
     * updateMusicDurationInfo(true) zeroes send and starts a fresh tick. At index 0 nothing is
     * sent; only the previous icon is set to its end state.
     */
    private void lastbt() {
        if (index != 0) {
            trainNext.setBackgroundResource(R.drawable.train_next_bg);
            index--;
            header.setTitleText(listInfo.get(index).action_name, true);
            actionLenth.setText(index + 1 + "/" + listInfo.size());
            last();
            updateMusicDurationInfo(true);
            AudioEvent audioEvent = new AudioEvent();
            audioEvent.index = index;
            EventBus.getDefault().post(audioEvent);//发送事件
            GifEvent gifEvent = new GifEvent();
            gifEvent.index = index;
            EventBus.getDefault().post(gifEvent);//发送事件
        }

        if (index == 0) {
            trainLast.setBackgroundResource(R.mipmap.train_lasted_iv);
        }

    }

    /**
     * Mirrors lastbt for the forward direction. From index 3 of 5 it moves to 4 and sends
     * ACTION_OPT_MUSIC_NEXT; because 4 is now last, the closing check also switches the next icon.
     */
    private void nextbt() {
        if (index != listInfo.size() - 1) {
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            index++;
            header.setTitleText(listInfo.get(index).action_name, true);
            actionLenth.setText(index + 1 + "/" + listInfo.size());
            next();
            updateMusicDurationInfo(true);
            AudioEvent audioEvent = new AudioEvent();
            audioEvent.index = index;
            EventBus.getDefault().post(audioEvent);//发送事件
            GifEvent gifEvent = new GifEvent();
            gifEvent.index = index;
            EventBus.getDefault().post(gifEvent);//发送事件
        }
        if (index == listInfo.size() - 1) {
            trainNext.setBackgroundResource(R.mipmap.train_nexted_iv);
        }
    }

    /**
     * Created with the activity but registered only when handler message 3 runs, 500 ms after
     * onCreate.
     */
    private MusicReceiver mMusicReceiver = new MusicReceiver();

    private void initMusicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_STATUS_MUSIC_PLAY");
        intentFilter.addAction("ACTION_STATUS_MUSIC_PAUSE");
        intentFilter.addAction("ACTION_STATUS_MUSIC_DURATION");
        intentFilter.addAction("ACTION_STATUS_MUSIC_COMPLETE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMusicReceiver, intentFilter);
    }

    /**
     * Resets the ring, then starts MusicService with the whole list, the starting index, the quest
     * id and the title, so playback begins at the action the screen opened on. Message 3 registers
     * the receiver just before this call, so status broadcasts sent after the service starts are
     * caught.
     */
    private void initMusicDatas() {
        updateMusicDurationInfo(true);
        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra("PARAM_MUSIC_LIST", listInfo);
        intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
        intent.putExtra("mCurrentMusicIndex", index);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        startService(intent);
    }

    /**
     * Runs when the service reports a finished track. At the last action it stops the ring. It
     * then either schedules the check-in dialog after 1 s, or, when
     * GifsFullScreenActivity.activity is set, marks over and posts a Vigor event so the dialog
     * waits for onResume.
     */
    private void complete(boolean next) {
        if (index == listInfo.size() - 1) {//结束了
            stopUpdateSeekBarProgree();
            if (GifsFullScreenActivity.activity == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(2);
                    }
                }, 1000);
            } else {
                over = true;//说明在播放 这个activity存活 但不在前台 因为全屏在播
                Vigor vigor = new Vigor();
                EventBus.getDefault().post(vigor);
            }

        }

        // The first two ifs test the same unchanged index, so exactly one runs. The third if sees
        // the value after any advance. With five actions, index 3 advances to 4 and the third if
        // sets the next icon; index 4 ends the session and also sets it.
        if (index != listInfo.size() - 1) {//自动播放下一个
            trainLast.setBackgroundResource(R.drawable.train_last_bg);
            index++;
            header.setTitleText(listInfo.get(index).action_name, true);
            actionLenth.setText(index + 1 + "/" + listInfo.size());
            next();
            updateMusicDurationInfo(true);
            AudioEvent audioEvent = new AudioEvent();
            audioEvent.index = index;
            EventBus.getDefault().post(audioEvent);//发送事件
            GifEvent gifEvent = new GifEvent();
            gifEvent.index = index;
            EventBus.getDefault().post(gifEvent);//发送事件
        }
        if (index == listInfo.size() - 1) {//是最后一个 就不能继续或下一个
            trainNext.setBackgroundResource(R.mipmap.train_nexted_iv);
        }

    }

    // 设置对话框弹出框显示
    private void showCheckin() {
        // Builds the full-screen completion dialog from the session figures in the launching
        // intent. The key listener consumes every key, including back, and outside touches are
        // ignored; the code dismisses the dialog only in message 4.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();//这里直接继承style文件设置的style
        customDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不消失
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;//不会弹出去了
            }
        });
        customDialog.show();
        window = customDialog.getWindow();
        // setContentView comes after show() so this layout replaces the content the AlertDialog
        // installs when first shown.
        window.setLayout(Utils.getScreenWidth(TrainStartActivity.this), (Utils.getScreenHeight(TrainStartActivity.this)));
        window.setContentView(R.layout.show_traincheckin);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView name_tv = (TextView) window.findViewById(R.id.name_tv);
        TextView text1 = (TextView) window.findViewById(R.id.text1);
        TextView finish_day_tv = (TextView) window.findViewById(R.id.finish_day_tv);
        TextView text2 = (TextView) window.findViewById(R.id.text2);
        final View view = window.findViewById(R.id.view);
        TextView train_time = (TextView) window.findViewById(R.id.train_time);
        TextView burn_carlories = (TextView) window.findViewById(R.id.burn_carlories);
        TextView mVigor = (TextView) window.findViewById(R.id.vigor);
        TextView point = (TextView) window.findViewById(R.id.point);
        TextView checkin_card = (TextView) window.findViewById(R.id.checkin_card);
        final RelativeLayout relativeLayout = (RelativeLayout) window.findViewById(R.id.relativeLayout);
        name_tv.setText("「" + getIntent().getStringExtra("title") + "」");
        text1.setText("恭喜你完成第");
        // finish_times must be a decimal integer string. The dialog shows the count including this
        // session, so "7" displays 8.
        finish_day_tv.setText(Integer.parseInt(getIntent().getStringExtra("finish_times")) + 1 + "");
        text2.setText("次训练");
        train_time.setText(getIntent().getStringExtra("timeTv") + getString(R.string.homepage_time_ut));
        burn_carlories.setText(getIntent().getStringExtra("calTv") + getString(R.string.qian_ka));
        mVigor.setText("+" + getIntent().getStringExtra("vigourTv"));
        point.setText("+" + getIntent().getStringExtra("point"));
        // The view is hidden first, and the capture waits 300 ms so the hidden state is drawn
        // before the snapshot is taken.
        checkin_card.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view1) {
                view.setVisibility(View.INVISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Turning the drawing cache off and on discards any earlier cached bitmap,
                        // so getDrawingCache renders the layout as it is now.
                        relativeLayout.setDrawingCacheEnabled(false);
                        relativeLayout.setDrawingCacheEnabled(true);
                        relativeLayout.getDrawingCache();
                        Bitmap bitmap = relativeLayout.getDrawingCache();
                        // The requested region starts at the top-left corner and is one pixel
                        // narrower than the snapshot. It is shorter by 280 dp: if that converts to
                        // 840 px, a 1920 px snapshot yields 1080 px.
                        int height1 = bitmap.getHeight() - Utils.dip2px(TrainStartActivity.this, 280);
                        Bitmap bitmap1 = Utils.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, height1, null, false);
                        // path is assigned on the main thread before message 4 is queued, so the
                        // handler reads the saved file's path.
                        path = Utils.saveImageGallery(bitmap1);
                        handler.sendEmptyMessage(4);
                    }
                }, 300);


            }
        });


        // A separate thread waits 300 ms after show() and then queues message 1, so the
        // full-screen flag is applied on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Main-thread dispatcher for the screen's delayed steps, keyed by what. Message 1 makes the
     * activity full-screen, 2 shows the check-in dialog, 3 registers the receiver and starts the
     * service, and 4 opens the sharing screen and closes this one. onDestroy removes all pending
     * messages and callbacks.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (msg.what == 2) {
                showCheckin();
            } else if (msg.what == 3) {
                initMusicReceiver();
                initMusicDatas();
            } else if (msg.what == 4) {
                // Message 4 only follows the capture runnable, which sets path first. The single
                // path is wrapped in a list for pathList. The dialog is dismissed before finish so
                // its window is not left open when the activity goes away.
                List<String> paths = new ArrayList<String>();
                paths.add(path);
                Intent intent = new Intent(TrainStartActivity.this, CheckinNewActivity.class);
                intent.putExtra("TAG", "新训练分享");
                intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                intent.putExtra("title_String", getIntent().getStringExtra("title"));
                intent.putExtra("finish_times", getIntent().getStringExtra("finish_times"));
                intent.putExtra("calTv", getIntent().getStringExtra("calTv"));
                intent.putExtra("timeTv", getIntent().getStringExtra("timeTv"));
                intent.putExtra("item", getIntent().getStringExtra("title"));
                intent.putExtra("num", getIntent().getStringExtra("timeTv"));
                intent.putStringArrayListExtra("pathList", (ArrayList<String>) paths);
                startActivity(intent);
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                finish();
            }
        }
    };
    /**
     * File path of the last saved check-in image; empty until the capture runnable runs.
     */
    String path = "";

    /**
     * Maps service status to the UI. Play and pause only swap the button icon, duration replaces
     * alldurion, and completion hands over to complete.
     */
    class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_STATUS_MUSIC_PLAY")) {
                trainStopStart.setBackgroundResource(R.drawable.train_pause_bg);
                intent.getIntExtra("PARAM_MUSIC_CURRENT_POSITION", 0);
            } else if (action.equals("ACTION_STATUS_MUSIC_PAUSE")) {
                trainStopStart.setBackgroundResource(R.drawable.train_start_bg);
            } else if (action.equals("ACTION_STATUS_MUSIC_DURATION")) {
                int duration = intent.getIntExtra("PARAM_MUSIC_DURATION", 0);
                // The service reports milliseconds, and integer division truncates, so 45800 ms
                // becomes 45 s. Passing false keeps send, so seconds already counted are measured
                // against the new length.
                alldurion = duration / 1000;//秒
                updateMusicDurationInfo(false);
            } else if (action.equals("ACTION_STATUS_MUSIC_COMPLETE")) {
                boolean next = intent.getBooleanExtra("PARAM_MUSIC_IS_OVER", true);
                complete(next);
            }
        }
    }

    /**
     * Commands carry no extras; the action string alone tells the service what to do.
     */
    private void optMusic(String keyCode) {
        Intent intent = new Intent(keyCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Resuming restarts the tick without touching send, so counting continues from where pause
     * left it.
     */
    private void play() {
        optMusic("ACTION_OPT_MUSIC_PLAY");
        startUpdateSeekBarProgress();

    }

    private void pause() {
        optMusic("ACTION_OPT_MUSIC_PAUSE");
        stopUpdateSeekBarProgree();
    }

    /**
     * The tick stopped here is restarted by the caller's updateMusicDurationInfo(true).
     */
    private void next() {
        optMusic("ACTION_OPT_MUSIC_NEXT");
        stopUpdateSeekBarProgree();

    }

    private void last() {
        optMusic("ACTION_OPT_MUSIC_LAST");
        stopUpdateSeekBarProgree();

    }

    /**
     * Returns the button and ring to their stopped look; send keeps its value.
     */
    private void stop() {
        stopUpdateSeekBarProgree();
        trainStopStart.setBackgroundResource(R.drawable.train_start_bg);
        circleSeekbar.setProgress(0);
    }

    /**
     * Removing any queued tick first keeps at most one what-0 message pending, so repeated calls
     * do not speed up the ring.
     */
    private void startUpdateSeekBarProgress() {
        stopUpdateSeekBarProgree();
        mMusicHandler.sendEmptyMessageDelayed(0, 1000);

    }

    private void stopUpdateSeekBarProgree() {
        mMusicHandler.removeMessages(0);
    }

    /**
     * Each tick adds one second and reschedules itself, so the ring advances once per second until
     * stopUpdateSeekBarProgree removes the pending message. Float division gives the percent: send
     * 15 of alldurion 60 is 15 / 60 * 100 = 25.
     */
    private Handler mMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            send++;
            int weizhi = (int) (send / alldurion * 100f);
            circleSeekbar.setProgress(weizhi);
            startUpdateSeekBarProgress();
        }
    };

    /**
     * isnext true zeroes the counter for a new action; false, used when only the duration changes,
     * keeps it. Both paths show 0 until the next tick and restart ticking.
     */
    private void updateMusicDurationInfo(boolean isnext) {
        if (isnext) {
            send = 0;
        }
        circleSeekbar.setProgress(0);
        circleSeekbar.setProgressMax(100);
        startUpdateSeekBarProgress();
    }

    /**
     * Tells the service to shut down through ACTION_OPT_MUSIC_KILL. It then removes every source
     * of later callbacks: the tick, handler's queued steps, EventBus and the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        optMusic("ACTION_OPT_MUSIC_KILL");
        stopUpdateSeekBarProgree();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMusicReceiver);
    }

    /**
     * Reapplies the saved language choice, defaulting to Chinese, each time the screen returns. If
     * complete set over while the full-screen screen was on top, the flag is cleared and the
     * dialog is scheduled 1 s later, so it appears only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.updateActivity(TrainStartActivity.this, (String) SPUtils.get(this, "lange", "中文"));//改变所选语言
        if (over) {
            over = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            }, 1000);
            return;
        }
    }

    /**
     * Serves a fixed list of prebuilt fragments by position; initViews passes two, so the pager
     * has two pages.
     */
    class MyFrPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        private MyFrPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}
