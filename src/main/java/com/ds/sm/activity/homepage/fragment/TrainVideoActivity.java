/*
 * Plays a series of training-action videos from a local cache, one at a time, with a thumbnail
 * pager and previous/next controls kept in step. The action list, starting index, quest id and
 * title come from the launching Intent. The field index is the shared cursor: the arrow buttons,
 * thumbnail taps and ActionPreview events all move it. Each move repeats the same steps: update
 * the arrow images, title and counter, load the file through setVideoInfo, start playback and
 * scroll the pager. A Timer posts to the handler every 500 ms so the progress is copied onto a
 * seek bar the user cannot drag. A screen wake lock is held between onResume and onPause.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ActionPreview;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.video.FullScreenVideoView;
import com.ds.sm.view.ClipViewPager;
import com.ds.sm.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainVideoActivity extends BaseActivity {
    @Bind(R.id.ib_back)
    ImageView ibBack;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;

    @Bind(R.id.last_image)
    ImageView lastImage;
    @Bind(R.id.last_RL)
    RelativeLayout lastRL;
    @Bind(R.id.the_no)
    TextView theNo;
    @Bind(R.id.all_num)
    TextView allNum;
    @Bind(R.id.next_image)
    ImageView nextImage;
    @Bind(R.id.next_RL)
    RelativeLayout nextRL;

    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.pager)
    ClipViewPager pager;

    @Bind(R.id.page_container)
    RelativeLayout pageContainer;

    @Bind(R.id.sfv_video)
    FullScreenVideoView videoView;
    @Bind(R.id.video_seekBar)
    SeekBar videoSeekBar;
    @Bind(R.id.video_play)
    ImageView videoPlay;
    @Bind(R.id.play_video_RL)
    RelativeLayout playVideoRL;
    @Bind(R.id.video_finish)
    RelativeLayout videoFinish;
    /**
     * Read from the "listInfo" extra. Every index value is a position in this list, and its size
     * sets the counter total and the number of pager pages.
     */
    private ArrayList<TrainActionInfo> listInfo;
    /**
     * Joined with the "title" extra to form the cache folder name in setVideoInfo, and passed on
     * to the full-screen activity.
     */
    private String ptrainer_quest_id;

    /**
     * Zero-based cursor. The counter shows index + 1, so index 2 of 5 items displays "3" next to
     * "/5".
     */
    int index = 0;
    /**
     * Set to 1 when the video view reports play, and to 2 on pause, on completion and in
     * onDestroy. The handler copies progress only while it is 1.
     */
    private int pauseOrplay = 2;
    /**
     * Set true when a new path is loaded or playback completes, which tells the next onPlay to
     * start a fresh progress Timer. onPlay clears it. A resume after a pause therefore keeps the
     * existing Timer, whose ticks were ignored while pauseOrplay was 2.
     */
    private boolean jishi = false;

    /**
     * Runs on the main thread for each posted ActionPreview and jumps to that event's index.
     * Unlike the arrow handlers, it sets both arrow images every time. For example, with 4 items
     * and index 3, the next arrow is greyed and the previous arrow is shown normally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ActionPreview actionPreview) {

        index = actionPreview.index;
        if (index == 0) {
            lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
            nextImage.setBackgroundResource(R.mipmap.action_next);
        } else if (index == listInfo.size() - 1) {
            lastImage.setBackgroundResource(R.mipmap.action_last);
            nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
        } else {
            lastImage.setBackgroundResource(R.mipmap.action_last);
            nextImage.setBackgroundResource(R.mipmap.action_next);
        }
        titleTv.setText(listInfo.get(index).action_name);
        theNo.setText((index + 1) + "");
        // setVideoInfo stops the old video and loads the new path before start is called. The icon
        // then switches to pause because playback is running.
        setVideoInfo(index);
        videoView.start();
        videoPlay.setImageResource(R.mipmap.train_video_pause);

        pager.setCurrentItem(index);

    }

    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainvideo);
        // The wake lock is only created here. It is acquired in onResume and released in onPause.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        EventBus.getDefault().register(this);
        // Must follow setContentView so that the ids can be found, and must come before initViews,
        // which uses the bound fields.
        ButterKnife.bind(this);
        // The extras are read before initViews because it indexes listInfo with index straight
        // away.
        listInfo = (ArrayList<TrainActionInfo>) getIntent().getSerializableExtra("listInfo");
        index = getIntent().getIntExtra("index", 0);
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText(listInfo.get(index).action_name);
        theNo.setText((index + 1) + "");
        allNum.setText("/" + listInfo.size());
        if (index == 0) {
            lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
        } else if (index == listInfo.size() - 1) {
            nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
        }
        pager.setAdapter(new MyAdapter());
        pager.setOffscreenPageLimit(3);
        indicator.setViewPager(pager);

        // Consuming every touch makes the seek bar display-only, so its progress comes only from
        // the handler.
        videoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        setVideoInfo(index);
        videoView.start();
        pager.setCurrentItem(index);
    }


    @Override
    protected void initEvents() {
        // Forwards touches anywhere in the container to the pager, so dragging outside the visible
        // page also scrolls it.
        pageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });


        // Steps back one action unless the cursor is already at 0. A step re-enables the next
        // arrow, because a later item now exists. The previous arrow is greyed once the cursor
        // reaches 0. For example, from index 1 the handler moves to 0, loads video 0 and greys the
        // previous arrow.
        lastRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (index != 0) {
                    nextImage.setBackgroundResource(R.mipmap.action_next);
                    index--;
                    titleTv.setText(listInfo.get(index).action_name);
                    theNo.setText((index + 1) + "");
                    setVideoInfo(index);
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                    pager.setCurrentItem(index);
                }

                if (index == 0) {
                    lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
                }

            }
        });

        // Mirror of the previous-button handler. For example, with 5 items at index 3, it moves to
        // 4, loads that video and greys the next arrow.
        nextRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != listInfo.size() - 1) {
                    lastImage.setBackgroundResource(R.mipmap.action_last);
                    index++;
                    titleTv.setText(listInfo.get(index).action_name);
                    theNo.setText((index + 1) + "");
                    setVideoInfo(index);
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                    pager.setCurrentItem(index);
                }

                if (index == listInfo.size() - 1) {
                    nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
                }

            }
        });

        // Opens the full-screen player with the same list, cursor, quest id and title, plus the
        // current playback position of this video view.
        videoFinish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent videoIntent = new Intent(mApp, VideoFullScreenAvtivity.class);
                videoIntent.putExtra("listInfo", listInfo);
                videoIntent.putExtra("index", index);
                videoIntent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                videoIntent.putExtra("title", getIntent().getStringExtra("title"));
                videoIntent.putExtra("currentPosition", videoView.getCurrentPosition());
                startActivity(videoIntent);
            }
        });

        // Toggles playback and swaps the icon: the pause image while playing and the play image
        // while paused.
        playVideoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPlay.setImageResource(R.mipmap.train_video_play);
                } else {
                    videoView.start();
                    videoPlay.setImageResource(R.mipmap.train_video_pause);
                }
            }
        });

        // onPlay starts a Timer only when jishi is set, that is, on the first play after a new
        // path or after completion. The Timer sends message 1 at once and then every 500 ms from
        // its own thread, and the handler applies it on the main thread.
        videoView.setPlayPauseListener(new FullScreenVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                pauseOrplay = 1;

                if (jishi) {
                    jishi = false;
                    timer = new Timer();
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

        // Cancels the Timer, resets the bar to 0 and sets jishi, so pressing play again starts a
        // new Timer. A cancelled java.util.Timer cannot be scheduled again, which is why onPlay
        // always creates a new one.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseOrplay = 2;
                if (timer != null) {
                    timer.cancel();
                }
                videoPlay.setImageResource(R.mipmap.train_video_play);
                videoSeekBar.setProgress(0);
                jishi = true;
            }
        });
    }

    /**
     * Replaced by a new instance each time onPlay starts tracking. It is cancelled in
     * setVideoInfo, on completion and in onDestroy.
     */
    private Timer timer;
    /**
     * Built without a Looper argument while the activity is constructed on the main thread, so its
     * messages run there and can touch views. Message 1 sets the bar's maximum to the duration and
     * its progress to the position. For example, 30000 and 12000 place the bar at 40 percent.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (pauseOrplay == 1) {
                    videoSeekBar.setMax(videoView.getDuration());
                    videoSeekBar.setProgress(videoView.getCurrentPosition());
                }
            }
        }
    };

    /**
     * One page per action, showing the action's cover image through Glide and its name. Tapping a
     * cover selects that action.
     */
    class MyAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(mApp);
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * position is captured as final so that each page's click listener selects its own action.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.adapter_trainvideo, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.name);
            Glide.with(mApp).load(listInfo.get(position).action_cover).placeholder(R.mipmap.bg_placeholder).crossFade().into(imageView);
            name.setText(listInfo.get(position).action_name);
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    isonClick(position);
                }
            });
            // The inflated page is added here and returned as the page key. isViewFromObject
            // matches on identity, and destroyItem removes the same view.
            container.addView(view);
            return view;
        }

        /**
         * Performs the same steps as onUserEvent, except that the pager is moved first.
         */
        private void isonClick(int position2) {
            pager.setCurrentItem(position2);
            index = position2;

            if (index == 0) {
                lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
                nextImage.setBackgroundResource(R.mipmap.action_next);
            } else if (index == listInfo.size() - 1) {
                lastImage.setBackgroundResource(R.mipmap.action_last);
                nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
            } else {
                lastImage.setBackgroundResource(R.mipmap.action_last);
                nextImage.setBackgroundResource(R.mipmap.action_next);
            }
            titleTv.setText(listInfo.get(index).action_name);
            theNo.setText((index + 1) + "");
            setVideoInfo(index);
            videoView.start();
            videoPlay.setImageResource(R.mipmap.train_video_pause);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    //切换视频和第一次打开视频
    private void setVideoInfo(int currentPosition) {
        // Stopping playback and cancelling the Timer first ends the old video's progress ticks
        // before the new path is set.
        videoView.stopPlayback();
        if (timer != null) {
            timer.cancel();
        }
        // The path is the cache directory, then the quest id, "_" and the title as a folder, then
        // the last segment of video_url. For example, a URL ending "/videos/a1.mp4" with quest id
        // q and title T gives the cache directory followed by "q_T/a1.mp4". If the URL has no
        // slash, lastIndexOf returns -1, the substring starts at 0 and the whole URL is used.
        String path = AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + getIntent().getStringExtra("title") +
                "/" + listInfo.get(currentPosition).video_url
                .substring(listInfo.get(currentPosition).video_url.lastIndexOf("/") + 1);
        videoView.setVideoPath(path);
        // Makes the onPlay that follows this load create a fresh Timer for the new video.
        jishi = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired on every resume and released in onPause only while it is held, so acquire and
        // release calls stay paired.
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //系统允许锁屏后，释放mWakeLock
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops ActionPreview delivery to this activity. Playback and the Timer are
        // then stopped so that no further ticks reach the handler.
        EventBus.getDefault().unregister(this);
        videoView.stopPlayback();
        pauseOrplay = 2;

        if (timer != null) {
            timer.cancel();
        }
    }


}
