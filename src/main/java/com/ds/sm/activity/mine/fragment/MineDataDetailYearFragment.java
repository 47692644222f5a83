/*
 * Shows sports totals year by year. A ViewPager holds one bar chart per year with twelve monthly
 * bars, and a summary area above it shows the selected year's total and up to four detail rows.
 * Data arrives as a sticky EventBus event, which stores the year list, refreshes the adapter and
 * selects the last year. Every page selection, whether from a swipe, an arrow button or that
 * event, runs initData. initData fills the summary, sets the arrows, picks a row layout from type
 * and sport id, reports the index to an optional listener and refreshes the pager.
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
 * Description: 详情- 年
 */
public class MineDataDetailYearFragment extends Fragment {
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

    /**
     * X-axis labels for the monthly bars; each page build reassigns it with the same twelve month
     * numbers.
     */
    String[] XData;
    @Bind(R.id.tv_item_unit1)
    HondaTextView mTvItemUnit1;
    @Bind(R.id.tv_item_unit2)
    HondaTextView mTvItemUnit2;
    @Bind(R.id.tv_item_unit3)
    HondaTextView mTvItemUnit3;
    @Bind(R.id.tv_item_num1)
    HondaTextView mTvItemNum1;
    @Bind(R.id.view1)
    View mView1;
    @Bind(R.id.bind_RL1)
    RelativeLayout mBindRL1;
    @Bind(R.id.tv_item_num2)
    HondaTextView mTvItemNum2;
    @Bind(R.id.view2)
    View mView2;
    @Bind(R.id.bind_RL2)
    RelativeLayout mBindRL2;
    @Bind(R.id.tv_item_num3)
    HondaTextView mTvItemNum3;
    @Bind(R.id.view3)
    View mView3;
    @Bind(R.id.bind_RL3)
    RelativeLayout mBindRL3;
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
     * Null until the first event arrives, and the adapter reports zero pages meanwhile; list order
     * is page order, and the last element is the page selected on load.
     */
    private List<MineSportsDataDetailInfo.DataBean.YearBean> mYearBeanList;
    /**
     * Together with type, this chooses which layout method fills the detail rows in initData.
     */
    private String mSport_id;
    /**
     * A type equal to "1" takes precedence over any sport id and forces the push-up layout.
     */
    private String type;
    /**
     * Stays -1 until initData first runs; the arrow handlers step one page from this value.
     */
    private int currentPosition=-1;
    /**
     * Optional; when set, initData reports each selected index through it.
     */
    private MineDataDetailMonthFragment.PageSelectListener mPageSelectListener;
    /**
     * A single map is created in onViewCreated and reused for every report, and only the "year"
     * key is written here, so a listener that keeps the map sees it change on later selections.
     */
    private HashMap<String, Integer> mHashMap;

