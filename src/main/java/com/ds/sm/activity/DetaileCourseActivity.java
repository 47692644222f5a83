/*
 * Shows one training course: a zoomable header with the cover image and a play button, a
 * horizontal grid of the course's actions, and a paged list of user posts below it. onCreate reads
 * the course fields from the launching Intent and fetches the action list. That response fills the
 * grid, works out which action videos are not yet cached, builds a VideoDown for them, and then
 * loads the first page of posts. A play tap enrols the user through addCourse when is_collect is
 * not "1", downloads the missing videos (asking first when off Wi-Fi), and opens VideoActivity
 * once VideoDown reports every task done. EventBus events from other screens update a post's
 * praise or comment count, reload the posts and show a check-in result dialog, or show a
 * course-completion dialog; the flags isDown, isPlay, allowDownload and back are shared by click
 * handlers, download callbacks and onDestroy.
 */
package com.ds.sm.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.CheckCouresDialog;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActionListInfo;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.entity.VideoCourseBack;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.video.VideoActivity;
import com.ds.sm.video.VideoDown;
import com.ds.sm.view.CompletedView3;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 课程详情
 */

public class DetaileCourseActivity extends BaseActivity implements VideoDown.VideoUpDataTask {

    /**
     * Set from a string resource in onCreate, handed to DynamicAdapter and to the post detail
     * screen, and compared with the tag carried by praise and comment events so that only events
     * for this screen act.
     */
    private String TAG;
    private PullToZoomListView ptzlv_container;
    private DynamicAdapter adapter;
    private RelativeLayout mRlTop;
    /**
     * Both start as "0". collect_id keeps the value received at launch, while collect_quest_id
     * changes after addCourse or deleteMyPtrainerQuest; onDestroy compares the two to tell whether
     * the membership changed while this screen was open.
     */
    private String collect_quest_id = "0";
    private String collect_id = "0";
    /**
     * Starts at the Intent's finish_times plus one and is incremented on each Tabindex event.
     */
    private int courseIndex = 1;
    /**
     * One-based page number of the post list; ptrainerShareList turns page n into the offset 10 *
     * (n - 1).
     */
    private int currentPage = 1;
    /**
     * Load type for the first post request: 1 replaces the adapter's list, 2 appends to it.
     */
    private int mType = 1;
    /**
     * mTopBgIsDefault and mTopAlpha record the top bar's current background so updateImageBgUI
     * does not reset a background that is already in place.
     */
    private boolean mTopBgIsDefault = true;
    private int mTopAlpha;
    private GridView character_gv;
    /**
     * True only when the last post page came back with exactly 10 items; onLoadMore asks for
     * another page only while it is set.
     */
    private boolean loadMore = false;
    /**
     * Actions of the course as parsed from the server; the same list goes to VideoDown and to
     * VideoActivity, and its indexes are the values stored in downTaskHashMap.
     */
    private ArrayList<ActionListInfo> listInfos = new ArrayList<>();
    private String ptrainer_quest_id, title, join_num, type, is_collect, filesize, kaluli;
    TextView seven_num;
    ImageView play_image;
    RelativeLayout progress_RL;
    CompletedView3 mProgress;
    /**
     * True while at least one action video still needs downloading, so play means download; set to
     * false once every video is cached, after which play opens VideoActivity.
     */
    private boolean isPlay = true;
    /**
     * True from the start of a download until VideoDown reports all tasks done; while set, taps
     * only show a toast and back asks for confirmation.
     */
    private boolean isDown = false;
    /**
     * Cleared when a download starts so a repeated tap cannot start a second one; deleteFile sets
     * it again.
     */
    private boolean allowDownload = true;
    /**
     * Maps a download task number (0, 1, 2 …) to the index in listInfos of a video that is not in
     * the cache; rebuilt by downloasData.
     */
    private HashMap<Integer, Integer> downTaskHashMap;
    private VideoDown videoDown;
    private ActionAdapter actionAdapter;
    /**
     * Row view and adapter index of the post last opened, so a praise or comment event coming back
     * from the detail screen can update that row in place.
     */
    private View Dynamic;
    private AlertView mAlertView;
    /**
     * Set to false when the touch that ends a gesture moved down more than 50 px, so lifting the
     * finger after a pull does not open a post.
     */
    private boolean isOnScroll = true;
    private int total_video_time;
    /**
     * Set by a Tabindex event; the next post list response then shows one result dialog, and each
     * Show* method clears it again.
     */
    private boolean showdialog = false;
    private String num, item, content, sourcePath = "", lasttime;
    private int finish_num, Dynamic_position = 0;
    private int vigor, point;
    private CheckReturnInfo checkReturnInfo;
    /**
     * Set in onDestroy so that download callbacks arriving afterwards no longer touch the views.
     */
    private boolean back = false;

