/*
 * Shows one sport's data one week per page: a pager of weekday bar charts, plus a header and up to
 * four summary rows for the selected week. Data arrives as a sticky MineSportsDataDetailInfo event
 * on the main thread. onUserEvent stores the week list, sport id and type, attaches the adapter
 * again and selects the last week. Each page change, whether from a swipe or from the arrow
 * buttons, runs initData. initData sets the title and arrows, reports the position to the
 * page-select listener and picks one per-sport method to fill the rows. Views are bound in
 * onCreateView, the bus is registered in onViewCreated, and both are released in onDestroyView.
 */
package com.ds.sm.activity.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.entity.MineSportsDataDetailInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.BarChartViewWeekly;
import com.ds.sm.view.HondaTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述： <我-运动数据详情-周-DetailWeeklyFragment>
 */


public class MineDataDetailWeeklyFragment extends Fragment {

    /**
     * Holds the X-axis weekday labels for the chart. They are rebuilt from string resources each
     * time a page is created.
     */
    String[] XData;
    @Bind(R.id.iv_left)
    RelativeLayout mIvLeft;
    @Bind(R.id.tv_title)
    HondaTextView mTvTitle;
    @Bind(R.id.iv_right)
    RelativeLayout mIvRight;
    @Bind(R.id.tv_total)
    HondaTextView mTvTotal;
    @Bind(R.id.tv_unit)
    HondaTextView mTvUnit;
    @Bind(R.id.vp_fragment_mine_datadetail_weekly)
    ViewPager mVpFragmentMineDatadetailWeekly;
    @Bind(R.id.tv_item_unit1)
    HondaTextView mTvItemUnit1;
    @Bind(R.id.tv_item_unit2)
    HondaTextView mTvItemUnit2;
    @Bind(R.id.tv_item_unit3)
    HondaTextView mTvItemUnit3;

    @Bind(R.id.bind_RL1)
    RelativeLayout mBindRL1;
    @Bind(R.id.bind_RL2)
    RelativeLayout mBindRL2;
    @Bind(R.id.bind_RL3)
    RelativeLayout mBindRL3;


