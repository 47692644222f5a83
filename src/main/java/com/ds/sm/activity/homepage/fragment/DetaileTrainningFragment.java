/*
 * Shows the detail screen for one training plan: a zooming cover header, plan stats, the plan's
 * actions and a paged feed of posts shared about the plan. onCreate reads the plan's extras and
 * builds the views, then train_action_list fetches stats and actions. On success it calls
 * createDialog, which rebuilds the three downloaders and the action sheet, and then planShareList,
 * which loads the first feed page. Before training starts, missing action gifs and then missing
 * audio are downloaded one phase after the other through the sendUpDataValueTask callbacks, and
 * videos have their own callback; while isDown is set, most taps only show a toast. Adding or
 * leaving the plan goes through the action sheet or the bottom bar, and a Tabindex event after a
 * workout bumps the counters, reloads the feed and shows one reward dialog.
 */
package com.ds.sm.activity.homepage.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.entity.TrainingFinishUser;
import com.ds.sm.gif.GifDown;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.PullToZoomListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description :课程详情-新版
 */
public class DetaileTrainningFragment extends BaseActivity implements GifDown.VideoUpDataTask {

    /**
     * Passed to the feed adapter and put into the intents for the post detail screen. Praise and
     * comment events are applied only when their tag equals this value.
     */
    private String TAG = "新训练详情";

