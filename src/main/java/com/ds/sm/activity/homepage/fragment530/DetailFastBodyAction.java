/*
 * Shows one quick-workout action: its title, a cached animated GIF or a static cover, text
 * details, the number and avatars of users who finished it, and buttons to check in or open the
 * ranking. onCreate reads the action's id and image addresses from the intent, shows the cached
 * GIF or the cover, wires the clicks, and requests the details from the server. That response
 * fills the fields that are later handed on to the check-in screen. A GIF download is guarded by
 * isDown, which blocks other actions and sends the back key through a confirmation dialog, and by
 * back, which silences download callbacks once the user leaves. A check-in result arriving over
 * EventBus picks one reward dialog and reloads the details.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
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
import com.ds.sm.entity.TrainingFinishUser;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.CompletedView2;
import com.ds.sm.view.HondaTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class DetailFastBodyAction extends BaseActivity {
    @Bind(R.id.back_image)
    ImageView backImage;
    @Bind(R.id.gifs)
    GifImageView gifs;
    @Bind(R.id.progress)
    CompletedView2 mProgress;
    @Bind(R.id.progress_RL)
    RelativeLayout progressRL;
    @Bind(R.id.down_ImageRL)
    RelativeLayout downImageRL;
    @Bind(R.id.title_tv)
    HondaTextView titleTv;
    @Bind(R.id.tv_completed)
    HondaTextView tvCompleted;
    @Bind(R.id.ll_company_upstandards_avatar_container)
    LinearLayout llCompanyUpstandardsAvatarContainer;
    @Bind(R.id.rl_everyday_vitality_container)
    RelativeLayout rlEverydayVitalityContainer;
    @Bind(R.id.buwei_des_tv)
    HondaTextView buweiDesTv;
    @Bind(R.id.pinci_des_tv)
    HondaTextView pinciDesTv;
    @Bind(R.id.action_yd_tv)
    HondaTextView actionYdTv;
    @Bind(R.id.gongxiao_tv)
    HondaTextView gongxiaoTv;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    /**
     * Finished users parsed from the details response; it stays null until a response carries a
     * list, and initUser treats null as empty.
     */
    List<TrainingFinishUser> userList;
    String sport_id;
    String v4_small_icon;

    /**
     * The id, name, cover and pic come from the intent; the rest are filled by the details
     * response and forwarded unchanged to the check-in screen.
     */
    String fast_plan_action_id;
    String unit_type;
    String input_min;
    String input_max;
    String cal_rule;
    String vigor_des;
    String action_name;
    String action_cover;
    String action_pic;
    String finish_times;

    /**
     * Mobile-data warning dialog, held in a field so that its own listener can dismiss it.
     */
    HomeVideoDialog dialog;
    /**
     * isDown is true from the start of a download until it succeeds or fails. isPlayGifs stays
     * true while no playable GIF is cached, which lets the download button act. back marks that
     * the user chose to leave during a download.
     */
    boolean isDown = false;
    boolean isPlayGifs = true;
    boolean back = false;

    /**
     * The latest check-in result and its extras, stored by onUserEvent for the dialogs; sourcePath
     * starts as an empty string.
     */
    private CheckReturnInfo checkReturnInfo = null;
    private String num;
    private String item;
    private String content;
    private String sourcePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailfastbodyaction);
        // Registered for the activity's lifetime and paired with unregister in onDestroy, so
        // check-in events stop arriving after teardown.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        fast_plan_action_id = getIntent().getStringExtra("fast_plan_action_id");
        action_name = getIntent().getStringExtra("action_name");
        action_cover = getIntent().getStringExtra("action_cover");
        action_pic = getIntent().getStringExtra("action_pic");
        // The extras above must be read first, because downGifData builds the cache path from
        // fast_plan_action_id and action_pic. The back dialog is built last, which works because
        // it is shown only from later clicks or key presses.
        downGifData();
        initViews();
        initEvents();
        fastPlanActionList();
        initBackDialog();
    }

    @Override
    protected void initViews() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs, leaving needs confirmation through the back dialog, the
                // same as with the hardware back key.
                if (isDown)
                    mAlertView_back.show();
                else
                    finish();
            }
        });

        titleTv.setText(action_name);
    }

    @Override
    protected void initEvents() {
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values loaded by fastPlanActionList to the check-in screen; those
                // fields are set only after that request succeeds.
                Intent intent = new Intent(mApp, FastBodyCheckinActivity.class);
                intent.putExtra("sport_id", sport_id);
                intent.putExtra("action_name", action_name);
                intent.putExtra("v4_small_icon", v4_small_icon);
                intent.putExtra("unit_type", unit_type);
                intent.putExtra("vigor_des", vigor_des);
                intent.putExtra("cal_rule", cal_rule);
                intent.putExtra("input_max", input_max);
                intent.putExtra("input_min", input_min);
                intent.putExtra("finish_times", finish_times);
                startActivity(intent);
            }
        });
        rlEverydayVitalityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this button and the download button refuse to act while a download runs and
                // only show a toast.
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("action_sport_id", sport_id);
                Utils.startFragment(DetailFastBodyAction.this, getString(R.string.join_list), DetailFastBodyRankListAction.class, bundle);
            }
        });
        downImageRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.download));
                    return;
                }
                // Stops here if there is no network, or if storage permission still has to be
                // requested; after granting it the user must tap again.
                if (!isBool()) return;
                // isPlayGifs is false once a cached GIF plays, so a second download is never
                // started.
                if (isPlayGifs) {
                    // On mobile data the user confirms first through showdialog; on Wi-Fi the
                    // download starts at once.
                    if (!Utils.isWifi(mApp)) {
                        showdialog("下载当前训练内容将会消耗手机流量,确定继续下载吗?");
                    } else {
                        downLoad();
                    }
                }
            }
        });
    }

    /**
     * 快速健身动作详情
     */
    private void fastPlanActionList() {
        // The request carries the stored user id ("0" when none is stored), a timestamp and an
        // interface key. The key is built by Utils.md5Str from the url and user id, then passed
        // through Utils.getMD5Str. All of these travel as one JSON string in the data query
        // parameter.
        String url = "http://api.example:81/index.php/v5/plan/fastPlanActionInfo";
        String interfacekey = SPUtils.get(mApp, "userid", "0").toString();
        String interfacekeyMD5 = Utils.md5Str(url, interfacekey);
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekeyMD5));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", SPUtils.get(mApp, "userid", "0").toString());
        json.addProperty("fast_plan_action_id", fast_plan_action_id);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the screen and the forwarded fields as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "1" counts as success; any other code shows the server's
                            // message. A missing key throws JSONException, which is only printed,
                            // so fields read before that key stay set and the views after it are
                            // not updated.
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                data.getString("id");
                                sport_id = data.getString("sport_id");
                                vigor_des = data.getString("vigor_des");
                                cal_rule = data.getString("cal_rule");
                                v4_small_icon = data.getString("v4_small_icon");
                                unit_type = data.getString("unit_type");
                                input_min = data.getString("input_min");
                                input_max = data.getString("input_max");
                                finish_times = data.getString("finish_times");
                                // unit_type "1" labels the button as a check-in ("打卡"); any other
                                // value labels it as starting a timer.
                                if (unit_type.equals("1")) {
                                    checkTv.setText("打卡");
                                } else {
                                    checkTv.setText("开始计时");
                                }
                                data.getString("action_name");
                                data.getString("action_pic");
                                String train_part = data.getString("train_part");
                                String train_rate = data.getString("train_rate");
                                String main_point = data.getString("main_point");
                                String effect = data.getString("effect");
                                buweiDesTv.setText(train_part);
                                pinciDesTv.setText(train_rate);
                                actionYdTv.setText(main_point);
                                gongxiaoTv.setText(effect);
                                String finish_user_num = data.getString("finish_user_num");
                                tvCompleted.setText(finish_user_num + "");
                                // finish_users_list is parsed with Gson only when present and not
                                // null; otherwise the previous userList is kept.
                                if (!data.isNull("finish_users_list")) {
                                    Gson gson = new Gson();
                                    userList = gson.fromJson(data.get("finish_users_list").toString(), new TypeToken<ArrayList<TrainingFinishUser>>() {
                                    }.getType());
                                }
                                initUser();
                            } else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rebuilds the avatar row from userList and clears it first, so reloading after each check-in
     * does not stack avatars.
     */
    private void initUser() {
        llCompanyUpstandardsAvatarContainer.removeAllViews();
        if (userList == null || userList.size() == 0) return;
        // Fewer than three users shows every one of them; three or more shows three avatars plus a
        // fourth "more" image. For example, 2 users give 2 slots, while 3 or 10 users give 4.
        // Index 3 never reads userList, so 3 users are enough.
        int max = userList.size() < 3 ? userList.size() : 4;
        for (int i = 0; i < max; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mApp, 35), Utils.dip2px(mApp, 35));
            View avatarContainer = View.inflate(mApp, R.layout.include_avatar_layout, null);
            CircleImageView head_iv = (CircleImageView) avatarContainer.findViewById(R.id.head_iv);
            ImageView qy_iv = (ImageView) avatarContainer.findViewById(R.id.qy_iv);
            qy_iv.setVisibility(View.GONE);
            // Every avatar after the first gets a -8dp left margin, so the 35dp circles overlap.
            if (i != 0) {
                params.leftMargin = Utils.dip2px(mApp, -8);
            }
            if (i == 3) {
                head_iv.setImageResource(R.mipmap.bg_sandian);
            } else {
                Glide.with(mApp)
                        .load(userList.get(i).picture)
                        .crossFade()
                        .into(head_iv);
            }
            head_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llCompanyUpstandardsAvatarContainer.addView(avatarContainer, params);
        }
    }

    /**
     * Only position 2 from the dialog starts the download; the dialog is dismissed for any choice.
     */
    private void showdialog(String info) {
        dialog = new HomeVideoDialog(DetailFastBodyAction.this, info, getString(R.string.download1), getString(R.string.Cancel));
        dialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int position) {
                if (position == 2) {
                    downLoad();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downGifData() {
        // The cache path is CACHE_APP_GIF_DIR, then the action id, a slash and the last path
        // segment of action_pic. A pic ending in "/x.gif" gives "x.gif"; with no slash,
        // lastIndexOf returns -1 and the whole string is used.
        boolean videoFileExsit = StringUtils.isVideoPath(AppDirConstants.CACHE_APP_GIF_DIR + fast_plan_action_id + "/" + action_pic.substring(action_pic.lastIndexOf("/") + 1));
        // A cached file is set as the view's background as a GifDrawable after the image resource
        // is cleared. isPlayGifs becomes false, so the download button does nothing.
        if (videoFileExsit) {
            isPlayGifs = false;
            try {
                gifs.setImageResource(0);
                File file = new File(AppDirConstants.CACHE_APP_GIF_DIR + fast_plan_action_id + "/" + action_pic.substring(action_pic.lastIndexOf("/") + 1));
                GifDrawable gifFromFile = new GifDrawable(file);
                gifs.setBackground(gifFromFile);
            } catch (GifIOException e) {
                e.printStackTrace();
                // An unreadable file falls back to the cover and allows downloading it again.
                isPlayGifs = true;
                downImageRL.setVisibility(View.VISIBLE);
                Glide.with(mApp).load(action_cover).crossFade().into(gifs);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With no cached file, the download button and the static cover are shown instead.
            downImageRL.setVisibility(View.VISIBLE);
            Glide.with(mApp).load(action_cover).crossFade().into(gifs);
        }
    }

    /**
     * Returns true only when the network is connected and write permission is already granted.
     * Request code 1 must match onRequestPermissionsResult. The false return means the tap that
     * triggered the request does not start a download.
     */
    private boolean isBool() {
        if (!Utils.isNetConnected(this)) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            return false;
        }
        // 外部存储写入权限判断
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(DetailFastBodyAction.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        if (requestCode == 1) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    private void downLoad() {
        // Set before the request, so the other buttons and the back key stay guarded for the whole
        // download.
        isDown = true;
        String desFileDir = AppDirConstants.CACHE_APP_GIF_DIR + fast_plan_action_id;
        // Saves under the same directory and file name that downGifData checks, so the finished
        // file is found on the next call.
        String fileName = action_pic.substring(action_pic.lastIndexOf("/") + 1);
        OkHttpUtils.get()
                .url(action_pic)
                .build()
                .execute(new FileCallBack(desFileDir, fileName)
                {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Each progress update swaps the download button for the progress ring.
                        // The value is multiplied by 100 and truncated, so 0.425 shows 42.
                        downImageRL.setVisibility(View.GONE);
                        progressRL.setVisibility(View.VISIBLE);
                        mProgress.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Once the user has confirmed leaving, both callbacks return at once and
                        // touch no views.
                        if (back)
                            return;
                        // On failure the download button comes back, so the user can retry.
                        isDown = false;
                        progressRL.setVisibility(View.GONE);
                        downImageRL.setVisibility(View.VISIBLE);
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (back)
                            return;
                        progressRL.setVisibility(View.GONE);
                        downImageRL.setVisibility(View.GONE);
                        isDown = false;
                        // Success reloads from the cache path just written, which now shows the
                        // GIF.
                        isPlayGifs = false;
                        downGifData();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //下载过程中按下返回键时提示是否取消下载
        if (keyCode == KeyEvent.KEYCODE_BACK && isDown) {
            // Returns false without calling super, so the back key does not close the screen while
            // downloading; other keys, and back when no download runs, get the default handling.
            mAlertView_back.show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Built by initBackDialog during onCreate, so it exists before any click or key press can show
     * it.
     */
    AlertView mAlertView_back;

    private void initBackDialog() {
        mAlertView_back = new AlertView(getString(R.string.download_cancel_tips), null, null, null, new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // The first button sets back before finish, so download callbacks that arrive
                // later ignore the closing screen; any choice dismisses the dialog.
                if (position == 0) {
                    back = true;
                    finish();
                }
                mAlertView_back.dismiss();
            }
        }).setCancelable(true);

    }

    /**
     * Delivered on the main thread, so it can show dialogs directly. Only events tagged 快速健身 are
     * handled. One dialog is chosen by priority: a lottery first (type "1" gives the red pack, any
     * other type the lucky draw), then a medal when medal_name is non-empty, then a level-up when
     * is_upgrade is "1", and otherwise the plain success dialog. For example, lottery_status "0",
     * medal_name "" and is_upgrade "1" give the level-up dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnNewInfo info) {
        Logger.i("onUserEvent");
        if (info.TAG.equals("快速健身")) {
            checkReturnInfo = info.checkReturnInfo;
            num = info.num;
            item = info.item;
            content = info.content;
            sourcePath = info.sourcePath;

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
                } else {
                    ShowDialog();
                }
            }
            // Reloads the details so the finish count and avatars include the new check-in.
            fastPlanActionList();
        }
    }

    private void ShowRedPackDialog(String challengeId) {
        CheckRedPackDialog dialog = new CheckRedPackDialog(DetailFastBodyAction.this, challengeId);
        dialog.show();
    }

    private void ShowLuckyDialog(String challengeId) {
        CheckLuckyDialog dialog = new CheckLuckyDialog(DetailFastBodyAction.this, challengeId);
        dialog.show();
    }

    private void ShowDialog() {
        // Uses num, item, content and sourcePath stored from the same event, so it depends on
        // onUserEvent having set them first.
        CheckSuccessDialog1 dialog = new CheckSuccessDialog1(DetailFastBodyAction.this, checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content);
        dialog.show();
    }

    private void ShowLevelupDialog() {
        LevelupDialog dialog = new LevelupDialog(DetailFastBodyAction.this, checkReturnInfo);
        dialog.show();
    }

    private void ShowMedalDialog() {
        MedalDialog dialog = new MedalDialog(DetailFastBodyAction.this, checkReturnInfo);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