    //监听当前页面的position
    public interface PageSelectListener {
        void currentPosition(HashMap<String,Integer>hashMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // ButterKnife.bind then fills every @Bind field, which onViewCreated relies on.
        View view = inflater.inflate(R.layout.fragment_mine_datadetail_weekly, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化viewpagerAdapter
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // Only onPageSelected does work, so a swipe or an arrow click updates the summary through
        // the same initData path as the initial load.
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
        mHashMap = new HashMap<>();
        // Registered here, after the adapter and map are ready, and unregistered in onDestroyView,
        // so each view lifetime registers once.
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so no view may be touched after this point; unregistering
        // stops further event deliveries that would write to them.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted MineSportsDataDetailInfo is delivered as
     * soon as register runs, and MAIN mode runs every delivery on the UI thread, so views can be
     * set directly. Each new event replaces the whole list and selects the last year again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserEvent(MineSportsDataDetailInfo mineSportsDataDetailInfo) {
        // The year list must be non-null, because isEmpty is called on it below.
        mYearBeanList = mineSportsDataDetailInfo.getData().getYear();
        mSport_id = mineSportsDataDetailInfo.getData().sport_Id;
        type = mineSportsDataDetailInfo.getData().type;
        // The adapter is notified before selecting so that the pager knows the new page count
        // before setCurrentItem targets the last index.
        mPagerAdapter.notifyDataSetChanged();
        // With no sport id or no years the list is stored, but nothing is selected or drawn.
        if (TextUtils.isEmpty(mSport_id) || mYearBeanList.isEmpty()) return;
        //默认显示当前日期的数据item
        initData(mYearBeanList.size()-1);
        // initData is called directly above because setCurrentItem fires onPageSelected only when
        // the page actually changes. With a single year, for example, the pager already sits on
        // index 0 and no callback comes. When the page does change, initData simply runs a second
        // time for the same index.
        mVpFragmentMineDatadetailWeekly.setCurrentItem(mYearBeanList.size()-1);

        int size = mineSportsDataDetailInfo.getData().getYear().size();

    }

    //初始化Data数据
    private void initData(int position) {
        // The index is recorded before anything else so the arrows step from the year on screen,
        // even when no listener is set.
        currentPosition = position;
        if(mPageSelectListener != null) {
            // The map is created in onViewCreated, before any event can reach this method.
            mHashMap.put("year",new Integer(currentPosition));

            mPageSelectListener.currentPosition(mHashMap);
        }
        //得到对应position的数据
        MineSportsDataDetailInfo.DataBean.YearBean mYearBean = mYearBeanList.get(position);
        // A missing total or "0" shows "--" rather than a number; every value below follows the
        // same rule.
        if (mYearBean.getTotal_complete() == null || mYearBean.getTotal_complete().equals("0")) {
            mTvTotal.setText("--");
        } else {
            mTvTotal.setText(mYearBean.getTotal_complete());
        }
        mTvTitle.setText(mYearBean.getYear());
        // The single-year check comes first because with one year, index 0 is also the last index.
        // With three years, for example, index 2 hides the right arrow, index 0 hides the left
        // arrow, and index 1 shows both.
        if (mYearBeanList.size() == 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.GONE);
        } else if (position == mYearBeanList.size() - 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }

        //初始化items
        mBindRL1.setVisibility(View.GONE);
        // All four rows are hidden first, so each layout method only turns on the rows it fills,
        // and rows from the previous branch's layout do not linger.
        mBindRL2.setVisibility(View.GONE);
        mBindRL3.setVisibility(View.GONE);
        mBindRL4.setVisibility(View.GONE);

        //俯卧撑
        if (null != type && type.equals("1")) {
            // type is checked before the sport id, so "1" wins whatever the id is. The later
            // branches can call equals on mSport_id because onUserEvent returns early when it is
            // empty or null.
            initPushUp(mYearBean);
        } else if (mSport_id.equals("6")) {//走路
            initWalk(mYearBean);
        } else if (mSport_id.equals("4")) {//跑步
            initRun(mYearBean);
        } else if (mSport_id.equals("5")) {//骑行
            initRide(mYearBean);
        } else if (mSport_id.equals("19")) {//平板支撑
            initPlank(mYearBean);
        } else if (mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33")) {//俯卧撑  床上俯卧撑 上斜俯卧撑
            initPushUp(mYearBean);
        } else if (mSport_id.equals("39")) {//静心
            initThink(mYearBean);
        } else {
            // Any sport id not matched above falls through to this generic layout with two rows:
            // time and calories.
            initOtherAct(mYearBean);
        }

        // getItemPosition returns POSITION_NONE, so this call updates the page count and rebuilds
        // charts already instantiated.
        mPagerAdapter.notifyDataSetChanged();
    }

    /*初始化其他运动类型数据*/
    private void initOtherAct(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // Only two rows are shown, so the second divider is hidden, and the first row shows its
        // duration without a unit label.
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.GONE);

        mTvItemUnit1.setVisibility(View.GONE);
        mTvUnit.setText(R.string.homepage_time_ut);
        mTvItemUnit2.setText(R.string.calory);

        mTvItemName1.setText(R.string.total_time);
        mTvItemName2.setText(R.string.total_cal);
        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        if (mYearBean.total_time == null || mYearBean.total_time.equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            // total_time goes through DateUtils.minuteFormat, which only runs after the null and
            // "0" check.
            mTvItemNum1.setText(DateUtils.minuteFormat(mYearBean.total_time));
        }
        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(mYearBean.getMax_cal());
        }
    }
    /*初始化静心数据*/
    private void initThink(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // Two rows are shown: a count with its unit label and a total time whose unit label is
        // hidden.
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
        if (mYearBean.total_punch == null || mYearBean.total_punch.equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(mYearBean.total_punch);
        }
        if (mYearBean.total_time == null || mYearBean.total_time.equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(DateUtils.minuteFormat(mYearBean.total_time));
        }
    }

