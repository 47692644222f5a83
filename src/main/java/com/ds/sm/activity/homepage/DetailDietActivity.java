/*
 * Shows daily diet advice in breakfast, lunch and dinner tabs and lets the user check in a meal
 * with photos. onCreate binds the views, registers with EventBus and calls userCal, whose response
 * fills the punch flags, punch counts, avg_cal and user_type. Only the first successful response
 * runs initViews and initEvents, so the tab fragments get the values from that response. The
 * check-in button checks the current tab's punch flag and either refuses or opens a photo picker.
 * onActivityResult then passes the chosen paths, with the meal's sport_id, calorie share and
 * count, to CheckinNewActivity.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.homepage.fragment.EatDietFragment;
import com.ds.sm.activity.homepage.fragment.EatDietFragment2;
import com.ds.sm.activity.homepage.fragment.EatDietFragment3;
import com.ds.sm.adapter.TabNavigationAdapter;
import com.ds.sm.entity.DietCheckReturnNewInfo;
import com.ds.sm.entity.DietCheckReturnNewInfo2;
import com.ds.sm.entity.DietCheckReturnNewInfo3;
import com.ds.sm.entity.EventFreshDiet;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CustomViewPager;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.SimpleViewPagerIndicator3;
import com.ds.sm.view.StickyNavLayout3;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 饮食建议
 */

