/*
 * Shows one course timetable entry and lets the user book it or cancel a booking. Arguments give
 * the date, the header picture and timetable_id. onResume and pull-to-refresh fetch the course
 * details, and updateUI fills the views, sets the order button's state from status and booked_id,
 * and shows up to three avatars of people who booked. Tapping the order button opens an action
 * sheet whose confirm item posts a booking or a cancellation; after a successful reply either path
 * posts a MyFitnessCard event on EventBus and re-fetches the details. mTimetable_id, mBooked_id
 * and courseOrderPerson are shared between the fetch, the dialog and the click handler, so a
 * detail reply must arrive before a cancel can send a booked_id.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CourseDetailInfo;
import com.ds.sm.entity.FansInfo;
import com.ds.sm.entity.MyFitnessCard;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class CourseDetailFragment extends Fragment {


    /**
     * timetable_id read from the arguments; it keys the detail request, the booking request and
     * the ordered-person page, and stays null when no arguments were given.
     */
    private String mTimetable_id;
    @Bind(R.id.tv_framgment_course_detail_time_date) TextView mTvFramgmentCourseDetailTimeDate;
    @Bind(R.id.tv_fragment_course_detail_condition) TextView mTvFragmentCourseDetailCondition;
    @Bind(R.id.iv_who) ImageView mIvWho;
    @Bind(R.id.ll_fragment_course_detail_iv_container) LinearLayout mLlFragmentCourseDetailIvContainer;
    @Bind(R.id.tv_fragment_course_detail_teacher) TextView mTvFragmentCourseDetailTeacher;
    @Bind(R.id.tv_fragment_course_detail_coin) TextView mTvFragmentCourseDetailCoin;
    @Bind(R.id.tv_fragment_course_detail_content) TextView mTvFragmentCourseDetailContent;
    @Bind(R.id.tv_fragment_course_detail_instrution) TextView mTvFragmentCourseDetailInstrution;
    @Bind(R.id.tv_fragment_course_detail_order) TextView mTvFragmentCourseDetailOrder;
    @Bind(R.id.rl_fragment_course_detail) RelativeLayout mRlFragmentCourseDetail;
    @Bind(R.id.scrollView_fragment_course_detail) PullToRefreshScrollView mScrollViewFragmentCourseDetail;
    @Bind(R.id.iv_fragment_course_detail_headbg) ImageView mIvFragmentCourseDetailHeadbg;
    @Bind(R.id.tv_fragment_course_detail_order_person) TextView mTvFragmentCourseDetailOrderPerson;
    @Bind(R.id.id_stickynavlayout_progressLayout) ProgressLayout mIdStickynavlayoutProgressLayout;
    @Bind(R.id.rl_imgs) RelativeLayout mRlImgs;
    /**
     * booked_id from the last detail reply. The value "0" selects the order_immediate label in
     * updateUI, and the cancel request sends this value.
     */
    private String mBooked_id;
    /**
     * Booking count from the last detail reply, shown on the page and formatted into the
     * ordered-person title; it stays "0" until the first reply arrives.
     */
    private String courseOrderPerson="0";
    /**
     * Kept in a field so the item listener can dismiss the sheet it belongs to.
     */
    private AlertView mAlertView;

    public CourseDetailFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        // The @Bind fields are set only from here until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind the views are null; the detail callbacks check
        // mIdStickynavlayoutProgressLayout for null so that a late reply does nothing.
        ButterKnife.unbind(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView fills the header from the arguments and shows the spinner; the mode set next
        // lets only a pull from the top start a refresh.
        initView();
        mScrollViewFragmentCourseDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initEvents();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads the details every time the page resumes, including when the user
        // returns from an activity started by this fragment.
        requestData();

    }

    private void initEvents() {

        // A pull runs the same fetch; both detail callbacks call onRefreshComplete to end the pull
        // state.
        mScrollViewFragmentCourseDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                requestData();
            }
        });

    }

    private void initView() {

        Bundle bundle = getArguments();
        // Without arguments the date, picture and timetable_id are left unset, and the spinner is
        // not shown here.
        if (bundle == null) {
            return;
        }

        String date = bundle.getString("date");
        mTvFramgmentCourseDetailTimeDate.setText(date);

        String picture = bundle.getString("picture");
        // If the load fails, bg_placeholder is shown instead.
        Glide.with(getContext())
                .load(picture)
                .error(R.mipmap.bg_placeholder)
                .crossFade()
                .into(mIvFragmentCourseDetailHeadbg);

        mTimetable_id = bundle.getString("timetable_id");


        // The loading state lasts until the detail callback calls showContent or showErrorText.
        mIdStickynavlayoutProgressLayout.showProgress();
    }


    private void requestData() {

        String url="http://api.fitness.example:81/index.php/v5/fitness/fitnessCourseInfo";

        // The key is built by Utils.md5Str from the URL and the stored userid, then passed through
        // getMD5Str before sending. The userid falls back to "0" when none is stored.
        String interfacekey = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));



        // All request values travel as one JSON string in the data parameter; the booking and
        // cancel requests use the same layout.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("timetable_id", mTimetable_id);


        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CourseDetailInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CourseDetailInfo>> response) {

                        // The layout field is null once the view is gone, so a reply that arrives
                        // after onDestroyView is ignored.
                        if (mIdStickynavlayoutProgressLayout == null) {
                            return;
                        }
                        mIdStickynavlayoutProgressLayout.showContent();
                        mScrollViewFragmentCourseDetail.onRefreshComplete();
                        // Only the first element of the returned list is displayed.
                        updateUI(response.data.get(0));
                    }

                    @Override
                    public void onError(String message) {

                        if (mIdStickynavlayoutProgressLayout == null) {
                            return;
                        }
                        mIdStickynavlayoutProgressLayout.showErrorText(message);
                        mScrollViewFragmentCourseDetail.onRefreshComplete();

                    }
                });

    }


    /**
     * Stores booking_people and booked_id first, because onViewClicked and the cancel request read
     * those fields later. Then it fills the text views and sets the order button.
     */
    private void updateUI(final CourseDetailInfo data) {

        courseOrderPerson = data.booking_people;
        mTvFragmentCourseDetailOrderPerson.setText(courseOrderPerson);
        mBooked_id = data.booked_id;



        mTvFragmentCourseDetailTeacher.setText(data.trainer_name);
        mTvFragmentCourseDetailCoin.setText(data.course_price+" "+getString(R.string.finess_coin));
        mTvFragmentCourseDetailContent.setText(data.summary);

        // The instruction text becomes visible only when content is non-empty. Its new listener
        // opens CompanyProjectlinkActivity with that content, so clicks on it no longer reach
        // onViewClicked.
        if(data.content!=null&&!data.content.isEmpty()){
            mTvFragmentCourseDetailInstrution.setVisibility(View.VISIBLE);
            mTvFragmentCourseDetailInstrution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                    intent.putExtra("project_link",data.content);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
        }

        // The order button is enabled only for status "1". Its label comes from mBooked_id, and
        // onViewClicked reads that label to decide between booking and cancelling. Example: status
        // "1" with booked_id "57" gives an enabled button labelled order_cancel.
        if (data.status.equals("1")) {//1未结束
            mTvFragmentCourseDetailCondition.setText(R.string.can_order);
            mTvFragmentCourseDetailOrder.setEnabled(true);
            mTvFragmentCourseDetailOrder.setBackgroundResource(R.drawable.bt_login_bg);
            if(mBooked_id.equals("0")){
                mTvFragmentCourseDetailOrder.setText(R.string.order_immediate);
            }else {
                mTvFragmentCourseDetailOrder.setText(R.string.order_cancel);
            }

        } else {
            // Every status other than "1" disables the button and gives it the disabled
            // background; the branches below only pick the texts.
            mTvFragmentCourseDetailOrder.setEnabled(false);
            mTvFragmentCourseDetailOrder.setBackgroundResource(R.mipmap.bt_course_disable);
            if(data.status.equals("2")){//2未开始 不可预约

                mTvFragmentCourseDetailCondition.setText(R.string.not_start_order);
                mTvFragmentCourseDetailOrder.setText(R.string.not_start_order);
            }else if(data.status.equals("3")){//3预约截止 不可预约

                mTvFragmentCourseDetailCondition.setText(R.string.order_end);
                mTvFragmentCourseDetailOrder.setText(R.string.order_has_end);
            }else if(data.status.equals("4")){///4课程完毕 不可预约

                mTvFragmentCourseDetailCondition.setText(R.string.has_finish_course);
                mTvFragmentCourseDetailOrder.setText(R.string.has_finish_course);
            }else {//5已取消 不可预约

                mTvFragmentCourseDetailCondition.setText(R.string.course_cancel);
                mTvFragmentCourseDetailOrder.setText(R.string.course_cancel);
            }
        }


        updateImg(data.booked_users);

    }

    private void updateImg(ArrayList<FansInfo> booked_users) {

        List<String> urls = new ArrayList<>();

        // At most three avatars are taken: a size of 2 gives 2, 3 gives 3, and 10 gives 3.
        int num = booked_users.size()<4 ? booked_users.size() : 3;
        for(int i=0;i<num;i++) {


            urls.add(booked_users.get(i).picture);
        }
        // The collected picture URLs are handed to Utils.initJoinIcon, which fills the avatar
        // container.
        Utils.initJoinIcon(getContext(),urls,mLlFragmentCourseDetailIvContainer,false,3);

    }

    @OnClick({R.id.iv_who, R.id.rl_imgs, R.id.tv_fragment_course_detail_instrution, R.id.tv_fragment_course_detail_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Opens the ordered-person page for this timetable_id. The title includes the booking
            // count from the last detail reply.
            case R.id.rl_imgs:
                Bundle bundle = new Bundle();
                bundle.putString("timetable_id", mTimetable_id);
                // Example: a courseOrderPerson of "5" puts 5 into the placeholder of
                // ordered_person_num.
                String format = String.format(getString(R.string.ordered_person_num), courseOrderPerson);
                Utils.startFragment(getActivity(), format, OrderedPersonFragment.class,bundle);

                break;

            case R.id.tv_fragment_course_detail_order:
                // The request is chosen by comparing the current button label, set by updateUI or
                // by the booking and cancel callbacks. Changing those labels changes which request
                // runs.
                if (mTvFragmentCourseDetailOrder.getText().toString().equals(getString(R.string.order_immediate))) {

                    createDialog(getString(R.string.order_immediate));
                } else {

                    createDialog(getString(R.string.order_cancel));
                }

                break;
        }
    }

    /**
     * titleMsg is both the sheet title and the value compared on confirm to choose between booking
     * and cancelling.
     */
    private void createDialog(final String titleMsg) {

        mAlertView = new AlertView(titleMsg, null, getResources().getString(R.string.Cancel), null, new String[]{getString(R.string.sure)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                Logger.i("position" + position);
                // Position 0 is the single sure item. The progress dialog shown here is closed by
                // the chosen request's callbacks.
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(getActivity());
                    if (titleMsg.equals(getString(R.string.order_immediate))) {

                        requestNetForBookCourse();
                    } else {

                        requestNetForCancelCourse();
                    }
                }
                // The sheet is dismissed for any position, whether or not a request was started.
                mAlertView.dismiss();
            }
        }).setCancelable(true);
        mAlertView.show();

    }

    /**
     * Posts a booking for mTimetable_id. The reply's data field carries a result code that
     * updataBottomButton turns into a message.
     */
    private void requestNetForBookCourse() {

        String url = "http://api.fitness.example:81/index.php/v5/fitness/bookingCourse";

        String interfacekey = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("timetable_id", mTimetable_id);


        OkHttpUtils.post()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(getContext(), getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Logger.i("requestNetForBookCourse" + response);
                        StringUtils.dismissCustomProgressDialog();

                        // A missing or empty data field skips the message, the event and the
                        // refresh; only the progress dialog is closed.
                        String data = GsonUtil.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            updataBottomButton(data);//可预约，已预约，已结束

                            EventBus.getDefault().post(new MyFitnessCard());
                            // Re-fetching lets updateUI replace the label set in
                            // updataBottomButton with the state returned by the server.
                            requestData();
                        }


                    }
                });

    }

    /**
     * Re-enables the button with the normal background, then shows a toast for the code. Only "1"
     * also changes the label, to order_cancel. Example: "7" shows order_person_full and keeps the
     * label. A code not listed shows no toast.
     */
    private void updataBottomButton(String data) {

        mTvFragmentCourseDetailOrder.setBackgroundResource(R.drawable.bt_login_bg);
        mTvFragmentCourseDetailOrder.setEnabled(true);
        if (data.equals("-1")) {
            StringUtils.showLongToast(getContext(), getString(R.string.course_not_exist));
        } else if (data.equals("0")) {
            StringUtils.showLongToast(getContext(), getString(R.string.order_fail));
        } else if (data.equals("1")) {
            mTvFragmentCourseDetailOrder.setText(getString(R.string.order_cancel));
            StringUtils.showLongToast(getContext(), getString(R.string.order_success));
        } else if (data.equals("2")) {
            StringUtils.showLongToast(getContext(), getString(R.string.not_start_order));
        } else if (data.equals("3")) {
            StringUtils.showLongToast(getContext(), getString(R.string.order_end));
        } else if (data.equals("4")) {
            StringUtils.showLongToast(getContext(), getString(R.string.has_finish_course));
        } else if (data.equals("5")) {
            StringUtils.showLongToast(getContext(), getString(R.string.course_cancel));
        } else if (data.equals("6")) {
            StringUtils.showLongToast(getContext(), getString(R.string.order_cancel));
        } else if (data.equals("7")) {
            StringUtils.showLongToast(getContext(), getString(R.string.order_person_full));
        } else if (data.equals("-2")) {
            StringUtils.showLongToast(getContext(), getString(R.string.coursedetailfragment_tips1));
        } else if (data.equals("-3")) {
            StringUtils.showLongToast(getContext(), getString(R.string.coursedetailfragment_tips2));
        }

    }


    /**
     * Cancels the booking named by mBooked_id from the last detail reply. If no reply has arrived,
     * that value is null.
     */
    private void requestNetForCancelCourse() {

        String url = "http://api.fitness.example:81/index.php/v5/fitness/cancelBooked";

        String interfacekey = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("booked_id", mBooked_id);//预约的ID

        OkHttpUtils.post()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(getContext(), getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Logger.i("requestNetForCancelCourse"+response);
                        StringUtils.dismissCustomProgressDialog();
                        String code = GsonUtil.getFieldValue(response, "code");
                        // Success is decided only by code equal to "1". The label is set to
                        // order_immediate right away, and the refreshed detail reply sets it again
                        // afterwards.
                        if (code.equals("1")) {

                            requestData();

                            EventBus.getDefault().post(new MyFitnessCard());
                            StringUtils.showLongToast(getContext(), getString(R.string.cancel_success));
                            mTvFragmentCourseDetailOrder.setText(R.string.order_immediate);
                        } else {
                            StringUtils.showLongToast(getContext(), getString(R.string.cancel_fail));
                        }

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
