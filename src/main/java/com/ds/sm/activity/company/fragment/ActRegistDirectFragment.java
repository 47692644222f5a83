/*
 * Shows one activity's signup details, filled from a sticky EventActRegist event, and sends join
 * or cancel requests for that signup. onCreateView binds the views and then registers with
 * EventBus, which delivers any sticky event at once on the main thread; onActEvent stores the bean
 * and signup_id and fills the views. requestNetDirect and requestForCancel reuse the stored
 * signup_id, post a signed JSON payload, and report the returned status through the single
 * ActDirectRegistListener. Tapping one of four rows opens another fragment that carries either the
 * signup_id or the text currently shown in that row.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.entity.ActRegistInfo;
import com.ds.sm.entity.EventActRegist;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动报名信息
 */

public class ActRegistDirectFragment extends Fragment{
    @Bind(R.id.tv_fragment_act_register_direct_num)
    HondaTextView mTvFragmentActRegisterDirectNum;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.tv_fragment_act_register_direct_time_lable)
    HondaTextView mTvFragmentActRegisterDirectTimeLable;
    @Bind(R.id.tv_fragment_act_register_direct_time)
    HondaTextView mTvFragmentActRegisterDirectTime;
    @Bind(R.id.tv_fragment_act_register_direct_address_lable)
    HondaTextView mTvFragmentActRegisterDirectAddressLable;
    @Bind(R.id.tv_fragment_act_register_direct_address)
    HondaTextView mTvFragmentActRegisterDirectAddress;
    @Bind(R.id.tv_fragment_act_register_direct_instruct)
    HondaTextView mTvFragmentActRegisterDirectInstruct;
    @Bind(R.id.ll_act_regist_num)
    LinearLayout mLlActRegistNum;
    @Bind(R.id.ll_act_regist_date)
    LinearLayout mLlActRegistDate;
    @Bind(R.id.ll_act_regist_address)
    LinearLayout mLlActRegistAddress;
    @Bind(R.id.tv_fragment_act_register_direct_acttime_lable)
    HondaTextView mTvFragmentActRegisterDirectActtimeLable;
    @Bind(R.id.tv_fragment_act_register_actdirect_time)
    HondaTextView mTvFragmentActRegisterActdirectTime;
    @Bind(R.id.ll_act_regist_actdate)
    LinearLayout mLlActRegistActdate;
    /**
     * These fields are set only by onActEvent and hold the last event's values. They stay null
     * until the first event arrives.
     */
    private ActRegistInfo.DataBean bean;
    private String signup_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act_regist_direct, container, false);
        ButterKnife.bind(this, view);
        // Registration has to follow ButterKnife.bind, because the sticky event is delivered
        // during register and onActEvent writes to the bound views.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView normally unregisters first, and the isRegistered check stops this path
        // from unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收报名活动数据
     *
     * @param eventActRegist
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onActEvent(EventActRegist eventActRegist) {
        bean = eventActRegist.bean;
        signup_id = eventActRegist.signup_id;
        // join_num becomes a string by concatenation with "", max_user is passed as is, and the
        // two fill the placeholders of sign_up_person_num.
        mTvFragmentActRegisterDirectNum.setText(String.format(getString(R.string.sign_up_person_num), "" + bean.getJoin_num(), bean.getMax_user()));
        // When the signup window starts and ends on the same value, a single date is shown at
        // dip2px size 6. Otherwise the two are joined with a hyphen at size 5; for example, start
        // A and end B give "A-B".
        if (bean.getSignup_start().equals(bean.getSignup_end())) {
            mTvFragmentActRegisterDirectTime.setText(bean.getSignup_start());
            mTvFragmentActRegisterDirectTime.setTextSize(Utils.dip2px(getContext(), 6));
        } else {
            mTvFragmentActRegisterDirectTime.setText(bean.getSignup_start() + "-" + bean.getSignup_end());
            mTvFragmentActRegisterDirectTime.setTextSize(Utils.dip2px(getContext(), 5));
        }
        mTvFragmentActRegisterDirectAddress.setText(bean.getLocation());
        mTvFragmentActRegisterDirectInstruct.setText(bean.getContent());
        mTvFragmentActRegisterActdirectTime.setText(bean.activity_time);
        List<String> data = new ArrayList<>();
        List<ActRegistInfo.DataBean.JoinUserListBean> joinUserList = bean.getJoin_user_list();
        // Only the first three joined users' pictures are used. With five users size is 3, with
        // two it is 2, and an empty list adds no pictures.
        int size = joinUserList.size() <= 3 ? joinUserList.size() : 3;
        for (int i = 0; i < size; i++) {
            data.add(joinUserList.get(i).getPicture());
        }
        Utils.initJoinIcon(getContext(), data, mLlContainer, false,-8);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps events away while the fields are nulled. If the view
        // is created again, onCreateView registers anew and the sticky event refills the new
        // views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //报名
    public void requestNetDirect() {
        // The progress dialog is dismissed in both onError and onResponse, whatever the outcome.
        StringUtils.showCustomProgressDialog(getContext());
        String url = "http://api.example:81/index.php/v5/company/addUserSignup";
        // To sign the request, md5Str combines the URL with the stored userid ("0" when none is
        // saved), and the MD5 of that result becomes interfacekey.
        String short_url = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(short_url));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("signup_id", signup_id);
        // The whole JSON object is posted as a single form field named data.
        OkHttpUtils.post().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.dismissCustomProgressDialog();
                // The request can finish after the fragment is detached, when getContext returns
                // null, so the toast is shown only while a context exists.
                if (getContext() != null) {
                    StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_error));
                }
            }

            @Override
            public void onResponse(String s1, int i) {
                StringUtils.dismissCustomProgressDialog();
                Logger.json(s1);
                // The listener is called only when code is "1" and data is non-empty, and it
                // receives the status field of data. Any other response leaves it uncalled.
                if (GsonUtil.getFieldValue(s1.toString(), "code").equals("1")) {
                    String returnData = GsonUtil.getFieldValue(s1.toString(), "data");
                    if (!TextUtils.isEmpty(returnData)) {
                        String signStatus = GsonUtil.getFieldValue(returnData, "status");
                        if (mActDirectRegistListener != null) {
                            mActDirectRegistListener.isRegistDirectSuccess(signStatus);
                        }
                    }
                }
            }
        });
    }

    //取消已报名的活动
    public void requestForCancel() {
        // The request is built and signed exactly as in requestNetDirect; only the endpoint
        // differs, and the result goes to isCancelSuccess.
        StringUtils.showCustomProgressDialog(getContext());
        String url = "http://api.example:81/index.php/v5/company/delUserSignup";
        String short_url = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(short_url));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("signup_id", signup_id);
        OkHttpUtils.post().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.dismissCustomProgressDialog();
                if (getContext() != null) {
                    StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_error));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i(s.toString());
                StringUtils.dismissCustomProgressDialog();
                if (GsonUtil.getFieldValue(s.toString(), "code").equals("1")) {
                    String returnData = GsonUtil.getFieldValue(s.toString(), "data");
                    if (!TextUtils.isEmpty(returnData)) {
                        String cancelStatus = GsonUtil.getFieldValue(returnData, "status");
                        if (mActDirectRegistListener != null) {
                            mActDirectRegistListener.isCancelSuccess(cancelStatus);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.ll_act_regist_num, R.id.ll_act_regist_date, R.id.ll_act_regist_address,R.id.ll_act_regist_actdate})
    public void onViewClicked(View view) {
        // A fresh Bundle is made for each click. The signup list gets the signup_id, while each
        // detail row passes the text currently shown in its value view as info, along with a title
        // string.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_act_regist_num:
                bundle.putString("signup_id",signup_id);
                Utils.startFragment(getActivity(),getString(R.string.signup_list), ActRegistPersonListFragment.class, bundle);
                break;
            case R.id.ll_act_regist_date:
                bundle.putString("info",mTvFragmentActRegisterDirectTime.getText().toString());
                Utils.startFragment(getActivity(), getString(R.string.singup_time), ActRegistDetailFragment.class, bundle);
                break;
            case R.id.ll_act_regist_address:
                bundle.putString("info",mTvFragmentActRegisterDirectAddress.getText().toString());
                Utils.startFragment(getActivity(),getString(R.string.activity_address),ActRegistDetailFragment.class, bundle);
                break;
            case R.id.ll_act_regist_actdate:
                bundle.putString("info",mTvFragmentActRegisterActdirectTime.getText().toString());
                Utils.startFragment(getActivity(), getString(R.string.activity_time), ActRegistDetailFragment.class, bundle);
                break;
        }
    }


    /**
     * The host implements this to learn the outcome of the two requests. Each method receives the
     * status read from the response's data object.
     */
    public interface ActDirectRegistListener {
        void isRegistDirectSuccess(String isRegist);

        void isCancelSuccess(String registerStatus);
    }

    /**
     * Only one listener is kept, and setting another replaces it. Passing null silences both
     * callbacks, since each use is null-checked.
     */
    private ActDirectRegistListener mActDirectRegistListener;

    public void setActDirectRegistListener(ActDirectRegistListener actRegistListener) {
        mActDirectRegistListener = actRegistListener;
    }
}
