/*
 * Shows one company activity's signup page and runs its signup flow. initData reads signup_id from
 * the arguments, starts the info request and creates the two child fragments. initEvents then
 * hooks their result callbacks, so initData must run first. Each server reply goes to updataUi,
 * which fills the header, posts a sticky EventActRegist, puts the direct child in the container
 * and sets the bottom button. The button's shown text chooses what a click does, and createDialog
 * reads the same text saved in mBottomContent to pick the child request. Every child result shows
 * a toast and reloads the info, so the page resets to the direct child.
 */
package com.ds.sm.activity.company.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActRegistInfo;
import com.ds.sm.entity.EventActRegist;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.OverScrollView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择企业报名类型 直接报名（0） 个人信息报名（1）
 */

public class ActRegistFragment extends Fragment {
    @Bind(R.id.iv_fragment_act_regist_bg)
    ImageView mIvFragmentActRegistBg;
    @Bind(R.id.tv_fragment_act_regist_title)
    HondaTextView mTvFragmentActRegistTitle;
    @Bind(R.id.tv_fragment_act_regist_subtitle)
    HondaTextView mTvFragmentActRegistSubtitle;
    @Bind(R.id.tv_fragment_act_regist_date)
    HondaTextView mTvFragmentActRegistDate;
    @Bind(R.id.fl_container)
    FrameLayout mFlContainer;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    @Bind(R.id.tv_fragment_course_detail_order)
    HondaTextView mTvFragmentCourseDetailOrder;
    @Bind(R.id.pullScrollView)
    OverScrollView mPullScrollView;
    @Bind(R.id.iv_fragment_act_regist_qrcode)
    ImageView mivFragmentActRegistQrcode;
    /**
     * Not read or written anywhere in this class.
     */
    private Bundle bundle;
    private AlertView mAlertView;
    private ActRegistDirectFragment mRegistDirectFragment;
    private ActRegistPersonalFragment mPersonalFragment;
    /**
     * The button text captured on the last order-button click. The confirm dialog's handler
     * compares it again, so it must be set before createDialog runs.
     */
    private String mBottomContent;
    private String signup_id;
    /**
     * Built in updataUi and reposted when switching to the personal child. A click before the
     * first successful load finds this and bean still null.
     */
    private EventActRegist mEvent;
    /**
     * The last parsed data. The button logic, the QR click and signup_type all read it.
     */
    private ActRegistInfo.DataBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act_regist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvents();
    }

    private void initData() {
        // With no arguments, this returns before the child fragments are created, and initEvents
        // then calls methods on the still-null fields.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        } else {
            signup_id = arguments.getString("signup_id");
            companySignupInfo();
        }
        // The children are created only after the request is sent. The reply arrives on a later
        // callback, so they exist by the time updataUi uses them.
        mRegistDirectFragment = new ActRegistDirectFragment();
        mPersonalFragment = new ActRegistPersonalFragment();
    }

    private void initEvents() {
        //设置设定时间直接报名接口的回调
        mRegistDirectFragment.setActDirectRegistListener(new ActRegistDirectFragment.ActDirectRegistListener() {
            @Override
            public void isCancelSuccess(String iscancel) {
                // "-1" past cancel deadline, "0" failure, "1" success, "-2" not cancelled, and any
                // other value a generic cancel failure. Each one gets its own toast.
                if (iscancel.equals("-1")) {
                    //活动超过取消报名时间，不能取消
                    StringUtils.showLongToast(getContext(), getString(R.string.signup_time_overdue_not_cancel));
                } else if (iscancel.equals("0")) {
                    //取消报名失败
                    StringUtils.showLongToast(getContext(), getString(R.string.fall));
                } else if (iscancel.equals("1")) {
                    //取消报名成功
                    StringUtils.showLongToast(getContext(), getString(R.string.cancel_success));
                } else if (iscancel.equals("-2")) {
                    //未取消
                    StringUtils.showLongToast(getContext(), getString(R.string.not_cancel));
                } else {
                    //取消失败
                    StringUtils.showLongToast(getContext(), getString(R.string.cancel_fail));
                }
                // The reload resets the title, the date and the button text from fresh data, for
                // example from "cancel signup" back to "sign up now".
                companySignupInfo();
            }

            @Override
            public void isRegistDirectSuccess(String isSuccess) {
                // Same code table as the personal callback below: "1" success, "0" and unknown
                // values failure, "-1" already signed, "-2" full, "-3" outside area, "-4" past
                // deadline.
                if (isSuccess.equals("0")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.signup_fail));//报名失败
                } else if (isSuccess.equals("1")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.signup_success));//报名成功
                } else if (isSuccess.equals("-1")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.has_signed));//已经报过名了
                } else if (isSuccess.equals("-2")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.activity_person_num_full));//活动人数已满
                } else if (isSuccess.equals("-3")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.not_in_signup_domain));//不在活动报名区域
                } else if (isSuccess.equals("-4")) {
                    StringUtils.showLongToast(getContext(), getString(R.string.signup_overdue));//已经超过报名时间
                } else {
                    StringUtils.showLongToast(getContext(), getString(R.string.signup_fail));//报名失败
                }
                companySignupInfo();
            }
        });
        //设置个人信息报名接口的回调
        mPersonalFragment.setActPersoninfoRegistListener(new ActRegistPersonalFragment.ActPersoninfoRegistListener() {
            @Override
            public void isRegistSuccess(String isSuccess) {
                if (isSuccess.equals("0")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.signup_fail));//报名失败
                } else if (isSuccess.equals("1")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.signup_success));//报名成功

                } else if (isSuccess.equals("-1")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.has_signed));//已经报过名了

                } else if (isSuccess.equals("-2")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.activity_person_num_full));//活动人数已满

                } else if (isSuccess.equals("-3")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.not_in_signup_domain));//不在活动报名区域

                } else if (isSuccess.equals("-4")) {

                    StringUtils.showLongToast(getContext(), getString(R.string.signup_overdue));//已经超过报名时间

                } else {

                    StringUtils.showLongToast(getContext(), getString(R.string.signup_fail));//报名失败

                }
                // The reload also runs updataUi, which puts the direct child back in the container
                // in place of the personal form.
                companySignupInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Callbacks that arrive later see a null title field and stop.
        ButterKnife.unbind(this);
    }

    //获取报名信息
    private void companySignupInfo() {
    	//加载效果
        StringUtils.showCustomProgressDialog(getActivity());
        
        // Both the request key below and the request target come from this one string, so changing
        // it changes the key too.
        String method_url = "http://api.example:81/index.php/v5/company/companySignupInfo";
        String userid = (String) SPUtils.get(getContext(), "userid", "0");
        String md5String = Utils.md5Str(method_url, userid);
        JsonObject jsRequest = new JsonObject();
        // interfacekey is built by passing the URL and user id through two Utils hashing calls.
        // temptime comes from Utils.getTempTime.
        jsRequest.addProperty("interfacekey", Utils.getMD5Str(md5String));
        jsRequest.addProperty("temptime", Utils.getTempTime());
        // The user id is read from stored preferences and falls back to "0" when none is saved.
        jsRequest.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // The whole JSON object is sent as one "data" query parameter of a GET request.
        jsRequest.addProperty("signup_id", signup_id);
        Logger.i("请求参数" + jsRequest.toString());
        //请求报名信息接口
        OkHttpUtils.get()
                .url(method_url)
                .addParams("data", jsRequest.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        // The view was destroyed while the request was pending, so the toast is
                        // skipped. The progress dialog is still dismissed first.
                        if (mTvFragmentActRegistTitle == null) return;
                        StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        if (mTvFragmentActRegistTitle == null) return;
                        Logger.i(response.toString());
                        // If the code field is anything but "1", the page keeps its current state
                        // and shows no message.
                        String code = GsonUtil.getFieldValue(response.toString(), "code");
                        if (code.equals("1")) {
                            ActRegistInfo actRegistInfo = GsonUtil.parseJsonToBean(response.toString(), ActRegistInfo.class);
                            if (actRegistInfo == null) {
                                return;
                            }
                            updataUi(actRegistInfo);
                        }
                    }
                });
    }

    //更新UI
    private void updataUi(ActRegistInfo actRegistInfo) {
        // bean is replaced on every reload. The click and dialog handlers always act on the latest
        // reply.
        bean = actRegistInfo.getData();
        //背景图
        Glide.with(getActivity())
                .load(bean.getImg())
                .crossFade()
                .error(R.mipmap.ic_homepage_tran)
                .into(mIvFragmentActRegistBg);
        
        // The QR image is shown only when the URL is not empty; otherwise it is set to GONE, which
        // removes it from the layout.
        if(!TextUtils.isEmpty(bean.getUser_qr_code())){
        	mivFragmentActRegistQrcode.setVisibility(View.VISIBLE);
        	//二维码图片
            Glide.with(getActivity())
            .load(bean.getUser_qr_code())
            .crossFade()
            .into(mivFragmentActRegistQrcode);
        }else{
        	mivFragmentActRegistQrcode.setVisibility(View.GONE);
        }
        
        //标题设置
        mTvFragmentActRegistTitle.setText(bean.getTitle());
        //子标题设置
        mTvFragmentActRegistSubtitle.setText(bean.getSub_title());
        //时间设置
        if (bean.getStart_time().equals(bean.getEnd_time())) {
            // Equal start and end show one value. For start "A" and end "B", the text becomes
            // "A-B".
            mTvFragmentActRegistDate.setText(bean.getStart_time());
        } else {
            mTvFragmentActRegistDate.setText(bean.getStart_time() + "-" + bean.getEnd_time());
        }
        //根据signup_id和bean发送一个带有粘贴性质的事件
        mEvent = new EventActRegist();
        mEvent.signup_id = signup_id;
        mEvent.bean = bean;
        // With a sticky post, a subscriber that registers later still gets this latest event with
        // signup_id and bean.
        EventBus.getDefault().postSticky(mEvent);
        //替换Fragment
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each reload replaces the container with the direct child, even if the personal form was
        // shown.
        fragmentTransaction.replace(R.id.fl_container, mRegistDirectFragment);
        fragmentTransaction.commit();
        //初始化bottom bt

        initBottomButton();
    }

    //底部按钮状态的更新
    private void initBottomButton() {
    	//根据返回的值，按钮状态的判断
        if (!TextUtils.isEmpty(bean.getStatus()) && !TextUtils.isEmpty(bean.getIs_signup())) {
            // Status "1" means signup is open: the button is enabled and its text comes from
            // is_signup. Any other is_signup value keeps the old text.
            if (bean.getStatus().equals("1")) {
                mTvFragmentCourseDetailOrder.setEnabled(true);
                mTvFragmentCourseDetailOrder.setBackgroundResource(R.drawable.bt_login_bg);
                if (bean.getIs_signup().equals("1")) {
                    mTvFragmentCourseDetailOrder.setText(R.string.cancel_signup);
                } else if (bean.getIs_signup().equals("0")) {
                    mTvFragmentCourseDetailOrder.setText(getString(R.string.sign_up_immediate));
                }
            } else {
                // Any status other than "1" disables the button. Only "2" (not started) and "0"
                // (ended) change its text; other values keep the last text.
                mTvFragmentCourseDetailOrder.setEnabled(false);
                mTvFragmentCourseDetailOrder.setBackgroundResource(R.mipmap.bt_course_disable);
                if (bean.getStatus().equals("2")) {
                    mTvFragmentCourseDetailOrder.setText(getString(R.string.com_nostart));
                } else if (bean.getStatus().equals("0")) {
                    mTvFragmentCourseDetailOrder.setText(getString(R.string.com_end));
                }
            }
        } else {
            // If status or is_signup is empty, the button keeps whatever state it had before.
            return;
        }
    }

    @OnClick({R.id.tv_fragment_course_detail_order,R.id.iv_fragment_act_regist_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.tv_fragment_course_detail_order:
        	 // 底部按钮状态判断
            mBottomContent = mTvFragmentCourseDetailOrder.getText().toString();
            // The branch is chosen by comparing the button text with string resources. Any text
            // set on this button must match one of these three strings exactly.
            if (mBottomContent.equals(getString(R.string.sign_up_immediate))) //立即报名
            {
                // For signup_type "1", the first click only swaps in the personal form and renames
                // the button. The next click, on "confirm submit", opens the dialog.
                if (bean.signup_type.equals("1")) {//需要填写个人信息
                    mTvFragmentCourseDetailOrder.setText(R.string.confirm_submit);
                    // The event is posted again so the personal child gets the current signup data
                    // when it is attached.
                    EventBus.getDefault().postSticky(mEvent);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl_container, mPersonalFragment);
                    fragmentTransaction.commit();
                } else if (bean.signup_type.equals("0")) { //直接报名
                    createDialog(getString(R.string.confirm_signup));
                }
            } else if (mBottomContent.equals(getString(R.string.cancel_signup))) { //取消报名
                createDialog(getString(R.string.cancel_signup));
            } else if (mBottomContent.equals(getString(R.string.confirm_submit))) { //确认报名

                // The personal child's isEmpty check decides whether its form may be submitted.
                // When it returns true, no dialog opens.
                if (mPersonalFragment.isEmpty()) {
                    return;
                } else {
                    createDialog(getString(R.string.confirm_signup));
                }
            }
            break;
            
        case R.id.iv_fragment_act_regist_qrcode:
        	// Reads the URL from bean, so it only works after a load that set bean.
        	showQrCode(bean.getUser_qr_code());
        	break;
        }
    }
    
    /**
     * 显示二维码大图
     */
    private void showQrCode(String user_qr_code) {
    		// A new dialog is built on each click. Nothing else holds a reference to it.
    		new MyDialog(getContext(),user_qr_code).show();
	}
    
	/**
	 * A title-less dialog that shows the QR image full size in a PhotoView. It can be closed by
	 * touching outside it.
	 */
	class MyDialog extends Dialog{
    	/**
    	 * Holds the image URL passed in, despite its name. Glide loads it as a string.
    	 */
    	private String resourceId;
    	public MyDialog(@NonNull Context context,String resource_name) {
    		super(context);
    		this.resourceId = resource_name;
    	}
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.view_window_qr_layout);
    		PhotoView iv = (PhotoView) findViewById(R.id.iv_view_window_qr);
        	// Uses the outer fragment's activity for Glide, so it depends on the fragment still
        	// being attached.
        	Glide.with(getActivity()).load(resourceId).crossFade().into(iv);
    		setCanceledOnTouchOutside(true);
    	}
    }

    //弹出一个dialog
    private void createDialog(String limitstr) {
        // The dialog has a cancel entry and one confirm entry in an action sheet, with limitstr as
        // its title.
        mAlertView = new AlertView(limitstr, null, getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.confirm)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) //position=0才是确认按钮
                {
                    // Reads mBottomContent from the click that opened this dialog. Cancel and a
                    // direct signup go to the direct child; a submit goes to the personal child.
                    if (mBottomContent.equals(getString(R.string.sign_up_immediate))) //立即报名
                    {
                        mRegistDirectFragment.requestNetDirect();
                    } else if (mBottomContent.equals(getString(R.string.cancel_signup))) //取消报名
                    {
                        mRegistDirectFragment.requestForCancel();
                    } else if (mBottomContent.equals(getString(R.string.confirm_submit))) //确认提交个人信息
                    {
                        mPersonalFragment.requestNetForRegist();
                    }
                }
                // Dismisses the sheet for every item position, so pressing cancel also closes it
                // without a request.
                mAlertView.dismiss();
            }
        }).setCancelable(true);
        mAlertView.show();
        mAlertView.setOnDismissListener(new com.ds.sm.dialog.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Each close scrolls the page back to the top.
                mPullScrollView.smoothScrollToTop();
            }
        });
    }
}
