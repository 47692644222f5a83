/*
 * Hosts the app's main tabbed screen: on creation it loads the tab fragment, starts step counting
 * (or warns once that the device has no step sensor) and registers push once. On resume, while
 * getmain is set, it asks the server for the version status and posts refresh events. The reply
 * chooses between a notice dialog, an optional or forced update dialog (sent as handler messages
 * 1–3), or sync and login-gold tips, and it sets teps, which gates the daily steps tip. Back must
 * be pressed twice within two seconds to exit. An EventBus event opens a full-screen check-in
 * sheet, and its photo result is forwarded to a new check-in screen.
 */
package com.ds.sm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.homepage.HomePageCheckinActivity;
import com.ds.sm.dialog.CardDialog;
import com.ds.sm.dialog.StepsWanTipsDialog;
import com.ds.sm.dialog.TipsGlodsdayDialog;
import com.ds.sm.dialog.TipsSyncDialog;
import com.ds.sm.entity.EventBusLinG;
import com.ds.sm.entity.MTabCheckinShow;
import com.ds.sm.entity.StepsTips;
import com.ds.sm.entity.TipsSync;
import com.ds.sm.fragment.DynamicFollowFragment;
import com.ds.sm.fragment.DynamicNewestFragment;
import com.ds.sm.http.AppFileDownUtils;
import com.ds.sm.steps.StepCountModeDispatcher;
import com.ds.sm.steps.StepService;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.BarTextColorUtils;
import com.hyphenate.easeui.SPUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MTabActivity extends SupportActivity implements CardDialog.SelectItemListener{

    /**
     * Set at the end of onCreate and cleared in onDestroy only while it still points to this
     * instance, so a newer instance's reference survives an older one's teardown; the check-in
     * sheet uses it as the launch context.
     */
    public static MTabActivity mActivity;

    /**
     * Static, so it is shared by every instance; it is true for two seconds after the first back
     * press.
     */
    private static Boolean isExit = false;

    /**
     * While true, the next onResume runs compareVersion; compareVersion clears it, and a failed
     * request or a Home key press sets it again, so the check runs on first resume, after a failed
     * request and after returning from Home.
     */
    private boolean getmain = true;

    /**
     * Set true only when a version-1 reply has an empty sync list and an empty loginGold array;
     * while false, StepsTips events show nothing.
     */
    private boolean teps = false;

    /**
     * Sync tips dialog from a version-1 reply; onResume dismisses it if it is still showing.
     */
    private TipsSyncDialog dialog;

    private ArrayList<TipsSync> list;

    private Tracker mTracker;

    private CardDialog cardDialog;

    /**
     * Filled from the reply just before message 1 is sent.
     */
    String notice;

    /**
     * Filled from the reply before message 2 or 3 is sent.
     */
    String content;

    Window window;

    /**
     * Check-in sheet from CheckinWindon; message 4 reads it to decide whether to go full screen.
     */
    AlertDialog customDialog;

    /**
     * Set in onDestroy; the handler and the version callback check it so no dialog is built for a
     * finished activity.
     */
    private boolean destroyed;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; only a "reason" extra equal to "homekey" re-arms
     * the version check. Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    getmain = true;
                }
            }
        }
    };

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

        public void handleMessage(Message MSG) {
            if (destroyed) {
                return;
            }

            switch (MSG.what) {
                case 1:
                    // Notice dialog of type 3: option 1 only closes it, option 2 ends the process.
                    cardDialog = new  CardDialog(MTabActivity.this,3,notice);
                    cardDialog.setListener(new  CardDialog.SelectItemListener() {
                        @Override
                        public void OnSelectListener(int position) {
                            switch (position) {
                                case 1:
                                   cardDialog.dismiss();
                                    break;
                                case 2:
                                    cardDialog.dismiss();
                                    System.exit(0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    cardDialog.show();
                    // Set after show; Back is consumed and ends the process, so the notice cannot
                    // be dismissed with Back, while every other key keeps default handling.
                    cardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                System.exit(0);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    break;
                case 2: //选择更新
                    // The optional update routes its choices to the activity's OnSelectListener,
                    // where option 2 starts the download; Back and outside touches keep the dialog
                    // defaults.
                    cardDialog = new  CardDialog(MTabActivity.this,2,content);
                    cardDialog.setListener(MTabActivity.this);
                    cardDialog.show();
                    break;
                case 3://强制更新
                    // Forced update: outside touches are ignored and Back ends the process, so the
                    // user can only choose an option or quit.
                    cardDialog = new  CardDialog(MTabActivity.this,1,content);
                    cardDialog.setCanceledOnTouchOutside(false);
                    cardDialog.setListener(MTabActivity.this);
                    cardDialog.show();
                    cardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                System.exit(0);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    break;
                case 4:
                    // Message 4 arrives about 400 ms after the sheet opens; if the sheet has
                    // already been dismissed, its dismiss listener has already run and would not
                    // clear the full-screen flag again, so the flag is skipped.
                    if (customDialog == null || !customDialog.isShowing()) {
                        break;
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(StepsTips tips) {
        // Daily reset: when the stored "today" differs from the current date, it stores the new
        // date and re-arms "tipswan", so the tip can appear once per day.
        String d = (String) SPUtils.get(this, "today", "");
        if (!d.equals(DateUtils.TodayDate())) {
            SPUtils.put(this, "today", DateUtils.TodayDate());
            SPUtils.put(this, "tipswan", true);
        }
        // The tip shows only when teps and tipswan are both true; it then sets tipswan to false,
        // so later events on the same day show nothing.
        if (teps) {
            boolean tip = (boolean) SPUtils.get(this, "tipswan", true);
            if (tip) {
                StepsWanTipsDialog dialog = new StepsWanTipsDialog(MTabActivity.this);
                dialog.show();
                SPUtils.put(MTabActivity.this, "tipswan", false);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MTabCheckinShow mTabCheckinShow) {
        //弹出打卡窗口
        CheckinWindon();
    }

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the stored language (defaulting to the Chinese setting) before any layout is
		// inflated, so resources load in that locale.
		Utils.updateActivity(this, (String) SPUtils.get(this, "lange", "中文"));
        // Registered before any event can arrive; unregistered in onDestroy.
        EventBus.getDefault().register(this);
		mTracker = ((AppContext) getApplication()).getDefaultTracker();

        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        BarTextColorUtils.StatusBarLightMode(MTabActivity.this);

		setContentView(R.layout.activity_mtab);
		// Only on a fresh start; after recreation the fragmentation library restores the fragment
		// itself, so loading it again would add a duplicate. The "CurrentItem" extra picks the
		// starting tab and defaults to 0.
		if (savedInstanceState == null) {
			loadRootFragment(R.id.fl_container, MTabFragment.newInstance(getIntent().getIntExtra("CurrentItem", 0)));
		}

        boolean isSupport = StepCountModeDispatcher.isSupportStepCountSensor(this);
        if (isSupport) {
            setupService();
        } else {
            // "steps" is "0" until the first run on a sensorless device, so the toast appears once
            // and the flag is then stored as "1".
            String d = (String) SPUtils.get(this, "steps", "0");
            if (d.equals("0")) {
                StringUtils.showLongToast(MTabActivity.this,getResources().getString(R.string.mtabactivity_tips));
                SPUtils.put(this, "steps", "1");
            }
        }

        // Push is registered with the stored user id only while is_Push is "0"; OnSelectListener
        // resets it to "0" before an update download, so registration runs again after updating.
        String isPush = (String) SPUtils.get(this, "is_Push", "0");
        if (isPush.equals("0")) {
            Utils.registerPush(this, (String) SPUtils.get(MTabActivity.this,"userid","0"));
            SPUtils.put(this, "is_Push", "1");
        }
        mTracker.setScreenName("MTabActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mActivity = this;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a leftover sync dialog before a new check might open another.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (getmain) {
            compareVersion();
            // Posts events of these three types to whichever subscribers are registered for them;
            // two of the event objects are new fragment instances.
            EventBus.getDefault().post(new EventBusLinG());
            EventBus.getDefault().post(new DynamicFollowFragment());
            EventBus.getDefault().post(new DynamicNewestFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so callbacks that are still pending see it even while teardown continues.
        destroyed = true;
        if (mActivity == this) {
            mActivity = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    private void compareVersion() {
        // Cleared before the request so repeated resumes don't start a second check while one is
        // in flight; onError sets it back.
        getmain = false;
        String interfacekey = "http://api.sample.example:81/index.php/v5/home/compareVersion";
        String userid = (String) SPUtils.get(MTabActivity.this,"userid","0");
        String version = Utils.getVersion(MTabActivity.this);
        // The interfacekey parameter is the MD5 of Utils.md5Str applied to the URL and user id, so
        // it changes with the endpoint and the user.
        String _interface = Utils.md5Str(interfacekey, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(_interface));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("company_id", "4");
        jsonObject.addProperty("v", "2");
        jsonObject.addProperty("current_version", version);
        Logger.i("请求参数" + jsonObject.toString());
        // A GET request carrying the whole JSON object as the single "data" parameter.
        OkHttpUtils.get().url(interfacekey).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getmain = true;
            }
            @Override
            public void onResponse(String response, int id) {
                Logger.i("compareVersion" + response);
                if (destroyed) {
                    return;
                }
                try {
                    JSONObject jsonObject  = new JSONObject(response);
                    // Only code "1" is acted on; the "data" field is itself a JSON string and is
                    // parsed a second time.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject jsonObject1  = new JSONObject(jsonObject.getString("data"));
                        // A non-zero status shows the notice and skips the version handling
                        // entirely.
                        if (jsonObject1.getInt("status") != 0) {
                            notice = jsonObject1.getString("notice");
                            handler.sendEmptyMessage(1);
                        } else {
                            // version 1 means no update and leads to the tips; 2 is optional and 3
                            // is forced; any other value does nothing.
                            int mCode = jsonObject1.getInt("version");
                            content = jsonObject1.getString("content");
                            switch (mCode) {
                                case 1:
                                    teps = false;
                                    list = new ArrayList<>();
                                    // Gson decodes the "sync" array, and only its first entry is
                                    // shown.
                                    list = new Gson().fromJson(jsonObject1.get("sync").toString(), new TypeToken<ArrayList<TipsSync>>() {}.getType());
                                    if (list.size() > 0) {
                                        dialog = new TipsSyncDialog(MTabActivity.this,list.get(0));
                                        dialog.show();
                                    } else {
                                        // With no sync entry, the first loginGold entry's point is
                                        // shown; only when both arrays are empty does teps become
                                        // true.
                                        JSONArray array = new JSONArray(jsonObject1.getString("loginGold"));
                                        if (array.length() > 0) {
                                            String point = array.getJSONObject(0).getString("point");
                                            TipsGlodsdayDialog dialog = new TipsGlodsdayDialog(MTabActivity.this,point);
                                            dialog.show();
                                        } else {
                                            teps = true;
                                        }
                                    }
                                    break;
                                case 2:
                                    handler.sendEmptyMessage(2);
                                    break;
                                case 3:
                                    handler.sendEmptyMessage(3);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any missing field or parse error is swallowed here, leaving teps and the
                    // dialogs as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void OnSelectListener(int position) {
        switch (position) {
            case 1:
                cardDialog.dismiss();
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(MTabActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MTabActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                SPUtils.put(MTabActivity.this,"is_Push","0");
                cardDialog.dismiss();
                // The APK is written into the app's cache APK directory and downloaded by
                // AppFileDownUtils.
                String filePath = AppDirConstants.CACHE_APP_APK_DIR + "sample.apk";
                AppFileDownUtils appFileDownUtils = new AppFileDownUtils(MTabActivity.this, "http://m.sample.example/sample.apk", filePath, 1);
                appFileDownUtils.start();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(MTabActivity.this, getResources().getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(MTabActivity.this,getResources().getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, so the default finish never runs; only the first
        // down of a press counts, and auto-repeats are ignored.
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitBy2Click();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Example: a press at 0 s shows the hint and a second press at 1.5 s finishes and ends the
     * process; if the second press comes at 2.5 s, the Timer thread has already reset isExit and
     * the hint shows again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            StringUtils.showLongToast(MTabActivity.this,getString(R.string.back_hint));
            //2秒后重置退出状态
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        // From API 26 a service started while the app may be in the background must use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void CheckinWindon() {
        // A full-screen styled dialog, sized to the screen and anchored at the bottom with a slide
        // animation.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        window = customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this));
        window.setContentView(R.layout.show_mtabcheck);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); // 添加动画
        // Clearing these flags lets the soft keyboard appear in the dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final RelativeLayout dissmiss_RL = (RelativeLayout)window.findViewById(R.id.dissmiss_RL);
        ImageView sportIv = (ImageView)window.findViewById(R.id.check_sport_iv);
        ImageView dailyIv = (ImageView)window.findViewById(R.id.check_daily_iv);

        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        sportIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the check-in screen with a shared transition starting from the dismiss
                // area, then closes the sheet.
                Intent intent = new Intent(mActivity, HomePageCheckinActivity.class);
                ActivityTransitionLauncher.with(mActivity).from(dissmiss_RL).launch(intent);
                customDialog.dismiss();
            }
        });
        dailyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage and camera are needed; if either is missing it requests both with
                // code 1 and leaves the sheet open.
                if (ContextCompat.checkSelfPermission(MTabActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(MTabActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //权限还没有授予，申请权限
                    ActivityCompat.requestPermissions(MTabActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 1);
                } else {
                    customDialog.dismiss();
                    // Opens the photo picker with REQUEST_CODE; the chosen paths come back in
                    // onActivityResult.
                    Utils.setphotoChoese(MTabActivity.this, 4, REQUEST_CODE);
                }
            }
        });

        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the full-screen flag that message 4 may have set.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                customDialog.dismiss();
            }
        });


        // A short-lived thread waits 400 ms and then posts message 4, so the full-screen flag is
        // applied after the sheet is already showing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(400);
                    handler.sendEmptyMessage(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 1111 keeps the picker result apart from permission request code 1.
     */
    int REQUEST_CODE = 1111;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A cancelled pick or a missing intent does nothing; otherwise the "select_result"
            // paths go to CheckinNewActivity.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                Intent intent = new Intent(MTabActivity.this, CheckinNewActivity.class);
                intent.putStringArrayListExtra("pathList",pathList);
                intent.putExtra("TAG","生活分享");
                startActivity(intent);
            }
        }
    }

    private void createUser() {
        String interfacekey = "http://api.sample.example:81/index.php/v5/ease/createUser";
        String userid = (String) SPUtils.get(MTabActivity.this,"userid","0");
        String _interface = Utils.md5Str(interfacekey, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(_interface));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(interfacekey).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}
            @Override
            public void onResponse(String response, int id) {
                Logger.i("createUser" + response);
                try {
                    JSONObject jsonObject  = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject jsonObject1  = new JSONObject(jsonObject.getString("data"));
                        jsonObject1.getInt("status");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //登录环信服务器
    private void signin() {
        EMClient.getInstance().login("sample_" + SPUtils.get(mActivity, "userid", ""), "PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.i("登录聊天服务器成功");
                SPUtils.put(MTabActivity.mActivity, "huanxinID", EMClient.getInstance().getCurrentUser());
                try {
                    //加入所有群组到本地
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                Logger.i("登录聊天服务器失败");
            }
        });
    }
}