public class DetailDietActivity extends BaseActivity {
    /**
     * The three punch counts are strings taken straight from the userCal response and passed on
     * unchanged as the "num" extra in onActivityResult.
     */
    String breakfast_punch_num;//早餐打卡次数
    String lunch_punch_num;//午餐打卡次数
    String dinner_punch_num;//晚餐打卡次数
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;//标题
    @Bind(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator3 idStickynavlayoutIndicator;
    @Bind(R.id.id_stickynavlayout_viewpager)
    CustomViewPager idStickynavlayoutViewpager;
    @Bind(R.id.check_bt)
    HondaTextView checkBt;//打卡按钮
    private ArrayList<Fragment> mData;//Fragment内容集合
    @Bind(R.id.scrollview)
    StickyNavLayout3 scrollview;
    String TAG = "饮食建议";
    @Bind(R.id.header_iv_back)
    RelativeLayout headerIvBack;//返回键
    /**
     * Filled in initViews in tab order (breakfast, lunch, dinner). Index 0–2 matches currentItem
     * and the fragment order in mData.
     */
    String[] titles = new String[3];//头
    /**
     * Set to false after the first successful load. Until then a load error shows a retry screen
     * instead of content.
     */
    boolean bo = true;//首次加载数据后才初始化视图和事件
    @Bind(R.id.diet_image)
    RelativeLayout dietImage;//体重推荐调整
    @Bind(R.id.progressLayout)
    ProgressLayout progressLayout;//加载布局
    @Bind(R.id.cal_tv)
    HondaTextView calTv;//饮食推荐
    @Bind(R.id.diet_content_title)
    HondaTextView dietContentTitle;
    @Bind(R.id.diet_content)
    HondaTextView dietContent;//内容
    /**
     * Each flag is "1" when that meal is already checked in, which makes the check-in button show
     * a toast instead of opening the picker. They stay null until userCal succeeds.
     */
    String breakfast_is_punch;//是否已经打卡
    String lunch_is_punch;
    String dinner_is_punch;
    /**
     * Split into per-meal calorie targets in onActivityResult and passed to each fragment as the
     * "avg_cal" argument.
     */
    int avg_cal;//日平均热量消耗
    int user_type;//用户类型
    /**
     * Request code given to the photo picker. onActivityResult only handles results that carry
     * this code.
     */
    int REQUEST_CODE = 4444;
    /**
     * Tab index 0 to 2, updated from page scrolling. It chooses the punch flag, the sport_id and
     * the calorie share used for a check-in.
     */
    int currentItem = 0;//当前标签
    /**
     * Tab to open first, read from the launching intent in onCreate (default 0) and applied once
     * in initViews.
     */
    int detailDietCurrentItem = 0;//标签位置
    /**
     * Delivered on the main thread. Reloads the diet summary so the displayed values and punch
     * flags stay current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventFreshDiet eventFreshDiet) {
        Logger.i("onUserEvent");
        userCal();
    }


    /**
     * Reloads the summary behind a progress view, then re-posts the check-in result as a type
     * chosen by sport_id. "45" is breakfast and "46" is lunch, matching onActivityResult; any
     * other value goes to the third type. A subscriber to one type therefore gets only that meal's
     * results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex eventFreshDiet) {
        Logger.i("onUserEvent");
        progressLayout.showProgress();
        userCal();
        if (eventFreshDiet.checkReturnNewInfo.checkReturnInfo.sport_id.equals("45")) {
            DietCheckReturnNewInfo dietCheckInfo = new DietCheckReturnNewInfo();
            dietCheckInfo.checkReturnInfo = eventFreshDiet.checkReturnNewInfo.checkReturnInfo;
            dietCheckInfo.item=eventFreshDiet.checkReturnNewInfo.item;
            dietCheckInfo.num=eventFreshDiet.checkReturnNewInfo.num;
            dietCheckInfo.sourcePath=eventFreshDiet.checkReturnNewInfo.sourcePath;
            dietCheckInfo.content=eventFreshDiet.checkReturnNewInfo.content;
            EventBus.getDefault().post(dietCheckInfo);
        } else if (eventFreshDiet.checkReturnNewInfo.checkReturnInfo.sport_id.equals("46")) {
            DietCheckReturnNewInfo2 dietCheckInfo=new DietCheckReturnNewInfo2();
            dietCheckInfo.checkReturnInfo = eventFreshDiet.checkReturnNewInfo.checkReturnInfo;
            dietCheckInfo.item=eventFreshDiet.checkReturnNewInfo.item;
            dietCheckInfo.num=eventFreshDiet.checkReturnNewInfo.num;
            dietCheckInfo.sourcePath=eventFreshDiet.checkReturnNewInfo.sourcePath;
            dietCheckInfo.content=eventFreshDiet.checkReturnNewInfo.content;
            EventBus.getDefault().post(dietCheckInfo);
        } else {
            DietCheckReturnNewInfo3 dietCheckInfo=new DietCheckReturnNewInfo3();
            dietCheckInfo.checkReturnInfo = eventFreshDiet.checkReturnNewInfo.checkReturnInfo;
            dietCheckInfo.item=eventFreshDiet.checkReturnNewInfo.item;
            dietCheckInfo.num=eventFreshDiet.checkReturnNewInfo.num;
            dietCheckInfo.sourcePath=eventFreshDiet.checkReturnNewInfo.sourcePath;
            dietCheckInfo.content=eventFreshDiet.checkReturnNewInfo.content;
            EventBus.getDefault().post(dietCheckInfo);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaildiet);
        // Registered before the first load so events that arrive during it are received. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Read before userCal starts; initViews uses it only after the first successful response.
        detailDietCurrentItem = getIntent().getIntExtra("detailDietCurrentItem", 0);
        progressLayout.showProgress();
        //返回
        headerIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //饮食推荐
        userCal();
    }


    /**
     * Runs once, from the first successful userCal response. It builds the tab headers, the three
     * fragments and the ViewPager, so avg_cal and user_type must already be set.
     */
    @Override
    protected void initViews() {
        dietImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, HomeDietMeInfoActivity.class);
                intent.putExtra("title",getString(R.string.diet_changeinfo));
                startActivity(intent);
            }
        });
        titles[0] = getString(R.string.diet_breakfast);
        titles[1] = getString(R.string.diet_lunch);
        titles[2] = getString(R.string.diet_dinner);
        idStickynavlayoutIndicator.setHeadText(Arrays.asList(titles));
        //初始化ViewPager
        mData = new ArrayList<>();

        // Each fragment gets its own Bundle holding the avg_cal and user_type current at this
        // point. Later reloads update the fields but not these arguments.
        EatDietFragment eatDietFragment = new EatDietFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("avg_cal",avg_cal);
        bundle.putInt("user_type",user_type);
        eatDietFragment.setArguments(bundle);
        mData.add(eatDietFragment);
        EatDietFragment2 eatDietFragment2 = new EatDietFragment2();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("avg_cal",avg_cal);
        bundle2.putInt("user_type",user_type);
        eatDietFragment2.setArguments(bundle2);
        mData.add(eatDietFragment2);
        EatDietFragment3 eatDietFragment3 = new EatDietFragment3();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("avg_cal",avg_cal);
        bundle3.putInt("user_type",user_type);
        eatDietFragment3.setArguments(bundle3);
        mData.add(eatDietFragment3);

        // Paging by swipe is turned off through setScanScroll; tabs change by tapping the
        // indicator, whose listener below sets the page.
        idStickynavlayoutViewpager.setScanScroll(false);
        idStickynavlayoutViewpager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(),
                mData));
        // Opens the tab requested by the launching intent. An index outside 0–2 is handled by the
        // ViewPager, not checked here.
        idStickynavlayoutViewpager.setCurrentItem(detailDietCurrentItem);
        idStickynavlayoutIndicator.setSelectTabListener(new SimpleViewPagerIndicator3.SelectTab() {
            @Override
            public void OnSelectTabListener(int index) {
                idStickynavlayoutViewpager.setCurrentItem(index);
            }
        });
        // Passes 240 dp, converted to pixels for this screen, to the sticky layout's setScroll.
        scrollview.setScroll(Utils.dip2px(mApp, 240.0F));
    }

    /**
     * Runs once, right after initViews, so the ViewPager and button it wires up already exist.
     */
    @Override
    protected void initEvents() {
        idStickynavlayoutViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentItem and the button label follow the position reported during scrolling,
                // not onPageSelected. For example, position 1 sets the label to the lunch text
                // followed by the check-in text.
                currentItem = position;
                idStickynavlayoutIndicator.scroll(position);
                if (position == 0) {
                    checkBt.setText(getString(R.string.diet_breakfast)+ getString(R.string.homepage_checkin));
                } else if (position == 1) {
                    checkBt.setText(getString(R.string.diet_lunch)+ getString(R.string.homepage_checkin));
                } else {
                    checkBt.setText(getString(R.string.diet_dinner)+ getString(R.string.homepage_checkin));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //打卡
        checkBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Both storage and camera permission must be granted before a check-in can start.
                // If either is missing, both are requested.
                if (ContextCompat.checkSelfPermission(DetailDietActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED&&
                        ContextCompat.checkSelfPermission(DetailDietActivity.this,
                                Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                        ) {

                    // Uses the flag of the tab the user is on. A value of "1" means that meal was
                    // already checked in, so the user sees a toast and no picker opens.
                    if (currentItem==0){
                        if (breakfast_is_punch.equals("1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                            return;
                        }

                    } else if (currentItem==1){
                        if (lunch_is_punch.equals("1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                            return;
                        }

                    } else {
                        if (dinner_is_punch.equals("1")) {

                            StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                            return;
                        }

                    }
                    // Opens the photo picker with REQUEST_CODE. The selected paths come back in
                    // onActivityResult.
                    Utils.setphotoChoese(DetailDietActivity.this, 4, REQUEST_CODE);
                } else {
                    // Request code 1 is the one handled in onRequestPermissionsResult. After
                    // granting, the user must tap the button again to check in.
                    ActivityCompat.requestPermissions(DetailDietActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows a toast based only on the first grant result; it does not retry the check-in.
        if (requestCode==1){
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_deny_tips));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if (requestCode == REQUEST_CODE && resultCode ==RESULT_OK&& data != null) {
            // 获取返回的图片列表
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            Intent intent = new Intent(mApp, CheckinNewActivity.class);
            intent.putExtra("TAG", TAG);
            // The item label, sport_id ("45", "46", "47"), calorie share and count all follow
            // currentItem. Any index other than 0 or 1 is treated as dinner.
            intent.putExtra("item",currentItem==0?getString(R.string.diet_breakfast):currentItem==1?getString(R.string.diet_lunch):getString(R.string.diet_dinner));
            if (currentItem==0){
                intent.putExtra("sport_id","45");
                // Breakfast and dinner get 30% and lunch 40% of avg_cal, truncated toward zero.
                // For example, avg_cal 2000 gives 600, 800 and 600, and avg_cal 1999 gives 599,
                // 799 and 599.
                intent.putExtra("cal",""+((int)(avg_cal *(0.3f))));
                intent.putExtra("num",breakfast_punch_num);

            } else if (currentItem==1){
                intent.putExtra("sport_id","46");
                intent.putExtra("cal",""+((int)(avg_cal *(0.4f))));
                intent.putExtra("num",lunch_punch_num);

            } else {
                intent.putExtra("sport_id","47");
                intent.putExtra("cal",""+((int)(avg_cal *(0.3f))));
                intent.putExtra("num",dinner_punch_num);

            }
            intent.putStringArrayListExtra("pathList", pathList);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    //饮食建议接口
    private void userCal() {
        // Fetches the user's diet summary. The same URL is passed to Utils.md5Str along with the
        // stored user id, and the result is sent through Utils.getMD5Str as "interfacekey". It is
        // called on create, on retry and on each EventBus refresh.
        String inertfaceKey = "http://diet.example:81/index.php/v5/diet/userCal";
        // client_time holds the stored "userid" value, defaulting to "0", which is the same value
        // sent as client_user_id.
        String client_time = (String) SPUtils.get(mApp, "userid", "0");
        String BASE64 = Utils.md5Str(inertfaceKey, client_time);
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(BASE64));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object is sent as one "data" query parameter on a GET request.
        OkHttpUtils.get().url(inertfaceKey)
                .addParams("data", jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                // On a failed first load there is no content yet, so an error text with
                // tap-to-retry is shown. Later failures keep the content already shown.
                if (bo) {
                    // 首次加载失败，点击重新加载
                    progressLayout.showErrorText();
                    progressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the retry listener and clickability before reloading, so
                            // repeated taps start only one request. A further failure sets a new
                            // listener.
                            v.setOnClickListener(null);
                            v.setClickable(false);
                            progressLayout.showProgress();
                            userCal();
                        }
                    });
                } else {
                    progressLayout.showContent();
                }
            }

            // A response with code "1" fills the fields and views. Any other code shows the
            // server's message. A parse error, such as a missing key or a non-integer avg_cal,
            // shows the data_failed toast.
            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        String summary = data.getString("summary");
                        dinner_is_punch = data.getString("dinner_is_punch");
                        lunch_is_punch = data.getString("lunch_is_punch");
                        breakfast_is_punch = data.getString("breakfast_is_punch");
                        String min_cal = data.getString("min_cal");
                        String max_cal = data.getString("max_cal");
                        breakfast_punch_num = data.getString("breakfast_punch_num");
                        lunch_punch_num = data.getString("lunch_punch_num");
                        dinner_punch_num = data.getString("dinner_punch_num");
                        // getInt fails on a value that cannot be read as an int, sending control
                        // to the catch block before the views are updated.
                        avg_cal=data.getInt("avg_cal");
                        user_type=data.getInt("user_type");
                        calTv.setText(min_cal + " - " + max_cal);
                        dietContent.setText(summary);
                        // user_type 1 and 2 each get their own heading; any other value gets the
                        // third.
                        if (user_type==1){
                            dietContentTitle.setText(getString(R.string.diet_type1));
                        } else if(user_type==2){
                            dietContentTitle.setText(getString(R.string.diet_type2));
                        }else{
                            dietContentTitle.setText(getString(R.string.diet_type3));
                        }
                        // Builds tabs and listeners only on the first success, after avg_cal and
                        // user_type are known. Later responses update just the text views and
                        // punch fields.
                        if (bo) {
                            initViews();
                            initEvents();
                            bo = false;
                        }
                        progressLayout.showContent();
                    } else {
                        String message = object.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }
}
