/*
 * Shows one workout plan: its details, the users who finished it, recommended plans, and a paged
 * list of shared posts, and it downloads the plan video before playing it. onCreate reads the plan
 * id and name from the intent, binds views and registers with EventBus. initViews then fires
 * stationPlanInfo, whose success handler fills the header fields, avatars and recommendations and
 * chains planShareList for the first page. The play button passes through isBool and a Wi-Fi check
 * into downLoad, which saves the file under a per-plan cache directory and opens WorkoutVideoPlay.
 * isDown, set during a download, gates navigation clicks and the back key, and a Tabindex event
 * reloads the screen so planShareList can show a reward dialog once.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.homepage.fragment.DetaileTrainningFragment;
import com.ds.sm.activity.homepage.fragment.TrainingFinishUserFragment;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.entity.TrainPlanInfo;
import com.ds.sm.entity.TrainingFinishUser;
import com.ds.sm.entity.WorkoutInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.CompletedView;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 工位详情
* */
public class DetailWorkoutActivity extends BaseActivity {
    /**
     * Passed to DynamicAdapter and to DetaileDynamicActivity. Praise and comment events are
     * applied only when their tag equals this value, so events meant for other screens are
     * ignored.
     */
    private String TAG = "工位健身详情";
    @Bind(R.id.image_bg)
    ImageView imageBg;
    @Bind(R.id.play_image)
    ImageView playImage;
    @Bind(R.id.progress)
    CompletedView mProgress;
    @Bind(R.id.progress_RL)
    RelativeLayout progressRL;
    @Bind(R.id.tv_completed)
    HondaTextView tvCompleted;
    @Bind(R.id.ll_company_upstandards_avatar_container)
    LinearLayout llCompanyUpstandardsAvatarContainer;
    @Bind(R.id.rl_everyday_vitality_container)
    RelativeLayout rlEverydayVitalityContainer;
    @Bind(R.id.time_tv)
    HondaTextView timeTv;
    @Bind(R.id.cal_tv)
    HondaTextView calTv;
    @Bind(R.id.vigour_tv)
    HondaTextView vigourTv;
    @Bind(R.id.recommend_RL)
    RelativeLayout recommendRL;
    @Bind(R.id.recommend_recyclerview)
    RecyclerView recommendRecyclerview;
    @Bind(R.id.lisview)
    MyListView lisview;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * True from the start of a video download until it succeeds or fails. While true,
     * navigation clicks only show a toast, and back asks for confirmation.
     */
    boolean isDown = false;
    /**
     * Finishers parsed from finish_users_list. A response without that list leaves the previous
     * value in place, and initUser reads whatever is stored.
     */
    List<TrainingFinishUser> userList;
    /**
     * Reset to an empty list on each stationPlanInfo response, so a missing recommend key hides
     * the section instead of leaving the list null.
     */
    List<TrainPlanInfo> recommendLsit;
    DynamicAdapter mAdapter;