    @Bind(R.id.tv_nick)
    HondaTextView tvNick;
    @Bind(R.id.ib_back)
    ImageView ibBack;
    @Bind(R.id.ib_notification)
    ImageView ibNotification;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.train_progress)
    ProgressBar trainProgress;
    @Bind(R.id.bottom_tv)
    HondaTextView bottomTv;
    @Bind(R.id.train_progress_rl)
    RelativeLayout trainProgressRl;
    @Bind(R.id.ptzlv_container)
    PullToZoomListView ptzlvContainer;

    /**
     * Intro text inside the header overlay. Its on-screen y position drives the top bar fade in
     * updateImageBgUI.
     */
    TextView title_subects;

    String title_String;
    /**
     * True only when the last feed page came back full, so onLoadMore may request the next page.
     */
    private boolean loadMore = false;

    String collect_quest_id;
    String ptrainer_quest_id;
    /**
     * "1" means the plan is in the user's own list. onCreate overwrites it from the intent, and
     * the add and remove requests flip it.
     */
    String is_collect = "1";
    String filesize;
    String video_size;
    /**
     * Completion count from the intent, kept as a string. onCreate parses it and passes it on to
     * TrainStartActivity.
     */
    String finish_times;
    /**
     * Number shown on the start button. It starts at finish_times + 1 and goes up by one per
     * Tabindex event.
     */
    int i = 1;

    ListView myActionLv;

    AlertView mAlertView, mAlertView_back;

    /**
     * Rebuilt by every createDialog call. gifDown and audioDown report to this activity's
     * callbacks, and videoDown reports to its own listener.
     */
    private GifDown gifDown, audioDown, videoDown;
    private ArrayList<String> down_gifsList;
    /**
     * Maps a running count 0, 1, 2… to the index in down_gifsList of each file not yet on disk.
     * Its size is the number of gifs to fetch, and the same layout holds for the audio and video
     * maps.
     */
    private HashMap<Integer, Integer> downgifsHashMap;
    private ArrayList<String> down_audioList;
    private HashMap<Integer, Integer> downaudioHashMap;

    private ArrayList<String> down_videoList;
    private HashMap<Integer, Integer> downvideoHashMap;

    /**
     * Actions from the last action list response. The downloaders and all start intents are built
     * from it.
     */
    ArrayList<TrainActionInfo> actionList;

    ActionListAdapter adapter;

    /**
     * Action index that TrainVideoActivity opens at once the video download completes.
     */
    int adpterindex = 0;

    /**
     * True while some gifs still need downloading. It is cleared when none are missing or when the
     * audio phase completes; isPlayAudio and isPlayVideo work the same way for their files.
     */
    private boolean isPlayGifs = true;
    private boolean isPlayAudio = true;

    private boolean isPlayVideo = true;

    /**
     * Set while any download runs. Most tap handlers and the back key check it first.
     */
    private boolean isDown = false; // 标记进度条是否动过
    /**
     * Selects which phase sendUpDataValueTask is handling: true for gifs, false once audio is
     * running.
     */
    private boolean gifs_down = true;
    /**
     * Set when the user confirms leaving during a download. Later progress callbacks then delete
     * the plan's cache folder instead of updating views.
     */
    private boolean back = false;

    private int currentPage = 1;//圈子时间线分页：第几页
    private int mType = 1;//1第一次加载，2加载
    RelativeLayout rlEverydayVitalityContainer;
    private View Dynamic;

    private DynamicAdapter dynamicAdapter;

    /**
     * Index in the feed adapter of the post last opened. Together with Dynamic, its row view, it
     * lets returning praise and comment events update that row.
     */
    private int Dynamic_position = 0;

    /**
     * Current opacity, 0 to 255, of the top bar background and title.
     */
    private int mTopAlpha;
    private boolean mTopBgIsDefault = true;
    /**
     * False when the last touch ended more than 50 pixels below where it started. That gesture
     * then does not open a post.
     */
    private boolean isOnScroll = true;

    HondaTextView tvCompleted, timeTv, calTv, vigourTv, actionNum;
    LinearLayout llCompanyUpstandardsAvatarContainer, actionRL;
    private String lasttime;
    /**
     * Points value from the action list response, forwarded to TrainStartActivity. It stays "0"
     * until that response arrives.
     */
    String point = "0";

    /**
     * Completed users count shown in the detail header. It is loaded from the server and
     * incremented locally per Tabindex event.
     */
    int finish_user_num = 0;

    List<TrainingFinishUser> userList;

    /**
     * Set by the Tabindex event so the next planShareList response shows exactly one reward
     * dialog. Each Show method clears it.
     */
    private boolean showdialog = false;

    /**
     * Check-in result carried by the Tabindex event. planShareList reads it to choose which reward
     * dialog to show.
     */
    private CheckReturnInfo checkReturnInfo;

    /**
     * num, item, content and sourcePath are copied from the same event and handed to
     * CheckSuccessDialog1.
     */
    private String num;

    private String item;

    private String content;

    private String sourcePath = "";

    /**
     * Applies a praise change from the post detail screen to the row at Dynamic_position. Events
     * whose tag differs from TAG are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise user) {
        Logger.i("onUserEvent");
        if (user.tag.equals(TAG))
            dynamicAdapter.sysn_praise(Dynamic_position, user.is_praise, Dynamic);
    }

    /**
     * Applies a changed reply count to the remembered row, with the same tag filter as the praise
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment user) {
        Logger.i("onUserEvent");
        if (user.tag.equals(TAG))
            dynamicAdapter.syn_comment(Dynamic_position, user.reply_num, Dynamic);
    }

    //计划锻炼完成后会受到该消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex user) {
        Logger.i("onUserEvent");

        // One more completion: the start button number and the completed users count each rise by
        // one locally, without refetching the stats.
        i = i + 1;
        bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));

        finish_user_num = finish_user_num + 1;
        tvCompleted.setText("" + finish_user_num);
        // Scrolls toward list position 3. Feed items begin at position 2, as the item click
        // handler assumes.
        ptzlvContainer.smoothScrollToPosition(3);
        // Keeps the check-in result for planShareList, which picks the reward dialog after the
        // reload.
        checkReturnInfo = user.checkReturnNewInfo.checkReturnInfo;
        num = user.checkReturnNewInfo.num;
        item = user.checkReturnNewInfo.item;
        content = user.checkReturnNewInfo.content;
        sourcePath = user.checkReturnNewInfo.sourcePath;
        showdialog = true;
        // Resets lasttime and the page, so the feed reloads from page 1 with type 1 and replaces
        // the current posts. That response then shows the dialog because showdialog is set.
        lasttime = Utils.getTempTime();
        currentPage = 1;
        planShareList(currentPage, 1);
    }

    /**
     * Reads the plan extras, binds the views and starts the action list request. initViews must
     * follow ButterKnife.bind because it uses the bound fields, and initBackDialog creates
     * mAlertView_back, which the back button and back key use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailetrainningfragment);
        // Registered here and unregistered in onDestroy, so the event handlers run only while the
        // screen exists.
        EventBus.getDefault().register(this);
        lasttime = Utils.getTempTime();
        // Taken from the intent as is. initViews calls equals on it, so the extra must be present.
        is_collect = getIntent().getStringExtra("is_collect");
        collect_quest_id = getIntent().getStringExtra("collect_quest_id");
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        filesize = getIntent().getStringExtra("filesize");
        video_size = getIntent().getStringExtra("video_size");
        finish_times = getIntent().getStringExtra("finish_times");

        // Example: finish_times "4" gives i = 5, the number on the start button. A non-numeric
        // extra throws here.
        i = Integer.parseInt(finish_times) + 1;

        ButterKnife.bind(this);

        initViews();
        initEvents();
        // The downloaders and the action sheet exist only after this request succeeds. Until then
        // gifDown and mAlertView are null, which the bottom bar and notification handlers check
        // for.
        train_action_list();
        initBackDialog();
    }

    /**
     * Releases the bound views and the event subscription together with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // Header overlay holding the title and intro. The empty click listener makes the overlay
        // handle its own taps.
        View applyView = View.inflate(this, R.layout.include_train, null);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView title = (TextView) applyView.findViewById(R.id.title);
        title_subects = (TextView) applyView.findViewById(R.id.title_subects);
        title_subects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                // Opens the full plan introduction, passing the same plan_intro extra this screen
                // received.
                Intent intent = new Intent(DetaileTrainningFragment.this, PlanIntroTrainngActivity.class);
                intent.putExtra("plan_intro", getIntent().getStringExtra("plan_intro"));
                startActivity(intent);
            }
        });

        // Loads the cover URL from the intent into the zoom header, with a placeholder until it
        // arrives.
        Glide.with(this)
                .load(getIntent().getStringExtra("cover"))
                .placeholder(R.mipmap.bg_placeholder)
                .crossFade()
                .into(ptzlvContainer.getHeaderView());
        title_String = getIntent().getStringExtra("title");
        tvNick.setText(title_String);
        title.setText(title_String);
        title_subects.setText(getIntent().getStringExtra("plan_intro"));
        ptzlvContainer.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The zoom header is full width and 190 dp tall.
        ptzlvContainer.setHeaderViewSize(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 190));
        ptzlvContainer.getHeaderContainer().addView(applyView);
        ptzlvContainer.setHeaderView();

        // Second header with the completion count, avatars, stats and the inner action list. Feed
        // items come after it, from list position 2.
        View detailView = View.inflate(this, R.layout.include_detailtrain, null);
        rlEverydayVitalityContainer = (RelativeLayout) detailView.findViewById(R.id.rl_everyday_vitality_container);
        tvCompleted = (HondaTextView) detailView.findViewById(R.id.tv_completed);

        llCompanyUpstandardsAvatarContainer = (LinearLayout) detailView.findViewById(R.id.ll_company_upstandards_avatar_container);
        timeTv = (HondaTextView) detailView.findViewById(R.id.time_tv);
        calTv = (HondaTextView) detailView.findViewById(R.id.cal_tv);
        vigourTv = (HondaTextView) detailView.findViewById(R.id.vigour_tv);
        actionRL = (LinearLayout) detailView.findViewById(R.id.action_RL);
        actionNum = (HondaTextView) detailView.findViewById(R.id.action_num);
        myActionLv = (ListView) detailView.findViewById(R.id.my_action_lv);
        ptzlvContainer.addHeaderView(detailView);

        // The feed adapter gets TAG and the plan id, the same values the post detail intents
        // carry.
        dynamicAdapter = new DynamicAdapter(this, TAG, ptrainer_quest_id);
        ptzlvContainer.setAdapter(dynamicAdapter);

        // While downloading, back asks for confirmation instead of leaving.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    mAlertView_back.show();
                } else
                    finish();
            }
        });

        ibNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                // mAlertView exists only after createDialog, that is, after the action list has
                // loaded.
                if (mAlertView == null)
                    return;
                mAlertView.show();
            }
        });
        ibNotification.setVisibility(View.VISIBLE);
        // Collected plans show the numbered start label, and others show the plain start label.
        if (is_collect.equals("1")) {
            bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));
        } else {
            bottomTv.setText(R.string.start_train);
        }

        adapter = new ActionListAdapter();
        myActionLv.setAdapter(adapter);
    }

    /**
     * Runs the start flow for a collected plan. Missing gifs are downloaded first, then missing
     * audio; only when neither is missing does it open TrainStartActivity at action 0. Off wifi it
     * first asks, showing filesize in the prompt.
     */
    private void bottom() {
        if (isDown) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
            return;
        }
        // Needs a network connection and storage permission, otherwise it stops. It may have asked
        // for permission, and the tap must then be repeated.
        if (!isBool())
            return;
        if (isPlayGifs) {
            if (!Utils.isWifi(this)) {//不是wifi
                showdialog(String.format(getString(R.string.train_download_showtips), filesize));
            } else {
                // On wifi the gif download starts at once, and isDown becomes true through the
                // progress callback.
                trainProgress.setProgress(0);
                gifDown.startDown();
            }
        } else if (isPlayAudio) {
            if (!Utils.isWifi(this)) {//不是wifi
                showdialog(String.format(getString(R.string.train_download_showtips), filesize));
            } else {
                // All gifs are present, so the audio phase is selected before the download starts.
                gifs_down = false;
                trainProgress.setProgress(0);
                audioDown.startDown();
            }
        } else if (!isPlayGifs && !isPlayGifs && !isDown) {
            Intent intent = new Intent(mApp, TrainStartActivity.class);
            intent.putExtra("listInfo", actionList);
            intent.putExtra("index", 0);
            intent.putExtra("title", title_String);
            intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
            intent.putExtra("timeTv", timeTv.getText().toString());
            intent.putExtra("calTv", calTv.getText().toString());
            intent.putExtra("vigourTv", vigourTv.getText().toString());
            intent.putExtra("point", point);
            intent.putExtra("finish_times", finish_times);
            startActivity(intent);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvents() {
        // Nothing happens until gifDown exists, that is, until the actions have loaded. A plan not
        // yet collected is added first through addTrainPlan2, whose success path calls bottom
        // itself.
        trainProgressRl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (gifDown == null)
                    return;
                if (!is_collect.equals("1")) {//未添加到我的训练就先添加
                    addTrainPlan2();
                } else {
                    bottom();
                }
            }
        });

        rlEverydayVitalityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                Bundle mData = new Bundle();
                mData.putString("ptrainer_quest_id", ptrainer_quest_id);
                // Opens the list of users who completed this plan.
                Utils.startFragment(DetaileTrainningFragment.this, getString(R.string.join_list), TrainingFinishUserFragment.class, mData);
            }
        });

        // The top bar fade is recomputed on every scroll callback and once more when scrolling
        // stops.
        ptzlvContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateImageBgUI();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                updateImageBgUI();
            }
        });

        ptzlvContainer.setPullToZoomListViewListener(new PullToZoomListView.PullToZoomListViewListener() {

            @Override
            public void onReload() {
                Logger.i("onReload");
            }

            // loadMore is true only after a full page of 10, so the next page is appended with
            // type 2. Otherwise the footer is marked finished.
            @Override
            public void onLoadMore() {
                Logger.i("onLoadMore");
                if (loadMore) {
                    currentPage = currentPage + 1;
                    planShareList(currentPage, 2);
                } else {
                    ptzlvContainer.setLoadFinish(true);
                }
            }
        });

        ptzlvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                // Rows before position 2 are headers, and rows past the feed are the footer. The
                // feed index is the position minus 2, so position 5 opens feed item 3.
                if (position < 2 || position >= (dynamicAdapter.getListInfo().size() + 2)) {//点击底部参加计划的数量不跳转
                    return;
                }
                // Skipped when the touch was a downward drag; see the touch listener.
                if (isOnScroll) {
                    // Remembers the row and its index, so the praise and comment events coming
                    // back update this row.
                    Dynamic = view;
                    Dynamic_position = position - 2;
                    DynamicInfo dynamicCommentInfo = dynamicAdapter.getListInfo().get(Dynamic_position);
                    Intent intent = new Intent(DetaileTrainningFragment.this, DetaileDynamicActivity.class);
                    intent.putExtra("friend_news_id", dynamicCommentInfo.user_friend_news_id);
                    intent.putExtra("to_user_id", dynamicCommentInfo.user_id);
                    intent.putExtra("is_praise", dynamicCommentInfo.is_praise);
                    intent.putExtra("reply_num", dynamicCommentInfo.reply_num);
                    intent.putExtra("TAG", TAG);
                    intent.putExtra("string_id", ptrainer_quest_id);
                    startActivity(intent);
                }
            }
        });

        // Comment button in a post row. It works like opening the post, plus a "comment" extra.
        // The position here is already a feed index, with no header offset.
        dynamicAdapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View mView) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                Dynamic = mView;
                Dynamic_position = position;
                DynamicInfo dynamicCommentInfo = dynamicAdapter.getListInfo().get(position);
                Intent intent = new Intent(DetaileTrainningFragment.this, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", dynamicCommentInfo.user_friend_news_id);
                intent.putExtra("to_user_id", dynamicCommentInfo.user_id);
                intent.putExtra("is_praise", dynamicCommentInfo.is_praise);
                intent.putExtra("reply_num", dynamicCommentInfo.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", ptrainer_quest_id);
                startActivity(intent);
            }
        });

        // Another tap target in a post row. It opens the post detail without the comment extra.
        dynamicAdapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View mView) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                Dynamic = mView;
                Dynamic_position = position;
                DynamicInfo dynamicCommentInfo = dynamicAdapter.getListInfo().get(position);
                Intent intent = new Intent(DetaileTrainningFragment.this, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", dynamicCommentInfo.user_friend_news_id);
                intent.putExtra("to_user_id", dynamicCommentInfo.user_id);
                intent.putExtra("is_praise", dynamicCommentInfo.is_praise);
                intent.putExtra("reply_num", dynamicCommentInfo.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", ptrainer_quest_id);
                startActivity(intent);
            }
        });

        // Records where a touch starts and ends. Example: down at y 300 and up at y 380 differ by
        // 80, so isOnScroll turns false and that tap opens no post.
        ptzlvContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    if (y2 - y1 > 50) {
                        isOnScroll = false;
                    } else {
                        isOnScroll = true;
                    }
                } else {
                    isOnScroll = true;
                }
                // Returns false, so the list still gets the touch for scrolling, clicks and pull
                // to zoom.
                return false;
            }
        });
    }

    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    /**
     * Restores the drawable top bar background and makes the title fully transparent. The flag
     * keeps this from being redone on every scroll.
     */
    private void setDefaultImageBg() {
        if (!mTopBgIsDefault) {
            mTopBgIsDefault = true;
            mRlTop.setBackgroundResource(R.drawable.bg_nav_panel);
            tvNick.setTextColor(Color.argb(0, 255, 255, 255));
        }
    }

    /**
     * Fades the top bar in as the intro text scrolls toward the top of the screen. While the text
     * is at y 255 or lower on screen, the default bar is kept.
     */
    private void updateImageBgUI() {
        int[] location = new int[2];
        // 获取简介文字在屏幕上的位置
        title_subects.getLocationOnScreen(location);
        if (location[1] < 255) {
            mTopBgIsDefault = false;
            if (ptzlvContainer.getFirstVisiblePosition() < 1 && location[1] >= 0) {
                // Example: intro at y 200 gives alpha 55, and at y 0 the bar is fully opaque.
                mTopAlpha = 255 - location[1];
                mRlTop.setBackgroundColor(Color.argb(mTopAlpha, 50, 48, 49));
                tvNick.setTextColor(Color.argb(mTopAlpha, 255, 255, 255));
            } else {
                if (mTopAlpha != 255) {
                    mRlTop.setBackgroundColor(Color.argb(255, 50, 48, 49));
                    tvNick.setTextColor(Color.argb(255, 255, 255, 255));
                    mTopAlpha = 255;
                }
            }
        } else {
            setDefaultImageBg();
        }
    }

    private void train_action_list() {
        String url = "http://api.example:81/index.php/v5/plan/train_action_list_v5";
        // Request signature: an MD5 built from the URL and the stored user id, or "0" when no id
        // is stored. All five requests on this screen build it this way.
        String md5Str1 = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_plan_id", ptrainer_quest_id);

        Logger.i("请求参数" + jsonObject.toString());
        // The parameters go as one JSON string in the data query parameter.
        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int a) {
                Logger.json(response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only code "1" fills the screen. Other codes, and parse errors caught below,
                    // leave it unfilled without a message.
                    if (code.equals("1")) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        String action_num = jsonObject2.getString("action_num");
                        String cal = jsonObject2.getString("cal");
                        String vigor = jsonObject2.getString("vigor");
                        point = jsonObject2.getString("point");

                        int duration = jsonObject2.getInt("duration");

                        finish_user_num = jsonObject2.getInt("finish_user_num");

                        // Duration comes in seconds and is shown as whole minutes; for example,
                        // 125 gives 2.
                        timeTv.setText("" + (duration / 60));
                        calTv.setText(cal);
                        vigourTv.setText(vigor);
                        actionNum.setText(action_num + getString(R.string.action_num));
                        tvCompleted.setText("" + finish_user_num);

                        userList = new ArrayList<>();
                        // A null finish_users_list leaves userList empty, so initUser still runs.
                        if (!jsonObject2.isNull("finish_users_list")) {
                            userList = new Gson().fromJson(jsonObject2.get("finish_users_list").toString(), new TypeToken<ArrayList<TrainingFinishUser>>() {
                            }.getType());
                        }
                        initUser();

                        actionList = new ArrayList<>();

                        if (!jsonObject2.isNull("action_list")) {
                            actionList = new Gson().fromJson(jsonObject2.get("action_list").toString(), new TypeToken<ArrayList<TrainActionInfo>>() {
                            }.getType());
                        }

                        // Sizes the action container to hold every row, because the inner list
                        // sits inside the outer list. That is 80 dp per action plus 35 dp, so 5
                        // actions give 435 dp.
                        actionRL.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(DetaileTrainningFragment.this), Utils.dip2px(DetaileTrainningFragment.this, 80) * actionList.size() + Utils.dip2px(DetaileTrainningFragment.this, 35)));

                        adapter.setItemLast(actionList);
                        adapter.notifyDataSetChanged();

                        // createDialog must come after actionList is set, because it builds the
                        // downloaders from it. The first feed page is requested next.
                        createDialog();
                        planShareList(currentPage, mType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
            }
        });
    }

    private void initUser() {
        llCompanyUpstandardsAvatarContainer.removeAllViews();
        if (userList.size() != 0) {
            // At most four slots. Fewer than three finishers show one avatar each; three or more
            // show three avatars and a dots icon in the fourth slot. For example, 2 users give 2
            // avatars, and 7 users give 3 avatars plus dots.
            int len1 = userList.size() < 3 ? userList.size() : 4;
            for (int i = 0; i < len1; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mApp, 35), Utils.dip2px(mApp, 35));
                View view = View.inflate(mApp, R.layout.include_avatar_layout, null);
                CircleImageView item = (CircleImageView) view.findViewById(R.id.head_iv);
                ImageView qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                qy_iv.setVisibility(View.GONE);
                if (i != 0) {
                    // The negative left margin overlaps each avatar on the previous one by 8 dp.
                    params.leftMargin = Utils.dip2px(mApp, -8);
                }
                if (i == 3) {
                    item.setImageResource(R.mipmap.bg_sandian);
                } else {
                    Glide.with(mApp).load(userList.get(i).picture).crossFade().into(item);
                }
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llCompanyUpstandardsAvatarContainer.addView(view, params);
            }
        }
    }

    /**
     * Resets all download flags, rebuilds the three downloaders from actionList and the current
     * title, and recreates the action sheet. The sheet's one entry leaves or adds the plan
     * depending on is_collect. It is called after loading and after each successful add or remove.
     */
    private void createDialog() {
        isPlayGifs = true;
        isPlayAudio = true;
        isPlayVideo = true;
        isDown = false;
        gifs_down = true;
        back = false;
        // Each down method clears its isPlay flag when no file of that kind is missing.
        downgifsData();
        downaudioData();
        downvideoData();

        String str = "";
        if (is_collect.equals("1")) {
            str = getString(R.string.exit_train);
        } else {
            str = getString(R.string.add_to_mytrain);
        }

        mAlertView = new AlertView(
                title_String,
                getString(R.string.Cancel),
                null,
                new String[]{str},
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        // Shows the progress dialog that the add and remove request callbacks
                        // dismiss.
                        StringUtils.showCustomProgressDialog(DetaileTrainningFragment.this);
                        if (position == 0) {
                            if (is_collect.equals("1")) {//删除我的训练
                                delUserTrainPlan();
                            } else {//添加我的训练

                                addTrainPlan();
                            }
                        }
                        mAlertView.dismiss();
                    }
                }).setCancelable(true);
    }


    // 获取计划主页的分享列表
    private void planShareList(int currentPage, int type) {
        String url = "http://api.example:81/index.php/v5/plan/planShareList";
        String md5Str1 = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_plan_id", ptrainer_quest_id);
        jsonObject.addProperty("lasttime", lasttime);
        // Offset paging with 10 items per page: page 1 starts at 0, and page 3 at 20. lasttime is
        // sent with every page and is reset only by the Tabindex event.
        jsonObject.addProperty("start", "" + (currentPage - 1) * 10);
        jsonObject.addProperty("limit", "10");

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                // Type 1 replaces the feed. An empty first page marks loading finished and returns
                // early, so that response shows no reward dialog.
                if (type == 1) {
                    if (response.data.size() == 0) {
                        loadMore = false;
                        ptzlvContainer.setLoadFinish(true);
                        return;
                    } else {
                        dynamicAdapter.setItemLast(response.data);
                    }
                } else if (type == 2) {

                    // Type 2 appends the page to the posts already shown.
                    dynamicAdapter.addItemLast(response.data);
                }
                dynamicAdapter.notifyDataSetChanged();
                // A full page of 10 means more may follow; a page of 7, for example, ends paging.
                if (response.data.size() == 10) {
                    loadMore = true;
                    ptzlvContainer.setLoadFinish(false);
                } else {
                    loadMore = false;
                    ptzlvContainer.setLoadFinish(true);
                }
                // Reward dialog order: a lottery first (type "1" is a red packet, anything else
                // the lucky draw), otherwise a medal if one is named, otherwise a level up,
                // otherwise the plain check dialog.
                if (showdialog) {
                    if (checkReturnInfo.lottery_status.equals("1")) {//彩蛋炫耀
                        if (checkReturnInfo.lottery_type.equals("1")) {//红包
                            ShowRedPackDialog(checkReturnInfo.challenge_id);
                        } else {
                            ShowLuckyDialog(checkReturnInfo.challenge_id);
                        }
                    } else {
                        if (!checkReturnInfo.medal_name.equals("")) {//勋章炫耀
                            ShowMedalDialog();
                        } else if (checkReturnInfo.is_upgrade.equals("1")) {//升级炫耀
                            ShowLevelupDialog();
                        } else {//勉励奖励
                            ShowDialog();
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                Logger.i("error" + message);
            }
        });
    }

    /**
     * Each Show method displays one dialog and clears showdialog, so only one reward appears per
     * workout.
     */
    private void ShowRedPackDialog(String challenge_id) {
        CheckRedPackDialog checkSuccessDialog1 = new CheckRedPackDialog(this, challenge_id);
        checkSuccessDialog1.show();
        showdialog = false;
    }

    private void ShowLuckyDialog(String challenge_id) {
        CheckLuckyDialog checkSuccessDialog1 = new CheckLuckyDialog(this, challenge_id);
        checkSuccessDialog1.show();
        showdialog = false;
    }

    private void ShowDialog() {
        // Passes the workout values saved from the Tabindex event.
        CheckSuccessDialog1 checkSuccessDialog1 = new CheckSuccessDialog1(this, checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content);
        checkSuccessDialog1.show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        LevelupDialog levelupDialog = new LevelupDialog(this, checkReturnInfo);
        levelupDialog.show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        MedalDialog medalDialog = new MedalDialog(this, checkReturnInfo);
        medalDialog.show();
        showdialog = false;
    }

    // 添加训练计划
    private void addTrainPlan() {
        String url = "http://api.example:81/index.php/v5/plan/addTrainPlanV5";
        String md5Str1 = Utils.md5Str(url, SPUtils.get(this, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(this, "userid", "0"));
        jsonObject.addProperty("train_plan_id", ptrainer_quest_id);

        Logger.i("请求参数" + jsonObject.toString());
        // Called from the action sheet. On success it marks the plan collected, stores
        // collect_quest_id for a later removal, and rebuilds the sheet so its entry becomes leave.
        OkHttpUtils.post().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("response" + response);
                StringUtils.dismissCustomProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if (code.equals("1")) {
                        StringUtils.showLongToast(mApp, getString(R.string.add_success));
                        is_collect = "1";
                        // Read from the nested data object; delUserTrainPlan sends this id.
                        collect_quest_id = new JSONObject(jsonObject.getString("data")).getString("collect_quest_id");
                        bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));
                        createDialog();
                    } else {
                        StringUtils.showLongToast(mApp, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * The same request as addTrainPlan, used by the bottom bar. It shows no progress dialog or
     * success toast, and on success it goes straight on into bottom() to start the downloads.
     */
    private void addTrainPlan2() {
        String url = "http://api.example:81/index.php/v5/plan/addTrainPlanV5";
        String md5Str1 = Utils.md5Str(url, SPUtils.get(this, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(this, "userid", "0"));
        jsonObject.addProperty("train_plan_id", ptrainer_quest_id);

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("response" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if (code.equals("1")) {
                        is_collect = "1";
                        collect_quest_id = new JSONObject(jsonObject.getString("data")).getString("collect_quest_id");

                        bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));
                        // createDialog must run first, so bottom() sees fresh downloaders and
                        // flags.
                        createDialog();
                        bottom();
                    } else {
                        StringUtils.showLongToast(mApp, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });

    }

    //删除我的计划
    private void delUserTrainPlan() {
        String url = "http://api.example:81/index.php/v5/plan/delUserTrainPlanV5";
        String md5Str1 = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Removal is keyed by collect_quest_id, not by the plan id.
        jsonObject.addProperty("collect_quest_id", collect_quest_id);

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("res" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if (code.equals("1")) {
                        // Deletes this plan's downloaded files in the folder named from the plan
                        // id and title. It then marks the plan uncollected and rebuilds the sheet.
                        File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + getIntent().getStringExtra("title") + "/");
                        delete(file);
                        is_collect = "0";
                        collect_quest_id = "0";
                        bottomTv.setText(getString(R.string.start_train));
                        createDialog();
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getString(R.string.success_exit));
                    } else {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.dismissCustomProgressDialog();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * Deletes a file or a whole directory tree. Children go first, so each directory is empty by
     * the time it is deleted, and a path that does not exist is left alone.
     */
    public void delete(File file) {
        if (file.isFile()) {
            file.delete();
        }
        // 如果它是一个目录
        if (file.isDirectory()) {
            // 声明目录下所有的文件 files[];
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                delete(files[i]); // 把每个文件用这个方法进行迭代
            }
            file.delete();
        }
    }

    /**
     * Gate before any download: it returns false with a toast when offline, or false right after
     * requesting storage permission.
     */
    private boolean isBool() {
        if (!Utils.isNetConnected(this)) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请存储权限
            String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
            ActivityCompat.requestPermissions(this, strings, 1);
            return false;
        }
        return true;
    }

    /**
     * Only reports the outcome for request code 1 from isBool. The action that asked is not
     * resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * One field shared by both download prompts. Each prompt's listener dismisses the dialog held
     * here.
     */
    HomeVideoDialog dialog;

    /**
     * Asks before downloading off wifi. Choice 2 sets isDown at once and starts the gif download
     * if gifs are missing, or else the audio download; any other choice just closes the prompt.
     */
    private void showdialog(String str) {
        dialog = new HomeVideoDialog(this, str, getString(R.string.download1), getString(R.string.Cancel));
        dialog.setListener(new HomeVideoDialog.SelectItemListener() {

            @Override
            public void OnSelectListener(int which) {
                switch (which) {
                    case 2:
                        dialog.dismiss();
                        if (isPlayGifs) {
                            isDown = true;
                            gifDown.startDown();
                        } else if (isPlayAudio) {
                            isDown = true;
                            gifs_down = false;
                            audioDown.startDown();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The same prompt for action videos, showing video_size. Confirming starts videoDown.
     */
    private void showdownvideodialog(String str) {
        dialog = new HomeVideoDialog(this, str, getString(R.string.download1), getString(R.string.Cancel));
        dialog.setListener(new HomeVideoDialog.SelectItemListener() {

            @Override
            public void OnSelectListener(int which) {
                switch (which) {
                    case 2:
                        dialog.dismiss();
                        if (isPlayVideo) {
                            isDown = true;
                            videoDown.startDown();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Collects every action's gif URL and maps only those whose file is not yet in the plan's
     * cache folder. Example: with three actions and only the second file on disk, the map is {0→0,
     * 1→2}, so two downloads run.
     */
    private void downgifsData() {

        down_gifsList = new ArrayList<>();

        for (int i = 0; i < actionList.size(); i++) {//准备需要下载动图列表
            down_gifsList.add(actionList.get(i).action_pic);
        }

        downgifsHashMap = new HashMap<>();

        int key = 0;
        for (int i = 0; i < down_gifsList.size(); i++) {
            // Cache path: the train dir, then the plan id and title, then the URL's last path
            // segment.
            String filename = AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title_String + "/"
                    + down_gifsList.get(i).substring(down_gifsList.get(i).lastIndexOf("/") + 1);
            if (!StringUtils.isVideoPath(filename)) {//判断文件是否存在
                downgifsHashMap.put(key, i);//需要下载动图列表
                key = key + 1;
            }
        }

        // With nothing missing, isPlayGifs is cleared, so the start flow moves on to audio or to
        // starting.
        if (downgifsHashMap.size() == 0) {
            isPlayGifs = false;
        }

        // The downloader gets the full list, the map of missing indexes and the folder name, and
        // reports back to this activity.
        gifDown = new GifDown(this, down_gifsList, downgifsHashMap, ptrainer_quest_id + "_" + title_String);
        gifDown.setDataTask(this);
    }

    /**
     * The same scan as downgifsData, for audio URLs. It runs again when the gif phase finishes,
     * replacing audioDown before that download starts.
     */
    private void downaudioData() {

        down_audioList = new ArrayList<>();

        for (int i = 0; i < actionList.size(); i++) {
            down_audioList.add(actionList.get(i).audio_url);
        }
        //下面是需要下载的列表
        downaudioHashMap = new HashMap<>();

        int key = 0;
        for (int i = 0; i < down_audioList.size(); i++) {
            String filename = AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title_String + "/"
                    + down_audioList.get(i).substring(down_audioList.get(i).lastIndexOf("/") + 1);
            if (!StringUtils.isVideoPath(filename)) {//判断文件是否存在
                downaudioHashMap.put(key, i);
                key = key + 1;
            }
        }

        if (downaudioHashMap.size() == 0) {
            isPlayAudio = false;
        }

        audioDown = new GifDown(this, down_audioList, downaudioHashMap, ptrainer_quest_id + "_" + title_String);
        audioDown.setDataTask(this);

    }

    /**
     * The same scan for video URLs. Its own callback opens TrainVideoActivity at adpterindex once
     * all missing videos are done.
     */
    private void downvideoData() {

        down_videoList = new ArrayList<>();

        for (int i = 0; i < actionList.size(); i++) {
            down_videoList.add(actionList.get(i).video_url);
        }

        downvideoHashMap = new HashMap<>();

        int key = 0;
        for (int i = 0; i < down_videoList.size(); i++) {
            String filename = AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title_String + "/"
                    + down_videoList.get(i).substring(down_videoList.get(i).lastIndexOf("/") + 1);
            if (!StringUtils.isVideoPath(filename)) {
                downvideoHashMap.put(key, i);//获取需要下载的文件列表
                key = key + 1;
            }
        }

        if (downvideoHashMap.size() == 0) {
            isPlayVideo = false;
        }

        videoDown = new GifDown(this, down_videoList, downvideoHashMap, ptrainer_quest_id + "_" + title_String);
        videoDown.setDataTask(new GifDown.VideoUpDataTask() {

            @Override
            public void sendUpDataValueTask(int key) {
                if (back)
                    return;
                // A key equal to the number of missing videos means the last one finished. Smaller
                // keys count up videoindex for the progress label.
                if (key == downvideoHashMap.size()) {
                    isPlayVideo = false;
                    isDown = false;
                    videoindex = 0;
                    bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));

                    Intent intent = new Intent(mApp, TrainVideoActivity.class);
                    intent.putExtra("listInfo", actionList);
                    intent.putExtra("index", adpterindex);
                    intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                    intent.putExtra("title", title_String);
                    startActivity(intent);
                } else {
                    videoindex = videoindex + 1;
                }
            }

            @Override
            public void sendUpDataValueTaskProgress(int key) {
                // After the user has chosen to leave, progress reports delete the plan folder
                // instead of updating views.
                if (back) {
                    File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + getIntent().getStringExtra("title") + "/");
                    delete(file);
                    return;
                }
                isDown = true;
                trainProgress.setProgress(key);
                // The label shows finished files over files to fetch, for example 2/5.
                bottomTv.setText(getString(R.string.download) + " " + videoindex + "/" + downvideoHashMap.size());
            }
        });
    }

    /**
     * Progress counters: videoindex counts finished videos, cuite counts finished gif and audio
     * files, and gd is true once the gif phase has reported.
     */
    int videoindex = 0;
    boolean gd = false;
    int cuite = 0;

    /**
     * Callback of the gif and audio downloaders. In the gif phase, a key equal to the number of
     * missing gifs rebuilds and starts the audio downloader. In the audio phase, the matching key
     * resets the flags and either shows the first-training dialog or opens TrainStartActivity.
     */
    @Override
    public void sendUpDataValueTask(int key) {
        if (back)
            return;
        if (gifs_down) {
            gd = true;
            if (key == downgifsHashMap.size()) {
                gifs_down = false;
                // Rebuilds audioDown from a fresh scan of the missing audio files, then starts it.
                downaudioData();
                audioDown.startDown();
            } else {
                cuite = cuite + 1;
            }
        } else {
            if (key == downaudioHashMap.size()) {
                isPlayGifs = false;
                isPlayAudio = false;
                isDown = false;
                cuite = 0;
                gd = false;
                bottomTv.setText(String.format(getString(R.string.start_train_times), "" + i));
                // The new_train flag per plan reads as true when nothing is stored. The
                // first-training dialog shows only when the plan has never been finished and the
                // flag is still true; the flag is then stored false, so the dialog shows once.
                boolean new_train = (boolean) SPUtils.get(this, "new_train" + ptrainer_quest_id, true);
                if (finish_times.equals("0") && new_train) {
                    SPUtils.put(this, "new_train" + ptrainer_quest_id, false);
                    firstDialog();
                } else {
                    Intent intent = new Intent(mApp, TrainStartActivity.class);
                    intent.putExtra("listInfo", actionList);
                    intent.putExtra("index", 0);
                    intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                    intent.putExtra("title", title_String);
                    intent.putExtra("timeTv", timeTv.getText().toString());
                    intent.putExtra("calTv", calTv.getText().toString());
                    intent.putExtra("vigourTv", vigourTv.getText().toString());
                    intent.putExtra("point", point);
                    intent.putExtra("finish_times", finish_times);
                    startActivity(intent);
                }
            } else {
                cuite = cuite + 1;
            }
        }
    }

    /**
     * The downloader's key goes straight into the progress bar as its value.
     */
    @Override
    public void sendUpDataValueTaskProgress(int key) {
        if (back) {
            File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + getIntent().getStringExtra("title") + "/");
            delete(file);
            return;
        }
        isDown = true;
        trainProgress.setProgress(key);
        // Total for the label: gifs plus audio once the gif phase has run, otherwise audio only.
        // Example: 4 missing gifs and 4 missing audio files show counts out of 8 during a full
        // download.
        int len1 = gd ? downgifsHashMap.size() + downaudioHashMap.size() : downaudioHashMap.size();
        bottomTv.setText(getString(R.string.download) + " " + cuite + "/" + len1);
    }

    /**
     * Back during a download shows the leave confirmation. super is not called then, so the key
     * does not reach the default handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是返回键，且正在下载
        if (keyCode == KeyEvent.KEYCODE_BACK && isDown) {
            mAlertView_back.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The confirm option sets back first, so callbacks arriving after the stop delete the partial
     * files instead of touching views. It then stops all three downloaders and closes the screen.
     */
    private void initBackDialog() {
        mAlertView_back = new AlertView(
                getString(R.string.download_cancel_tips),
                null,
                null,
                null,
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)},
                this,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);

                        if (position == 0) {
                            back = true;
                            gifDown.stopDown();
                            audioDown.stopDown();
                            videoDown.stopDown();
                            finish();
                        }
                        mAlertView_back.dismiss();
                    }
                }
        ).setCancelable(true);
    }

    /**
     * Shown after the first full download of a never-finished plan. Option 0 opens the action
     * explanation videos, downloading them first if missing, and option 1 starts training.
     */
    private void firstDialog() {
        new AlertView(
                getString(R.string.first_train),
                null,
                null,
                new String[]{getString(R.string.action_jjie)},
                new String[]{getResources().getString(R.string.strat_train)},
                this,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        Intent intent;
                        switch (position) {
                            case 0://动作讲解

                                if (isDown) {
                                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                                    return;
                                }
                                if (!isBool())
                                    return;
                                // position is 0 in this branch, so the video screen opens at the
                                // first action.
                                adpterindex = position;
                                if (isPlayVideo) {
                                    if (!Utils.isWifi(DetaileTrainningFragment.this)) {//不是wifi
                                        showdownvideodialog(String.format(getString(R.string.train_download_showtips), video_size));
                                    } else {
                                        isDown = true;
                                        trainProgress.setProgress(0);
                                        videoDown.startDown();
                                    }
                                } else if (!isPlayVideo && !isDown) {
                                    intent = new Intent(mApp, TrainVideoActivity.class);
                                    intent.putExtra("listInfo", actionList);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                                    intent.putExtra("title", title_String);
                                    startActivity(intent);
                                }
                                break;
                            case 1://开始训练
                                // Starts training at the first action. Gifs and audio have just
                                // finished downloading when this dialog appears.
                                intent = new Intent(mApp, TrainStartActivity.class);
                                intent.putExtra("listInfo", actionList);
                                intent.putExtra("index", 0);
                                intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                                intent.putExtra("title", title_String);
                                intent.putExtra("timeTv", timeTv.getText().toString());
                                intent.putExtra("calTv", calTv.getText().toString());
                                intent.putExtra("vigourTv", vigourTv.getText().toString());
                                intent.putExtra("point", point);
                                intent.putExtra("finish_times", finish_times);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }
        ).setCancelable(true).show();
    }


    /**
     * Adapter for the inner action list. Each row has a start button and an explanation button,
     * and both reach into the activity's download state.
     */
    private class ActionListAdapter extends BaseAdapter {

        private ArrayList<TrainActionInfo> listInfo = new ArrayList<>();

        public ActionListAdapter() {
        }

        public void addItemLast(ArrayList<TrainActionInfo> datas) {
            listInfo.addAll(datas);
        }

        /**
         * Uses the given list object as its data rather than copying it.
         */
        public void setItemLast(ArrayList<TrainActionInfo> datas) {
            listInfo = datas;
        }

        public ArrayList<TrainActionInfo> getListInfo() {
            return listInfo;
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mApp).inflate(R.layout.adapter_actionlt, null);
                holder = new ViewHolder();
                holder.action_name = (TextView) convertView.findViewById(R.id.action_name);
                holder.action_summary = (TextView) convertView.findViewById(R.id.action_summary);
                holder.start_plan = (TextView) convertView.findViewById(R.id.start_plan);
                holder.start_train_bt = (RelativeLayout) convertView.findViewById(R.id.start_train_bt);
                holder.action_train_bt = (RelativeLayout) convertView.findViewById(R.id.action_train_bt);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TrainActionInfo info = listInfo.get(position);
            holder.action_name.setText(info.action_name);
            holder.action_summary.setText(info.summary);
            // The divider is hidden on the last row only.
            if (position == listInfo.size() - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
            holder.action_train_bt.setVisibility(View.VISIBLE);

            Drawable drawable = getResources().getDrawable(R.mipmap.train_start_plan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.start_plan.setCompoundDrawablePadding(Utils.dip2px(DetaileTrainningFragment.this, 5));
            holder.start_plan.setCompoundDrawables(drawable, null, null, null);
            holder.start_plan.setText(getString(R.string.start_train2));

            holder.start_train_bt.setBackgroundResource(R.drawable.action_start_bg);

            // For collected plans, the start button follows the same gif, audio and start steps as
            // bottom(), but opens TrainStartActivity at this row. Uncollected plans open
            // ActionPreviewActivity at this row.
            holder.start_train_bt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (isDown) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                        return;
                    }
                    if (!isBool())
                        return;
                    if (is_collect.equals("1")) {
                        if (isPlayGifs) {
                            if (!Utils.isWifi(DetaileTrainningFragment.this)) {//不是wifi
                                showdialog(String.format(getString(R.string.train_download_showtips), filesize));
                            } else {
                                isDown = true;
                                trainProgress.setProgress(0);
                                gifDown.startDown();
                            }
                        } else if (isPlayAudio) {
                            if (!Utils.isWifi(DetaileTrainningFragment.this)) {//不是wifi
                                showdialog(String.format(getString(R.string.train_download_showtips), filesize));
                            } else {
                                isDown = true;
                                gifs_down = false;
                                trainProgress.setProgress(0);
                                audioDown.startDown();
                            }
                        } else if (!isPlayGifs && !isPlayGifs && !isDown) {
                            Intent intent = new Intent(mApp, TrainStartActivity.class);
                            intent.putExtra("listInfo", listInfo);
                            intent.putExtra("index", position);
                            intent.putExtra("title", title_String);
                            intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                            intent.putExtra("timeTv", timeTv.getText().toString());
                            intent.putExtra("calTv", calTv.getText().toString());
                            intent.putExtra("vigourTv", vigourTv.getText().toString());
                            intent.putExtra("point", point);
                            intent.putExtra("finish_times", finish_times);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mApp, ActionPreviewActivity.class);
                        intent.putExtra("listInfo", listInfo);
                        intent.putExtra("index", position);
                        intent.putExtra("title", title_String);
                        intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                        startActivity(intent);
                    }
                }
            });
            // The explanation button downloads missing videos first and remembers this row in
            // adpterindex, so the video screen opens here when they are done.
            holder.action_train_bt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (isDown) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                        return;
                    }
                    if (!isBool())
                        return;

                    adpterindex = position;
                    if (isPlayVideo) {
                        if (!Utils.isWifi(DetaileTrainningFragment.this)) {//不是wifi
                            showdownvideodialog(String.format(getString(R.string.train_download_showtips), video_size));
                        } else {
                            isDown = true;
                            trainProgress.setProgress(0);
                            videoDown.startDown();
                        }
                    } else if (!isPlayVideo && !isDown) {
                        Intent intent = new Intent(mApp, TrainVideoActivity.class);
                        intent.putExtra("listInfo", listInfo);
                        intent.putExtra("index", position);
                        intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                        intent.putExtra("title", title_String);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds a row's views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView action_name;
            TextView action_summary;
            RelativeLayout action_train_bt;
            RelativeLayout start_train_bt;
            TextView start_plan;
            View view;
        }
    }
}
