/*
 * Settings screen whose rows open other activities, start WeChat binding, clear cached files,
 * switch language, unbind a phone or log out. onCreateView inflates and binds the views, and
 * onViewCreated sets up the WeChat API, three reusable action sheets and an EventBus registration.
 * Every onResume reloads the status labels from values kept in SPUtils. Taps all go through
 * onViewClicked, which either starts another screen or opens a dialog, and dialog choices then
 * call wechatLogin, delete, switchLanguage or unbindPhone. Results arrive later, through EventBus
 * events after a WeChat request and through OkHttp callbacks, and update SPUtils and the labels.
 */
package com.ds.sm.activity.mine.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.AppContext;
import com.ds.sm.AppDirConstants;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.activity.login.SplashActivity;
import com.ds.sm.activity.mine.MineBindPhoneActivity;
import com.ds.sm.activity.mine.MineModifyInfoActivity;
import com.ds.sm.activity.mine.MineQuestionActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.UserID;
import com.ds.sm.util.Constants;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.OverScrollView;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSettingFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and reset to null in onDestroyView, so these
     * fields are only usable while the view exists.
     */
    @Bind(R.id.rl_mine_redata)
    RelativeLayout mRlMineRedata;
    @Bind(R.id.rl_mine_bind_wechat)
    RelativeLayout mRlMineBindWechat;
    @Bind(R.id.rl_mine_bind_phone)
    LinearLayout mRlMineBindPhone;
    @Bind(R.id.rl_mine_question)
    RelativeLayout mRlMineQuestion;
    @Bind(R.id.rl_mine_cache_del)
    RelativeLayout mRlMineCacheDel;
    @Bind(R.id.rl_pricacy)
    RelativeLayout mRlPricacy;
    @Bind(R.id.Version)
    HondaTextView mVersion;
    @Bind(R.id.scrollview_fragment_mine_setting)
    OverScrollView mScrollviewFragmentMineSetting;
    @Bind(R.id.tv_fragment_mine_setting_loginout)
    HondaTextView mTvFragmentMineSettingLoginout;
    @Bind(R.id.tv_fragment_mine_setting_bindwechat_status)
    HondaTextView mTvFragmentMineSettingBindwechatStatus;
    @Bind(R.id.tv_fragment_mine_setting_bindphone_status)
    HondaTextView mTvFragmentMineSettingBindphoneStatus;
    @Bind(R.id.rl_mine_language)
    RelativeLayout m_rl_language;
    @Bind(R.id.tv_fragment_mine_setting_language)
    HondaTextView setting_language;
    /**
     * Application object cast in onViewCreated. Used as the context for several toasts and for the
     * bind-phone intent.
     */
    public AppContext mApp;
    /**
     * Copies of the stored bind flags, refreshed by initView. Only the string "1" counts as bound,
     * and a missing key reads as "0".
     */
    String is_bind_phone;
    String is_bind_weixin;
    /**
     * Stored language label from initView. The language sheet compares against it so it can skip
     * switching to the language already in use. It stays null until the first onResume.
     */
    String lange;
    /**
     * Created in onViewCreated. wechatLogin and downbind send their authorization requests through
     * it.
     */
    private IWXAPI api;
    /**
     * Sheets built once in onViewCreated and reused on each tap: mAlertView1 clears the cache,
     * mAlertView2 logs out and mAlertView3 picks the language.
     */
    private AlertView mAlertView1;
    private AlertView mAlertView2;
    private AlertView mAlertView3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_setting, container, false);
        // Populates the @Bind fields and click listeners before onViewCreated and onResume touch
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onViewCreated. A recreated view can then
        // register again, since EventBus rejects registering the same subscriber twice, and no
        // event reaches handlers whose labels are gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API object must exist and be registered before any SendAuth request is sent from
        // wechatLogin or downbind.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Requires the host application class to be AppContext; the cast fails otherwise.
        mApp = (AppContext) getActivity().getApplication();
        // The sheets need a live activity and context, so they are built here, once per view.
        createDialog1();
        createDialog2();
        createDialog4();
        // Registered last, after api exists, because a UserID event leads to downbind, which sends
        // its request through api.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the bind flags and the language from SPUtils and sets the matching label text. It runs
     * from onResume and after a CANCEL event, so the labels catch up with values changed
     * elsewhere. For example, is_bind_phone "1" shows the unbind text, while "0" or a missing key
     * shows go_to_bind.
     */
    private void initView() {
        is_bind_phone = (String) SPUtils.get(getContext(), "is_bind_phone", "0");
        is_bind_weixin = (String) SPUtils.get(getContext(), "is_bind_weixin", "0");
        if (is_bind_phone.equals("1")) {
            mTvFragmentMineSettingBindphoneStatus.setText(R.string.unbind);
        } else {
            mTvFragmentMineSettingBindphoneStatus.setText(R.string.go_to_bind);
        }
        if (is_bind_weixin.equals("1")) {
            mTvFragmentMineSettingBindwechatStatus.setText(R.string.binded);
        } else {
            mTvFragmentMineSettingBindwechatStatus.setText(R.string.go_to_bind);
        }

        lange = (String) SPUtils.get(getContext(), "lange", "中文");
        // Any stored value other than the Chinese label is displayed as English.
        if (lange.equals("中文")) {
            setting_language.setText("中文");
        }else{
            setting_language.setText("English");
        }
        mVersion.setText("Version " + Utils.getVersion(getContext()));
    }

    /**
     * Single handler for the eight rows wired in the view binder. The slide transition after the
     * switch runs for every case that reaches the end. The no-network return and the
     * permission-request return skip it.
     */
    @OnClick({R.id.rl_mine_redata, R.id.rl_mine_bind_wechat, R.id.rl_mine_bind_phone, R.id.rl_mine_question,
            R.id.rl_mine_cache_del, R.id.rl_pricacy, R.id.tv_fragment_mine_setting_loginout,R.id.rl_mine_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_redata:
                startActivity(new Intent(getContext(), MineModifyInfoActivity.class));
                break;
            case R.id.rl_mine_bind_wechat:
                // Reads the flag fresh from SPUtils, with an empty default, instead of using
                // is_bind_weixin. A value stored since the last onResume is therefore respected.
                if (SPUtils.get(getContext(), "is_bind_weixin", "").equals("1")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.has_bind_wechat));
                } else {
                    // Checks run in order: network first, then whether the WeChat app is
                    // installed. The request is sent only when both pass.
                    if (!Utils.isNetConnected(getActivity())) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                        return;
                    }
                    if (!api.isWXAppInstalled()) {
                        StringUtils.showLongToast(mApp, this.getResources().getString(R.string.check_weixin));
                    } else {
                        SPUtils.put(mApp, "click_bind", "click_bind");
                        wechatLogin();
                    }
                }
                break;
            case R.id.rl_mine_bind_phone:
                if (SPUtils.get(getContext(), "is_bind_phone", "").equals("1")) {
                    // The title passed here is also the key that createDialog3 uses to choose the
                    // phone unbind action.
                    createDialog3(getString(R.string.unbind_phonenum));
                } else {
                    startActivity(new Intent(mApp, MineBindPhoneActivity.class));
                }
                break;
            case R.id.rl_mine_question:
                startActivity(new Intent(getContext(), MineQuestionActivity.class));
                break;
            case R.id.rl_mine_cache_del:
                // Both storage permissions must already be granted. Otherwise both are requested
                // with request code 1 and the method returns, and the cache screen is not opened
                // after a grant, so the user has to tap the row again.
                if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                    Utils.startFragment(getActivity(), getString(R.string.clear_cache), MineClearCacheFragment.class, null);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                }
                break;
            case R.id.rl_pricacy:
                Intent intent = new Intent(getContext(), DetaileCustomActivtiy.class);
                intent.putExtra("sub_title_en", "pricacy");
                intent.putExtra("challenge_link", "http://www.app.example/privacy.html");
                intent.putExtra("show_schedule", "pricacy");
                startActivity(intent);
                break;
            case R.id.tv_fragment_mine_setting_loginout:
                mAlertView2.show();
                break;
            case R.id.rl_mine_language:
                mAlertView3.show();
                break;
        }
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right,
                R.anim.acitivity_exit_from_left);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from onViewClicked. Only grantResults[0], the write
        // permission because it was requested first, decides the toast; 0 is
        // PackageManager.PERMISSION_GRANTED. An empty array, as when the request is interrupted,
        // gives the deny message.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                StringUtils.showLongToast(getActivity(), getResources().getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(getActivity(), getResources().getString(R.string.request_permission_deny_tips));
            }
        }
    }

    public void wechatLogin() {
        // Sets shared static flags before sending. The forced rebind in downbind sets flag to 2 as
        // well, but sets WX_flag to 3 instead of 1; that is the only difference between the two
        // requests.
        Constants.flag = 2;
        Constants.WX_flag = 1;
        // This progress dialog is dismissed by onUserEvent(String) when a CANCEL event arrives.
        StringUtils.showCustomProgressDialog(getActivity());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is sent with the authorization request and returned with its response.
        req.state = "com_ihuoli";
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onUserEvent(String event) {
        Logger.i("onUserEvent+String");
        // Other strings posted on the bus are ignored. On CANCEL the progress dialog closes, and
        // initView reloads both bind labels and the language label.
        if (event.equals("CANCEL")) {
            StringUtils.dismissCustomProgressDialog();
            initView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onUserEvent(UserID event) {
        // Any UserID event triggers the forced-binding prompt; the event's contents are not read.
        downbind();
    }

    /**
     * 微信账号已被占用时，询问是否强制绑定到当前账号
     */
    private void downbind() {
        // Built anew as a local for each event, separate from the mAlertView1 field. Its single
        // button at position 0 repeats the wechatLogin request with WX_flag 3.
        AlertView mAlertView1 = new AlertView("该微信账号已经被占用\n需要强制绑定到当前账号吗?", null, null, new String[]
                {"强制绑定"}, new String[]{getResources().getString(R.string.Cancel)}, getActivity(), AlertView
                .Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        Constants.flag = 2;
                        Constants.WX_flag = 3;
                        StringUtils.showCustomProgressDialog(getActivity());
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "com_ihuoli";
                        api.sendReq(req);
                        break;
                }
            }
        });
        mAlertView1.setCancelable(true).show();
    }

    private void createDialog1() {
        // Action sheet whose clean button is position 0. That choice deletes the video and train
        // cache directories through delete, and any other position only dismisses the sheet.
        mAlertView1 = new AlertView(getString(R.string.clean_cache_tips), null, getContext().getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.clean)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        File file = new File(AppDirConstants.CACHE_APP_VIDEO_DIR);
                        delete(file);
                        file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR);
                        delete(file);
                        break;
                }
                mAlertView1.dismiss();
            }
        });
        mAlertView1.setCancelable(true);
    }

    /**
     * Deletes depth-first. A plain file is removed directly, and a directory has its children
     * removed before itself, because File.delete does not remove a non-empty directory. For a
     * directory A holding file f and empty folder B, the calls are delete(f), then delete(B),
     * which removes B at once, and then A is removed. A null from listFiles is treated like an
     * empty directory.
     */
    public void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        StringUtils.showLongToast(getActivity(), getString(R.string.clean_cache_success));
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    private void createDialog2() {
        // Logout sheet. Position 0 logs out of the chat client, clears SPUtils, registers push
        // again with "*", opens LoginActivity and finishes this activity and any recorded tab
        // activity.
        mAlertView2 = new AlertView(getString(R.string.are_you_sure_exit), null, getContext().getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.exit)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        //调用环信的登出方法
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Logger.i("退出成功");
                            }

                            @Override
                            public void onError(int code, String error) {
                                Logger.i("退出失败");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                        // Local state is cleared right away, without waiting for the chat logout
                        // callbacks, which only log.
                        SPUtils.clear(getActivity());
                        XGPushManager.registerPush(getContext(), "*");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom,
                                R.anim.slide_out_to_bottom);
                        getActivity().finish();
                        // Static reference that can be null when no tab screen is recorded; the
                        // check avoids a NullPointerException.
                        if (MTabActivity.mActivity != null) {
                            MTabActivity.mActivity.finish();
                        }
                        break;
                }
                mAlertView2.dismiss();
            }
        });
        mAlertView2.setCancelable(true);
    }


    private void createDialog3(final String title) {
        // The title doubles as the action selector. At position 0 it is compared with the
        // unbind_phonenum string to call unbindPhone, and with unbind_wechat to show the limit tip
        // when no phone is bound.
        AlertView unbindAlertView = new AlertView(title, null, getContext().getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.unbind)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        if (title.equals(getString(R.string.unbind_phonenum))) {
                            unbindPhone();//解绑手机
                        } else if (title.equals(getString(R.string.unbind_wechat))) {
                            if (is_bind_phone.equals("1")) {
                            } else {
                                StringUtils.showLongToast(mApp
                                        , getString(R.string.unbind_limit_tips));
                            }
                        }
                        break;
                }
                mAlertView2.dismiss();
            }
        });
        unbindAlertView.setCancelable(true).show();

    }


    private void createDialog4() {
        // Positions 0 and 1 match the Chinese and English labels. switchLanguage runs only when
        // the choice differs from lange, so picking the current language just closes the sheet.
        mAlertView3 = new AlertView(getString(R.string.Language_switching), null, getContext().getResources().getString(R.string.Cancel), null, new String[]{"中文", "English"}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        if(!lange.equals("中文")){
                          switchLanguage("中文");
                        }

                        break;
                    case 1:
                        if(!lange.equals("English")){
                            switchLanguage("English");
                        }

                        break;
                }
                mAlertView3.dismiss();
            }
        });
        mAlertView3.setCancelable(true);

    }

    public void switchLanguage(final String lan) {
        // Request signature: md5Str takes the endpoint URL and the stored user id, which defaults
        // to "0", and getMD5Str hashes that result. The server receives it as interfacekey along
        // with temptime and the user id.
        String signSource = Utils.md5Str("http://api.app.example:81/index.php/v5/home/switchLanguage",
                SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(signSource));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Anything other than the Chinese label is sent as en.
        if(lan.equals("中文")){
            object.addProperty("language", "zh");
        }else{
            object.addProperty("language", "en");
        }

        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .post()
                .url("http://api.app.example:81/index.php/v5/home/switchLanguage")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getActivity(), getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        String code = GsonUtil.getFieldValue(response, "code");//返回码
                        // Only code "1" counts as success. The label is then stored and the locale
                        // applied. The app restarts at SplashActivity, with this activity and the
                        // tab activity finished, so screens are created again under the new
                        // language.
                        if (code.equals("1")) {
                            SPUtils.put(getContext(),"lange", lan);//存储语言
                            Utils.updateActivity(getContext(), lan);//更新语言

                            Intent i = new Intent(getActivity(), SplashActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            if (MTabActivity.mActivity != null) {
                                MTabActivity.mActivity.finish();
                            }
                        } else {
                            // On a failure code nothing is stored, so lange and the label keep
                            // their previous values.
                            StringUtils.showLongToast(getActivity(), getString(R.string.data_failed));
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the labels each time the screen returns, for example after
        // MineBindPhoneActivity.
        initView();
    }

    public void unbindPhone() {
        // Same signing scheme as switchLanguage, against the unbind endpoint, with no extra
        // fields.
        String signSource = Utils.md5Str("http://api.app.example:81/index.php/v5/user/unbindPhone",
                SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(signSource));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .post()
                .url("http://api.app.example:81/index.php/v5/user/unbindPhone")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getActivity(), getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String code = GsonUtil.getFieldValue(response, "code");//返回码
                        // On code "1" the label and the stored flag flip to unbound, so the next
                        // tap on the phone row opens MineBindPhoneActivity instead of the unbind
                        // sheet. Otherwise the server's message field is shown as it is.
                        if (code.equals("1")) {
                            StringUtils.showLongToast(getContext(), getString(R.string.unbind_success));
                            mTvFragmentMineSettingBindphoneStatus.setText(R.string.go_to_bind);
                            SPUtils.put(getContext(), "is_bind_phone", "0");
                        } else {
                            StringUtils.showLongToast(getContext(), GsonUtil.getFieldValue(response, "message"));
                        }
                    }
                });
    }
}
