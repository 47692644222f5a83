/*
 * Shows the user's fitness card summary above a two-tab pager of booked and finished gym courses.
 * onCreateView registers with EventBus, binds the views, builds the pager and its tab indicator,
 * wires the sticky header listener and then requests the card data. That reply fills the text
 * views and the tab titles with counts. The pager and indicator follow each other: pager scrolling
 * moves the indicator, and a tab click sets the pager page. Over EventBus, a posted MyFitnessCard
 * reloads the card, and a FitnessGymCardFragment instance is posted when the header is near the
 * top so the appointment list scrolls back up.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.adapter.TabNavigationAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyFitnessCard;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.SimpleViewPagerIndicator2;
import com.ds.sm.view.StickyNavLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FitnessGymCardFragment extends Fragment implements SimpleViewPagerIndicator2.SelectTab {

    /**
     * Page fragments created in initViews, in tab order: appointments at position 0, finished
     * courses at position 1. The pager adapter receives this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @Bind(R.id.stickyNavLayout)
    StickyNavLayout stickyNavLayout;
    @Bind(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator2 mIndicator;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.name_tv)
    TextView name_tv;
    @Bind(R.id.card_id_tv)
    TextView card_id_tv;
    @Bind(R.id.movable_coin_tv)
    TextView movable_coin_tv;
    @Bind(R.id.fixed_coin_tv)
    TextView fixed_coin_tv;
    @Bind(R.id.date_tv)
    TextView date_tv;
    @Bind(R.id.all_singup_tv)
    TextView all_singup_tv;
    @Bind(R.id.all_gymtime_tv)
    TextView all_gymtime_tv;
    /**
     * Tab labels rebuilt from each card reply. The list is cleared before refilling, so repeated
     * reloads don't append more titles.
     */
    private ArrayList<String> titleList = new ArrayList<String>();

    /**
     * Runs on the main thread whenever a MyFitnessCard object is posted, for example after
     * GymAppointmentFragment cancels a booking. It refetches the card so the coins and the booked
     * and finished counts are current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MyFitnessCard myFitnessCard) {
        Logger.i("onUserEvent");
        myFitnessCard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gymcard, container,
                false);

        // Registration here is paired with the unregister in onDestroyView, so a later
        // onCreateView can register again without EventBus rejecting a duplicate registration.
        EventBus.getDefault().register(this);
        // Binding must come before initViews and initEvents, because they use mViewPager,
        // mIndicator and stickyNavLayout. It must also come before myFitnessCard, whose reply
        // writes into the bound text views.
        ButterKnife.bind(this, view);
        initViews();
        initEvents();
        myFitnessCard();
        return view;
    }

    private void initViews() {
        GymAppointmentFragment gymAppointmentFragment = new GymAppointmentFragment();
        fragments.add(gymAppointmentFragment);
        GymFinishCourseFragment gymFinishCourseFragment = new GymFinishCourseFragment();
        fragments.add(gymFinishCourseFragment);
        // The adapter is built on the activity's fragment manager rather than this fragment's
        // child manager. Each fragment's position in the list is the page index that the indicator
        // tabs select.
        TabNavigationAdapter mAdapter = new TabNavigationAdapter(getActivity()
                .getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mIndicator.setSelectTabListener(this);
        // Only onPageScrolled acts: it passes the current page index to the indicator so the
        // indicator follows swipes. The other two callbacks do nothing.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                mIndicator.scroll(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initEvents() {
        stickyNavLayout.setListener(new StickyNavLayout.OnTouchStickyNavLayoutListener() {

            @Override
            public void OnSelectListener(int viewId) {//头部接近顶部时通知列表回到顶部
                int scrollY = stickyNavLayout.getScrollY();
                // Once the header's scroll offset is under 50 pixels, this posts a new
                // FitnessGymCardFragment object that serves only as the event type.
                // GymAppointmentFragment subscribes to that type and moves its list to the first
                // row.
                if (scrollY < 50) {
                    Logger.i("" + scrollY);
                    EventBus.getDefault().post(new FitnessGymCardFragment());
                }
            }
        });
    }

    @Override
    public void OnSelectTabListener(int position) {
        mViewPager.setCurrentItem(position);
    }


    //我的会员卡
    private void myFitnessCard() {
        // The interface key is an MD5 of the value md5Str derives from the endpoint address and
        // the stored user id, with "0" as the fallback id. The key, a timestamp and the user id go
        // into one JSON object, sent as the single data query parameter of a GET.
        String signMD5 = Utils.md5Str("http://api.fitness.example:81/index.php/v5/fitness/myFitnessCard", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signMD5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/myFitnessCard")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MyFitnessCard>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MyFitnessCard>> codeMessage) {

                        // Only the first card in data is shown. Coin and check-in values are set
                        // as text directly, while total_time is formatted through
                        // DateUtils.Minstime first.
                        MyFitnessCard result = codeMessage.data.get(0);
                        name_tv.setText(result.name);
                        card_id_tv.setText(result.card_number);
                        movable_coin_tv.setText(result.fitness_coin);
                        fixed_coin_tv.setText(result.card_coin);
                        date_tv.setText(getString(R.string.valid_date) + " " + result.expiration_date);
                        all_singup_tv.setText(result.total_checkin);
                        all_gymtime_tv.setText(DateUtils.Minstime(result.total_time));
                        // For example, booked 3 and finished 5 give tab titles that end in " (3)"
                        // and " (5)" after the localized labels.
                        titleList.clear();
                        titleList.add(getString(R.string.has_ordered)+" (" + result.booked+")");
                        titleList.add(getString(R.string.has_finish_course)+" (" + result.finished+")");
                        mIndicator.setHeadText(titleList);

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields set in onCreateView, and unregistering stops onUserEvent
        // from reaching a fragment without views.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
