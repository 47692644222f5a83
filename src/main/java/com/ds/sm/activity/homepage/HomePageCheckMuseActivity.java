/*
 * Runs a timed meditation session over a sport's music list: it fetches the tracks that are not
 * yet cached, plays them through SportMusicService, counts session time without pauses, and after
 * five minutes captures the screen and opens CheckinNewActivity. The click listeners, the adapter
 * and mhandler share flags: isPlay while a track is missing, isDown while MusicDown is fetching,
 * fistBo until playback first starts, and BOFANG while music plays. MusicDown reports to
 * sendUpDataValueTask, whose final report posts message 1 to start playback. CountingThread posts
 * message 2 to redraw the clock, and Cache posts message 3 to submit the check-in. Playback
 * commands and completion events pass to and from the service as local broadcasts.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.music.MusicDown;
import com.ds.sm.service.SportMusicService;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MusicDown.VideoUpDataTask so the downloader can report how many queued tracks have
 * finished; see sendUpDataValueTask.
 */
public class HomePageCheckMuseActivity extends BaseActivity implements MusicDown.VideoUpDataTask {
    /**
     * These views are filled by the generated binder during ButterKnife.bind. They stay null until
     * onCreate binds them.
     */
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.link_RL)
    RelativeLayout linkRL;
    @Bind(R.id.sport_image)
    ImageView sportImage;
    @Bind(R.id.sport_name)
    HondaTextView sportName;
    @Bind(R.id.child_rl)
    RelativeLayout childRl;
    @Bind(R.id.time_minute)
    HondaTextView timeMinute;
    @Bind(R.id.dian1)
    HondaTextView dian1;
    @Bind(R.id.time_second)
    HondaTextView timeSecond;
    @Bind(R.id.dian2)
    HondaTextView dian2;
    @Bind(R.id.time_milli)
    HondaTextView timeMilli;
    @Bind(R.id.des_tv)
    HondaTextView desTv;
    @Bind(R.id.music_lv)
    ListView musicLv;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.number_RL)
    RelativeLayout numberRL;
    @Bind(R.id.bg_image)
    RelativeLayout bgImage;
    /**
     * The sport passed in the intent as ListInfo. Its music list drives the downloads, the adapter
     * rows, the service playlist and the index arithmetic in complete.
     */
    private SportInfo info;
    /**
     * mAlertView appears when the check button is pressed before five minutes of session time.
     * mBackAlertView asks before leaving while a download is running.
     */
    AlertView mAlertView;
    AlertView mBackAlertView;
    // 每首音乐的下载状态
    HashMap<Integer, Integer> mapHash = new HashMap<>();
    /**
     * Used only to post the fade-in of numberRL, 300 ms after initViews.
     */
    private Handler handler = new Handler();
    ListAdapter adapter;
    /**
     * True while at least one track is not cached. download() clears it when nothing needs
     * fetching, and message 1 clears it when fetching ends. While it is true, the adapter shows
     * download state instead of playback state.
     */
    private boolean isPlay = true;
    /**
     * Set by downLooadVide and cleared by message 1. While it is true, the check button and row
     * clicks only show a toast, and back asks for confirmation.
     */
    private boolean isDown = false;
    /**
     * Index into info.music of the selected track. It is sent to the service at start and in every
     * choose broadcast.
     */
    int indexPlay = 0;
    HomeVideoDialog dialog;
    /**
     * Built in onCreate from the launching intent's transition data; Splashhandler2 plays it to
     * leave the screen.
     */
    private ExitActivityTransition exitTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkmuse);
        // Binding must follow setContentView, because the binder looks up its ids in this layout.
        ButterKnife.bind(this);
        // The enter transition animates into childRl over 300 ms. The exit transition it returns
        // is kept for Splashhandler2.
        exitTransition = ActivityTransition.with(getIntent()).to(childRl).duration(300).start(savedInstanceState);
        TAG_NAME = getString(R.string.sport_input);
        TAG = "直接打卡";
        // initViews must run before initEvents. It loads info, whose tips the link click reads,
        // and it creates adapter and musicDown, which later clicks use.
        initViews();
        initEvents();
        initMusicReceiver();
        // The counting thread starts now but idles until initMusicDatas clears stopped, so no time
        // is shown before playback begins.
        thread.start();
        // Both dialogs are built here, before any click or back press can show them.
        tipsDialog();
        initBackDialog();
    }

    /**
     * Listens on the local broadcast manager for the service's four status actions. mMusicReceiver
     * is unregistered in onDestroy.
     */
    private void initMusicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_STATUS_MUSIC_PLAY");
        intentFilter.addAction("ACTION_STATUS_MUSIC_PAUSE");
        intentFilter.addAction("ACTION_STATUS_MUSIC_DURATION");
        intentFilter.addAction("ACTION_STATUS_MUSIC_COMPLETE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMusicReceiver,intentFilter);
    }

    /**
     * Play mode label, one of three: sequential, loop and random. The mode button of the current
     * row cycles it, and complete and getView read it.
     */
    String PLAYTYPE ="顺序播放";
    /**
     * True while music is playing. A click on the current row toggles it together with the timer.
     */
    boolean BOFANG=false;

    /**
     * Starts playback and the clock together. The service gets the whole list and the start index,
     * programStart is reset so that elapsed counts from here, and clearing stopped lets
     * CountingThread tick. Called from the check button, from the first row click and from message
     * 1.
     */
    private void initMusicDatas() {
        Intent intent = new Intent(this, SportMusicService.class);
        intent.putExtra("PARAM_MUSIC_LIST", info.music);
        intent.putExtra("mCurrentMusicIndex", indexPlay);
        // From API 26, a service started in the background must be started with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The clock digits switch to the active colour once timing begins.
        timeMinute.setTextColor(0xFF0096D6);
        timeSecond.setTextColor(0xFF0096D6);
        timeMilli.setTextColor(0xFF0096D6);
        dian1.setTextColor(0xFF0096D6);
        dian2.setTextColor(0xFF0096D6);
        programStart = System.currentTimeMillis();
        thread.stopped = false;
    }

    /**
     * Reads the sport from the intent and fills the header. It builds the download queue before
     * the adapter, because getView reads mapHash and isPlay, which download() sets.
     */
    @Override
    protected void initViews() {
        info = (SportInfo) getIntent().getSerializableExtra("ListInfo");
        Glide.with(mApp).load(info.v4_sport_icon).into(sportImage);
        sportName.setText(info.item);
        ((TextView)findViewById(R.id.des_tv)).setText(info.vigor_des);
        handler.postDelayed(new Splashhandler(), 300);
        // The header click and back press share one rule: while downloading, ask first; otherwise
        // fade out and exit.
        headRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown){
                    mBackAlertView.show();
                }else {
                    new Splashhandler2().run();
                }
            }
        });
        // The link row shows only when tips is non-null and non-empty.
        if (info.tips != null && !info.tips.equals("")) {
            linkRL.setVisibility(View.VISIBLE);
        }
        download();
        adapter= new ListAdapter(info.music);
        musicLv.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        linkRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                intent.putExtra("project_link", info.tips);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
        // Acts in stages chosen by the flags. Before playback, it either starts a download
        // (isPlay) or starts playback. After playback has begun, it submits the check-in.
        checkTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isDown){
                    StringUtils.showLongToast(mApp, getString(R.string.download));
                    return;
                }
                if (fistBo){
                    // Tracks are missing: check network and storage permission first. On Wi-Fi the
                    // download starts at once; on mobile data the dialog asks, starting from index
                    // 0.
                    if (isPlay){
                        if (!isBool()){
                            return;
                        }
                        if (Utils.isWifi(HomePageCheckMuseActivity.this)) {
                            checkTv.setText(getString(R.string.homepage_checkin));
                            downLooadVide();
                        }else {
                            showdialog(0);
                        }
                    }else {
                        // All tracks are cached, so playback starts from indexPlay without
                        // downloading.
                        BOFANG=true;
                        initMusicDatas();
                        checkTv.setText(getString(R.string.homepage_checkin));
                        fistBo=false;
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // elapsed is the session time in ms without pauses, so the whole minutes
                    // counted here do not wrap at the hour.
                    if (elapsed / 60000 >= 5) {
                      // Five or more whole minutes have passed, for example 370000 ms gives 6.
                      // Storage and camera permission are both needed for the screenshot; if
                      // either is missing, this only requests them, and the user must tap again.
                      if (ContextCompat.checkSelfPermission(HomePageCheckMuseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED||
                              ContextCompat.checkSelfPermission(HomePageCheckMuseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                          ActivityCompat.requestPermissions(HomePageCheckMuseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},1);
                      }else {
                          // The background is set and the header hidden before Cache runs 20 ms
                          // later on mhandler, so the capture reflects these changes.
                          bgImage.setBackgroundResource(R.mipmap.iv_moh_bg);
                          headRl.setVisibility(View.INVISIBLE);
                          mhandler.postDelayed(new Cache(), 20);
                      }
                    } else {
                        mAlertView.show();
                    }
                }
            }
        });
    }

    private void tipsDialog(){
        // Single-button alert with a fixed "too short" message; its button only dismisses.
        mAlertView = new AlertView("时间太短了","冥想5分钟，活力又轻松!", null, new String[]{getString(R.string.sure)},
                null, HomePageCheckMuseActivity.this, AlertView.Style.Alert,  new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    private void initBackDialog(){
        // Two-button alert. Position 0 is the first label, sure, which fades out and exits; the
        // other button only dismisses.
        mBackAlertView = new AlertView(getString(R.string.download_cancel_tips), null, null, null,
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, HomePageCheckMuseActivity.this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new Splashhandler2().run();
                }
                mBackAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * Gate before downloading. Returns false with a toast when offline, or false right after
     * requesting storage permission. The request result is not awaited, so the user repeats the
     * tap once permission is granted.
     */
    private boolean isBool(){
        if (!Utils.isNetConnected(HomePageCheckMuseActivity.this)) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            return false;
        }
        if (ContextCompat.checkSelfPermission(HomePageCheckMuseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomePageCheckMuseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    private void showdialog(final int indexdialog){
        // Asks before using mobile data. Only a choice the dialog reports as index 2 sets
        // indexPlay to the given row and starts the download; any choice dismisses the dialog.
        dialog = new HomeVideoDialog(HomePageCheckMuseActivity.this, "当前下载将使用手机流量，是否继续下载？",
                getString(R.string.download1), getString(R.string.Cancel));
        dialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int index) {
                if (index==2){
                    indexPlay=indexdialog;
                    checkTv.setText(getString(R.string.homepage_checkin));
                    downLooadVide();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header click: confirm first while downloading, otherwise fade out and
        // exit.
        if (isDown){
            mBackAlertView.show();
        }else {
            new Splashhandler2().run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the service to stop. Clearing ondestory then ends CountingThread's loop within one
        // 50 ms sleep.
        optMusic("ACTION_OPT_MUSIC_KILL");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMusicReceiver);
        ondestory = false;
        thread = null;
        // Stops the download and drops a pending message 1, so a finished download cannot restart
        // playback on a dead screen, and drops queued timer ticks.
        musicDown.stopDown();
        mhandler.removeMessages(1);
        mhandler.removeMessages(2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 covers both the storage-only request and the storage-plus-camera request.
        // granted stays true only when the result array is non-empty and every entry is granted,
        // so an empty array counts as denied. Only a toast follows; the original action is not
        // retried.
        if (requestCode == 1) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * Passed on to CheckinNewActivity as TAG and TAG_NAME; set in onCreate.
     */
    String TAG;
    String TAG_NAME;

    /**
     * 1.下载
     */
    MusicDown musicDown;
    // 待下载的音乐地址
    private ArrayList<String> down_List = new ArrayList<>();
    /**
     * Maps queue position to list index for the tracks that must be fetched. MusicDown reports
     * progress in queue positions, and this map turns them back into rows.
     */
    private HashMap<Integer,Integer> downTaskHashMap;

    /**
     * Collects the URLs, then checks for each track's cache file, named by the last URL segment
     * under the music cache dir and the 39 folder. Example: with three tracks where only track 1
     * is cached, downTaskHashMap becomes {0→0, 1→2} and mapHash becomes {0:0, 1:1, 2:0}.
     */
    private void download(){
        for (int i=0;i<info.music.size();i++){
            down_List.add(info.music.get(i).url);
        }
        // --- 如果音乐已经存在,则不存到下载队列里
        downTaskHashMap = new HashMap<Integer,Integer>();
        // 需要下载的音乐数量
        int size = 0;
        for (int i = 0; i < down_List.size(); i++) {
            // mapHash codes are 1 for cached, 0 for waiting and 2 for downloading. Every index
            // gets an entry here, which getView relies on when it unboxes.
            mapHash.put(i, 1);
            String path = AppDirConstants.CACHE_APP_MUSIC_DIR + "39/" + down_List.get(i).substring(down_List.get(i).lastIndexOf("/") + 1);
            boolean isExists = StringUtils.isMusicPath(path);
            if (!isExists) {
                downTaskHashMap.put(size++, i);
                mapHash.put(i, 0);
            }
        }
        // Nothing to fetch: the adapter goes straight to playback mode, and the check button
        // starts music directly.
        if (downTaskHashMap.size()==0){
            isPlay=false;
        }
        // MusicDown receives both lists and the same folder name used in the path check above.
        musicDown = new MusicDown(HomePageCheckMuseActivity.this,down_List, downTaskHashMap,"39");
    }

    /**
     * 音乐下载监听
     */
    @Override
    public void sendUpDataValueTask(int index) {
        // index counts finished queue entries, and every entry before it is marked cached. When
        // all are done, the list refreshes and message 1 starts playback a second later; otherwise
        // the entry at index is marked as downloading. Continuing the example: index 1 sets track
        // 0 to 1 and track 2 to 2; index 2 sets both to 1 and posts message 1.
        for (int i=0;i<index;i++){
            mapHash.put(downTaskHashMap.get(i),1);
        }
        if (index == downTaskHashMap.size()) {
            adapter.notifyDataSetChanged();
            mhandler.sendEmptyMessageDelayed(1,1000);
        } else {
            mapHash.put(downTaskHashMap.get(index),2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void sendUpDataValueTaskProgress(int progress) {

    }


    /***2.显示listView**/
    class ListAdapter extends BaseAdapter {
        /**
         * The same list object as info.music, so positions match mapHash and indexPlay.
         */
        ArrayList<SportInfo.MusicInfo> listinfo;
        private ListAdapter (ArrayList<SportInfo.MusicInfo> listinfo){
            this.listinfo=listinfo;
        }
        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_item_music, null);
                holder = new ViewHolder();
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.music_state_RL = (RelativeLayout) convertView.findViewById(R.id.music_state_RL);
                holder.progressBar= (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.image_state_1=(ImageView)convertView.findViewById(R.id.image_state_1);
                holder.music_state= (ImageView) convertView.findViewById(R.id.music_state);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            SportInfo.MusicInfo info =listinfo.get(position);
            holder.nickname_tv.setText(info.title);
            holder.time_tv.setText(info.duration);
            if (isPlay){
                holder.image_state_1.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                if (mapHash.get(position) == 0) {
                    holder.image_state_1.setBackgroundResource(R.mipmap.music_down_load);
                } else if (mapHash.get(position) == 1) {
                    holder.image_state_1.setBackgroundResource(R.mipmap.music_down_play);
                } else {
                    holder.image_state_1.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }else {
                if (!fistBo && indexPlay==position){
                    if (PLAYTYPE.equals("顺序播放")) {
                        holder.music_state.setBackgroundResource(R.drawable.music_order_bg);
                    }else if (PLAYTYPE.equals("循环播放")){
                        holder.music_state.setBackgroundResource(R.drawable.music_loop_bg);
                    }else {
                        holder.music_state.setBackgroundResource(R.drawable.music_random_bg);
                    }
                    holder.image_state_1.setBackgroundResource(R.drawable.music_stop_bg);
                    holder.nickname_tv.setTextColor(0xFF0096D6);
                    holder.time_tv.setTextColor(0xFF0096D6);
                }else {
                    holder.image_state_1.setBackgroundResource(R.mipmap.music_down_play);
                    holder.music_state.setBackgroundResource(0);
                    holder.nickname_tv.setTextColor(0xFF25232D);
                    holder.time_tv.setTextColor(0xFF25232D);
                }
            }
            final ViewHolder mHolder = holder;
            // A row click mirrors the check button. It downloads from this row if tracks are
            // missing, starts here if nothing has played, toggles pause on the current row, or
            // switches tracks.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDown){
                        StringUtils.showLongToast(mApp, getString(R.string.download));
                        return;
                    }
                    if (isPlay) {
                        if (!isBool()){
                            return;
                        }
                        if (Utils.isWifi(HomePageCheckMuseActivity.this)) {
                            indexPlay=position;
                            checkTv.setText(getString(R.string.homepage_checkin));
                            downLooadVide();
                        }else {
                            showdialog(position);
                        }

                    }else {
                        if (fistBo){
                            indexPlay=position;
                            fistBo=false;
                            checkTv.setText(getString(R.string.homepage_checkin));
                            mHolder.music_state.setBackgroundResource(R.drawable.music_order_bg);
                            mHolder.image_state_1.setBackgroundResource(R.drawable.music_stop_bg);
                            mHolder.nickname_tv.setTextColor(0xFF0096D6);
                            mHolder.time_tv.setTextColor(0xFF0096D6);
                            BOFANG=true;
                            initMusicDatas();
                        }else {
                            // Same row: pausing records pauseStart and stops ticks, and resuming
                            // adds the paused span to pauseCount so that elapsed excludes it.
                            // Example: paused at 60 s and resumed at 90 s adds 30000 ms, so at 400
                            // s elapsed reads 370000.
                            if (position == indexPlay) {
                                if (BOFANG){
                                    BOFANG=false;
                                    pause();
                                    pauseStart=System.currentTimeMillis();
                                    thread.stopped = true;
                                    mHolder.image_state_1.setBackgroundResource(R.drawable.music_play_bg);
                                }else {
                                    BOFANG=true;
                                    play();
                                    pauseCount += System.currentTimeMillis() - pauseStart;
                                    thread.stopped = false;
                                    mHolder.image_state_1.setBackgroundResource(R.drawable.music_stop_bg);
                                }
                            }else {
                                // Choosing another row while paused closes the pause span first,
                                // because the new track starts playing.
                                if (!BOFANG){
                                    pauseCount += System.currentTimeMillis() - pauseStart;
                                    thread.stopped = false;
                                }
                                BOFANG=true;
                                indexPlay=position;
                                Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
                                intent.putExtra("ACTION_MUSIC_CHOOSE",indexPlay);
                                LocalBroadcastManager.getInstance(HomePageCheckMuseActivity.this).sendBroadcast(intent);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // The mode button reacts only on the current row. It cycles sequential, loop, random
            // and back to sequential, with a toast of the new label.
            holder.music_state_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indexPlay==position){
                        if (PLAYTYPE.equals("顺序播放")){
                            PLAYTYPE="循环播放";
                            mHolder.music_state.setBackgroundResource(R.drawable.music_loop_bg);
                            StringUtils.showLongToast(mApp, PLAYTYPE);
                        }else if (PLAYTYPE.equals("循环播放")){
                            PLAYTYPE="随机播放";
                            mHolder.music_state.setBackgroundResource(R.drawable.music_random_bg);
                            StringUtils.showLongToast(mApp, PLAYTYPE);
                        }else {
                            PLAYTYPE="顺序播放";
                            mHolder.music_state.setBackgroundResource(R.drawable.music_order_bg);
                            StringUtils.showLongToast(mApp, PLAYTYPE);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout music_state_RL;  //播放模式切换区域
            private RelativeLayout relativeLayout;  //整行点击区域
            private ImageView music_state;  //播放模式
            private ImageView image_state_1;
            private ProgressBar progressBar;  //下载进度图标
            private TextView nickname_tv; //名字
            private TextView time_tv;   //时间
        }
    }

    private void downLooadVide(){
        // Registers this activity as the listener before starting, so no progress report is
        // missed. isDown stays true until message 1.
        isDown=true;
        musicDown.setDataTask(this);
        musicDown.startDown();
    }

    /**
     * 接收音乐播放状态广播
     */
    class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string; completion hands over to complete to pick the next
            // track.
            String action = intent.getAction();
            if (action.equals("ACTION_STATUS_MUSIC_PLAY")) {

            } else if (action.equals("ACTION_STATUS_MUSIC_PAUSE")) {

            } else if (action.equals("ACTION_STATUS_MUSIC_DURATION")) {

            } else if (action.equals("ACTION_STATUS_MUSIC_COMPLETE")) {
                // 接收播放完成广播
                boolean isover = intent.getBooleanExtra("PARAM_MUSIC_IS_OVER", true);
                complete(isover);
            }
        }
    }

    private MusicReceiver mMusicReceiver = new MusicReceiver();

    /**
     * Chooses the next index by PLAYTYPE and broadcasts it to the service. Sequential steps
     * forward and wraps, so with 4 tracks index 3 goes to 0. Loop resends the same index. Random
     * replays the only track when there is one, and otherwise draws a different index.
     */
    private void complete(boolean isover){
        if (PLAYTYPE.equals("顺序播放")){
            if (indexPlay==info.music.size()-1){
                indexPlay=0;
            }else {
                indexPlay++;
            }
            Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
            intent.putExtra("ACTION_MUSIC_CHOOSE",indexPlay);
            LocalBroadcastManager.getInstance(HomePageCheckMuseActivity.this).sendBroadcast(intent);
            adapter.notifyDataSetChanged();
        }else if (PLAYTYPE.equals("循环播放")){
            Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
            intent.putExtra("ACTION_MUSIC_CHOOSE",indexPlay);
            LocalBroadcastManager.getInstance(HomePageCheckMuseActivity.this).sendBroadcast(intent);
            adapter.notifyDataSetChanged();
        }else {
            if (info.music.size()==1){
                Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
                intent.putExtra("ACTION_MUSIC_CHOOSE",indexPlay);
                LocalBroadcastManager.getInstance(HomePageCheckMuseActivity.this).sendBroadcast(intent);
                adapter.notifyDataSetChanged();
            }else {
                Random();
            }
        }
    }

    private void Random(){
        // Redraws until the index differs from indexPlay, recursing on each repeat. With n tracks,
        // each draw repeats with chance 1/n, so 1/3 for three tracks.
        int i=new Random().nextInt(info.music.size());
        if (indexPlay==i){
            Random();
        }else {
            indexPlay=i;
            Intent intent = new Intent("ACTION_OPT_MUSIC_CHOOSE");
            intent.putExtra("ACTION_MUSIC_CHOOSE",indexPlay);
            LocalBroadcastManager.getInstance(HomePageCheckMuseActivity.this).sendBroadcast(intent);
            adapter.notifyDataSetChanged();
        }
    }

    private void optMusic(String action) {
        // Sends a bare action with no extras to the service through the local broadcast manager;
        // play and pause wrap it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private void play() {
        optMusic("ACTION_OPT_MUSIC_PLAY");
    }

    private void pause() {
        optMusic("ACTION_OPT_MUSIC_PAUSE");
    }

    /**
     * Splits ms into seconds, minutes and hours and writes hours, minutes and seconds to the
     * labels named minute, second and milli. Example: 370000 ms gives 10 s, 6 min and 0 h, shown
     * as 00, 06, 10. The minute of the hour is also stored in the minute field.
     */
    private void format(long mill) {
        int second = (int) ((mill / 1000) % 60);
        int minute = (int) ((mill / 60000) % 60);
        int hour = (int) ((mill / 3600000) % 60);
        this.minute=minute;
        timeMinute.setText(String.format("%02d", hour));
        timeSecond.setText(String.format("%02d", minute));
        timeMilli.setText(String.format("%02d", second));
    }

    long elapsed = 0;// 计时经过的时间，不含暂停
    /**
     * Total of all pause spans, subtracted from wall time when elapsed is computed.
     */
    private long pauseCount = 0;//暂停的总时长
    private CountingThread thread = new CountingThread();
    /**
     * Daemon worker. While ondestory is true and stopped is false, it recomputes elapsed from wall
     * time every 50 ms and posts message 2. It never touches views itself.
     */
    private class CountingThread extends Thread {
        /**
         * Starts true, so there are no ticks until initMusicDatas clears it.
         */
        private boolean stopped = true;

        private CountingThread(){
            this.setDaemon(true);
        }

        public void run() {
            while (ondestory) {
                if (!stopped){
                    long now = System.currentTimeMillis();
                    elapsed = now - programStart - pauseCount;
                    mhandler.sendEmptyMessage(2);
                }
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    int minute=0;
    /**
     * Created on the main thread, so all three messages run there. Message 1 ends downloading and
     * starts playback, 2 redraws the clock, and 3 submits the check-in.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1 :
                    isPlay=false;
                    isDown=false;
                    BOFANG=true;
                    fistBo=false;
                    initMusicDatas();
                    adapter.notifyDataSetChanged();
                    break;
                case 2 ://刷新界面  每50毫秒一次
                    format(elapsed);
                    break;
                case 3 :
                    // Builds the check-in from the saved screenshot path and the whole minutes of
                    // elapsed; for example, 370000 ms gives a duration and num of 6. It then opens
                    // CheckinNewActivity and finishes this screen, and the earlier check-in screen
                    // if it is still open.
                    ArrayList<String> filePathList = new ArrayList<>();
                    filePathList.add(path);

                    CheckUpteInfo info1 = new CheckUpteInfo();
                    info1.sport_id = info.sport_id;
                    info1.content = "";
                    info1.has_picture = "0";
                    info1.tag_id = "0";
                    info1.challenge_id = "0";
                    info1.duration = (int) elapsed / 1000 / 60 + "";
                    info1.cal_value = "0";
                    info1.source = "0";
                    info1.source_id = "0";

                    Bundle extras = new Bundle();
                    extras.putSerializable("SportInfo", info);
                    extras.putSerializable("CheckUpteInfo", info1);

                    Intent intent = new Intent(mApp, CheckinNewActivity.class);
                    intent.putExtra("TAG", TAG);
                    intent.putExtra("TAG_NAME",TAG_NAME);
                    intent.putExtra("num",(int) elapsed / 1000 / 60+"");
                    intent.putExtra("item",info.item);
                    intent.putStringArrayListExtra("pathList", filePathList);
                    intent.putExtras(extras);
                    startActivity(intent);

                    if (HomePageCheckinActivity.activity != null) {
                        HomePageCheckinActivity.activity.finish();
                    }
                    finish();
                    break;

                default :
                    break;
            }
        }
    };

    /**
     * Reset in initMusicDatas. This initial value would matter only if CountingThread ticked
     * before that, which stopped prevents.
     */
    private long programStart = System.currentTimeMillis();
    /**
     * Start of the current pause; overwritten on each pause click.
     */
    private long pauseStart = programStart;//暂停开始时间标记
    boolean ondestory  = true;//页面销毁时置为false，计时线程随之退出
    /**
     * True until playback first starts. It is cleared by the first row click, by the check button
     * or by message 1.
     */
    boolean fistBo = true;

    /**
     * 截图并跳转打卡页
     */
    String path="";
    /**
     * Runs on mhandler. It rebuilds bgImage's drawing cache, crops it, saves the result to the
     * gallery, then posts message 3 once path holds the saved location.
     */
    private class Cache implements Runnable{
        public void run() {
            bgImage.setDrawingCacheEnabled(false);
            // Turning the cache off and then on drops any stale cache, so the capture reflects the
            // background that was just changed.
            bgImage.setDrawingCacheEnabled(true);
            bgImage.getDrawingCache();

            Bitmap bitmap2 = bgImage.getDrawingCache();

            // --- 开始计算如何切图
            int width = bitmap2.getWidth();
            // Crops 265 dp off the bottom and one column off the right. For a 1080x1920 cache at a
            // density where 265 dp is 795 px, the result is 1079x1125.
            int height = bitmap2.getHeight() - Utils.dip2px(mApp, 265);

            Bitmap bitmap3 = Utils.createBitmap(bitmap2, 0, 0, width - 1, height, null, false);

            path = Utils.saveImageGallery(bitmap3);

            mhandler.sendEmptyMessage(3);
        }
    }

    // 隐藏动画
    private class Splashhandler2 implements Runnable {
        /**
         * Fades numberRL out over 300 ms. Once the fade ends, it hides numberRL, plays the exit
         * transition and posts the string child on EventBus.
         */
        public void run() {
            numberRL.setAlpha(1.0f);
            numberRL.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    numberRL.setVisibility(View.INVISIBLE);
                    exitTransition.exit(HomePageCheckMuseActivity.this);
                    EventBus.getDefault().post("child");
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    // 显示动画
    private class Splashhandler implements Runnable {
        /**
         * Fades numberRL in over 300 ms. Clearing the listener stops a leftover listener from an
         * earlier animation on this view from firing.
         */
        public void run() {
            numberRL.setAlpha(0.0f);
            numberRL.setVisibility(View.VISIBLE);
            numberRL.animate().alpha(1.0f).setDuration(300).setListener(null);
        }
    }

}
