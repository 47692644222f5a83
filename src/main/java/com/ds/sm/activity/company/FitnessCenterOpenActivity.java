/*
 * Shows a fitness-center home screen. It loads the user's card status and check-in counts, then
 * the recent courses, active users and check-in shares. onCreate calls fitnessHome(true), and each
 * loader passes the chain on to the next when its isCotinue flag is true: home, then courses, then
 * active users, then shares. The progress layout shown at start is hidden when fitnessShare
 * finishes, or earlier on some failures. Check-in depends on the fitness_card value that
 * fitnessHome stores: the check-in button either claims a card or opens a camera scanner whose
 * result comes back through onActivityResult into fitnessCheckIn. EventBus events and a successful
 * check-in reload parts of the screen without running the whole chain.
 */
package com.ds.sm.activity.company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.FitnessCaptureActivity;
import com.ds.sm.activity.company.fragment.ActiveFriendFragment;
import com.ds.sm.activity.company.fragment.CourseDetailFragment;
import com.ds.sm.activity.company.fragment.FitnessDynamicFragment;
import com.ds.sm.activity.company.fragment.FitnessGymCardFragment;
import com.ds.sm.activity.company.fragment.RecentCourseFragment;
import com.ds.sm.activity.homepage.HomePageCheckChidActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.FitnessActiveUser;
import com.ds.sm.entity.MyFitnessCard;
import com.ds.sm.entity.RecentCourseInfo;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ObservableScrollView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the card button and the three "view all" links are
 * handled by a single switch in onClick.
 */
