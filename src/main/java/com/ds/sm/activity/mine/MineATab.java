/*
 * Shows the signed-in user's profile tab: avatar, nickname, counters and company badge are read
 * from SPUtils preferences, and rows open the matching screens. When the fragment becomes visible,
 * and on pull-to-refresh, userInfo posts a request. After RefreshUserInfo.putUserInfo accepts the
 * first returned record, it repaints the same views from preferences. On API 23 and up a scroll
 * listener fades the header bar in as the page scrolls. Two action sheets built in onCreateView
 * confirm clearing the video cache directory and logging out; logging out clears preferences and
 * returns to LoginActivity.
 */
package com.ds.sm.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageNewTestBodyActivity;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGPushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment acting as its own click listener; onClick dispatches on view id for every row
 * registered in onCreateView.
 */
public class MineATab extends SupportFragment implements View.OnClickListener {

    /**
     * Starts true, so onResume refreshes nothing until onHiddenChanged(false) has been delivered
     * at least once; afterwards it tracks the last hidden state reported.
     */
    private boolean ishidden = true;

    private ImageView head_iv,qy_iv;
    private TextView name,modify_data,level_tv,fans_tv,follow_tv;
    private PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Built each time the view is created, by createDialog1 and createDialog2; onClick only calls
     * show on them, so they must exist before any click arrives.
     */
    private AlertView mAlertView1,mAlertView2;
    private RelativeLayout head,reald_RL;
    private TextView head_text;

    /**
     * Factory used instead of the constructor; the attached Bundle is empty, so the fragment takes
     * no arguments.
     */
    public static MineATab newInstance(){
        Bundle args = new Bundle();
        MineATab fragment = new MineATab();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.tab_mine,container,false);
        head = (RelativeLayout) view.findViewById(R.id.head);
        reald_RL = (RelativeLayout) view.findViewById(R.id.reald_RL);
        head_text = (TextView)view.findViewById(R.id.head_text);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        head_iv = (ImageView) view.findViewById(R.id.head_iv);
        qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
        name = (TextView) view.findViewById(R.id.name);
        TextView ID = (TextView) view.findViewById(R.id.ID);
        modify_data = (TextView) view.findViewById(R.id.modify_data);
        modify_data.setOnClickListener(this);

        RelativeLayout vigor_rl,follow_rl,fans_rl;
        vigor_rl = (RelativeLayout) view.findViewById(R.id.vigor_rl);
        follow_rl = (RelativeLayout) view.findViewById(R.id.follow_rl);
        fans_rl = (RelativeLayout) view.findViewById(R.id.fans_rl);
        vigor_rl.setOnClickListener(this);
        follow_rl.setOnClickListener(this);
        fans_rl.setOnClickListener(this);
        level_tv = (TextView) view.findViewById(R.id.level_tv);
        follow_tv  = (TextView) view.findViewById(R.id.follow_tv);
        fans_tv  = (TextView) view.findViewById(R.id.fans_tv);
        // The three counters share the typeface returned by StringUtils.getTfNum.
        level_tv.setTypeface(StringUtils.getTfNum(getContext()));
        follow_tv.setTypeface(StringUtils.getTfNum(getContext()));
        fans_tv.setTypeface(StringUtils.getTfNum(getContext()));

        RelativeLayout weiht_rl,test_rl,run_rl,plan_rl;
        weiht_rl = (RelativeLayout) view.findViewById(R.id.weiht_rl);
        test_rl = (RelativeLayout) view.findViewById(R.id.test_rl);
        run_rl = (RelativeLayout) view.findViewById(R.id.run_rl);
        plan_rl = (RelativeLayout) view.findViewById(R.id.plan_rl);
        weiht_rl.setOnClickListener(this);
        test_rl.setOnClickListener(this);
        run_rl.setOnClickListener(this);
        plan_rl.setOnClickListener(this);

