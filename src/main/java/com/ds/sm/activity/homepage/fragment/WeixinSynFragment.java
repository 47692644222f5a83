/*
 * Shows whether the user's WeChat account is bound and starts WeChat actions from one settings
 * screen. Once the view exists, the fragment registers with EventBus and creates the WeChat API
 * object that every later request goes through. onResume and a CANCEL event both repaint the bind
 * button from the is_bind_weixin preference. Tapping bind sends a WeChat auth request, and a later
 * UserID event offers to force the bind with a second auth request. Tapping save launches a mini
 * program instead, and both auth paths set static flags in Constants and show a progress dialog
 * before sending.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.dialog.WeiXinImageDialog;
import com.ds.sm.entity.UserID;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeixinSynFragment extends Fragment {
    @Bind(R.id.bind_weixin_tv)
    HondaTextView bindWeixinTv;
    @Bind(R.id.save_tv)
    HondaTextView saveTv;
    IWXAPI api;
    WeiXinImageDialog dialog;



    /**
     * Only the exact string CANCEL acts here: it hides the progress dialog shown before an auth
     * request and repaints the bind button; any other string is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String user){
        Logger.i("onUserEvent+String");
        if(user.equals("CANCEL")){
            StringUtils.dismissCustomProgressDialog();
            init();
        }
    }

    /**
     * Any UserID event opens the force-bind prompt, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserID user){
        downbind();
    }

    private void downbind() {
        //先弹出
        new AlertView("该微信账号已经被占用\n需要强制绑定到当前账号吗?", null
                , null, new String[]{"强制绑定"}
                , new String[]{getResources().getString(R.string.Cancel)}, getActivity(),
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position"+position);
                // Position 0 is the single force-bind button. It sends the same auth request as
                // wechatLogin, but sets WX_flag to 3 instead of 1, so the two paths differ in the
                // shared flags.
                if(position==0){
                    Constants.flag=2;
                    Constants.WX_flag=3;
                    StringUtils.showCustomProgressDialog(getActivity());
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "com_example";
                    api.sendReq(req);
                }
            }
        }).setCancelable(true).show();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weixinsyn, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        dialog = new WeiXinImageDialog(getContext());
        // This listener replaces the one ButterKnife attached in bind, because onViewCreated runs
        // after onCreateView. Taps on save therefore run these checks and miniGo, and never reach
        // onViewClicked, which has no case for save_tv.
        saveTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //*****************************各种判断1.是否装了微信；2.有没有网；3.打开小程序
                //1.判断是否装了微信
                if (!api.isWXAppInstalled()) {
                    StringUtils.showLongToast(getActivity(),getResources().getString(R.string.check_weixin));
                    return;
                }

                //2.判断是否有网
                if (!Utils.isNetConnected(getActivity())) {
                    StringUtils.showLongToast(getActivity(),getResources().getString(R.string.check_network));
                    return;
                }
                //一起ok才可以，这是点击的跳转
                miniGo();
            }
        });
    }

    private void miniGo() {
        // Opens the release build of the mini program named by userName through WeChat; the caller
        // has already checked for WeChat and a network.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //是否绑定
    private void init() {
        // The preference is stored as a string, so only the exact value 1 counts as bound; a
        // missing value falls back to 0 and gets the unbound style.
        String is_bind_weixin = (String) SPUtils.get(getContext(), "is_bind_weixin", "0");
        if (is_bind_weixin.equals("1")) {
            // Resource id 0 removes the button background, so the bound state shows only the green
            // text and the icon.
            bindWeixinTv.setBackgroundResource(0);
            bindWeixinTv.setTextColor(0xFF07D902);
            Drawable drawable = getResources().getDrawable(R.mipmap.weixin_syn_isbind_bg);
            // Compound drawables are not drawn until their bounds are set, so the drawable's
            // minimum size is used here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bindWeixinTv.setCompoundDrawables(drawable, null, null, null);
            bindWeixinTv.setCompoundDrawablePadding(15);
            bindWeixinTv.setText("已绑定");
        } else {
            bindWeixinTv.setBackgroundResource(R.drawable.bt_answer_bg3);
            bindWeixinTv.setTextColor(0xFF0096D6);
            // Padding is given in dp and converted to pixels for this screen: 25 dp horizontal and
            // 7 dp vertical.
            int h = Utils.dip2px(getContext(), 25);
            int v = Utils.dip2px(getContext(), 7);
            bindWeixinTv.setPadding(h, v, h, v);
            bindWeixinTv.setText("立即绑定");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the preference again on every resume keeps the button in step with any change to
        // is_bind_weixin made while the fragment was not visible.
        init();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.bind_weixin_tv,R.id.save_tv,R.id.image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_weixin_tv:
                String is_bind_weixin = (String) SPUtils.get(getContext(), "is_bind_weixin", "0");
                // Only the value 0, which is also the default, starts a bind; a bound account or
                // any other stored value makes the tap do nothing.
                if (is_bind_weixin.equals("0")) {
                    //1.判断是否装了微信
                    if (!api.isWXAppInstalled()) {
                        StringUtils.showLongToast(getActivity(),getResources().getString(R.string.check_weixin));
                        return;
                    }
                    //2.判断是否有网
                    if (!Utils.isNetConnected(getActivity())) {
                        StringUtils.showLongToast(getActivity(),getResources().getString(R.string.check_network));
                        return;
                    }
                    //记录点击绑定
                    SPUtils.put(getActivity(), "click_bind", "click_bind");
                    wechatLogin();
                }
                break;
            // Shows the dialog created in onViewCreated; no WeChat or network check is made for
            // it.
            case R.id.image:
                dialog.show();
                break;
        }
    }
    //是否绑定微信,用的是通道flag=2
    public void wechatLogin() {
        // WX_flag 1 marks the ordinary bind, against 3 for the forced bind in downbind. The
        // progress dialog shown here is hidden again by a CANCEL event.
        Constants.flag=2;
        Constants.WX_flag=1;
        StringUtils.showCustomProgressDialog(getActivity());
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_example";
        api.sendReq(req);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                // An empty result array, as on a cancelled request, counts as denied, as does any
                // first result other than granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// If request is cancelled, the result arrays are empty.
                    StringUtils.showLongToast(getActivity(),getResources().getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(getActivity(),getResources().getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }
}