    /**
     * Receives a check-in result and keeps the fields the result dialogs need. It resets lasttime
     * to the current time and reloads page one with type 1, replacing the list; the dialog itself
     * is chosen when that response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex tabindex) {
        Logger.i("onUserEvent");
        checkReturnInfo = tabindex.checkReturnNewInfo.checkReturnInfo;
        num = tabindex.checkReturnNewInfo.num;
        item = tabindex.checkReturnNewInfo.item;
        content = tabindex.checkReturnNewInfo.content;
        sourcePath = tabindex.checkReturnNewInfo.sourcePath;
        showdialog = true;
        lasttime = Utils.getTempTime();
        // The assignment inside the argument resets paging to page one before the request goes
        // out.
        ptrainerShareList(currentPage = 1, 1);
        courseIndex++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(VideoCourseBack e) {
        Log.d("sss", "ddd");
        int Time = (int) ((float) total_video_time / 60);
        new CheckCouresDialog(this, ptrainer_quest_id, title, Time, finish_num, kaluli, vigor, point).show();
        seven_num.setText("我已完成" + (++finish_num) + "次");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        Logger.i("onUserEvent");
        // Other screens send back the tag they were given; events whose tag differs are ignored
        // here.
        if (event.tag.equals(TAG)) {
            adapter.sysn_praise(Dynamic_position, event.is_praise, Dynamic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG)) {
            adapter.syn_comment(Dynamic_position, event.reply_num, Dynamic);
        }
    }


    /**
     * TAG must be set before initViews because the post adapter is created with it.
     * Integer.parseInt throws when the finish_times extra is missing or not a number, so the
     * Intent must carry it as a numeric string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailecourse);
        TAG = getString(R.string.course_detail);
        lasttime = Utils.getTempTime();
        EventBus.getDefault().register(this);

        title = getIntent().getStringExtra("title");
        join_num = getIntent().getStringExtra("join_num");
        type = getIntent().getStringExtra("type");
        courseIndex = Integer.parseInt(getIntent().getStringExtra("finish_times")) + 1;
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        is_collect = getIntent().getStringExtra("is_collect");
        filesize = getIntent().getStringExtra("filesize");
        kaluli = getIntent().getStringExtra("kaluli");
        // collect_quest_id is optional; when it is absent, both ids stay "0".
        if (getIntent().getStringExtra("collect_quest_id") != null) {
            collect_id = collect_quest_id = getIntent().getStringExtra("collect_quest_id");
        }
        // The views must exist before ptrainerActionList is called, since its response writes to
        // seven_num, play_image and the grid. mAlertView is created last; it is first used only
        // when the user presses back.
        initViews();
        ptrainerActionList();

        initEvents();
        initBackDialog();
    }

    @Override
    protected void initViews() {
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download is running (isDown and isPlay), back asks for confirmation
                // instead of finishing at once.
                if (isDown && isPlay) {
                    mAlertView.show();
                } else {
                    finish();
                }
            }
        });

        TextView tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_nick.setText(title);

        // Holds the play button, the download progress ring and the completion count. Giving it an
        // empty click listener makes it clickable, so taps on it are consumed there.
        View headView = View.inflate(this, R.layout.include_coursetips, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        play_image = (ImageView) headView.findViewById(R.id.play_image);
        progress_RL = (RelativeLayout) headView.findViewById(R.id.progress_RL);
        mProgress = (CompletedView3) headView.findViewById(R.id.progress);
        seven_num = (TextView) headView.findViewById(R.id.seven_num);

        //课程内容GridView
        View itemView = View.inflate(this, R.layout.include_detailecourse, null);
        character_gv = (GridView) itemView.findViewById(R.id.character_gv);
        ptzlv_container = (PullToZoomListView) findViewById(R.id.ptzlv_container);

        // The cover URL comes from the Intent and fills the zoomable header image, cropped to a
        // height of 235 dp converted to pixels.
        Glide.with(this).load(getIntent().getStringExtra("cover")).crossFade().into(
                ptzlv_container.getHeaderView());
        ptzlv_container.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        ptzlv_container.setHeaderViewSize(-1, Utils.dip2px(this, 235));
        ptzlv_container.getHeaderContainer().addView(headView);
        ptzlv_container.setHeaderView();

        // The action grid is added as a list header; the item-click handler below assumes that
        // post rows start at list position 2.
        ptzlv_container.addHeaderView(itemView);
        adapter = new DynamicAdapter(this, TAG, ptrainer_quest_id);
        ptzlv_container.setAdapter(adapter);
    }

    /**
     * Wires the play button, scrolling, paging, post clicks and swipe detection; it relies on
     * views and the adapter created in initViews.
     */
    @Override
    protected void initEvents() {
        play_image.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // While a download runs, play only shows the downloading toast.
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                } else {
                    // isBool returns false when offline or when the storage permission is missing;
                    // in that case the tap is dropped.
                    if (!isBool()) return;
                    if (isPlay) {
                        // A course the user has not joined is first added through addCourse, whose
                        // success path continues into the same download choice.
                        if (is_collect.equals("1")) {
                            // Off Wi-Fi the user is asked first, with the file size shown; on
                            // Wi-Fi the download starts at once. Both paths require allowDownload,
                            // so a tap after the download has started does nothing.
                            if (!Utils.isWifi(DetaileCourseActivity.this)
                                    && allowDownload)
                                downLoadDialog(String.format(getString(R.string.download_course_vedio), filesize));
                            else if (Utils.isWifi(DetaileCourseActivity.this)
                                    && allowDownload)
                                downLooadVide();
                        } else {
                            addCourse();
                        }
                    } else {
                        // All videos are cached, so the player opens at the first action, index 0.
                        Intent intent = new Intent(DetaileCourseActivity.this, VideoActivity.class);
                        intent.putExtra("action_list", listInfos);
                        intent.putExtra("total_video_time", "" + total_video_time);
                        intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                        intent.putExtra("kaluli", kaluli);
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    }
                }
            }
        });

        // The top bar colour is recomputed on every scroll step and again when scrolling stops.
        ptzlv_container.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    updateImageBgUI();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateImageBgUI();
            }
        });

        ptzlv_container.setPullToZoomListViewListener(new PullToZoomListView.PullToZoomListViewListener() {
            @Override
            public void onReload() {
                Logger.i("onReload");
            }

            // Requests the next page and appends it (type 2) only when the last page was full;
            // otherwise it just marks loading as finished.
            public void onLoadMore() {
                Logger.i("onLoadMore");
                if (loadMore)
                    ptrainerShareList(++currentPage, 2);
                else {
                    ptzlv_container.setLoadFinish(true);
                }
            }
        });

        ptzlv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts occupy positions 2 to size + 1, so the position right after them is
                // ignored; with 3 posts, positions 2–4 open posts and 5 does nothing.
                if (position == adapter.getListInfo().size() + 2) {
                    return;
                } else if (isOnScroll) {
                    Dynamic = view;
                    // Converts the list position to an adapter index, e.g. position 2 gives post
                    // 0.
                    Dynamic_position = position - 2;
                    DynamicInfo info = adapter.getListInfo().get(Dynamic_position);
                    Intent intent = new Intent(DetaileCourseActivity.this, DetaileDynamicActivity.class);
                    intent.putExtra("friend_news_id", info.user_friend_news_id);
                    intent.putExtra("to_user_id", info.user_id);
                    intent.putExtra("is_praise", info.is_praise);
                    intent.putExtra("reply_num", info.reply_num);
                    intent.putExtra("TAG", TAG);
                    intent.putExtra("string_id", ptrainer_quest_id);
                    startActivity(intent);
                }
            }
        });

        // Comment button inside a post row: it opens the same detail screen with an extra
        // "comment" flag. The position here is already an adapter index, so no offset is
        // subtracted.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View itemView) {
                Dynamic = itemView;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(DetaileCourseActivity.this, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", ptrainer_quest_id);
                startActivity(intent);
            }
        });

        // Records where a touch went down and where it was lifted, and returns false so the list
        // still scrolls and delivers item clicks. Only the vertical distance at ACTION_UP decides
        // isOnScroll; every other action sets it back to true.
        ptzlv_container.setOnTouchListener(new View.OnTouchListener() {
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
                return false;
            }
        });
    }

    /**
     * Coordinates of the last down and up touches; only the y values are compared.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Request code 1 is the one isBool uses. Only the first result, the storage permission, is
     * checked; either way a toast is shown and the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    /**
     * Action sheet that shows the tip as its single item plus Cancel; choosing an item does
     * nothing.
     */
    private void createDialog(String tips) {
        new AlertView(title, null, getResources().getString(R.string.Cancel), null,
                new String[]{tips}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(true).show();
    }

    /**
     * Asks before a download off Wi-Fi; the handler starts the download only for position 0.
     */
    private void downLoadDialog(String info) {
        new AlertView(info, null, null, new String[]{getString(R.string.download1)},
                new String[]{getResources().getString(R.string.Cancel)}, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        downLooadVide();
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Built once in onCreate and reused on every back press during a download. Position 0 finishes
     * the activity, which leads to onDestroy stopping the download; any choice dismisses the
     * dialog.
     */
    private void initBackDialog() {
        mAlertView = new AlertView(getString(R.string.download_cancel_tips), null, null, null,
                new String[]{getResources().getString(R.string.sure),
                        getResources().getString(R.string.Cancel)}, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        finish();
                        break;
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * videoDown is null until the action list response has run downloasData, so taps before that
     * do nothing. The flags are set before startDown so further taps are blocked while it runs.
     */
    private void downLooadVide() {
        if (videoDown == null) return;
        allowDownload = false;
        isDown = true;
        videoDown.setDataTask(this);
        videoDown.startDown();
    }

    /**
     * Download callback. A value equal to the task count means every missing video is now cached;
     * any other value updates the ring to completed out of total actions. With 5 actions, of which
     * 3 need downloading, i = 0 gives 5 - 3 + 0 + 1 = 3, shown as "3 / 5".
     */
    @Override
    public void sendUpDataValueTask(int i) {
        // Ignored once onDestroy has run, since the views and the activity are gone.
        if (back) return;
        if (i == downTaskHashMap.size()) {
            // Clearing isPlay makes later play taps open the player directly.
            isPlay = false;
            isDown = false;
            progress_RL.setVisibility(View.GONE);
            play_image.setVisibility(View.VISIBLE);
            play_image.setImageResource(R.mipmap.workout_play_bg);
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("action_list", listInfos);
            intent.putExtra("total_video_time", "" + total_video_time);
            intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
            intent.putExtra("kaluli", kaluli);
            intent.putExtra("index", 0);
            startActivity(intent);
        } else {
            int min = listInfos.size();
            int max = downTaskHashMap.size();
            mProgress.setSum(min - max + i + 1, min);
            StringUtils.showLongToast(mApp, getString(R.string.download) + (min - max + i + 1) + " / " + min);
        }
    }

    /**
     * Progress of the current file: the play button is swapped for the progress ring, and the
     * value is passed straight to it.
     */
    @Override
    public void sendUpDataValueTaskProgress(int i) {
        if (back) return;
        play_image.setVisibility(View.GONE);
        progress_RL.setVisibility(View.VISIBLE);
        mProgress.setProgress(i);
    }

    /**
     * Fetches the course's actions with a GET that has a single "data" parameter holding JSON.
     * interfacekey is derived from the URL and the stored userid, which defaults to "0". start 0
     * and limit 100 ask for up to 100 actions in one page.
     */
    private void ptrainerActionList() {
        String url = "http://api.example:81/index.php/v5/ptrainer/ptrainerActionList";
        String sign = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        json.addProperty("start", "0");
        json.addProperty("limit", "100");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as the string "1"; any other value shows the
                            // server's message instead.
                            boolean code = jsonObject.getString("code").equals("1");
                            if (code) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                total_video_time = jsonData.getInt("total_video_time");
                                finish_num = jsonData.getInt("finish_num");
                                vigor = jsonData.getInt("vigor");
                                point = jsonData.getInt("point");
                                initData(jsonData);
                                // Posts are requested only after the action list succeeded, so a
                                // failure here leaves the post list empty.
                                ptrainerShareList(currentPage, mType);
                            } else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources()
                                    .getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Fills the completion label and the action grid. If action_list is null, the previous
     * listInfos is kept, which is empty at first. Each cell's column is 140 dp, while the grid is
     * 150 dp per cell wide with one column per cell, so all cells sit in one row: 4 actions plus
     * the placeholder make 5 columns in a 750 dp wide grid.
     */
    private void initData(JSONObject jsonData) {
        seven_num.setText("我已完成" + finish_num + "次");
        try {
            if (!jsonData.isNull("action_list")) {
                listInfos = new Gson().fromJson(jsonData.get("action_list").toString(),
                        new TypeToken<ArrayList<ActionListInfo>>() {
                        }.getType());
            }
            // A copy is used so that listInfos, which goes to the player and the downloader, never
            // contains the placeholder cell.
            ArrayList<ActionListInfo> list = new ArrayList<>();
            list.addAll(listInfos);

            // Empty entry that becomes the last cell, which ActionAdapter draws as the "more"
            // cell.
            ActionListInfo info = new ActionListInfo();
            list.add(info);

            int itemWidth = Utils.dip2px(mApp, 140);
            int itemSize = Utils.dip2px(mApp, 150) * list.size();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    itemSize, LinearLayout.LayoutParams.MATCH_PARENT);
            character_gv.setLayoutParams(params); //设置GirdView布局参数
            character_gv.setColumnWidth(itemWidth); //设置列表项宽
            character_gv.setStretchMode(GridView.NO_STRETCH);
            character_gv.setNumColumns(list.size()); //设置列数量=列表集合数

            actionAdapter = new ActionAdapter();
            character_gv.setAdapter(actionAdapter);
            actionAdapter.setItemLast(list);
            actionAdapter.notifyDataSetChanged();

            // Runs after listInfos is final, because the download map and VideoDown are built from
            // it.
            downloasData();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("initData: " + e.toString());
            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
        }
    }

    /**
     * Grid adapter for the actions. The last item is always the placeholder "more" cell; the other
     * positions match indexes in listInfos.
     */
    private class ActionAdapter extends BaseAdapter {

        private ArrayList<ActionListInfo> infoList = new ArrayList<>();

        public ActionAdapter() {

        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int item) {
            return infoList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_action, null);
                viewHolder = new ViewHolder();
                viewHolder.actionRL = (RelativeLayout) convertView.findViewById(R.id.actionRL);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.tile = (TextView) convertView.findViewById(R.id.tile);
                viewHolder.times = (TextView) convertView.findViewById(R.id.times);
                viewHolder.more = (TextView) convertView.findViewById(R.id.more);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == infoList.size() - 1) {
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.tile.setVisibility(View.GONE);
                viewHolder.times.setVisibility(View.GONE);
                viewHolder.image.setVisibility(View.GONE);
            } else {
                Glide.with(mApp).load(infoList.get(position).action_picture).crossFade().into(viewHolder.image);
                viewHolder.tile.setText(infoList.get(position).action_name);
                viewHolder.times.setText(infoList.get(position).video_time + getString(R.string.second));
            }
            // A new listener is attached on every bind so that it captures the current position.
            viewHolder.actionRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDown) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    } else {
                        // The "more" cell opens the course description with the course id.
                        if (position == infoList.size() - 1) {
                            Intent intent = new Intent(mApp, CourseDesActivity.class);
                            intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                            startActivity(intent);
                        } else {
                            // Same download-or-play decision as the header button, but the player
                            // starts at the tapped action; that position is also its index in
                            // listInfos because the placeholder is last.
                            if (!isBool()) return;
                            if (isPlay) {
                                if (!Utils.isWifi(DetaileCourseActivity.this)
                                        && allowDownload)
                                    downLoadDialog(String.format(getString(R.string.download_course_vedio), filesize));
                                else if (Utils.isWifi(DetaileCourseActivity.this)
                                        && allowDownload)
                                    downLooadVide();
                            } else {
                                Intent intent = new Intent(DetaileCourseActivity.this, VideoActivity.class);
                                intent.putExtra("action_list", listInfos);
                                intent.putExtra("total_video_time", "" + total_video_time);
                                intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                                intent.putExtra("kaluli", kaluli);
                                intent.putExtra("index", position);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Stores the given list itself, not a copy; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setItemLast(ArrayList<ActionListInfo> infoList) {
            this.infoList = infoList;
        }

        public ArrayList<ActionListInfo> getListInfo() {
            return this.infoList;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tile, times, more;
            private RelativeLayout actionRL;
        }
    }

    /**
     * Sorts actions into cached and to-download. Videos that StringUtils.isVideoPath finds in the
     * cache directory get status 3; the others get consecutive task numbers. For actions A, B, C
     * with only B cached, the map is {0→0, 1→2}. An empty map means everything is ready, so isPlay
     * is cleared and the play icon is shown; otherwise the download icon is shown.
     */
    private void downloasData() {
        downTaskHashMap = new HashMap<>();
        int dataKey = 0;
        for (int i = 0; i < listInfos.size(); i++) {
            Logger.i("dd" + listInfos.get(i).video_name);
            if (StringUtils.isVideoPath(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(i).video_name))
                listInfos.get(i).status = 3;
            else {
                downTaskHashMap.put(dataKey, i);
                dataKey++;
            }
        }

        if (downTaskHashMap.size() == 0) {
            isPlay = false;
            play_image.setImageResource(R.mipmap.workout_play_bg);
        } else {
            play_image.setImageResource(R.mipmap.workout_down_bg);
        }
        // A new VideoDown is created on every rebuild, using the current list and map.
        videoDown = new VideoDown(this, listInfos, downTaskHashMap);
    }

    /**
     * Loads one page of 10 posts: page 3 sends start 20. lasttime, set at creation and on each
     * Tabindex event, is sent with every page. A type of 1 replaces the list and 2 appends; after
     * a check-in, the response also shows the result dialog.
     */
    private void ptrainerShareList(int index, final int type) {
        String url = "http://api.example:81/index.php/v5/ptrainer/ptrainerShareList";
        String sign = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        json.addProperty("lasttime", lasttime);
        json.addProperty("start", "" + (10 * (index - 1)));
        json.addProperty("limit", 10 + "");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                        if (type == 1) {
                            // An empty first page still replaces the list, so old posts disappear,
                            // and loading is marked finished.
                            if (response.data.size() == 0) {
                                loadMore = false;
                                ptzlv_container.setLoadFinish(true);
                                adapter.setItemLast(response.data);
                            } else adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 suggests more may follow; 7 items, for example, end
                        // paging.
                        if (response.data.size() == 10) {
                            loadMore = true;
                            ptzlv_container.setLoadFinish(false);
                        } else {
                            loadMore = false;
                            ptzlv_container.setLoadFinish(true);
                        }

                        // At most one dialog per check-in, in this order: lottery (type "1" shows
                        // the red packet dialog, any other type the lucky dialog), then a
                        // non-empty medal name, then an upgrade, otherwise the plain success
                        // dialog.
                        if (showdialog) {
                            if (checkReturnInfo.lottery_status.equals("1")) {
                                if (checkReturnInfo.lottery_type.equals("1")) {
                                    ShowRedPackDialog(checkReturnInfo.challenge_id);
                                } else {
                                    ShowLuckyDialog(checkReturnInfo.challenge_id);
                                }
                            } else {
                                if (!checkReturnInfo.medal_name.equals("")) {
                                    ShowMedalDialog();
                                } else if (checkReturnInfo.is_upgrade.equals("1")) {
                                    ShowLevelupDialog();
                                } else
                                    ShowDialog();
                            }
                        }
                    }

                    // Errors are only logged: the list stays as it was and showdialog stays set,
                    // so the dialog appears after the next successful load.
                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                    }

                });
    }

    /**
     * Each Show* method clears showdialog so later page loads do not show the dialog again.
     */
    private void ShowRedPackDialog(String challenge_id) {
        new CheckRedPackDialog(this, challenge_id).show();
        showdialog = false;
    }

    private void ShowLuckyDialog(String challenge_id) {
        new CheckLuckyDialog(this, challenge_id).show();
        showdialog = false;
    }


    private void ShowDialog() {
        new CheckSuccessDialog1(this, checkReturnInfo, sourcePath, num, checkReturnInfo.unit,
                item, content).show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        new LevelupDialog(this, checkReturnInfo).show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        new MedalDialog(this, checkReturnInfo).show();
        showdialog = false;
    }

    /**
     * Puts back the drawable background only when it is not already in place.
     */
    private void setDefaultImageBg() {
        if (!mTopBgIsDefault) {
            mTopBgIsDefault = true;
            mRlTop.setBackgroundResource(R.drawable.bg_nav_panel);
        }
    }

    /**
     * Fades in the top bar as the completion label moves up, using the label's y position on
     * screen. While it is within the top 255 px, the first list row is visible and y ≥ 0, alpha is
     * 255 - y: at y = 200 alpha is 55, at y = 0 it is 255. Past that point the bar is set fully
     * opaque once. At y ≥ 255 the default drawable returns.
     */
    private void updateImageBgUI() {
        int[] location = new int[2];
        seven_num.getLocationOnScreen(location);
        if (location[1] < 255) {
            mTopBgIsDefault = false;
            if (ptzlv_container.getFirstVisiblePosition() < 1 && location[1] >= 0) {
                mTopAlpha = 255 - location[1];
                mRlTop.setBackgroundColor(Color.argb(mTopAlpha, 50, 48, 49));
            } else {
                if (mTopAlpha != 255) {
                    mRlTop.setBackgroundColor(Color.argb(255, 50, 48, 49));
                    mTopAlpha = 255;
                }
            }
        } else {
            setDefaultImageBg();
        }
    }

    /**
     * Enrols the user in the course with a POST. Both code and message must be present; a missing
     * key lands in the catch block and shows data_failed. On code "1" the course is marked joined
     * and the new collect_quest_id is stored, so onDestroy will post "Course". The same
     * Wi-Fi/download choice as the play button follows.
     */
    private void addCourse() {
        String url = "http://api.example:81/index.php/v5/ptrainer/addCourse";
        String sign = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils
                .post()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addCourse" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("1")) {
                                is_collect = "1";
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                collect_quest_id = jsonData.getString("collect_quest_id");
                                if (!Utils.isWifi(DetaileCourseActivity.this)
                                        && allowDownload)
                                    downLoadDialog(String.format(getString(R.string.download_course_vedio), filesize));
                                else if (Utils.isWifi(DetaileCourseActivity.this)
                                        && allowDownload)
                                    downLooadVide();
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Leaves the course identified by collect_quest_id. On success the id is reset to "0" and
     * deleteFile removes the cached videos and rebuilds the download state.
     */
    private void deleteMyPtrainerQuest() {
        String url = "http://api.example:81/index.php/v5/ptrainer/deleteMyPtrainerQuest";
        String sign = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("collect_quest_id", collect_quest_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils
                .post()
                .url(url)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("deleteMyPtrainerQuest" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.success_exit));
                                collect_quest_id = "0";
                                deleteFile();
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Runs only when the cache directory exists. Each action's video is deleted only if its
     * canonical path lies inside that directory, so a video_name containing ".." cannot reach
     * other files. Afterwards isPlay and allowDownload are reset and downloasData rebuilds the
     * map, so play shows download again. If the directory is missing, nothing changes.
     */
    public void deleteFile() {
        File file = new File(AppDirConstants.CACHE_APP_VIDEO_DIR);
        if (file != null && file.isDirectory()) {
            for (int i = 0; i < listInfos.size(); i++) {
                File childFile = new File(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(i).video_name);
                if (childFile != null && isInsideDir(file, childFile) && childFile.exists()) {
                    childFile.delete();
                }
            }
            isPlay = true;
            allowDownload = true;
            downloasData();
        }
    }

    /**
     * The trailing separator keeps a sibling such as "video2" from matching the directory "video".
     * A failure to resolve a path gives false, so that file is left alone.
     */
    private static boolean isInsideDir(File dir, File child) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Back during a download shows the confirmation and skips super, so the default back handling
     * does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDown && isPlay) {
            mAlertView.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks the network first, then the storage permission. When the permission is missing it is
     * requested together with READ_CONTACTS and false is returned at once; the result arrives
     * later in onRequestPermissionsResult.
     */
    private boolean isBool() {
        if (!Utils.isNetConnected(this)) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS}, 1);
            return false;
        }
        return true;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies the stored "lange" language setting each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.updateActivity(this, (String) SPUtils.get(this, "lange", "中文"));

    }

    /**
     * back is set first so late download callbacks are ignored. A running download is stopped, and
     * "Course" is posted on EventBus when the membership changed since launch. Pending requests
     * tagged with this activity are cancelled, and the activity leaves EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        back = true;
        if (isDown && isPlay)
            videoDown.stopDown();
        if (!collect_id.equals(collect_quest_id))
            EventBus.getDefault().post("Course");
        mAlertView.dismiss();
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