        RelativeLayout personinfo_RL,cjiu_RL,wallet_RL,golds_RL;
        personinfo_RL = (RelativeLayout) view.findViewById(R.id.personinfo_RL);
        cjiu_RL = (RelativeLayout) view.findViewById(R.id.cjiu_RL);
        wallet_RL = (RelativeLayout) view.findViewById(R.id.wallet_RL);
        golds_RL = (RelativeLayout) view.findViewById(R.id.golds_RL);
        personinfo_RL.setOnClickListener(this);
        cjiu_RL.setOnClickListener(this);
        wallet_RL.setOnClickListener(this);
        golds_RL.setOnClickListener(this);

        RelativeLayout bind_RL,syn_RL,problem_RL;
        bind_RL = (RelativeLayout) view.findViewById(R.id.bind_RL);   //设备绑定
        syn_RL = (RelativeLayout) view.findViewById(R.id.syn_RL);  //智能手表签约
        problem_RL = (RelativeLayout) view.findViewById(R.id.problem_RL);   //常见问题
        bind_RL.setOnClickListener(this);
        syn_RL.setOnClickListener(this);
        problem_RL.setOnClickListener(this);

        RelativeLayout cache_RL,set_RL;
        cache_RL = (RelativeLayout) view.findViewById(R.id.cache_RL);
        set_RL = (RelativeLayout) view.findViewById(R.id.set_RL);
        cache_RL.setOnClickListener(this);
        set_RL.setOnClickListener(this);
        // The ID label reads userid from preferences once, when the view is created, with an
        // empty-string default; neither init nor userInfo updates it.
        ID.setText("爱活力ID：" + SPUtils.get(getContext(),"userid",""));
        TextView Version = (TextView) view.findViewById(R.id.Version);
        Version.setText("Version " + Utils.getVersion(getContext()));
        // Dialogs and listeners are set up last, after every view field they touch has been looked
        // up.
        createDialog1();
        createDialog2();
        initEvents();
        return view;
    }

    /**
     * Fills the header from cached preference values only, with no network work, so the tab shows
     * the last known data while userInfo is still in flight; counters default to "0" when a key is
     * missing.
     */
    private void init() {
        Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head_iv);
        name.setText((String) SPUtils.get(getContext(), "nickname", ""));
        level_tv.setText((String) SPUtils.get(getContext(), "vigor_level","0"));
        follow_tv.setText((String) SPUtils.get(getContext(), "attention_num","0"));
        fans_tv.setText((String) SPUtils.get(getContext(), "fans","0"));
        //签约 isCertifiedCompany 是否认证（0：未认证，1：已认证）
        if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("1")){
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("0")){
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            qy_iv.setImageResource(0);
        }
    }

    /**
     * Fade distance in pixels; it stays 0 until the first global layout on API 23+ and is not used
     * on older versions.
     */
    int height = 0;

    private void initEvents() {
        // Pull-to-refresh only reloads from the server; both callbacks in userInfo stop the
        // spinner with onRefreshComplete. The id default here is "0", unlike the "" used in
        // onHiddenChanged and onResume.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 获取用户信息
                userInfo((String)SPUtils.get(getContext(),"userid","0"));
            }
        });
        // 6.0以上对API进行适配
        if (Build.VERSION.SDK_INT >= 23 ) {
            // The listener runs after layout and removes itself on its first call, so the scroll
            // listener is installed once per view. View.setOnScrollChangeListener needs API 23,
            // hence the version check.
            reald_RL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    reald_RL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    height = Utils.dip2px(getContext(),176);
                    //获取某个View的滚动距离
                    ScrollView scrollView = pullToRefreshScrollView.getRefreshableView();
                    scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // Alpha grows linearly with scroll: if height comes out as 528 and
                            // scrollY is 264, then d = 264 / 528 * 255 = 127.5, cast to 127, about
                            // half opaque. Past height nothing is updated, so the header keeps the
                            // last alpha that was set.
                            if (scrollY <= height ){
                                float d = (float)scrollY / (float)height * 255f;
                                // Background and title use the same alpha, so the bar and its text
                                // fade together; only the alpha changes, while the RGB values are
                                // fixed.
                                head.setBackgroundColor(Color.argb((int) d,0,150,214));
                                head_text.setTextColor(Color.argb((int) d, 255, 255, 255));
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden 为 false 时表示切换到显示状态，刷新用户信息
        this.ishidden = hidden;
        // Becoming visible triggers a server fetch and an immediate repaint from cached values.
        // init runs right after the asynchronous request is queued, so it does not wait for the
        // response.
        if (ishidden == false) {
            userInfo((String) SPUtils.get(getContext(),"userid",""));
            init();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the last reported state was visible, so a hidden tab does not call
        // the server when the fragment resumes.
        if (ishidden == false)  { // 显示状态
            userInfo((String) SPUtils.get(getContext(),"userid",""));
            init();
        }
    }

    // 用户信息
    public void userInfo(final String to_user_id){
        String inf = "http://api.app.example:81/index.php/v5/user/userInfo";
        // Utils.md5Str is given the endpoint URL and the user id, and Utils.getMD5Str hashes its
        // result again to form interfacekey. temptime and client_user_id are sent beside it, and
        // the whole JSON object is posted as the single form field "data".
        String Md5 = Utils.md5Str(inf, to_user_id);
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(Md5));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", to_user_id);
        Logger.i("请求参数" + params.toString());
        OkHttpUtils.post().url(inf)
                .addParams("data", params.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
                        // Stops the pull indicator first, whatever the code, so a rejected
                        // response does not leave it spinning.
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only code "1" is handled, and the first element of data is passed on, so
                        // a success response is expected to carry at least one record.
                        if (response.code.equals("1")){
                            // Views are repainted from preferences, not from the response object,
                            // and only when putUserInfo reports "1"; the block repeats the logic
                            // of init.
                            if (RefreshUserInfo.putUserInfo(getActivity(),response.data.get(0)).equals("1")) {
                                Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head_iv);
                                name.setText((String) SPUtils.get(getContext(), "nickname", ""));
                                level_tv.setText((String) SPUtils.get(getContext(), "vigor_level","0"));
                                follow_tv.setText((String) SPUtils.get(getContext(), "attention_num","0"));
                                fans_tv.setText((String) SPUtils.get(getContext(), "fans","0"));
                                //签约 isCertifiedCompany 是否认证（0：未认证，1：已认证）
                                if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("1")){
                                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                                } else if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("0")){
                                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                                } else {
                                    qy_iv.setImageResource(0);
                                }

                            }
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        // The error path only ends the refresh; the views keep whatever init last
                        // showed.
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Most rows just start an activity; cache_RL and set_RL instead open the confirmation
        // sheets, whose callbacks do the work.
        switch (v.getId()){
            case R.id.modify_data :   //修改资料
                intent = new Intent(getContext(), MineModifyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.vigor_rl : //爱活力
                intent = new Intent(getContext(),MineVigorLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.follow_rl: //关注
                // Following and fans share one screen: the TAG extra, "follow" or "fans", selects
                // the list, and to_user_id is the signed-in user's id with default "0".
                intent = new Intent(getContext(),MineFowFansActivity.class);
                intent.putExtra("TAG","follow");
                intent.putExtra("to_user_id",(String) SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
                break;
            case R.id.fans_rl: //粉丝
                intent = new Intent(getContext(),MineFowFansActivity.class);
                intent.putExtra("TAG","fans");
                intent.putExtra("to_user_id",(String) SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
                break;
            case R.id.weiht_rl : //体重数据
                intent =new Intent(getContext(),MineWeightActivity.class);
                startActivity(intent);
                break;
            case R.id.test_rl : // 体型测试
                intent =new Intent(getContext(), HomePageNewTestBodyActivity.class);
                startActivity(intent);
                break;
            case R.id.run_rl: // 运动数据
                intent =new Intent(getContext(),MineRunActivity.class);
                startActivity(intent);
                break;
            case R.id.plan_rl: // 我的计划
                intent =new Intent(getContext(),MinePlanActivity.class);
                startActivity(intent);
                break;
            case R.id.personinfo_RL :  //个人信息
                intent = new Intent(getContext(),MinePersonInfoActivity.class);
                // Passed under the extra key "userid", a different key from the to_user_id used
                // for follow and fans.
                intent.putExtra("userid",(String) SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
                break;
            case R.id.cjiu_RL :  //成就
                intent = new Intent(getContext(),MineMedalsActivity.class);
                startActivity(intent);
                break;
            case R.id.wallet_RL :  //钱包
                intent = new Intent(getContext(),MineWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.golds_RL :  //金币兑换
                intent = new Intent(getContext(),MineGoldsChangeActivity.class);
                startActivity(intent);
                break;
            case R.id.bind_RL :   //设备绑定
                intent = new Intent(getContext(), MineBindActivity.class);
                startActivity(intent);
                break;
            case R.id.syn_RL :  //智能手表签约
                intent = new Intent(getContext(), MineManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.problem_RL :   //常见问题
                intent = new Intent(getContext(), MineQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.cache_RL :    //清除缓存
                mAlertView1.show();
                break;
            case R.id.set_RL :  //设置
                mAlertView2.show();
                break;
        }
    }
    private void createDialog1() {
        // Action sheet with one extra button at position 0; any other position skips the deletion
        // and only dismisses the sheet.
        mAlertView1 = new AlertView("清除缓存后,所有视频课程需要重新下载。", null, getContext().getResources().getString(R.string.Cancel), null, new String[]{"清除"}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position){
                    case 0:
                        // The whole video cache directory is removed, including the directory
                        // itself, not just its contents.
                        File file = new File(AppDirConstants.CACHE_APP_VIDEO_DIR);
                        delete(file);
                        break;
                }
                mAlertView1.dismiss();
            }
        }).setCancelable(true);
    }
    //递归删除文件夹
    public void delete(File f) {
        // Depth-first: a regular file is deleted and the call returns at once. A path that is
        // neither a file nor a directory, such as one that does not exist, deletes nothing.
        if (f.isFile()) {
            f.delete();
            return;
        } else {
            StringUtils.showLongToast(getActivity(),"清除缓存成功!");
        }
        if (f.isDirectory()) {
            // listFiles returns null when the directory cannot be listed; that case is treated
            // like an empty directory, and only the directory itself is deleted.
            File[] dirFiles = f.listFiles();
            if (dirFiles == null || dirFiles.length == 0) {
                f.delete();
                return;
            }
            for (int i= 0; i<dirFiles.length; i++) {
                delete(dirFiles[i]);
            }
            // Children go first because File.delete removes a directory only once it is empty.
            f.delete();
        }
    }

    private void createDialog2() {
        // Log-out sheet; position 0 is the "退出" button, and other positions only dismiss.
        mAlertView2 = new AlertView("您确定要退出吗?", null, getContext().getResources().getString(R.string.Cancel), null, new String[]{"退出"}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position){
                    case 0:
                        // Preferences are cleared and the push call is made while getActivity()
                        // and getContext() are still valid, before finish tears the activity down.
                        SPUtils.clear(getActivity());  //清除 SharedPreferences 中的登陆信息
                        XGPushManager.registerPush(getContext(), "*");  // 移除信鸽注册
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // overridePendingTransition must follow startActivity to apply to that
                        // transition; finish then drops the current activity so Back does not
                        // return to this logged-out screen.
                        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        getActivity().finish();
                        break;
                }
                mAlertView2.dismiss();
            }
        }).setCancelable(true);
    }

}