    /*初始化俯卧撑数据*/
    private void initPushUp(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // Three rows are shown, the third divider is hidden, and the headline unit, row units,
        // names and icons are all set here.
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


        if (mYearBean.getMax_val() == null || mYearBean.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(mYearBean.getMax_val());
        }
        if (mYearBean.total_punch == null || mYearBean.getTotal_complete() == null || mYearBean.total_punch.equals("0") || mYearBean.getTotal_complete().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            // The average is total_complete divided by total_punch in integer arithmetic, so the
            // fraction is dropped: 250 over 3 gives "83". Both strings must be whole numbers, or
            // parseInt throws NumberFormatException.
            mTvItemNum2.setText(Integer.parseInt(mYearBean.getTotal_complete()) / Integer.parseInt(mYearBean.total_punch) + "");
        }
        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(mYearBean.getMax_cal());
        }
    }

    /*初始化平板支撑数据*/
    private void initPlank(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // All four rows are shown; only the calorie row keeps a unit label, and the other three
        // values are durations.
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

        if (mYearBean.getMax_val() == null || mYearBean.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(DateUtils.minuteFormat(mYearBean.getMax_val()));
            // The best value is parsed as a double and truncated to a whole number before
            // formatting, so "95.7" becomes "95".
            mTvItemNum1.setText(DateUtils.Spacetime(((int) Double.parseDouble(mYearBean.getMax_val()) + "")));
        }
        if (mYearBean.total_punch == null || mYearBean.getTotal_complete() == null || mYearBean.total_punch.equals("0") || mYearBean.getTotal_complete().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            // The average uses double division and is then truncated: 300 over 4 gives 75, and 100
            // over 3 gives 33. That number is passed as a string to DateUtils.Spacetime.
            String t = DateUtils.Spacetime(((int) (Double.parseDouble(mYearBean.getTotal_complete()) / Double.parseDouble(mYearBean.total_punch))) + "");
            mTvItemNum2.setText(t);
        }
        if (mYearBean.total_time == null || mYearBean.total_time.equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(DateUtils.Spacetime(mYearBean.total_time));
        }
        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum4.setText("--");
        } else {
            mTvItemNum4.setText(mYearBean.getMax_cal());
        }

    }

    /*初始化骑行数据*/
    private void initRide(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // All four rows are shown: farthest distance, time, calories and average speed. The time
        // row's unit label is hidden because the value is already formatted.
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

        if (mYearBean.getMax_val() == null || mYearBean.getMax_val().equals("0")) {//最远距离
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(mYearBean.getMax_val());
        }


        if (mYearBean.total_time == null || mYearBean.total_time.equals("0")) {
            mTvItemNum2.setText("--");//骑行时间
            // Speed is derived from time, so a missing or zero time blanks both the time row and
            // the speed row.
            mTvItemNum4.setText("--");
        } else {
            String time = mYearBean.total_time;
            // total_time is multiplied by 60 and truncated to an int before formatting, so "1.5"
            // becomes 90.
            mTvItemNum2.setText(DateUtils.Spacetime((int) (Float.parseFloat(time) * 60) + ""));//时间

            double a = Double.parseDouble(mYearBean.getTotal_complete());//公里数
            double b = Double.parseDouble(mYearBean.total_time);//分钟数
            // Kilometres divided by hours (minutes / 60) gives km/h. For example, 30 km in 90
            // minutes is 30 / 1.5 = 20, which "0.00" formats as "20.00".
            double aver = a / (b / 60);
            DecimalFormat df = new DecimalFormat("0.00");
            mTvItemNum4.setText(df.format(aver) + "");
        }

        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(mYearBean.getMax_cal());
        }

    }

    /*初始化跑步数据*/
    private void initRun(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // All four rows are shown: time, calories, average pace and average speed. The first row's
        // unit label is hidden.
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

        // A missing or zero time blanks the three rows derived from it, while calories are handled
        // independently below.
        if (mYearBean.total_time == null || mYearBean.total_time.equals("0")) {//跑步时间
            mTvItemNum1.setText("--");
            mTvItemNum3.setText("--");
            mTvItemNum4.setText("--");
        } else {
            String time = mYearBean.total_time;
            // As in the ride layout, minutes are multiplied by 60 and truncated before formatting.
            mTvItemNum1.setText(DateUtils.Spacetime(((int) (Float.parseFloat(time) * 60)) + ""));
            //平均配速时间
            mTvItemNum3.setText(DateUtils.Space(Float.parseFloat(mYearBean.total_time) / Float.parseFloat(mYearBean.getTotal_complete())));
            // The pace above is minutes over kilometres: 90 minutes over 15 km gives 6.0 for
            // DateUtils.Space. The speed here is kilometres per hour, so 15 / (90 / 60) formats as
            // "10.00".
            double a = Double.parseDouble(mYearBean.getTotal_complete());
            double b = Double.parseDouble(mYearBean.total_time);
            double aver = a / (b / 60);
            DecimalFormat df = new DecimalFormat("0.00");
            mTvItemNum4.setText(df.format(aver) + "");
        }

        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(mYearBean.getMax_cal());
        }

    }

    /*初始化走路数据*/
    private void initWalk(MineSportsDataDetailInfo.DataBean.YearBean mYearBean) {
        // Three rows are shown, the third divider is hidden, and the first row's unit label is
        // shown again because other layouts hide it.
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);

        mView3.setVisibility(View.GONE);
        mTvItemUnit1.setVisibility(View.VISIBLE);
        // This repeats initData's headline total with the same "--" rule.
        if (mYearBean.getTotal_complete() == null || mYearBean.getTotal_complete().equals("0")) {
            mTvTotal.setText("--");
        } else {
            mTvTotal.setText(mYearBean.getTotal_complete());
        }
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

        if (mYearBean.getMax_val() == null || mYearBean.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(mYearBean.getMax_val());
        }


        if (mYearBean.getMax_cal() == null || mYearBean.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(mYearBean.getMax_cal());
        }


        // total_km is shown as given, with no parsing, so any string other than "0" passes through
        // unchanged.
        if (mYearBean.getTotal_km() == null || mYearBean.getTotal_km().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(mYearBean.getTotal_km());
        }


    }

    /**
     * 初始化适配器
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // One page per element of mYearBeanList; returning 0 while the list is null lets the
        // adapter be attached in onViewCreated before any data arrives.
        @Override
        public int getCount() {
            return mYearBeanList == null ? 0 : mYearBeanList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container below; the view
            // itself is returned as the page key, which isViewFromObject compares by identity.
            View view = View.inflate(getContext(), R.layout.vpitem_fragment_mine_datadetail_weekly, null);
            BarChartViewWeekly barChart = (BarChartViewWeekly) view.findViewById(R.id.barchart);
            List<MineSportsDataDetailInfo.DataBean.YearBean.ListBeanXXX> listBeen = mYearBeanList.get(position).getList();
            // Converts the year's entries into twelve monthly values, with 0.0 for any month that
            // has no entry.
            double[] data = getData(listBeen);
            XData = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
            //最大值经过计算得到
            int max = Utils.getMax(data);
            // Utils.getMax's result is used as an index into data, and that month's value becomes
            // the top of the Y axis.
            barChart.setYMaxValue(data[max]);
            //传x、y轴数据
            barChart.setBarChartList(data);
            barChart.setBarCharXData(XData);
            // Tapping a bar only shows a long toast with the index the chart reports.
            barChart.setOnViewClick(new BarChartViewWeekly.onViewClick() {
                @Override
                public void onClick(int postion, int index) {
                    StringUtils.showLongToast(getContext(), index + "");
                }
            });
            // The pager expects instantiateItem to attach the page to the container itself;
            // without this call the page would not appear.
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that was returned from instantiateItem for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    //拿到12个月的数据数组
    private double[] getData(List<MineSportsDataDetailInfo.DataBean.YearBean.ListBeanXXX> listBeen) {
        // Keys are day strings and values are all_complete strings; if two entries share a day,
        // the later one overwrites the earlier.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < listBeen.size(); i++) {
            map.put(listBeen.get(i).getDay(), listBeen.get(i).getAll_complete());
        }
        List<Double> datas = new ArrayList<Double>();
        for (int i = 0; i < 12; i++) {
            int month = i + 1;
            // Months 1 to 9 are looked up zero-padded and 10 to 12 without padding, so day "03"
            // fills month 3 but day "3" matches nothing. For example, entries
            // {"03":"120","11":"45"} give data[2] = 120.0, data[10] = 45.0 and 0.0 elsewhere.
            if (month < 10) {
                if (map.containsKey("0" + month)) {
                    // Each stored value must parse as a double, or parseDouble throws
                    // NumberFormatException.
                    datas.add(i, Double.parseDouble(map.get("0" + month)));
                } else {
                    datas.add(i, 0.0);
                }

            } else {
                if (map.containsKey(month + "")) {
                    datas.add(i, Double.parseDouble(map.get(month + "")));
                } else {
                    datas.add(i, 0.0);
                }

            }
        }
        // Unboxes the twelve values into a primitive array, the form the chart accepts.
        double[] data = new double[12];
        for (int i = 0; i < data.length; i++) {
            data[i] = datas.get(i);

        }
        return data;
    }

    //左右切换Fragment页面
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // Steps one page from currentPosition, the index last passed to initData. The resulting
        // page change calls onPageSelected, which runs initData for the new year.
        switch (view.getId()) {
            case R.id.iv_left:
                if (currentPosition - 1 >= 0)
                mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition - 1);
                break;
            case R.id.iv_right:
                if (currentPosition + 1 <= mYearBeanList.size())
                mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition + 1);
                break;
        }
    }

    /**
     * A listener set before data arrives also receives the initial selection; one set later hears
     * only from the next selection on.
     */
    public void setPageSelectListener(MineDataDetailMonthFragment.PageSelectListener pageSelectListener) {
        mPageSelectListener = pageSelectListener;
    }
}
