/*
 * Shows one user training plan and gets its exercise resources ready on the device. trainPlanInfo
 * loads the plan from the server, fills the header and builds one pager page per calendar day. Its
 * response always goes on to train_gifs, and downloasData then works out which resource files are
 * not yet cached and hands them to GifDown. plan_status, over_plan and the public static flags
 * isPlay, isDown and start_train decide what the start button, back key and notification icon do.
 * EventBus events from other screens trigger a reload, a progress-only refresh, a jump to today or
 * the download prompt.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.DetaileTrainPlanDialog;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.dialog.PlanTrainDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DownGif;
import com.ds.sm.entity.TrainActionListInfo;
import com.ds.sm.entity.TrainCalendarInfo;
import com.ds.sm.entity.TrainProgress;
import com.ds.sm.entity.TrainStar;
import com.ds.sm.fragment.TrainPlanFragment;
import com.ds.sm.gif.GifDown;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ViewPagerIndicator;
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
import java.util.HashSet;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练计划详情
 */
public class DetaileTrainPlanActivtiy extends BaseActivity implements GifDown.VideoUpDataTask {
    /**
     * Window of customDialog, set each time showPlan opens the new-plan summary.
     */
    private Window window;
    private ImageView ib_back;
    private ViewPager mViewPager;
    /**
     * Calendar entries from the last full plan response, one per pager page and in the same order;
     * setFragent, onPageSelected and the adapter titles all index into it.
     */
    private ArrayList<TrainCalendarInfo> list;
    /**
     * Replaced by the intent extra in onCreate and by the server reply in addTrainPlan; used for
     * the cache folder name and the resource request.
     */
    private String train_plan_id = "0";
    /**
     * Plan instance sent to the detail, give-up and rating calls; also replaced by addTrainPlan.
     */
    private String train_user_plan_id = "0";
    /**
     * Server text shown in brackets after the download prompt.
     */
    private String download_size = "0";
    /**
     * Server status: "0" or "1" allow giving up, "1" hides the start button, "2" and "3" mark the
     * plan as over.
     */
    private String plan_status = "0";
    /**
     * Stays "-1" unless the intent carries a value; "0" or "1" block re-planning from the start
     * button.
     */
    private String histroy_plan_status = "-1";
    //今天所在页的索引
    int today_index = 0;
    private ImageView ib_notification;
    private TextView train_name_tv;
    private TextView train_des_tv;
    private TextView train_compelte_tv;
    private ProgressBar train_progress;
    private AlertDialog customDialog;
    private String plan_name;
    private ImageView image_bg;
    private ViewPagerIndicator mIndicator;
    /**
     * Set when plan_status is "2" or "3"; the start button then opens the re-plan dialog instead
     * of starting training.
     */
    private boolean over_plan = false;
    private TextView start_train_tv;//开始训练
    private RelativeLayout download_RL;//下载容器
    private TextView bottomBar_tv;
    //当前是否能够下载
    private boolean canDownload = true;
    /**
     * Key is a running download task number, value is the index of the missing file in down_List;
     * e.g. with files 0 and 2 missing out of 3 it holds {0→0, 1→2}.
     */
    private HashMap<Integer, Integer> downTaskHashMap;//要下载资源的Task _key index _value index

    private NumberProgressBar download_progress;
    //判断播放视频
    public static boolean isPlay = true;//需要先下载资源
    /**
     * True between downLooadVide and the last finished task. isDown and isPlay both true means a
     * download is in progress, and back, the notification icon and onDestroy all test that pair.
     */
    public static boolean isDown = false;//正在下载