    @Bind(R.id.tv_item_num1)
    HondaTextView mTvItemNum1;
    @Bind(R.id.view1)
    View mView1;
    @Bind(R.id.tv_item_num2)
    HondaTextView mTvItemNum2;
    @Bind(R.id.view2)
    View mView2;
    @Bind(R.id.tv_item_num3)
    HondaTextView mTvItemNum3;
    @Bind(R.id.view3)
    View mView3;
    @Bind(R.id.tv_item_num4)
    HondaTextView mTvItemNum4;
    @Bind(R.id.tv_item_unit4)
    HondaTextView mTvItemUnit4;
    @Bind(R.id.bind_RL4)
    RelativeLayout mBindRL4;
    @Bind(R.id.tv_item_name1)
    HondaTextView mTvItemName1;
    @Bind(R.id.tv_item_name2)
    HondaTextView mTvItemName2;
    @Bind(R.id.tv_item_name3)
    HondaTextView mTvItemName3;
    @Bind(R.id.tv_item_name4)
    HondaTextView mTvItemName4;
    /**
     * Holds the weeks in list order. Index 0 never gets a left arrow, and the last index is titled
     * as this week.
     */
    private List<MineSportsDataDetailInfo.DataBean.WeekBean> mWeekBeanList;
    /**
     * The sport id picks which per-sport layout initData uses, unless type is "1".
     */
    private String mSport_id;
    private String type;
    /**
     * Index of the week shown in the header, or -1 until initData first runs. The arrow handlers
     * step from this value.
     */
    private int currentPosition = -1;
    /**
     * This listener may be null. When it is set, initData reports every position to it through
     * mHashMap.
     */
    private MineDataDetailMonthFragment.PageSelectListener mPageSelectListener;
    /**
     * One map is reused for every report. The key "week" is overwritten with the latest position,
     * so a listener that keeps the map sees later changes.
     */
    private HashMap<String, Integer> mHashMap;
    /**
     * Pages are built from mWeekBeanList on demand. Before any data arrives the count is 0 and the
     * pager shows nothing.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mWeekBeanList == null ? 0 : mWeekBeanList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh with a null parent and is added to the container by hand
            // below, as PagerAdapter expects.
            View view = View.inflate(getContext(), R.layout.vpitem_fragment_mine_datadetail_weekly, null);
            BarChartViewWeekly bwc_week = (BarChartViewWeekly) view.findViewById(R.id.barchart);
            List<MineSportsDataDetailInfo.DataBean.WeekBean.ListBeanXX> list = mWeekBeanList.get(position).getList();
            // getData always returns seven values, one per weekday, with 0 for days that have no
            // entry.
            double[] data = getData(list);
            XData = new String[]{getString(R.string.Mon), getString(R.string.Tue), getString(R.string.Wed), getString(R.string.Thu), getString(R.string.Fri), getString(R.string.Sat), getString(R.string.Sun)};
            // The result of Utils.getMax is used as an index into data, and the value at that
            // index becomes the chart's Y maximum.
            bwc_week.setYMaxValue(data[Utils.getMax(data)]);
            bwc_week.setBarChartList(data);
            bwc_week.setBarCharXData(XData);
            bwc_week.setOnViewClick(new BarChartViewWeekly.onViewClick() {
                @Override
                public void onClick(int pos, int value) {
                    // Tapping a bar only shows its value as a toast. It does not change the
                    // selected week.
                    StringUtils.showLongToast(getContext(), "" + value);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so the comparison is by identity.
            return view == object;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_datadetail_weekly, container, false);
        // Views are bound here. Registering waits until onViewCreated, because a sticky event can be
        // delivered during register and initData then writes to these views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // Any page selection, whether by swipe or by setCurrentItem from the arrows or
        // onUserEvent, runs initData for that week.
        mVpFragmentMineDatadetailWeekly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The map is created before register below, because a sticky event delivered during
        // register reaches initData. initData writes to this map whenever a listener is set.
        mHashMap = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onViewCreated. No event reaches the
        // fragment between this point and the next view's onViewCreated.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted info is also delivered on registration,
     * so a recreated view shows the data without a new post. It runs on the main thread because it
     * writes to views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(MineSportsDataDetailInfo mineSportsDataDetailInfo) {
        mWeekBeanList = mineSportsDataDetailInfo.getData().getWeek();
        mSport_id = mineSportsDataDetailInfo.getData().sport_Id;
        type = mineSportsDataDetailInfo.getData().type;
        // Attached again so pages built from older data are rebuilt with this list.
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // Without a sport id or without weeks, the list is stored but nothing is drawn. initData
        // needs mSport_id for its comparisons.
        if (TextUtils.isEmpty(mSport_id) || mWeekBeanList.isEmpty())
            return;
        // The last entry is treated as the current week and shown first.
        initData(mWeekBeanList.size() - 1);
        // initData is also called directly above because setCurrentItem on a page that is already
        // selected fires no onPageSelected. This happens, for example, when there is only one
        // week.
        mVpFragmentMineDatadetailWeekly.setCurrentItem(mWeekBeanList.size() - 1);
    }

    /**
     * Refreshes everything outside the chart for the week at position, which must be a valid index
     * into mWeekBeanList. The listener is told first, before the null-week check, so it hears the
     * position even when that week is null.
     */
    private void initData(int position) {
        currentPosition = position;
        if (mPageSelectListener != null) {
            mHashMap.put("week", new Integer(position));
            mPageSelectListener.currentPosition(mHashMap);
        }
        MineSportsDataDetailInfo.DataBean.WeekBean weekBean = mWeekBeanList.get(position);
        if (weekBean == null) return;
        // The title starts as the week's date range. The branches below replace it with "this
        // week" for the last or only week.
        mTvTitle.setText(formatDate(weekBean.getStart_day()) + "-" + formatDate(weekBean.getEnd_day()));
        // With three weeks, position 0 shows only the right arrow, position 1 shows both arrows,
        // and position 2 shows only the left arrow with the title "this week". With a single week,
        // neither arrow is shown.
        if (mWeekBeanList.size() == 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.GONE);
            mTvTitle.setText(getString(R.string.this_week));
        } else if (position == mWeekBeanList.size() - 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.this_week);
        } else if (position == 0) {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }
        // All four rows are hidden first, so each per-sport method shows only the rows it fills.
        // Without this, a row left over from another layout would keep its old text.
        mBindRL1.setVisibility(View.GONE);
        mBindRL2.setVisibility(View.GONE);
        mBindRL3.setVisibility(View.GONE);
        mBindRL4.setVisibility(View.GONE);
        // A total of null or "0" shows "--". Any other string is shown as received.
        if (weekBean.getTotal_complete() != null && !weekBean.getTotal_complete().equals("0")) {
            mTvTotal.setText(weekBean.getTotal_complete());
        } else {
            mTvTotal.setText("--");
        }
        // A type of "1" takes precedence over the sport id and uses the count layout. Any sport id
        // not listed falls through to initOtherAct.
        if (type != null && type.equals("1")) {
            initPushUp(weekBean);
        } else if (mSport_id.equals("6")) {//走
            initWalk(weekBean);
        } else if (mSport_id.equals("4")) {//跑
            initRun(weekBean);
        } else if (mSport_id.equals("5")) {//骑行
            initRide(weekBean);
        } else if (mSport_id.equals("19")) {//平板支撑
            initPlank(weekBean);
        } else if (mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33")) {
            initPushUp(weekBean);
        } else if (mSport_id.equals("39")) {
            initThink(weekBean);
        } else {
            initOtherAct(weekBean);
        }
        // This lets the pager recheck getCount. Existing pages stay as they are, because
        // getItemPosition is not overridden.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills two rows, total time and calories. Divider view2 is hidden because row 2 is the last
     * one shown.
     */
    private void initOtherAct(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.GONE);
        mTvItemUnit1.setVisibility(View.GONE);
        mTvUnit.setText(R.string.homepage_time_ut);
        mTvItemUnit2.setText(R.string.calory);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);

        mTvItemName1.setText(R.string.total_time);
        mTvItemName2.setText(R.string.total_cal);

        if (weekBean.total_time != null && !weekBean.total_time.equals("0")) {
            // total_time goes through DateUtils.minuteFormat, while the calorie row below shows
            // max_cal unchanged.
            mTvItemNum1.setText(DateUtils.minuteFormat(weekBean.total_time));
        } else {
            mTvItemNum1.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum2.setText("--");
        }
    }

    /**
     * Fills two rows: the count from total_punch, with the "times" unit, and the total time. Unit
     * 2 is hidden because the time text carries its own format.
     */
    private void initThink(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.GONE);
        mTvItemUnit2.setVisibility(View.GONE);
        mTvUnit.setText(R.string.homepage_time_ut);
        mTvItemUnit1.setText(R.string.times);

        mTvItemName1.setText(R.string.thinking);
        mTvItemName2.setText(R.string.total_time);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_think), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);

        if (weekBean.total_punch != null && !weekBean.total_punch.equals("0")) {
            mTvItemNum1.setText(weekBean.total_punch);
        } else {
            mTvItemNum1.setText("--");
        }
        if (weekBean.total_time != null && !weekBean.total_time.equals("0")) {
            mTvItemNum2.setText(DateUtils.minuteFormat(weekBean.total_time));
        } else {
            mTvItemNum2.setText("--");
        }
    }

    /**
     * Fills three rows: best result, average per session and calories. Divider view3 is hidden
     * under the last row.
     */
    private void initPushUp(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mView3.setVisibility(View.GONE);

        mTvUnit.setText(R.string.ge);
        mTvItemUnit1.setText(R.string.ge_times);
        mTvItemUnit2.setText(R.string.ge_times);
        mTvItemUnit3.setText(R.string.calory);


        mTvItemName1.setText(R.string.best_performance);
        mTvItemName2.setText(R.string.average_scores);
        mTvItemName3.setText(R.string.total_cal);


        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_maxeveryday), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_vol), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        if (weekBean.getMax_val() != null && !weekBean.getMax_val().equals("0")) {
            mTvItemNum1.setText(weekBean.getMax_val());
        } else {
            mTvItemNum1.setText("--");
        }
        if (weekBean.total_punch != null && weekBean.getTotal_complete() != null && !weekBean.total_punch.equals("0") && !weekBean.getTotal_complete().equals("0")) {
            // This uses integer division, so a total_complete of "95" over a total_punch of "4"
            // shows "23" and drops the remainder.
            mTvItemNum2.setText(Integer.parseInt(weekBean.getTotal_complete()) / Integer.parseInt(weekBean.total_punch) + "");
        } else {
            mTvItemNum2.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum3.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum3.setText("--");
        }
    }

    /**
     * Fills all four rows. Every value except calories goes through DateUtils.Spacetime, so the
     * unit labels for rows 1 to 3 are hidden.
     */
    private void initPlank(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mBindRL4.setVisibility(View.VISIBLE);

        mTvUnit.setText(R.string.homepage_seds);
        mTvItemUnit1.setVisibility(View.GONE);
        mTvItemUnit2.setVisibility(View.GONE);
        mTvItemUnit3.setVisibility(View.GONE);
        mTvItemUnit4.setText(R.string.calory);

        mTvItemName1.setText(R.string.best_performance);
        mTvItemName2.setText(R.string.average_scores);
        mTvItemName3.setText(R.string.total_time);
        mTvItemName4.setText(R.string.total_cal);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_maxeveryday), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_vol), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName4.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        if (weekBean.getMax_val() != null && !weekBean.getMax_val().equals("0")) {
            // max_val may carry a fraction, which is cut to a whole number before formatting, so
            // "45.8" is passed as "45".
            mTvItemNum1.setText(DateUtils.Spacetime((int) Double.parseDouble(weekBean.getMax_val()) + ""));
        } else {
            mTvItemNum1.setText("--");
        }

        if (weekBean.total_punch != null && weekBean.getTotal_complete() != null && !weekBean.total_punch.equals("0") && !weekBean.getTotal_complete().equals("0")) {
            // The average is computed in doubles and then truncated, so 95 / 4 = 23.75 is passed
            // as "23".
            mTvItemNum2.setText(DateUtils.Spacetime(((int) (Double.parseDouble(weekBean.getTotal_complete()) / Double.parseDouble(weekBean.total_punch)) + "")));
        } else {
            mTvItemNum2.setText("--");
        }
        if (weekBean.total_time != null && !weekBean.total_time.equals("0")) {
            mTvItemNum3.setText(DateUtils.Spacetime(weekBean.total_time + ""));
        } else {
            mTvItemNum3.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum4.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum4.setText("--");
        }
    }

    /**
     * Fills four rows: longest distance, total time, calories and average speed.
     */
    private void initRide(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mBindRL4.setVisibility(View.VISIBLE);

        mTvUnit.setText(R.string.kilometer);
        mTvItemUnit1.setText(R.string.kilometer);
        mTvItemUnit2.setVisibility(View.GONE);
        mTvItemUnit3.setText(R.string.calory);
        mTvItemUnit4.setText(R.string.kil_hour);

        mTvItemName1.setText(R.string.most_distance);
        mTvItemName2.setText(R.string.total_time);
        mTvItemName3.setText(R.string.total_cal);
        mTvItemName4.setText(R.string.average_speed);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_maxdistance), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        mTvItemName4.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_vol), null, null, null);
        if (weekBean.getMax_val() != null && !weekBean.getMax_val().equals("0")) {
            mTvItemNum1.setText(weekBean.getMax_val());
        } else {
            mTvItemNum1.setText("--");
        }
        if (weekBean.total_time != null && !weekBean.total_time.equals("0")) {
            String total_time = weekBean.total_time;
            // total_time is multiplied by 60 and truncated, so "1.5" is passed as "90" and "90" is
            // passed as "5400".
            mTvItemNum2.setText(DateUtils.Spacetime(((int) (Float.parseFloat(total_time) * 60) + "")));
            // Average speed is total_complete divided by (total_time / 60). For example, "30" with
            // "90" gives 30 / 1.5 = 20, shown as "20.00". It sits inside the total_time check, so
            // a zero time never reaches the division.
            double avager = Double.parseDouble(weekBean.getTotal_complete()) / (Double.parseDouble(weekBean.total_time) / 60);
            DecimalFormat df = new DecimalFormat("0.00");
            String price = df.format(avager);
            mTvItemNum4.setText(price + "");
        } else {
            mTvItemNum2.setText("--");
            mTvItemNum4.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum3.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum3.setText("--");
        }
    }

    /**
     * Fills four rows: total time, calories, average pace and average speed. The time, pace and
     * speed rows depend on total_time alone.
     */
    private void initRun(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mBindRL4.setVisibility(View.VISIBLE);

        mTvUnit.setText(R.string.kilometer);
        mTvItemUnit1.setVisibility(View.GONE);
        mTvItemUnit2.setText(R.string.calory);
        mTvItemUnit3.setText(R.string.kilometer);
        mTvItemUnit4.setText(R.string.kil_hour);

        mTvItemName1.setText(R.string.total_time);
        mTvItemName2.setText(R.string.total_cal);
        mTvItemName3.setText(R.string.average_pace);
        mTvItemName4.setText(R.string.average_speed);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_aver), null, null, null);
        mTvItemName4.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_vol), null, null, null);
        if (weekBean.total_time != null && !weekBean.total_time.equals("0")) {
            String total_time = weekBean.total_time;
            mTvItemNum1.setText(DateUtils.Spacetime(((int) (Float.parseFloat(total_time) * 60) + "")));
            // Pace is total_time divided by total_complete. For example, "90" and "15" pass 6.0 to
            // DateUtils.Space.
            mTvItemNum3.setText(DateUtils.Space(Float.parseFloat(weekBean.total_time) / Float.parseFloat(weekBean.getTotal_complete())));
            double avager = Double.parseDouble(weekBean.getTotal_complete()) / (Double.parseDouble(weekBean.total_time) / 60);
            DecimalFormat df = new DecimalFormat("0.00");
            String price = df.format(avager);
            mTvItemNum4.setText(price + "");
        } else {
            mTvItemNum1.setText("--");
            mTvItemNum3.setText("--");
            mTvItemNum4.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum2.setText("--");
        }
    }

    /**
     * Fills three rows: the best day, calories and total distance. Divider view3 is hidden under
     * the last row.
     */
    private void initWalk(MineSportsDataDetailInfo.DataBean.WeekBean weekBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);

        mView3.setVisibility(View.GONE);
        // Unit 1 is shown again here because the same views are reused and other layouts hide it.
        mTvItemUnit1.setVisibility(View.VISIBLE);
        mTvUnit.setText(R.string.step);
        mTvItemUnit1.setText(R.string.step);
        mTvItemUnit2.setText(R.string.calory);
        mTvItemUnit3.setText(R.string.kilometer);

        mTvItemName1.setText(R.string.day_most);
        mTvItemName2.setText(R.string.total_cal);
        mTvItemName3.setText(R.string.total_kil);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_maxeveryday), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_total), null, null, null);

        if (weekBean.getMax_val() != null && !weekBean.getMax_val().equals("0")) {
            mTvItemNum1.setText(weekBean.getMax_val());
        } else {
            mTvItemNum1.setText("--");
        }
        if (weekBean.getMax_cal() != null && !weekBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText(weekBean.getMax_cal());
        } else {
            mTvItemNum2.setText("--");
        }
        if (weekBean.getTotal_km() != null && !weekBean.getTotal_km().equals("0")) {
            mTvItemNum3.setText(weekBean.getTotal_km());
        } else {
            mTvItemNum3.setText("--");
        }
    }


    /**
     * Takes the month from characters 4 and 5 and the day from character 6 to the end, keeping
     * leading zeros, then appends the localized month and day suffixes. Input shorter than six
     * characters throws StringIndexOutOfBoundsException.
     */
    public String formatDate(String date) {
        String month;
        String day;
        month = date.substring(4, 6) + getString(R.string.data_month);
        day = date.substring(6) + getString(R.string.data_day);
        return month + day;
    }

    /**
     * @param list 为了保证七天，所以把数组里的数据给抽出来封装一下
     */
    private double[] getData(List<MineSportsDataDetailInfo.DataBean.WeekBean.ListBeanXX> list) {
        // Keys are day strings from "1" to "7". When a day appears twice, the later entry
        // overwrites the earlier one, and any other keys are never read.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (int i = 0; i < list.size(); i++) {
            hashMap.put(list.get(i).getDay(), list.get(i).getAll_complete());
        }
        List<Double> valueslist = new ArrayList<>();
        // Day "1" goes to index 0, under the first label in XData, up to day "7" at index 6. For
        // example, entries ("1", "30") and ("3", "12.5") give [30, 0, 12.5, 0, 0, 0, 0].
        for (int i = 0; i < 7; i++) {
            if (hashMap.containsKey((i + 1) + "")) {
                valueslist.add(i, Double.parseDouble(hashMap.get((i + 1) + "")));
            } else {
                valueslist.add(i, 0.0);
            }
        }
        // The values are copied into a fixed-length primitive array, which is what the chart
        // setters take.
        double[] values = new double[7];
        for (int j = 0; j < values.length; j++) {
            values[j] = valueslist.get(j);
        }
        return values;
    }

    /**
     * Both arrows move the pager rather than redraw directly. The resulting onPageSelected runs
     * initData, and that is what updates currentPosition.
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // This check keeps the left arrow from stepping below index 0, including the -1
                // state before any data has arrived.
                if (currentPosition - 1 >= 0)
                    mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition - 1);
                break;
            case R.id.iv_right:
                if (currentPosition + 1 <= mWeekBeanList.size())
                    mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition + 1);
                break;
        }
    }

    /**
     * The listener must be set before data arrives to receive the first report, because initData
     * reports only while a listener is present.
     */
    public void setPageSelectListener(MineDataDetailMonthFragment.PageSelectListener pageSelectListener) {
        mPageSelectListener = pageSelectListener;
    }

    public interface PageSelectListener {
        void currentPosition(HashMap<String, Integer> hashMap);
    }
}