    /**
     * One-based page of the share list. The request turns it into an offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Load mode handed from stationPlanInfo to planShareList. Mode 1 replaces the adapter's items
     * and mode 2 appends to them; this field stays 1.
     */
    private int mType = 1;
    /**
     * Timestamp sent with each share-list request. It is renewed only on pull-down or on a
     * Tabindex reload, so later pages keep the same anchor as page 1.
     */
    private String lasttime;
    /**
     * Row index and row view of the post last opened. The praise and comment events use them to
     * update that row in place.
     */
    private int Dynamic_position = 0;
    private View Dynamic;
    WorkoutInfo workoutInfo;
    String id;
    String plan_name;
    /**
     * True while no local video file has been found for the plan, so tapping play downloads
     * instead of playing. Set to false once downvideoData finds the file or a download finishes.
     */
    private boolean isPlayVideo = true;
    /**
     * Set when the user confirms leaving during a download, so a download that completes
     * afterwards does not touch the views or start playback.
     */
    private boolean back = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise user) {
        Logger.i("onUserEvent");
        if (user.tag.equals(TAG)) {
            mAdapter.sysn_praise(Dynamic_position, user.is_praise, Dynamic);
        }
    }

    /**
     * Check-in result from the latest Tabindex event. The dialog branch in planShareList reads its
     * lottery, medal and upgrade fields.
     */
    private CheckReturnInfo checkReturnInfo;
    private String num, item, content;
    /**
     * Set by the Tabindex event and cleared by every Show method. The result is that one reward
     * dialog appears after the next successful share-list load.
     */
    private boolean showdialog = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex user) {
        CheckReturnNewInfo checkReturnNewInfo = user.checkReturnNewInfo;
        checkReturnInfo = checkReturnNewInfo.checkReturnInfo;
        num = checkReturnNewInfo.num;
        item = checkReturnNewInfo.item;
        content = checkReturnNewInfo.content;
        sourcePath = checkReturnNewInfo.sourcePath;
        showdialog = true;

        lasttime = Utils.getTempTime();
        currentPage = 1;
        stationPlanInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment user) {
        Logger.i("onUserEvent");
        if (user.tag.equals(TAG)) {
            mAdapter.syn_comment(Dynamic_position, user.reply_num, Dynamic);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detailworkout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        id = getIntent().getStringExtra("id");
        plan_name = getIntent().getStringExtra("plan_name");

        initBackDialog();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(plan_name, true);
        // While a download runs, the back arrow asks for confirmation instead of closing.
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    mAlertView_back.show();
                } else {
                    finish();
                }
            }
        });

        // First anchor timestamp for the share list, set before stationPlanInfo chains the page-1
        // request.
        lasttime = Utils.getTempTime();

        // The adapter is created here because initEvents registers listeners on it right after;
        // the "0" matches the string_id extra sent when a post is opened.
        mAdapter = new DynamicAdapter(this, TAG, "0");
        lisview.setAdapter(mAdapter);

        stationPlanInfo();
    }

    @Override
    protected void initEvents() {
        // Order of checks: a running download only shows a toast, no network or no storage
        // permission stops here, a missing local file downloads directly on Wi-Fi or asks first on
        // mobile data, otherwise the cached video plays.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                if (!isBool())
                    return;
                if (isPlayVideo) {
                    if (Utils.isWifi(mApp)) {
                        downLoad();
                    } else {
                        showdialog("下载当前训练内容将会消耗手机流量,确定继续下载吗?");
                    }
                } else {
                    Intent intent = new Intent(mApp, WorkoutVideoPlay.class);
                    intent.putExtra("plan_name", plan_name);
                    intent.putExtra("info", workoutInfo);
                    startActivity(intent);
                }
            }
        });
        // Opens the finisher list for this plan, passing the plan id as ptrainer_quest_id.
        rlEverydayVitalityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ptrainer_quest_id", id);
                Utils.startFragment(DetailWorkoutActivity.this, getString(R.string.join_list),
                        TrainingFinishUserFragment.class, bundle);
            }
        });
        // Tapping a row, its comment action or its other action (below) each remember the row and
        // open DetaileDynamicActivity with TAG. That activity's praise or comment events then come
        // back to the onUserEvent handlers.
        lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo item = mAdapter.getListInfo().get(position);
                Intent intent = new Intent();
                intent.setClass(mApp, DetaileDynamicActivity.class);
                String friend_news_id = item.user_friend_news_id;
                intent.putExtra("friend_news_id", friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });
        // Same as a row tap, plus a comment extra.
        mAdapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo item = mAdapter.getListInfo().get(position);
                Intent intent = new Intent();
                intent.setClass(mApp, DetaileDynamicActivity.class);
                String friend_news_id = item.user_friend_news_id;
                intent.putExtra("friend_news_id", friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });
        mAdapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo item = mAdapter.getListInfo().get(position);
                Intent intent = new Intent();
                intent.setClass(mApp, DetaileDynamicActivity.class);
                String friend_news_id = item.user_friend_news_id;
                intent.putExtra("friend_news_id", friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });
        // Pull-down renews the anchor and reloads page 1 in replace mode. Pull-up moves to the
        // next page in append mode, and planShareList steps the page back if that request fails.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                lasttime = Utils.getTempTime();
                currentPage = 1;
                planShareList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage += 1;
                planShareList(currentPage, 2);
            }
        });

    }

    /**
     * Sends the signed plan-detail request. Only a response whose code is "1" updates the screen;
     * network errors are ignored, and a JSON error stops processing at the failing key.
     */
    private void stationPlanInfo() {
        // The interface key is derived from the endpoint and the stored user id, with "0" when no
        // id is stored, through two Utils hashing helpers.
        String keyStr = Utils.md5Str("http://api.fitness.example:81/index.php/v5/plan/stationPlanInfo", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(keyStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("station_plan_id",id);
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/plan/stationPlanInfo")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject obj_json = new JSONObject(response);
                            if (obj_json.getString("code").equals("1")) {
                                JSONObject data_json = new JSONObject(obj_json.getString("data"));
                                // info is optional. Without it the cover, stats and play icon keep
                                // their previous state and workoutInfo stays as it was.
                                if (!data_json.isNull("info")) {
                                    workoutInfo = new Gson().fromJson(data_json
                                            .get("info").toString(), new TypeToken<WorkoutInfo>() {
                                    }.getType());
                                    Glide.with(mApp).load(workoutInfo.action_cover)
                                            .placeholder(R.mipmap.bg_placeholder)
                                            .error(R.mipmap.bg_placeholder).crossFade().into(imageBg);
                                    // Shows video_duration divided by 60.
                                    timeTv.setText((workoutInfo.video_duration / 60) + "");
                                    calTv.setText(workoutInfo.cal);
                                    vigourTv.setText(workoutInfo.vigor);
                                    // Decides from the local cache whether the play button
                                    // downloads or plays.
                                    downvideoData(workoutInfo);
                                }
                                // getInt throws if finish_user_num is missing. The catch then
                                // skips everything below, including the share-list load.
                                int finish_user_num = data_json.getInt("finish_user_num");
                                tvCompleted.setText(finish_user_num + "");
                                if (!data_json.isNull("finish_users_list")) {
                                    userList = new Gson().fromJson(data_json
                                            .get("finish_users_list").toString(), new TypeToken<ArrayList<TrainingFinishUser>>() {
                                    }.getType());
                                }
                                // Called even when no list arrived, so the avatar row is rebuilt
                                // from the stored list.
                                initUser();

                                recommendLsit = new ArrayList<>();
                                if (!data_json.isNull("recommend")) {
                                    recommendLsit = new Gson().fromJson(data_json
                                            .get("recommend").toString(), new TypeToken<ArrayList<TrainPlanInfo>>() {
                                    }.getType());
                                }
                                // Header and list are hidden together when no plans are
                                // recommended. The adapter is built only when there is something
                                // to show.
                                if (recommendLsit.size()==0)
                                {
                                    recommendRL.setVisibility(View.GONE);
                                    recommendRecyclerview.setVisibility(View.GONE);
                                }else
                                {
                                    recommendRL.setVisibility(View.VISIBLE);
                                    recommendRecyclerview.setVisibility(View.VISIBLE);
                                    itData();
                                }
                                // The share list is requested only after the details succeed, so a
                                // pending reward dialog appears once the whole screen has loaded.
                                planShareList(currentPage, mType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rebuilds the overlapping avatar row from userList. It shows nothing when the list is null or
     * empty.
     */
    private void initUser() {
        llCompanyUpstandardsAvatarContainer.removeAllViews();
        if (userList != null && userList.size() != 0) {
            // Examples: 2 users give 2 avatars. 3 users give 4 slots, and 7 users also give 4:
            // three avatars plus a fourth "more" icon, which never reads userList at index 3.
            int mMaxItem = userList.size() < 3 ? userList.size() : 4;
            for (int i = 0; i < mMaxItem; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mApp, 35), Utils.dip2px(mApp, 35));
                View item = View.inflate(mApp, R.layout.include_avatar_layout, null);
                CircleImageView cv_user_interact_image = (CircleImageView) item.findViewById(R.id.head_iv);
                ImageView qy_iv = (ImageView) item.findViewById(R.id.qy_iv);
                qy_iv.setVisibility(View.GONE);

                // Every avatar after the first is pulled 8dp left so the circles overlap.
                if (i != 0) {
                    params.leftMargin = Utils.dip2px(mApp, -8);
                }
                if (i == 3) {
                    //最后一个显示更多
                    cv_user_interact_image.setImageResource(R.mipmap.bg_sandian);
                } else {
                    Glide.with(mApp).load(userList.get(i).picture).crossFade().into(cv_user_interact_image);
                }
                cv_user_interact_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llCompanyUpstandardsAvatarContainer.addView(item, params);
            }
        }
    }

    /**
     * Builds a horizontal list of recommended plans. Each card opens DetaileTrainningFragment with
     * the plan's fields as extras.
     */
    private void itData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mApp);//默认垂直
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerview.setLayoutManager(linearLayoutManager);

        CommonAdapter<TrainPlanInfo> commonAdapter = new CommonAdapter<TrainPlanInfo>(mApp, R.layout.adapter_item_recommend, recommendLsit) {
            @Override
            protected void convert(ViewHolder holder, TrainPlanInfo item, int position) {
                Glide.with(mApp).load(item.small_cover)
                        .placeholder(R.mipmap.bg_placeholder)
                        .error(R.mipmap.bg_placeholder).crossFade()
                        .into((ImageView) holder.getView(R.id.image));
                holder.setText(R.id.name, item.title);
                holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same download gate as the other navigation clicks.
                        if (isDown) {
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                            return;
                        }
                        Intent intent = new Intent(mApp, DetaileTrainningFragment.class);
                        intent.putExtra("title", item.title);
                        intent.putExtra("join_num", item.join_num);
                        intent.putExtra("finish_times", item.finish_times);
                        intent.putExtra("finish_day", item.finish_day);
                        intent.putExtra("type", item.type);
                        intent.putExtra("free", item.free);
                        intent.putExtra("ptrainer_quest_id", item.ptrainer_quest_id);
                        intent.putExtra("collect_quest_id", item.collect_quest_id);
                        intent.putExtra("cover", item.cover);
                        intent.putExtra("is_collect", item.is_collect);
                        intent.putExtra("filesize", item.filesize);
                        intent.putExtra("video_size", item.video_size);
                        intent.putExtra("kaluli", item.kaluli);
                        intent.putExtra("plan_intro", item.plan_intro);
                        startActivity(intent);
                    }
                });
            }
        };
        recommendRecyclerview.setAdapter(commonAdapter);

    }

    /**
     * Loads one page of ten shared posts for this plan. type 1 replaces and type 2 appends, and it
     * also shows the pending reward dialog.
     */
    private void planShareList(int page, int type) {
        String keyStr = Utils.md5Str("http://api.fitness.example:81/index.php/v5/plan/planShareList", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(keyStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_plan_id",id);
        jsonObject.addProperty("lasttime", lasttime);
        // Example: page 3 gives start "20" with limit "10".
        jsonObject.addProperty("start", (page - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/plan/planShareList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {

                    @Override
                    public void onJsonResponse(
                            CodeMessage<ArrayList<DynamicInfo>> user) {
                        // Ends the pull spinner before the adapter changes, in both load modes.
                        pullToRefreshScrollView.onRefreshComplete();

                        if (type == 1) {
                            mAdapter.setItemLast(user.data);
                        } else if (type == 2) {
                            mAdapter.addItemLast(user.data);
                        }

                        mAdapter.notifyDataSetChanged();

                        // A full page of 10 enables pull-up as well as pull-down. Fewer items,
                        // including none, leave only pull-down, since no further page is expected.
                        if (user.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // Dialog priority: a lottery (red packet when lottery_type is "1",
                        // otherwise lucky draw), then a non-empty medal name, then an upgrade,
                        // else the plain success dialog.
                        if (showdialog) {
                            if (checkReturnInfo.lottery_status.equals("1")) {
                                if (checkReturnInfo.lottery_type.equals("1"))
                                    ShowRedPackDialog(checkReturnInfo.challenge_id);
                                else
                                    ShowLuckyDialog(checkReturnInfo.challenge_id);
                            } else if (!checkReturnInfo.medal_name.equals("")) {
                                ShowMedalDialog();
                            } else if (checkReturnInfo.is_upgrade.equals("1")) {
                                ShowLevelupDialog();
                            } else {
                                ShowDialog();
                            }
                        }

                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        pullToRefreshScrollView.onRefreshComplete();
                        // Undoes the page increment from pull-up, so the next pull-up asks for the
                        // same page again.
                        if (type == 2) {
                            currentPage -= 1;
                        }
                    }
                });
    }

    /**
     * Each Show method clears showdialog after showing, so a later page load does not repeat the
     * dialog.
     */
    private void ShowRedPackDialog(String challenge_id) {
        CheckRedPackDialog checkRedPackDialog = new CheckRedPackDialog(DetailWorkoutActivity.this, challenge_id);
        checkRedPackDialog.show();
        showdialog = false;
    }

    private void ShowLuckyDialog(String challenge_id) {
        CheckLuckyDialog checkLuckyDialog = new CheckLuckyDialog(this, challenge_id);
        checkLuckyDialog.show();
        showdialog = false;
    }

    /**
     * Passes the num, item, content and sourcePath values stored from the Tabindex event, along
     * with the result's unit.
     */
    private void ShowDialog() {
        CheckSuccessDialog1 checkSuccessDialog1 = new CheckSuccessDialog1(DetailWorkoutActivity.this, checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content);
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

    //权限
    private boolean isBool() {
        if (!Utils.isNetConnected(this)) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            return false;
        }
        // 查看是否有该权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        } else {
            return true;
        }
    }

    // 权限请求结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only reports the outcome. A granted permission does not start the download by itself.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * Kept as a field so its own listener can dismiss it.
     */
    HomeVideoDialog dialog;

    /**
     * Builds the cache path from the plan id and the last segment of video_url. For example, a URL
     * ending in "/clip.mp4" for plan 5 gives CACHE_APP_WORKOUR_DIR + "5/clip.mp4". If
     * StringUtils.isVideoPath accepts that path, the play icon and play mode are set.
     */
    private void downvideoData(WorkoutInfo info) {
        String fileStr = AppDirConstants.CACHE_APP_WORKOUR_DIR + info.train_plan_id + "/" + info.video_url.substring(info.video_url.lastIndexOf("/") + 1);

        if (StringUtils.isVideoPath(fileStr)) {
            isPlayVideo = false;
            playImage.setImageResource(R.mipmap.workout_play_bg);
        } else {
            playImage.setImageResource(R.mipmap.workout_down_bg);
        }
    }

    /**
     * Does nothing before the details have loaded.
     */
    private void downLoad() {
        if (workoutInfo == null) {
            return;
        }
        String geturl = workoutInfo.video_url;
        String fileName = workoutInfo.video_url.substring(workoutInfo.video_url.lastIndexOf("/") + 1);
        String fileDir = AppDirConstants.CACHE_APP_WORKOUR_DIR + workoutInfo.train_plan_id;
        // Stops unless the target resolves under the cache directory, so a file name or plan id
        // containing ".." cannot place the file elsewhere.
        if (!isInsideDir(new File(AppDirConstants.CACHE_APP_WORKOUR_DIR), new File(fileDir, fileName))) {
            return;
        }
        // Set before the request starts, so clicks and back are gated even before the first
        // progress callback.
        isDown = true;
        OkHttpUtils
                .get()
                .url(geturl)
                .build()
                .execute(new FileCallBack(fileDir, fileName)
                {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        playImage.setVisibility(View.GONE);
                        progressRL.setVisibility(View.VISIBLE);
                        mProgress.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isDown = false;
                        progressRL.setVisibility(View.GONE);
                        playImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        // After the user chose to leave, the finished file is kept but nothing
                        // else happens.
                        if (back) {
                            return;
                        }
                        progressRL.setVisibility(View.GONE);
                        playImage.setVisibility(View.VISIBLE);
                        playImage.setImageResource(R.mipmap.workout_play_bg);
                        isDown = false;
                        isPlayVideo = false;
                        Intent intent = new Intent(mApp, WorkoutVideoPlay.class);
                        intent.putExtra("plan_name", plan_name);
                        intent.putExtra("info", workoutInfo);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Canonical paths resolve "." and ".." before the compare. The trailing separator keeps a
     * sibling such as base "/c/w" and target "/c/w2/x" from matching. The base directory itself
     * also fails, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Confirmation shown before a download on a non-Wi-Fi network. Choice 2 starts downLoad, and
     * any choice closes the dialog.
     */
    private void showdialog(String message) {
        dialog = new HomeVideoDialog(this, message, getString(R.string.download1), getString(R.string.Cancel));
        dialog.setListener(new HomeVideoDialog.SelectItemListener() {

            @Override
            public void OnSelectListener(int postion) {
                if (postion == 2) {
                    downLoad();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDown) {
            mAlertView_back.show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Source path from the latest Tabindex event, handed to the success dialog.
     */
    private String sourcePath = "";
    AlertView mAlertView_back;

    /**
     * The first button (index 0) confirms leaving: it marks back so the pending download is
     * ignored, then finishes. Any other choice just dismisses.
     */
    private void initBackDialog() {
        mAlertView_back = new AlertView(getString(R.string.download_cancel_tips), null, null, null,
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new com.ds.sm.dialog.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    back = true;
                    finish();
                }
                mAlertView_back.dismiss();
            }
        }).setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