    /**
     * Resource URLs from train_gifs, deduplicated by downloasData.
     */
    ArrayList<String> down_List;//需要下载的集合
    /**
     * Rebuilt on every train_gifs reply; downLoadDialog does nothing until it exists.
     */
    GifDown gifDown;
    //提示下载
    AlertView mAlertView;
    //点击返回按钮
    AlertView back_mAlertView;
    //停止训练计划
    AlertView stopPlan_mAlertView;
    /**
     * Give-up confirmation, opened from the stop-plan action sheet.
     */
    HomeVideoDialog homeVideoDialog;
    /**
     * Makes the next trainPlanInfo reply update only the progress text and bar; the reply clears
     * it again.
     */
    private boolean progress_bool = false;
    /**
     * Set just before posting TrainActionListInfo when training starts; reset in onCreate.
     */
    public static boolean start_train = false;

    //切换到今天
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainCalendarInfo event) {
        // Jumps to the page that getPageTitle last recorded as today.
        Logger.i("onUserEvent");
        mViewPager.setCurrentItem(today_index);
    }

    //只刷新完成进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainProgress event) {
        Logger.i("onUserEvent");
        // Must be set before the request so the reply skips the header, dialogs and pager rebuild.
        progress_bool = true;
        trainPlanInfo();
    }

    //刷新训练计划详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainStar event) {
        // Full reload: header, status dialogs, pager pages and the resource check.
        Logger.i("onUserEvent");
        trainPlanInfo();
    }


    //提示下载训练资源
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DownGif event) {
        // Prompts only with a network connection and when no download has started yet. Without the
        // storage permission it only asks for it, so the user has to trigger the prompt again
        // after granting.
        if (Utils.isNetConnected(this)) {
            if (canDownload) {
                //检查写权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    downLoadDialog(getString(R.string.download_all_train_content) + "(" + download_size + ")");
                }
            }
        } else {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
        }

    }

    /**
     * Registers with EventBus first so events arrive from the start. Then it resets the static
     * flags, reads the plan ids from the intent and starts the plan request. It then binds the
     * views and builds the dialogs that later handlers show; customDialog is created once and
     * reused by showPlan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailetrainplan);
        EventBus.getDefault().register(this);
        start_train = false;
        isPlay = true;
        isDown = false;
        train_plan_id = getIntent().getStringExtra("train_plan_id");
        train_user_plan_id = getIntent().getStringExtra("train_user_plan_id");
        if (getIntent().getStringExtra("histroy_plan_status") != null) {//判断是否是训练计划历史
            histroy_plan_status = getIntent().getStringExtra("histroy_plan_status");
        }
        trainPlanInfo();
        initViews();
        initEvents();
        initBackDialog();
        createDialog2();
        createDialog3();
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a download, leaving needs confirmation, because finishing stops the
                // transfer through onDestroy.
                if (isDown && isPlay) {
                    back_mAlertView.show();
                } else {
                    finish();
                }
            }
        });
        ib_notification = (ImageView) findViewById(R.id.ib_notification);
        image_bg = (ImageView) findViewById(R.id.image_bg);
        train_name_tv = (TextView) findViewById(R.id.train_name_tv);
        train_des_tv = (TextView) findViewById(R.id.train_des_tv);
        train_compelte_tv = (TextView) findViewById(R.id.train_compelte_tv);
        train_progress = (ProgressBar) findViewById(R.id.train_progress);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        start_train_tv = (TextView) findViewById(R.id.start_train_tv);
        download_RL = (RelativeLayout) findViewById(R.id.download_RL);
        download_progress = (NumberProgressBar) findViewById(R.id.download_progress);
        bottomBar_tv = (TextView) findViewById(R.id.bottomBar_tv);
    }

    @Override
    protected void initEvents() {
        // A download in progress blocks this icon. Otherwise only statuses "0" and "1" allow
        // giving up the plan; other statuses show a tip.
        ib_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDown && isPlay) {
                    back_mAlertView.show();
                } else {
                    if (plan_status.equals("1") || plan_status.equals("0")) {
                        stopPlan_mAlertView.show();
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.detailetrainplanactivity_tips1));
                    }
                }
            }
        }
        );
        // Three paths. A finished plan opens the re-plan choice unless this is a history view. A
        // plan with files still missing asks for the storage permission, then the network, then
        // the download. A plan with everything cached marks start_train and posts
        // TrainActionListInfo.
        start_train_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (over_plan) {
                    //检索是否为历史计划
                    if (histroy_plan_status.equals("0") || histroy_plan_status.equals("1")) {
                        StringUtils.showLongToast(mApp, getString(R.string.detailetrainplanactivity_tips2));
                    } else {
                        createDialog4();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(DetaileTrainPlanActivtiy.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DetaileTrainPlanActivtiy.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        if (isPlay) {
                            if (Utils.isNetConnected(DetaileTrainPlanActivtiy.this)) {
                                if (canDownload) {
                                    downLoadDialog(getString(R.string.download_all_train_content) + "(" + download_size + ")");
                                }
                            } else {
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                            }
                        } else {
                            start_train = true;
                            EventBus.getDefault().post(new TrainActionListInfo());
                        }
                    }
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For ended plans the button stays visible on every page. Otherwise it shows only
                // on today's page, and only if that day is a training day ("trainday" is "1").
                if (plan_status.equals("2") || plan_status.equals("3")) {
                    start_train_tv.setVisibility(View.VISIBLE);
                } else if (!list.get(position).istoday.equals("1")) {
                    start_train_tv.setVisibility(View.GONE);
                } else {
                    //如果有今天 并且在今天
                    if (!list.get(position).trainday.equals("1")) {
                        start_train_tv.setVisibility(View.GONE);
                    } else {
                        start_train_tv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from both permission requests in this class; the result only shows
        // a toast, and the action that asked must be tapped again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }

    }

    //训练计划详情首页
    private void trainPlanInfo() {
        // The payload carries an interfacekey built by the Utils hash helpers from the URL and the
        // stored user id, plus a timestamp, the user id and the plan instance. It travels as the
        // single "data" query parameter.
        String method_url = "http://api.fitplan.example:81/index.php/v5/plan/trainPlanInfo";
        String iskey = Utils.md5Str("" + method_url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(iskey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_user_plan_id", train_user_plan_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url(method_url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("trainPlanInfo" + response);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // Only code "1" carries data; "data" and "train_plan" arrive as nested
                            // JSON strings and are parsed again.
                            if (code.equals("1")) {
                                JSONObject jsonObject = new JSONObject(obj.getString("data"));

                                JSONObject obj2 = new JSONObject(jsonObject.getString("train_plan"));
                                plan_name = obj2.getString("plan_name");
                                String tip = obj2.getString("tip");
                                int progress = obj2.getInt("progress");
                                String cover = obj2.getString("cover");
                                download_size = obj2.getString("download_size");
                                plan_status = obj2.getString("plan_status");
                                int evaluate_star = obj2.getInt("evaluate_star");
                                // A full refresh rebuilds everything; a progress-only refresh,
                                // after a TrainProgress event, touches just the text and bar.
                                if (!progress_bool) {
                                    //判断是否显示已经完成
                                    if (plan_status.equals("1")) {
                                        start_train_tv.setVisibility(View.GONE);
                                        DetaileTrainPlanDialog detaileTrainPlanDialog = new DetaileTrainPlanDialog(DetaileTrainPlanActivtiy.this, train_user_plan_id, plan_status, evaluate_star);
                                        detaileTrainPlanDialog.show();
                                    } else {
                                        if (plan_status.equals("2")) {
                                            over_plan = true;
                                            start_train_tv.setVisibility(View.VISIBLE);
                                            start_train_tv.setText(R.string.formulate_new_train_plan);
                                            //显示评分
                                            DetaileTrainPlanDialog detaileTrainPlanDialog = new DetaileTrainPlanDialog(DetaileTrainPlanActivtiy.this, train_user_plan_id, plan_status, evaluate_star);
                                            detaileTrainPlanDialog.show();
                                        } else if (plan_status.equals("3")) {
                                            over_plan = true;
                                            start_train_tv.setVisibility(View.VISIBLE);
                                            start_train_tv.setText(R.string.formulate_new_train_plan);
                                            DetaileTrainPlanDialog detaileTrainPlanDialog = new DetaileTrainPlanDialog(DetaileTrainPlanActivtiy.this, train_user_plan_id, plan_status, evaluate_star);
                                            detaileTrainPlanDialog.show();
                                        } else {
                                            start_train_tv.setText(R.string.start_train);
                                        }
                                    }
                                    train_name_tv.setText(plan_name);
                                    //tip-训练计划详情描述
                                    train_des_tv.setText(tip);
                                    //图片
                                    Glide.with(mApp)
                                            .load(cover)
                                            .placeholder(R.mipmap.bg_placeholder)
                                            .error(R.mipmap.bg_placeholder)
                                            .crossFade()
                                            .into(image_bg);

                                    // For progress 40 the text reads the Finsh string, a space and
                                    // "40%"; the same value drives the bar.
                                    train_compelte_tv.setText(getString(R.string.Finsh) + " " + progress + "%");
                                    train_progress.setProgress(progress);
                                    // Starts empty so a reply without "train_calendar" builds a
                                    // pager with no pages.
                                    list = new ArrayList<>();
                                    if (!jsonObject.isNull("train_calendar")) {
                                        Gson gson = new Gson();
                                        list = gson.fromJson(jsonObject.get("train_calendar").toString(), new TypeToken<ArrayList<TrainCalendarInfo>>() {
                                        }.getType());
                                    }
                                    setFragent();
                                } else {
                                    train_compelte_tv.setText(getString(R.string.Finsh) + " " + progress + "%");
                                    train_progress.setProgress(progress);
                                    // Clears the flag so the next event-driven reload is a full
                                    // one again.
                                    progress_bool = false;
                                }

                            } else {
                                String message = obj.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every received reply, whatever its code or parse outcome,
                            // so the resource check repeats on each refresh.
                            train_gifs();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
    }

    //设置Fragent
    private void setFragent() {
        // Drops the old page views before a fresh adapter replaces the previous calendar.
        mViewPager.removeAllViewsInLayout();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each page gets the plan status, its action_day, both plan ids, its own today flag
            // and whether any day in the list is today.
            fragments.add(TrainPlanFragment.newInstance(plan_status, list.get(i).action_day, train_user_plan_id, train_plan_id, list.get(i).istoday, has_today()));
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(myPagerAdapter);
        mIndicator.setTabList(list);
        mIndicator.setViewPager(mViewPager);
        // today_index is written only by MyPagerAdapter.getPageTitle, so it keeps its earlier
        // value (0 at first) until page titles have been read.
        mViewPager.setCurrentItem(today_index);
    }

    /**
     * Stops at the first entry whose istoday is "1"; an empty list gives false.
     */
    private boolean has_today() {
        boolean bool = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).istoday.equals("1")) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * 所有资源列表
     */
    private void train_gifs() {
        // Signed the same way as trainPlanInfo but keyed by train_plan_id, because the resource
        // list belongs to the plan, not the user's instance.
        String method_url = "http://api.fitplan.example:81/index.php/v5/plan/train_gifs";
        String iskey = Utils.md5Str("" + method_url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(iskey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_plan_id", train_plan_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url(method_url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<String>>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<String>> datas) {
                        // The reply data is the list of resource URLs; downloasData decides which
                        // of them are missing.
                        down_List = datas.data;
                        downloasData();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                    }
                });
    }


    //计算下载文件
    private void downloasData() {
        //去除重复元素
        HashSet h = new HashSet(down_List);
        // The set removes duplicate URLs but does not keep their order, so list indices are only
        // stable from here on.
        down_List.clear();
        down_List.addAll(h);
        downTaskHashMap = new HashMap<Integer, Integer>();
        int index_task = 0; //下载任务索引
        // The cache path is the train folder, the plan id, "/" and the part of the URL after its
        // last "/". For ".../img/a.gif" the file is ".../<plan id>/a.gif". URLs whose path
        // StringUtils.isVideoPath rejects get the next task number.
        for (int i = 0; i < down_List.size(); i++) {
            if (!StringUtils.isVideoPath(AppDirConstants.CACHE_APP_TRAIN_DIR + train_plan_id + "/" + down_List.get(i).substring(down_List.get(i).lastIndexOf("/") + 1))) {
                downTaskHashMap.put(index_task, i);
                index_task++;
            }
        }
        //如果下载文件个数为0 直接播放
        if (downTaskHashMap.size() == 0) {
            isPlay = false;
        }
        // Created but not started; downLooadVide starts it after the user accepts the prompt.
        gifDown = new GifDown(this, down_List, downTaskHashMap, train_plan_id);
    }


    private void downLooadVide() {

        // Clearing canDownload stops a second prompt from starting another transfer. This activity
        // is registered for callbacks before the start call.
        canDownload = false;
        isDown = true;
        download_progress.setVisibility(View.VISIBLE);
        gifDown.setDataTask(this);
        gifDown.startDown();
    }

    //完成一个任务时回调
    @Override
    public void sendUpDataValueTask(int task_progress) {
        //下载文件
        if (task_progress == downTaskHashMap.size()) {
            // The callback value equal to the map size means every missing file is done. Then both
            // flags clear, the download bar hides and the start button returns, except for status
            // "1".
            isPlay = false;
            isDown = false;
            download_RL.setVisibility(View.GONE);
            if (!plan_status.equals("1")) {
                start_train_tv.setVisibility(View.VISIBLE);
            }
            StringUtils.showLongToast(mApp, getString(R.string.download_finish));
        } else {
            // Already cached files count as done: for 10 files with 4 missing and a callback value
            // of 1, it shows 10 - 4 + 1 + 1 = 8, i.e. "8 / 10".
            int task_sum = down_List.size();
            int down_sum = downTaskHashMap.size();
            bottomBar_tv.setText(getString(R.string.download) + (task_sum - down_sum + task_progress + 1) + " / " + task_sum);
        }

    }

    @Override
    public void sendUpDataValueTaskProgress(int progress) {
        // Passes the value from GifDown straight to the number bar.
        download_progress.setProgress(progress);
    }


    /**
     * A new AlertView is built for each prompt with the given text.
     */
    private void downLoadDialog(String message) {
        String[] items3 = new String[]{getString(R.string.download1)};
        String[] items3_2 = new String[]{getResources().getString(R.string.Cancel)};
        mAlertView = new AlertView(message, null, null, items3, items3_2, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        //下载全部视频
                        if (position == 0 && gifDown != null) {
                            download_RL.setVisibility(View.VISIBLE);
                            start_train_tv.setVisibility(View.GONE);
                            downLooadVide();
                        }
                    }
                }
        ).setCancelable(true);
        mAlertView.show();
    }

    //显示正在下载提示框
    private void initBackDialog() {
        // Position 0 is "sure" and finishes the activity. onDestroy still sees isDown and isPlay
        // set, so it stops the transfer.
        back_mAlertView = new AlertView(getString(R.string.download_cancel_tips), null, null, null, new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, this,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    finish();
                }
                back_mAlertView.dismiss();
            }
        }).setCancelable(true);

    }

    /**
     * The cancel text goes in its own slot, so position 0 is the give-up item, which opens the
     * give-up confirmation.
     */
    private void createDialog2() {
        stopPlan_mAlertView = new AlertView(getString(R.string.homepage_training_plan), null, getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.giveup_train_plan)}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    homeVideoDialog.show();
                }
                stopPlan_mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    private void createDialog3() {
        homeVideoDialog = new HomeVideoDialog(DetaileTrainPlanActivtiy.this, getString(R.string.giveup_current_train_plan), getString(R.string.give_up), getString(R.string.keep_on));
        homeVideoDialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int pos) {
                // Position 2 removes the plan's cached files first, which resets isPlay and
                // canDownload, and then tells the server.
                if (pos == 2) {
                    deleteFile();
                    giveUpTrainPlan();
                }
                homeVideoDialog.dismiss();
            }
        });
    }

    //放弃当前训练计划
    private void giveUpTrainPlan() {
        // Sent as a POST with the same signed "data" payload as the plan request.
        String method_url = "http://api.fitplan.example:81/index.php/v5/plan/giveUpTrainPlan";
        String iskey = Utils.md5Str("" + method_url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(iskey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("train_user_plan_id", train_user_plan_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url(method_url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("giveUpTrainPlan" + response);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            if (code.equals("1")) {
                                JSONObject obj2 = new JSONObject(obj.getString("data"));
                                String status = obj2.getString("status");
                                // Only a data status of "1" reloads the plan so that plan_status
                                // and the buttons change; a code other than "1" shows the server
                                // message.
                                if (status.equals("1")) {
                                    trainPlanInfo();
                                }
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
    }

    public void deleteFile() {
        // Empties the cache folder of this plan and marks the resources as needed again, so the
        // next start goes through the download prompt.
        Utils.clearFolder(new File(AppDirConstants.CACHE_APP_TRAIN_DIR + train_plan_id));
        isPlay = true;
        canDownload = true;
    }

    //点击显示dialog
    private void createDialog4() {
        // Choice 1 opens plan selection and closes this screen. Choice 2 asks whether to repeat
        // the plan from today ("1") or from tomorrow ("0") and sends that to addTrainPlan behind a
        // progress dialog.
        final PlanTrainDialog planTrainDialog = new PlanTrainDialog(DetaileTrainPlanActivtiy.this, getString(R.string.reformulate_training_plans), getString(R.string.repeat_the_current_training_plan));
        planTrainDialog.setListener(new PlanTrainDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int pos) {
                switch (pos) {
                    case 1:
                        Intent intent = new Intent(mApp, HomePageTrainPlanActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        final PlanTrainDialog planTrainDialog2 = new PlanTrainDialog(DetaileTrainPlanActivtiy.this, getString(R.string.today_start), getString(R.string.tomorrow_start));
                        planTrainDialog2.setListener(new PlanTrainDialog.SelectItemListener() {
                            @Override
                            public void OnSelectListener(int pos) {
                                switch (pos) {
                                    //今天开始训练
                                    case 1:
                                        StringUtils.showCustomProgressDialog(DetaileTrainPlanActivtiy.this);
                                        addTrainPlan("1");
                                        break;
                                    //明天开始训练
                                    case 2:
                                        StringUtils.showCustomProgressDialog(DetaileTrainPlanActivtiy.this);
                                        addTrainPlan("0");
                                        break;
                                    default:
                                        break;
                                }
                                planTrainDialog2.dismiss();
                            }
                        });
                        planTrainDialog2.show();
                        break;
                    default:
                        break;

                }
                planTrainDialog.dismiss();
            }
        });
        planTrainDialog.show();
    }


    //添加计划接口(重新训练和开始训练)
    private void addTrainPlan(String is_today) {

        // The caller shows the progress dialog; the reply and error handlers both close it.
        String method_url = "http://api.fitplan.example:81/index.php/v5/plan/addTrainPlan";
        String iskey = Utils.md5Str("" + method_url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(iskey));
        //接口验证时间戳
        jsonObject.addProperty("temptime", Utils.getTempTime());
        //用户ID
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        //是否为今日开始
        jsonObject.addProperty("today", is_today);
        //训练计划ID
        jsonObject.addProperty("train_plan_id", train_plan_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url(method_url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addTrainPlan" + response);
                        JSONObject obj;
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            obj = new JSONObject(response);
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            if (code.equals("1")) {
                                JSONObject jsonObject = new JSONObject(obj.getString("data"));
                                // The new ids are stored before showPlan, whose handlers reopen
                                // this activity for them.
                                train_plan_id = jsonObject.getString("train_plan_id");
                                train_user_plan_id = jsonObject.getString("train_user_plan_id");
                                String label = jsonObject.getString("label");
                                showPlan(label);
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.dismissCustomProgressDialog();
                    }
                });
    }


    private void showPlan(final String date) {
        // The dialog is shown before its window is sized and given content. The height leaves room
        // for the status bar.
        customDialog.show();
        window = customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(mApp), Utils.getScreenHeight(mApp) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_plan);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // Clearing these flags lets the window take focus and the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.out_RL);
        TextView finish_tv = (TextView) window.findViewById(R.id.finish_tv);
        TextView plan_name = (TextView) window.findViewById(R.id.plan_name);
        TextView plan_intro = (TextView) window.findViewById(R.id.plan_intro);
        plan_name.setText(this.plan_name);
        plan_intro.setText(date);
        // Tapping the outer area, the finish text or the back key all do the same thing: open this
        // activity for the new ids and close the current one.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileTrainPlanActivtiy.class);
                intent.putExtra("train_plan_id", train_plan_id);  //训练计划id
                intent.putExtra("train_user_plan_id", train_user_plan_id);   //训练计划详情id
                startActivity(intent);
                finish();
            }
        });
        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileTrainPlanActivtiy.class);
                intent.putExtra("train_plan_id", train_plan_id);  //训练计划id
                intent.putExtra("train_user_plan_id", train_user_plan_id);   //训练计划详情id
                startActivity(intent);
                finish();
            }
        });

        // Sharing passes the start label and the plan name and leaves the summary open.
        TextView share_friends_tv = (TextView) window.findViewById(R.id.share_friends_tv);
        share_friends_tv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(mApp, ShareTrainPlanActivtiy.class);
                                                    intent.putExtra("date", date);
                                                    intent.putExtra("plan_name", DetaileTrainPlanActivtiy.this.plan_name);
                                                    startActivity(intent);
                                                }
                                            }
        );
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Reacts only to the release of the back key, so one press does not relaunch
                // twice; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(mApp, DetaileTrainPlanActivtiy.class);
                    intent.putExtra("train_plan_id", train_plan_id);  //训练计划id
                    intent.putExtra("train_user_plan_id", train_user_plan_id);   //训练计划详情id
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        });

    }

    //适配器
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages built by setFragent; the list is also the source of getCount.
         */
        private ArrayList<Fragment> fragments = null;

        public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
            // Fragments are kept for the adapter's whole life; setFragent makes a new adapter for
            // each calendar.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale when the data changes, so it
            // recreates them instead of reusing old fragments.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the weekday, a blank line, and then either the "today" label or the
            // date. Reading today's title also stores its index in today_index.
            if (list.get(position).istoday.equals("1")) {
                //记录今天所在页的索引
                today_index = position;
                return list.get(position).weekday + "\n\n" + getString(R.string.today_day);
            } else {
                return list.get(position).weekday + "\n\n" + list.get(position).date;
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the download prompt, then the stop-plan sheet, then asks to
        // confirm leaving a running download. In those cases super is skipped, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return false;
            } else if (stopPlan_mAlertView != null && stopPlan_mAlertView.isShowing()) {
                stopPlan_mAlertView.dismiss();
                return false;
            } else if (isDown && isPlay) {
                back_mAlertView.show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a running download is stopped. Unregistering keeps EventBus from delivering events
        // to the destroyed activity.
        if (isDown && isPlay) {
            gifDown.stopDown();
        }
        EventBus.getDefault().unregister(this);
    }

}