public class FitnessCenterOpenActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout mMHeaderLayout;
    private ObservableScrollView scrollview;
    private TextView checkin_tv;
    private TextView checkin_card_tv;
    private TextView today_num;
    private TextView all_num;
    /**
     * Set only inside fitnessHome's success branch and read by the check-in listener and by
     * onClick. It is null until the first successful home response arrives.
     */
    private String fitness_card;
    /**
     * Parsed from the home response's sport_data object and passed as the serializable "ListInfo"
     * extra when the start-course button opens the course picker.
     */
    private SportInfo sportInfo;  //课程信息筛选
    private ListView fitness_lv;
    private RelativeLayout coures_null_RL;
    private TextView galler_null;
    private RecyclerView galler_recyclerview;
    private RecyclerView galler2_recyclerview;
    private TextView galler2_null;
    private TextView fitness_all_tv;
    private HondaTextView mTvAllCourse, mTvAllFriends;
    private TextView fitness_checkin;
    private ProgressLayout progressLayout;
    /**
     * Passed to startActivityForResult when the scanner opens, and compared again in
     * onActivityResult to pick out the scanner's reply.
     */
    private int REQUEST_CODE = 0;
    /**
     * Set to true only after a successful check-in and never set back to false here. While it is
     * true, fitnessHome stops rewriting the check-in and card buttons, so a later refresh keeps
     * the disabled checked-in look.
     */
    private boolean sign = false; // 是否已签到
    /**
     * Runs on the main thread when a MyFitnessCard event is posted. Only the course list is
     * reloaded, and false stops the chain from going on to active users and shares.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MyFitnessCard myFitnessCard) {
        Logger.i("onUserEvent");
        recentCourse(false);
    }

    /**
     * A CheckReturnInfo event refreshes the header data and the share list side by side. false
     * keeps fitnessHome from starting its own chain, so the courses and active users are not
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnInfo checkReturnInfo) {
        Logger.i("onUserEvent");
        fitnessHome(false);
        fitnessShare();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitnesscenterpopen);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.showProgress();
        EventBus.getDefault().register(this);  //注册EventBus
        initViews();
        initEvents();
        fitnessHome(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //注销EventBus
    }

    @Override
    protected void initViews() {
        mMHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mMHeaderLayout.setTitleText(getString(R.string.fitness_center), true);
        mMHeaderLayout.setTextColor(Color.WHITE);
        mMHeaderLayout.setBackground(0xFF192535);
        mMHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        // Starts the scroll view at the top, matching the fully transparent header set up in
        // initEvents.
        scrollview.smoothScrollTo(0, 0);
        checkin_tv = (TextView) findViewById(R.id.checkin_tv);
        checkin_card_tv = (TextView) findViewById(R.id.checkin_card_tv);
        today_num = (TextView) findViewById(R.id.today_num);
        all_num = (TextView) findViewById(R.id.all_num);
        coures_null_RL = (RelativeLayout) findViewById(R.id.coures_null_RL);
        galler_null = (TextView) findViewById(R.id.galler_null);
        galler2_null = (TextView) findViewById(R.id.galler2_null);
        fitness_all_tv = (TextView) findViewById(R.id.fitness_all_tv);
        fitness_checkin = (TextView) findViewById(R.id.fitness_checkin);
        fitness_lv = (ListView) findViewById(R.id.fitness_lv);
        galler_recyclerview = (RecyclerView) findViewById(R.id.galler_recyclerview);
        galler2_recyclerview = (RecyclerView) findViewById(R.id.galler2_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 水平布局
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        galler_recyclerview.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        //设置RecyclerView 水平布局
        layoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        galler2_recyclerview.setLayoutManager(layoutManager2);
        mTvAllCourse = (HondaTextView) findViewById(R.id.coures_all_tv);
        mTvAllFriends = (HondaTextView) findViewById(R.id.friends_all_tv);
    }

    @Override
    protected void initEvents() {
        checkin_card_tv.setOnClickListener(this);
        mTvAllCourse.setOnClickListener(this);
        mTvAllFriends.setOnClickListener(this);
        fitness_all_tv.setOnClickListener(this);
        // 签到按钮监听
        checkin_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (fitness_card.equals("-1")) { //未领卡
                    // The progress dialog opened here is dismissed in both callbacks of
                    // getFitnessCardSimple.
                    StringUtils.showCustomProgressDialog(FitnessCenterOpenActivity.this);
                    getFitnessCardSimple();
                } else if (fitness_card.equals("0")) {
                    StringUtils.showLongToast(mApp, getString(R.string.fitnesscenteropenactivity_card_overdue_tips));
                } else {
                    // Without camera permission the code asks for it with request code 1 and
                    // stops. The scanner is not opened after the grant, so the user has to tap
                    // again.
                    if (ContextCompat.checkSelfPermission(FitnessCenterOpenActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FitnessCenterOpenActivity.this, new String[]{Manifest.permission.CAMERA}, 1);

                    } else {
                        // The scan result comes back to onActivityResult under REQUEST_CODE.
                        Intent intent = new Intent(mApp, FitnessCaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            }
        });
        // 签到完点击开始课程按钮监听
        fitness_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, HomePageCheckChidActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ListInfo", sportInfo);
                intent.putExtra("TAG", getString(R.string.check_card_option));
                intent.putExtra("fitness", "fitness");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The header's own background drawable is changed in place, so changing its alpha fades
        // the header bar directly. It starts fully transparent over the top of the page.
        final Drawable background = mMHeaderLayout.relativeLayout.getBackground(); //获取背景
        final int distance = Utils.dip2px(this, 56); //设置渐变的距离
        background.setAlpha(0); //初始为完全透明
        // scrollview滑动监听
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The alpha ramps up linearly over the first distance pixels of scroll. For
                // example, with distance 112 and y 28, the value is 28*255/112 = 63 in integer
                // arithmetic. Multiplying before dividing stops small y values from truncating to
                // 0.
                if (y < distance) { //小于渐变距离
                    background.setAlpha(y * 255 / distance);
                } else {
                    background.setAlpha(255);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    // 签到，此时result_string是签到code
                    fitnessCheckIn(bundle.getString("result_string"));
                } else if (bundle.getInt("result_type") == 2) {
                    StringUtils.showLongToast(mApp,getString(R.string.analysis_code_fail));
                }
            }
        }

    }


    // 相机权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(mApp,getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(mApp,getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    /**
     * 领卡
     */
    private void getFitnessCardSimple() {
        // The user id comes from shared preferences and falls back to "0" when none is stored.
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/getFitnessCardSimple";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.fitness.example:81/index.php/v5/fitness/getFitnessCardSimple")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        StringUtils.dismissCustomProgressDialog();
                        Logger.json(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException when "code" or "message" is missing.
                            // The catch below only prints it, so the user sees no toast in that
                            // case.
                            String returnCode = json.getString("code");
                            String msg = json.getString("message");
                            if (returnCode.equals("1")) {
                                JSONObject datajs = new JSONObject(json.getString("data"));
                                String status = datajs.getString("status");
                                // Status "1" reloads the home data so that fitness_card and the
                                // button labels move from the claim state to the check-in state.
                                // Any status other than 1, -1 or -3 is reported as a card already
                                // claimed.
                                if (status.equals("1")) {
                                    fitnessHome(false);
                                    StringUtils.showLongToast(mApp, "领卡成功");
                                } else if (status.equals("-1")) {
                                    StringUtils.showLongToast(mApp, "领卡失败");
                                } else if (status.equals("-3")) {
                                    StringUtils.showLongToast(mApp, "领卡受限制");
                                } else {
                                    StringUtils.showLongToast(mApp, "已领卡");
                                }
                            } else {
                                // 领卡失败
                                StringUtils.showLongToast(mApp, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 签到
     */
    private void fitnessCheckIn(String checkin_code) {
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/fitnessCheckIn";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("checkin_code", checkin_code);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.fitness.example:81/index.php/v5/fitness/fitnessCheckIn")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(mApp, "签到失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.json(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String returnCode = json.getString("code");
                            String msg = json.getString("message");
                            if (returnCode.equals("1")) {
                                // sign must be set before the fitnessHome(false) call below. That
                                // way, when the refresh arrives, its !sign guard leaves this
                                // disabled button alone instead of putting the check-in label
                                // back.
                                sign = true;
                                // 签到成功
                                checkin_tv.setEnabled(false);
                                checkin_tv.setText("");
                                checkin_tv.setBackgroundResource(R.mipmap.iv_fitness_siginup_bg);
                                fitnessHome(false);
                                fitnessActiveUserList(false);  //签到完自动刷新

                            }
                            StringUtils.showLongToast(mApp, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkin_card_tv:
                if (!fitness_card.equals("-1")) { //已领卡，跳转卡详情
                    Utils.startFragment(FitnessCenterOpenActivity.this,getString(R.string.fitness_card),FitnessGymCardFragment.class,null);
                }
                break;
            case R.id.coures_all_tv:  //查看全部课程
                Utils.startFragment(FitnessCenterOpenActivity.this,getString(R.string.recent_course),RecentCourseFragment.class,null);
                break;
            case R.id.friends_all_tv:  //查看全部活跃好友
                Utils.startFragment(FitnessCenterOpenActivity.this,getString(R.string.active_user),ActiveFriendFragment.class,null);
                break;
            case R.id.fitness_all_tv:  //查看全部签到内容
                Utils.startFragment(FitnessCenterOpenActivity.this,getString(R.string.fitness_check),FitnessDynamicFragment.class,null);
                break;
        }
    }

    /**
     * 健身首页
     */
    private void fitnessHome(final boolean isCotinue) {
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/fitnessHome";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/fitnessHome")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        progressLayout.showContent();
                        StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.json(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String returnCode = json.getString("code");
                            String msg = json.getString("message");
                            if (returnCode.equals("1")) {
                                // 获取数据成功
                                JSONObject data = new JSONObject(json.getString("data"));
                                fitness_card = data.getString("fitness_card");  //健身卡类型 -1代表没开通，0代表卡的会员期过了
                                data.getString("job_number");
                                data.getString("card_realname");
                                String today_check_number = data.getString("today_check_number"); //今日打卡人次
                                String all_check_number = data.getString("all_check_number");  //总共打卡人次
                                // Once the user has checked in, the button keeps the look set in
                                // fitnessCheckIn. Only the counts and sportInfo are refreshed.
                                if (!sign) {
                                    if (fitness_card.equals("-1")) { //未领卡
                                        checkin_tv.setText(getString(R.string.get_card));
                                        checkin_card_tv.setText(getString(R.string.activity_fitnesscenteropen_nogetcard));
                                        // A grey label on the plain button marks the no-card
                                        // state. The two card states below share the blue "my
                                        // card" look and differ only in the check-in button's
                                        // text.
                                        checkin_card_tv.setTextColor(0xFF999999);
                                        checkin_card_tv.setBackgroundResource(R.mipmap.iv_fitness_button);
                                    } else if (fitness_card.equals("0")) { //卡过了会员期
                                        checkin_tv.setText(R.string.card_overdue);
                                        checkin_card_tv.setText(getString(R.string.my_fitness_card));
                                        checkin_card_tv.setTextColor(0xFF0096D6);
                                        checkin_card_tv.setBackgroundResource(R.mipmap.iv_fitness_mycard_button);
                                    } else {
                                        checkin_tv.setText(R.string.check);
                                        checkin_card_tv.setText(getString(R.string.my_fitness_card));
                                        checkin_card_tv.setTextColor(0xFF0096D6);
                                        checkin_card_tv.setBackgroundResource(R.mipmap.iv_fitness_mycard_button);
                                    }
                                }
                                today_num.setText(today_check_number);
                                all_num.setText(all_check_number);
                                //跳转选择筛选，跳转课程 信息
                                Gson gson = new Gson();
                                // An anonymous TypeToken subclass captures the SportInfo type for
                                // Gson, which parses the raw sport_data JSON text. data.get throws
                                // JSONException when sport_data is absent, which sends control to
                                // the catch block.
                                Type userType = new TypeToken<SportInfo>() {
                                }.getType();
                                sportInfo = gson.fromJson(data.get("sport_data").toString(), userType);
                                if (isCotinue) {
                                    // 接着去最近的课程
                                    recentCourse(true);
                                }

                            } else {
                                // 获取失败
                                progressLayout.showContent();
                                StringUtils.showLongToast(mApp, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.showContent();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }
                });
    }


    /**
     * 最近的课程列表
     */
    private void recentCourse(final boolean isCotinue) {
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/fitnessCourseList";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "5");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/fitnessCourseList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RecentCourseInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RecentCourseInfo>> t) {
                        if (t.data.size() == 0) { //无数据空页面
                            coures_null_RL.setVisibility(View.VISIBLE);
                            fitness_lv.setVisibility(View.GONE);

                        } else {
                            fitness_lv.setAdapter(new FitnessAdapter(t.data));
                        }
                        if (isCotinue) {
                            // 接着去活跃用户
                            fitnessActiveUserList(true);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The spinner is hidden here while the chained requests are still running,
                        // so the later sections may fill in after the content is already visible.
                        progressLayout.showContent();
                        if (isCotinue) {
                            // 接着去活跃用户
                            fitnessActiveUserList(true);
                        }
                    }
                });
    }

    /**
     * 活跃好友列表
     */
    private void fitnessActiveUserList(final boolean isCotinue) {
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/fitnessActiveUserList";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/fitnessActiveUserList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<FitnessActiveUser>>>() {
                    @Override
                    public void onJsonResponse(final CodeMessage<ArrayList<FitnessActiveUser>> response) {
                        if (response.data.size() == 0) { //无数据空页面
                            galler_null.setVisibility(View.VISIBLE);
                            galler_recyclerview.setVisibility(View.GONE);
                        } else {
                            galler_null.setVisibility(View.GONE);
                            galler_recyclerview.setVisibility(View.VISIBLE);
                            // An empty user is appended as a "view all" tile. The adapter is built
                            // over this same list, so its last position is always the tile. For
                            // example, 3 users give a size of 4, and position 3 becomes the tile.
                            response.data.add(new FitnessActiveUser()); //添加一个占位数据
                            CommonAdapter<FitnessActiveUser> adapter = new CommonAdapter<FitnessActiveUser>(mApp, R.layout.adapter_fit_gallery, response.data) {

                                @Override
                                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FitnessActiveUser fitnessUser, int i) {
                                    // Compares with the list's current size, which already
                                    // includes the placeholder, so only the final position takes
                                    // this branch.
                                    if (response.data.size() - 1 == i) { //视图占位图片
                                        holder.getView(R.id.round_view).setVisibility(View.GONE);
                                        holder.getView(R.id.name_tv).setVisibility(View.GONE);
                                        holder.getView(R.id.layout).setVisibility(View.GONE);
                                        holder.setImageResource(R.id.item_image, R.mipmap.iv_fitnessusernull);
                                        holder.setOnClickListener(R.id.item_image, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tile opens the full active-user list, the same
                                                // screen as the "view all" link handled in onClick.
                                                Utils.startFragment(FitnessCenterOpenActivity.this,
                                                        getString(R.string.active_user),
                                                        ActiveFriendFragment.class,
                                                        null);
                                            }
                                        });
                                    } else {
                                        holder.getView(R.id.round_view).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.name_tv).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.layout).setVisibility(View.VISIBLE);
                                        // Glide loads the avatar URL into the reused ImageView,
                                        // replacing any image a recycled cell was still showing.
                                        Glide.with(mApp)
                                                .load(fitnessUser.picture)
                                                .crossFade()
                                                .into((ImageView) holder.getView(R.id.item_image));
                                        holder.setText(R.id.name_tv, fitnessUser.nickname);
                                        holder.setText(R.id.name_des_tv, fitnessUser.checkin_num);
                                        holder.setOnClickListener(R.id.item_image, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the tapped user's profile, passing their id
                                                // under "userid".
                                                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                                                intent.putExtra("userid", fitnessUser.user_id);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            };
                            galler_recyclerview.setAdapter(adapter);
                        }
                        if (isCotinue) {
                            // 接着去健身分享
                            fitnessShare();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        if (isCotinue) {
                            // 接着去健身分享
                            fitnessShare();
                        }
                    }
                });
    }


    /**
     * 健身的签到内容
     */
    private void fitnessShare() {
        String WholesalerId = (String) SPUtils.get(mApp, "userid", "0");
        String apiurl = "http://api.fitness.example:81/index.php/v5/fitness/fitnessShare";
        String md5Str = Utils.md5Str(apiurl, WholesalerId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("share_type", "0");
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/fitnessShare")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(final CodeMessage<ArrayList<DynamicInfo>> response) {
                      progressLayout.showContent();
                        if (response.data.size() == 0) { //无数据空页面
                            galler2_null.setVisibility(View.VISIBLE);
                            galler2_recyclerview.setVisibility(View.GONE);
                        } else {
                            galler2_null.setVisibility(View.GONE);
                            galler2_recyclerview.setVisibility(View.VISIBLE);
                            response.data.add(new DynamicInfo());  //添加一个占位布局
                            CommonAdapter<DynamicInfo> adapter = new CommonAdapter<DynamicInfo>(mApp, R.layout.adapter_fit_chenck_gallery, response.data) {
                                @Override
                                protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final DynamicInfo dynamicInfo, int i) {
                                    // The last position is the appended empty DynamicInfo, which
                                    // shows only the background tile and hides the image, text and
                                    // info layout.
                                    if (response.data.size() - 1 == i) { //视图占位图片
                                        holder.getView(R.id.bg_image).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.item_image).setVisibility(View.GONE);
                                        holder.getView(R.id.conent_tv).setVisibility(View.GONE);
                                        holder.getView(R.id.layout).setVisibility(View.GONE);
                                        holder.setOnClickListener(R.id.bg_image, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                               Utils.startFragment(FitnessCenterOpenActivity.this,
                                                        getString(R.string.fitness_check),
                                                        FitnessDynamicFragment.class,
                                                        null);
                                            }
                                        });
                                    } else {
                                        holder.getView(R.id.bg_image).setVisibility(View.GONE);
                                        holder.getView(R.id.item_image).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.conent_tv).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.layout).setVisibility(View.VISIBLE);
                                        // The first entry of image_list is used as the cover image
                                        // for the cell, and the poster's avatar is loaded into
                                        // head_iv.
                                        Glide.with(mApp)
                                                .load(dynamicInfo.image_list.get(0).zheng_url)
                                                .crossFade()
                                                .into((ImageView) holder.getView(R.id.item_image));
                                        Glide.with(mApp)
                                                .load(dynamicInfo.picture)
                                                .crossFade()
                                                .into((ImageView) holder.getView(R.id.head_iv));
                                        // isCertifiedCompany "1" shows the coloured company badge
                                        // and "0" the grey one. Any other value sets resource 0,
                                        // which clears a badge left over from a recycled cell.
                                        if (dynamicInfo.isCertifiedCompany.equals("1")) { //合作方
                                            holder.setImageResource(R.id.qy_iv, R.mipmap.ic_qiy);
                                        } else if (dynamicInfo.isCertifiedCompany.equals("0")) {
                                            holder.setImageResource(R.id.qy_iv, R.mipmap.ic_grey_qiy);
                                        } else {
                                            holder.setImageResource(R.id.qy_iv, 0);
                                        }
                                        holder.setText(R.id.nickname_tv, dynamicInfo.nickname);
                                        holder.setText(R.id.level_tv, getString(R.string.virour_level) + " " + dynamicInfo.vigor_level);
                                        holder.setText(R.id.time_tv, dynamicInfo.add_date);

                                        // 动态内容
                                        if (dynamicInfo.content == null || dynamicInfo.content.equals("")) {
                                            holder.getView(R.id.conent_tv).setVisibility(View.GONE);
                                        } else {
                                            holder.getView(R.id.conent_tv).setVisibility(View.VISIBLE);
                                            holder.setText(R.id.conent_tv, StringUtils.cotentDecode(dynamicInfo.content));
                                        }

                                        // 点击头像布局进入到个人信息页面
                                        holder.setOnClickListener(R.id.head_iv_RL, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                                                intent.putExtra("userid", dynamicInfo.user_id);
                                                startActivity(intent);
                                            }
                                        });

                                        // 点击item
                                        holder.setOnClickListener(R.id.layout_RL, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                                                intent.putExtra("friend_news_id", dynamicInfo.user_friend_news_id);
                                                intent.putExtra("to_user_id", dynamicInfo.user_id); //需要的用户信息
                                                intent.putExtra("is_praise", "0");
                                                intent.putExtra("reply_num", "0");
                                                intent.putExtra("TAG", "tag");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            };
                            galler2_recyclerview.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        progressLayout.showContent();
                    }
                });
    }

    /**
     * 课程Adapter
     */
    private class FitnessAdapter extends BaseAdapter {
        private ArrayList<RecentCourseInfo> listInfo;

        public FitnessAdapter(ArrayList<RecentCourseInfo> listInfo) {
            this.listInfo = listInfo;
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listInfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, since the course list is replaced as a whole
            // rather than changed in place.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHodler = null;
            if (view == null) {
                view = LayoutInflater.from(mApp).inflate(R.layout.adapter_fitnessopen, null);
                viewHodler = new ViewHolder();
                viewHodler.image_bg = (ImageView) view.findViewById(R.id.image_bg);
                viewHodler.iv_fitness_strart = (ImageView) view.findViewById(R.id.iv_fitness_strart);
                viewHodler.name_tv = (TextView) view.findViewById(R.id.name_tv);
                viewHodler.date_tv = (TextView) view.findViewById(R.id.date_tv);
                viewHodler.jion_tv = (TextView) view.findViewById(R.id.jion_tv);
                view.setTag(viewHodler);
            } else {
                viewHodler = (FitnessAdapter.ViewHolder) view.getTag();
            }
            final RecentCourseInfo bean = listInfo.get(i);
            Glide.with(mApp)
                    .load(bean.course_img)
                    .crossFade()
                    .into(viewHodler.image_bg);
            viewHodler.name_tv.setText(bean.course_name + " | " + bean.trainer_name);
            viewHodler.date_tv.setText(bean.course_datetime);
            // The sign-up string resource is formatted with the booked count and the maximum
            // booking count, in that order.
            viewHodler.jion_tv.setText(String.format(getString(R.string.sign_up_person_num), bean.booking_people, bean.max_booking_people));
            // Status "1" to "4" each map to their own badge drawable. Any other value, including
            // an unknown one, shows the cancelled badge.
            if (bean.status.equals("1")) {
                viewHodler.iv_fitness_strart.setBackgroundResource(R.drawable.iv_fitness_strart);
            } else if (bean.status.equals("2")) {
                viewHodler.iv_fitness_strart.setBackgroundResource(R.drawable.iv_fitness_nostrart);
            } else if (bean.status.equals("3")) {
                viewHodler.iv_fitness_strart.setBackgroundResource(R.drawable.iv_fitness_over);
            } else if (bean.status.equals("4")) {
                viewHodler.iv_fitness_strart.setBackgroundResource(R.drawable.iv_fitness_finish);
            } else {
                viewHodler.iv_fitness_strart.setBackgroundResource(R.drawable.iv_fitness_cancel);
            }
            // Tapping the course image opens the course detail fragment, titled with the course
            // name and given the date, image URL and timetable id in a bundle.
            viewHodler.image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", bean.course_datetime);
                    bundle.putString("picture", bean.course_img);
                    bundle.putString("timetable_id", bean.id);
                    Utils.startFragment(FitnessCenterOpenActivity.this,bean.course_name, CourseDetailFragment.class,bundle);
                }
            });
            return view;
        }

        /**
         * Caches the five row views so that getView does not repeat findViewById for recycled
         * rows.
         */
        private class ViewHolder {
            ImageView image_bg;
            ImageView iv_fitness_strart;
            TextView name_tv;
            TextView date_tv;
            TextView jion_tv;
        }
    }

}
