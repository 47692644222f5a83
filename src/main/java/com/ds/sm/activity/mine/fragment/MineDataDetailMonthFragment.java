/*
 * Shows one sport's statistics month by month as a swipeable pager of daily bar charts, with a
 * summary header for the selected month. Data arrives as a sticky EventBus event once the view
 * exists. That event stores the month list, sport id and type, re-attaches the adapter and jumps
 * to the newest month. Each page change, whether from a swipe, an arrow tap or setCurrentItem,
 * runs initData. initData records the position, notifies an optional listener, sets title, total
 * and arrow visibility, and then picks one per-sport method. That method fills up to four labelled
 * summary rows from the month's string fields. Fields are bound in onCreateView and unbound, and
 * the bus unregistered, in onDestroyView.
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

public class MineDataDetailMonthFragment extends Fragment {


    /**
     * These fields are filled by the generated binder during onCreateView and set to null in
     * onDestroyView. They are valid only between those two calls.
     */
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
    @Bind(R.id.tv_item_unit4)
    HondaTextView mTvItemUnit4;

    /**
     * This list is null until the first event arrives, so getCount reports 0 until then. initData
     * titles the last entry as the current month.
     */
    private List<MineSportsDataDetailInfo.DataBean.MonthBean> mMonthBeanList;
    /**
     * This is -1 until initData first runs. The arrow handler reads it to work out the
     * neighbouring page.
     */
    private int currentPosition = -1;
    /**
     * Together with type, this selects the summary branch in initData. A type of "1" takes
     * precedence over any sport id.
     */
    private String mSport_id;
    private String type;
    private PageSelectListener mPageSelectListener;
    /**
     * One map instance is reused and handed to the listener on every page change, with its "month"
     * key overwritten each time.
     */
    private HashMap<String,Integer> mHashMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine_datadetail_weekly, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * These are the X-axis labels "1" to "31", rebuilt for every page so they line up with the 31
     * values from getData.
     */
    String[] XData;
    /**
     * 适配器
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Before any data arrives the pager has no pages, so no page can call get on a null
            // list.
            return mMonthBeanList == null ? 0 : mMonthBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh page is inflated for each position, and the chart draws that month's daily
            // values.
            View view = View.inflate(getContext(), R.layout.vpitem_fragment_mine_datadetail_weekly, null);
            BarChartViewWeekly mBarChartViewMonth = (BarChartViewWeekly) view.findViewById(R.id.barchart);

            List<MineSportsDataDetailInfo.DataBean.MonthBean.ListBean> list = mMonthBeanList.get(position).getList();
            double[] doubles = getData(list);
            XData=new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
            // The value at the index returned by Utils.getMax sets the chart's Y range, so the
            // tallest bar reaches the top.
            int max = Utils.getMax(doubles);
            double value = doubles[max];
            mBarChartViewMonth.setYMaxValue(value);
            mBarChartViewMonth.setBarChartList(doubles);
            mBarChartViewMonth.setBarCharXData(XData);
            // Tapping a bar shows its value in a toast. The callback's position parameter shadows
            // the adapter's position.
            mBarChartViewMonth.setOnViewClick(new BarChartViewWeekly.onViewClick() {
                @Override
                public void onClick(int position, int num) {
                    StringUtils.showLongToast(getContext(), num + "");
                }
            });
            // ViewPager expects the page to be added to the container before instantiateItem
            // returns it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Later data arrives through onUserEvent, which attaches the adapter again so pages built
        // from older data are rebuilt, and refreshes the header via initData.
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // The listener is added once here. Every later page selection refreshes the header for
        // that month through initData.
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
        // Registered here, after the adapter, page listener and map exist, and unregistered in
        // onDestroyView, so events are received only while a view hierarchy exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, EventBus delivers the most recently posted event of this
     * type at registration. Data posted before this view existed therefore still arrives. MAIN
     * delivery keeps every view update on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(MineSportsDataDetailInfo mineSportsDataDetailInfo) {
        mMonthBeanList = mineSportsDataDetailInfo.getData().getMonth();
        mSport_id = mineSportsDataDetailInfo.getData().sport_Id;
        type = mineSportsDataDetailInfo.getData().type;
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // Without a sport id no summary branch can be chosen, and without months there is nothing to
        // show, so the list is stored but nothing is drawn.
        if(TextUtils.isEmpty(mSport_id) || mMonthBeanList.isEmpty()){
            return;
        }
        // initData is called directly so the header is filled even when the pager is already on
        // this page and no selection callback fires. setCurrentItem then shows the newest month.
        initData(mMonthBeanList.size() - 1);
        mVpFragmentMineDatadetailWeekly.setCurrentItem(mMonthBeanList.size() - 1);
    }

    /**
     * Refreshes the header and summary rows for one month. The position must index mMonthBeanList,
     * and mSport_id must be non-null, which onUserEvent checks before the first call.
     */
    private void initData(int position) {
        currentPosition = position;
        // A listener set after data has loaded hears nothing until the next page change.
        if(mPageSelectListener!=null){
            mHashMap.put("month",new Integer(position));
            mPageSelectListener.currentPosition(mHashMap);
        }
        //标题日期
        MineSportsDataDetailInfo.DataBean.MonthBean currentMonthBean = mMonthBeanList.get(position);
        // The check is a string comparison, so only null or exactly "0" shows "--". A value such
        // as "0.0" is displayed as it is.
        if (currentMonthBean.getTotal_complete()==null||currentMonthBean.getTotal_complete().equals("0")) {
            mTvTotal.setText("--");
        } else {
            mTvTotal.setText(currentMonthBean.getTotal_complete());
        }
        mTvTitle.setText(currentMonthBean.getMonth());
        // With 3 months, position 2 shows only the left arrow and the "this month" title. Position
        // 0 shows only the right arrow, and position 1 shows both arrows. A single month hides
        // both arrows.
        if (mMonthBeanList.size() == 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.this_month);
        } else if (position == mMonthBeanList.size() - 1) {
            mIvRight.setVisibility(View.GONE);
            mIvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.this_month);
        } else if (position == 0) {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }
        // 数据项的初始设置
        mBindRL1.setVisibility(View.GONE);
        mBindRL2.setVisibility(View.GONE);
        mBindRL3.setVisibility(View.GONE);
        mBindRL4.setVisibility(View.GONE);
        // --------数据项对应填充---
        if(type!=null&&type.equals("1")){
            initPushUp(currentMonthBean);
        }
        else if (mSport_id.equals("6")) {
            initWalk(currentMonthBean);
        } else if (mSport_id.equals("4")) {
            initRun(currentMonthBean);
        } else if (mSport_id.equals("5")) {
            initRide(currentMonthBean);
        } else if (mSport_id.equals("19")) {
            initPlank(currentMonthBean);
        }  else if(mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33") ){
            initPushUp(currentMonthBean);
        }else if(mSport_id.equals("39")){
            initThink(currentMonthBean);
        }
        else {
            initOtherAct(currentMonthBean);
        }
        // This makes the pager re-check its page count after the header update.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 其他通用类型 ：
     *
     * @param currentYearBean
     */
    private void initOtherAct(MineSportsDataDetailInfo.DataBean.MonthBean currentYearBean) {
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
        // 总时长
        if(currentYearBean.total_time==null||currentYearBean.total_time.equals("0")){
            mTvItemNum1.setText("--");
        }else {
            mTvItemNum1.setText(DateUtils.minuteFormat(currentYearBean.total_time));
        }
        // 卡路里
        if(currentYearBean.getMax_cal()==null||currentYearBean.getMax_cal().equals("0")){
            mTvItemNum2.setText("--");
        }else {
            mTvItemNum2.setText(currentYearBean.getMax_cal());
        }

    }
    /**
     * 感悟类型的：
     * @param currentDayBean
     */
    private void initThink(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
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
        //感悟次数
        if(currentDayBean.total_punch==null||currentDayBean.total_punch.equals("0")){
            mTvItemNum1.setText("--");
        }else {
            mTvItemNum1.setText(currentDayBean.total_punch);
        }
        // 总时长
        if(currentDayBean.total_time==null||currentDayBean.total_time.equals("0")){
            mTvItemNum2.setText("--");
        }else {
            mTvItemNum2.setText(DateUtils.minuteFormat(currentDayBean.total_time));
        }
    }

    /**
     * 计次类型（俯卧撑等）：
     *
     * @param currentDayBean
     */
    private void initPushUp(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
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
        // 最高记录
        if(currentDayBean.getMax_val()==null||currentDayBean.getMax_val().equals("0")){
            mTvItemNum1.setText("--");
        }else {
            mTvItemNum1.setText(currentDayBean.getMax_val());
        }
        // 平均次数
        if(currentDayBean.total_punch==null||currentDayBean.getTotal_complete() == null||currentDayBean.total_punch.equals("0")||currentDayBean.getTotal_complete().equals("0")){
            mTvItemNum2.setText("--");
        }else {
            // This uses integer division, so the result truncates. For example, total 255 over 10
            // punches gives 25. parseInt throws on a non-integer string such as "25.5".
            mTvItemNum2.setText(Integer.parseInt(currentDayBean.getTotal_complete()) / Integer.parseInt(currentDayBean.total_punch) + "");
        }
        // 卡路里
        if(currentDayBean.getMax_cal()==null||currentDayBean.getMax_cal().equals("0")){
            mTvItemNum3.setText("--");
        }else {
            mTvItemNum3.setText(currentDayBean.getMax_cal());
        }
    }


    /**
     * 平板支撑类型的：
     *
     * @param currentDayBean
     */
    private void initPlank(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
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
        // 最高记录
        if(currentDayBean.getMax_val()==null||currentDayBean.getMax_val().equals("0")){
            mTvItemNum1.setText("--");
        }else {
            // The best value is parsed as a double and truncated to int before formatting, so
            // "95.7" becomes "95".
            mTvItemNum1.setText(DateUtils.Spacetime("" + (int) Double.parseDouble(currentDayBean.getMax_val())));
        }
        // 平均次数
        if(currentDayBean.total_punch==null||currentDayBean.getTotal_complete() == null||currentDayBean.total_punch.equals("0")||currentDayBean.getTotal_complete().equals("0")){
            mTvItemNum2.setText("--");
        }else {

            // The average is computed as doubles and then truncated, so 300 over 4 punches gives
            // 75 and 301 over 4 also gives 75.
            String avarage = DateUtils.Spacetime((int)(Double.parseDouble(currentDayBean.getTotal_complete())
                    / Double.parseDouble(currentDayBean.total_punch))+"");
            mTvItemNum2.setText(avarage);
        }
        //总时长
        if(currentDayBean.total_time==null||currentDayBean.total_time.equals("0")){
            mTvItemNum3.setText("--");
        }else {
            // Unlike the best value, total_time is passed to Spacetime unparsed.
            mTvItemNum3.setText(DateUtils.Spacetime(currentDayBean.total_time));
        }
        if(currentDayBean.getMax_cal()==null||currentDayBean.getMax_cal().equals("0")){
            mTvItemNum4.setText("--");
        }else {
            mTvItemNum4.setText(currentDayBean.getMax_cal());
        }
    }


    /**
     * 骑行类型
     *
     * @param currentDayBean
     */
    private void initRide(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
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

        // 最高公里数
        if(currentDayBean.getMax_val()==null||currentDayBean.getMax_val().equals("0")){
            mTvItemNum1.setText("--");
        }else {
            mTvItemNum1.setText(currentDayBean.getMax_val());
        }

        // 运动时长
        if(currentDayBean.total_time==null||currentDayBean.total_time.equals("0")){
            // Both the time row and the speed row depend on total_time, so both show "--"
            // together.
            mTvItemNum2.setText("--");
            mTvItemNum4.setText("--");
        }else {
            String total_time = currentDayBean.total_time;
            // total_time is multiplied by 60 and truncated before formatting, so "1.5" becomes 90.
            mTvItemNum2.setText(DateUtils.Spacetime((int)(Float.parseFloat(total_time)*60)+""));
            // For example, total_complete "30" with total_time "90" gives 30 / (90/60) = 20.0,
            // which is shown as "20.00" because of the two-decimal pattern.
            double v = Double.parseDouble(currentDayBean.getTotal_complete()) / (Double.parseDouble(currentDayBean.total_time)/60);
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            mTvItemNum4.setText(decimalFormat.format(v) + "");
        }
        // 卡路里
        if(currentDayBean.getMax_cal()==null||currentDayBean.getMax_cal().equals("0")){
            mTvItemNum3.setText("--");
        }else {
            mTvItemNum3.setText(currentDayBean.getMax_cal());

        }

    }

    /**
     * 跑步类型：
     *
     * @param currentDayBean
     */
    private void initRun(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mBindRL4.setVisibility(View.VISIBLE);

        mTvUnit.setText(R.string.kilometer);

        mTvItemUnit1.setVisibility(View.GONE);
        mTvItemUnit2.setText(R.string.calory);
        mTvItemUnit3.setText(R.string._kil);
        mTvItemUnit4.setText(R.string.kil_hour);

        mTvItemName1.setText(R.string.total_time);
        mTvItemName2.setText(R.string.total_cal);
        mTvItemName3.setText(R.string.average_pace);
        mTvItemName4.setText(R.string.average_speed);

        mTvItemName1.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_time), null, null, null);
        mTvItemName2.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_carl), null, null, null);
        mTvItemName3.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_aver), null, null, null);
        mTvItemName4.setCompoundDrawables(Utils.Id2Drawable(getContext(), R.mipmap.iv_item_vol), null, null, null);

        //运动时长
        if(currentDayBean.total_time==null||currentDayBean.total_time.equals("0")){
            mTvItemNum1.setText("--");
            mTvItemNum3.setText("--");
            mTvItemNum4.setText("--");

        }else {
            String total_time = currentDayBean.total_time;
            mTvItemNum1.setText(DateUtils.Spacetime((int)(Float.parseFloat(total_time)*60)+""));
            // Pace is total_time divided by total_complete. For example, 50 over 10 gives 5.0,
            // which DateUtils.Space then formats.
            float aver_pa=Float.parseFloat(currentDayBean.total_time)/Float.parseFloat(currentDayBean.getTotal_complete());
            mTvItemNum3.setText(DateUtils.Space(aver_pa));
            double v = Double.parseDouble(currentDayBean.getTotal_complete()) / (Double.parseDouble(currentDayBean.total_time)/60);
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            mTvItemNum4.setText(decimalFormat.format(v) + "");
        }
        // 消耗卡路里
        if(currentDayBean.getMax_cal()==null||currentDayBean.getMax_cal().equals("0")){
            mTvItemNum2.setText("--");
        }else {
            mTvItemNum2.setText(currentDayBean.getMax_cal());
        }

    }

    /**
     * 走路接口
     *
     * @param currentDayBean
     */
    private void initWalk(MineSportsDataDetailInfo.DataBean.MonthBean currentDayBean) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mView3.setVisibility(View.GONE);
        mTvItemUnit1.setVisibility(View.VISIBLE);
        if(currentDayBean.getTotal_complete()==null||currentDayBean.getTotal_complete().equals("0")){
            mTvTotal.setText("--");
        }else {
            mTvTotal.setText(currentDayBean.getTotal_complete());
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

        //最多一天
        if(currentDayBean.getMax_val()==null||currentDayBean.getMax_val().equals("0")){
            mTvItemNum1.setText("--");
        }else {
            mTvItemNum1.setText(currentDayBean.getMax_val());
        }
        //卡路里
        if(currentDayBean.getMax_cal()==null||currentDayBean.getMax_cal().equals("0")){
            mTvItemNum2.setText("--");
        }else {
            mTvItemNum2.setText(currentDayBean.getMax_cal());
        }
        // 总里程
        if(currentDayBean.getTotal_km()==null||currentDayBean.getTotal_km().equals("0")){
            mTvItemNum3.setText("--");
        }else{
            mTvItemNum3.setText(currentDayBean.getTotal_km());
        }
    }


    // 填充数据源
    private double[] getData(List<MineSportsDataDetailInfo.DataBean.MonthBean.ListBean> list) {
        List<Double> mList = new ArrayList<>();
        HashMap<String, String> stringIntegerHashMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            stringIntegerHashMap.put(list.get(i).getDay(), list.get(i).getAll_complete());
        }
        // Days 1 to 9 are looked up as "01" to "09". Given an entry ("03", "12"), index 2 becomes
        // 12.0 and every other index becomes 0.0. A day stored as "3" would not match. A
        // non-numeric value makes parseDouble throw.
        for (int i = 0; i < 31; i++) {
            int pos=i+1;
            if(pos<10){
                if (stringIntegerHashMap.containsKey("0" + pos)) {
                    mList.add(i, Double.parseDouble(stringIntegerHashMap.get("0" + pos)));
                } else {
                    mList.add(i, 0.0);
                }
            }
            else {
                if (stringIntegerHashMap.containsKey(pos + "")) {
                    mList.add(i, Double.parseDouble(stringIntegerHashMap.get(pos + "")));
                } else {
                    mList.add(i, 0.0);
                }
            }

        }
        // The boxed values are copied into the primitive array that the chart setter takes.
        double[] mChartList = new double[mList.size()];
        for (int i = 0; i < mChartList.length; i++) {
            mChartList[i] = mList.get(i);
        }
        return mChartList;
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if (currentPosition - 1 >= 0) {
                    mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition - 1);
                }
                break;
            case R.id.iv_right:
                if (currentPosition + 1 <= mMonthBeanList.size()) {
                    mVpFragmentMineDatadetailWeekly.setCurrentItem(currentPosition + 1);
                }
                break;
        }
    }

    /**
     * The listener is only stored here, and initData calls it on each page change while it is
     * non-null.
     */
    public void setPageSelectListener(PageSelectListener pageSelectListener){
        this.mPageSelectListener = pageSelectListener;
    }
    /**
     * The callback receives the shared map, whose "month" key holds the selected page index.
     */
    public interface PageSelectListener{
        void currentPosition(HashMap<String,Integer> hashMap);
    }
}
