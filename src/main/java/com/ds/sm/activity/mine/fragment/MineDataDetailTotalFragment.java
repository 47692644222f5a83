/*
 * Shows a summary of sports data that arrives as a sticky EventBus event. onUserEvent stores the
 * MineSportsDataDetailInfo, re-attaches a pager that draws one bar chart per TotalDataBean from
 * its day list, and calls initData for the last entry. initData hides the four stat rows, then
 * picks a layout from type and sport id and fills the total and up to four rows with labels,
 * icons, units and values, showing "--" for null or "0" strings. The view fields and the event
 * registration both last from onCreateView to onDestroyView. Tapping the title opens a run screen
 * or a record fragment, using the sport id, type and item saved from the event.
 */
package com.ds.sm.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.graphics.Paint;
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
import com.ds.sm.activity.mine.MineRunActivity;
import com.ds.sm.entity.MineSportsDataDetailInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.BarChartViewWeekly;
import com.ds.sm.view.HondaTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDataDetailTotalFragment extends Fragment {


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
     * Null until the first event arrives, and getCount returns 0 pages while it is null. Every
     * entry becomes a chart page, but only the last entry feeds the stat rows.
     */
    private List<MineSportsDataDetailInfo.DataBean.TotalDataBean> mTotalDataBeanList;



    /**
     * Formatted into the record screen's title. It is only updated when the event carries a
     * non-empty sport id.
     */
    private String mItem;
    /**
     * Chooses both the initData branch and where a title tap leads.
     */
    private String mSport_id;
    /**
     * A value of "1" forces the push-up layout whatever the sport id is. It is also passed on to
     * the record screen.
     */
    private String type;
    /**
     * Holds the x-axis labels of the page instantiated most recently, and is overwritten each time
     * a page is built.
     */
    String[] XData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_datadetail_weekly, container, false);
        // Views must be bound before registering, because a sticky event can be delivered inside
        // register() and onUserEvent immediately touches the pager and text views.
        ButterKnife.bind(this, view);
        // Registering per view creation replays the latest sticky info every time the view is
        // rebuilt. It is paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where no event has arrived yet; the pager then shows zero pages until
        // onUserEvent attaches the adapter again.
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Replaces the map made by the field initializer. That initializer is still needed,
        // because initData can run during register(), before this line, and writes into mHashMap.
        mHashMap = new HashMap<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // After unbind the view fields are null, and unregistering stops further events from
        // reaching onUserEvent, which would use those fields.
        EventBus.getDefault().unregister(this);
    }


    /**
     * One page per TotalDataBean. Pages are inflated fresh on every instantiateItem and removed in
     * destroyItem, with no reuse.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mTotalDataBeanList == null ? 0 : mTotalDataBeanList.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getContext(), R.layout.vpitem_fragment_mine_datadetail_weekly, null);
            BarChartViewWeekly barChartViewWeekly = (BarChartViewWeekly) view.findViewById(R.id.barchart);
            // getData and the label loop walk the same day list, so bar i and label i belong to
            // the same day.
            double[] data = getData(mTotalDataBeanList.get(position).getList());
            XData = new String[mTotalDataBeanList.get(position).getList().size()];
            for (int i = 0; i < mTotalDataBeanList.get(position).getList().size(); i++) {
                XData[i] = mTotalDataBeanList.get(position).getList().get(i).getDay();
            }

            // The chart's y maximum is the element of data at the index that Utils.getMax returns.
            barChartViewWeekly.setYMaxValue(data[Utils.getMax(data)]);
            barChartViewWeekly.setBarChartList(data);
            barChartViewWeekly.setBarCharXData(XData);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the very view it added to the container.
            return view == object;
        }
    };
    private int currentYear;

    /**
     * sticky = true also delivers the last posted MineSportsDataDetailInfo at registration time.
     * MAIN runs the handler on the UI thread, where the view updates are allowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(MineSportsDataDetailInfo dataDetailInfo) {
        mTotalDataBeanList = dataDetailInfo.getData().getTotal_data();
        mSport_id = dataDetailInfo.getData().sport_Id;
        type = dataDetailInfo.getData().type;
        // Attached again so pages built from older data are rebuilt with this list.
        mVpFragmentMineDatadetailWeekly.setAdapter(mPagerAdapter);
        // With an empty sport id the pager still gets the new list, but the stat rows and mItem
        // keep their previous contents.
        if (TextUtils.isEmpty(mSport_id)) {
            return;
        }
        // Only the last entry fills the stats: with 3 entries, initData(2) runs. An empty list
        // leaves the rows untouched.
        if (!mTotalDataBeanList.isEmpty()) {
            initData(mTotalDataBeanList.size() - 1);
        }
        mItem = dataDetailInfo.getData().item;
    }

    /**
     * All four rows are hidden first so each branch only reveals the rows it fills. Unit
     * visibility and the mView2/mView3 state set by an earlier branch are not reset here, so a
     * branch that needs them shown must set them itself, as initWalk does for mTvItemUnit1.
     */
    private void initData(int position) {
        MineSportsDataDetailInfo.DataBean.TotalDataBean totalDataBean = mTotalDataBeanList.get(position);

        // The listener receives the shared map with key "total" mapped to the position. The same
        // map object is reused on every call.
        if (mPageSelectListener != null) {
            mHashMap.put("total", new Integer(position));
            mPageSelectListener.currentPosition(mHashMap);
        }
        mTvTitle.setText(R.string.view_details);
        // setFlags replaces every paint flag with the underline flag alone, rather than adding it
        // to the existing flags.
        mTvTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mIvRight.setVisibility(View.GONE);
        mIvLeft.setVisibility(View.GONE);
        mBindRL1.setVisibility(View.GONE);
        mBindRL2.setVisibility(View.GONE);
        mBindRL3.setVisibility(View.GONE);
        mBindRL4.setVisibility(View.GONE);

        // This is a string comparison, so only an exact "0" becomes "--". A value like "0.0" is
        // shown as it is.
        if (totalDataBean.getTotal_complete() == null || totalDataBean.getTotal_complete().equals("0")) {
            mTvTotal.setText("--");

        } else {
            mTvTotal.setText(totalDataBean.getTotal_complete() + "");
        }
        // type is checked before the sport id, so type "1" with sport id "4" still gets the
        // push-up layout.
        if (type != null && type.equals("1")) {
            initPushUp(totalDataBean);
        } else {
            // mSport_id is non-empty here because onUserEvent returns early otherwise. Ids 40, 32
            // and 33 share the push-up layout, and any unlisted id falls through to the two-row
            // layout.
            if (mSport_id.equals("6")) {
                initWalk(totalDataBean);
            } else if (mSport_id.equals("4")) {
                initRun(totalDataBean);
            } else if (mSport_id.equals("5")) {
                initRide(totalDataBean);
            } else if (mSport_id.equals("19")) {
                initPlank(totalDataBean);
            } else if (mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33")) {
                initPushUp(totalDataBean);
            } else if (mSport_id.equals("39")) {
                initThink(totalDataBean);
            } else {
                initOtherAct(totalDataBean);
            }
        }
        // Asks the pager to re-read getCount. Existing pages stay as they are, because
        // getItemPosition is not overridden and so reports them as unchanged.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Two rows: total time through DateUtils.minuteFormat with its unit view hidden, and calories
     * with their unit.
     */
    private void initOtherAct(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.total_time == null || totaldata.total_time.equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(DateUtils.minuteFormat(totaldata.total_time) + "");
        }
        // The calorie row reads max_cal and shows "--" when it is null or "0".
        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(totaldata.getMax_cal() + "");
        }
    }

    /**
     * Two rows: a count from total_punch with a times unit, and total time through minuteFormat
     * with its unit view hidden.
     */
    private void initThink(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.total_punch == null || totaldata.total_punch.equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(totaldata.total_punch + "");
        }
        if (totaldata.total_time == null || totaldata.total_time.equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(DateUtils.minuteFormat(totaldata.total_time) + "");
        }
    }

    /**
     * Three rows: best value from max_val, average per total_punch, and calories from max_cal.
     */
    private void initPushUp(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.getMax_val() == null || totaldata.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(totaldata.getMax_val() + "");
        }

        // The average uses integer division, truncated: 250 over 12 gives 20. The "--" guard means
        // an exact "0" divisor is never reached, and both strings must be plain integers for
        // parseInt to accept them.
        if (totaldata.total_punch == null || totaldata.getTotal_complete() == null || totaldata.total_punch.equals("0") || totaldata.getTotal_complete().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(Integer.parseInt(totaldata.getTotal_complete()) / Integer.parseInt(totaldata.total_punch) + "");
        }

        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(totaldata.getMax_cal() + "");
        }

    }

    /**
     * Four rows. Best, average and time go through DateUtils.Spacetime with their unit views
     * hidden, and calories keep a unit.
     */
    private void initPlank(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.getMax_val() == null || totaldata.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            // max_val is parsed as a double and truncated before formatting: "95.7" becomes 95.
            mTvItemNum1.setText(DateUtils.Spacetime("" + (int) (Double.parseDouble(totaldata.getMax_val()))));
        }

        if (totaldata.total_punch == null || totaldata.getTotal_complete() == null || totaldata.total_punch.equals("0") || totaldata.getTotal_complete().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            // Divides as doubles and then truncates to int: 95 over 4 is 23.75, so "23" goes to
            // Spacetime.
            String time2 = DateUtils.Spacetime("" + (int) (Double.parseDouble(totaldata.getTotal_complete()) / Double.parseDouble(totaldata.total_punch)));
            mTvItemNum2.setText(time2);
        }

        if (totaldata.total_time == null || totaldata.total_time.equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            // total_time goes to Spacetime unchanged here, whereas initRide and initRun multiply
            // it by 60 first.
            mTvItemNum3.setText(DateUtils.Spacetime(totaldata.total_time) + "");
        }


        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum4.setText("--");
        } else {
            mTvItemNum4.setText(totaldata.getMax_cal() + "");
        }


    }

    /**
     * Four rows: most distance, total time, calories and average speed. Rows 2 and 4 both depend
     * on total_time, so they show "--" together when it is missing.
     */
    private void initRide(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.getMax_val() == null || totaldata.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(totaldata.getMax_val() + "");
        }

        if (totaldata.total_time == null || totaldata.total_time.equals("0")) {
            mTvItemNum2.setText("--");
            mTvItemNum4.setText("--");
        } else {
            String time = totaldata.total_time;
            // total_time is parsed as a float, multiplied by 60 and truncated: "30.5" gives 1830,
            // which goes to Spacetime.
            mTvItemNum2.setText(DateUtils.Spacetime("" + (int) (Float.parseFloat(time) * 60)));
            // Speed is total_complete divided by (total_time / 60): 10 over 30/60 gives 20.00. It
            // is formatted to two decimals and shown as "--" whenever total_time or total_complete
            // is missing.
            if (totaldata.getTotal_complete() == null) {
                mTvItemNum4.setText("--");
            } else {
                double v = Double.parseDouble(totaldata.getTotal_complete()) / (Double.parseDouble(totaldata.total_time) / 60);
                DecimalFormat df = new DecimalFormat("0.00");
                mTvItemNum4.setText(df.format(v) + "");
            }
        }

        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(totaldata.getMax_cal() + "");
        }
    }

    /**
     * Four rows: total time, calories, average pace and average speed. Rows 1, 3 and 4 all depend
     * on total_time.
     */
    private void initRun(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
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

        if (totaldata.total_time == null || totaldata.total_time.equals("0")) {
            mTvItemNum1.setText("--");
            mTvItemNum3.setText("--");
            mTvItemNum4.setText("--");
        } else {
            String time = totaldata.total_time;
            mTvItemNum1.setText(DateUtils.Spacetime("" + (int) (Float.parseFloat(time) * 60)));
            if (totaldata.getTotal_complete() == null) {
                mTvItemNum3.setText("--");
                mTvItemNum4.setText("--");
            } else {
                // Pace is total_time divided by total_complete, passed to DateUtils.Space: 30 and
                // 5 give 6.0. Any total_complete that parses to zero, including "0.0", shows "--"
                // instead of dividing.
                mTvItemNum3.setText(Float.parseFloat(totaldata.getTotal_complete()) == 0 ? "--" : DateUtils.Space(Float.parseFloat(totaldata.total_time) / Float.parseFloat(totaldata.getTotal_complete())) + "");
                // Speed uses the same formula as initRide, but with no zero check on
                // total_complete: a value of "0" gives 0.00 here, while 5 over 30 gives 10.00.
                double v = Double.parseDouble(totaldata.getTotal_complete()) / (Double.parseDouble(totaldata.total_time) / 60);
                DecimalFormat df = new DecimalFormat("0.00");
                mTvItemNum4.setText(df.format(v) + "");
            }

        }
        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(totaldata.getMax_cal() + "");
        }
    }

    /**
     * Three rows: best day, calories and total kilometres. mTvItemUnit1 is shown explicitly
     * because an earlier call to another branch may have hidden it.
     */
    private void initWalk(MineSportsDataDetailInfo.DataBean.TotalDataBean totaldata) {
        mBindRL1.setVisibility(View.VISIBLE);
        mBindRL2.setVisibility(View.VISIBLE);
        mBindRL3.setVisibility(View.VISIBLE);
        mView3.setVisibility(View.GONE);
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

        if (totaldata.getMax_val() == null || totaldata.getMax_val().equals("0")) {
            mTvItemNum1.setText("--");
        } else {
            mTvItemNum1.setText(totaldata.getMax_val() + "");
        }
        if (totaldata.getMax_cal() == null || totaldata.getMax_cal().equals("0")) {
            mTvItemNum2.setText("--");
        } else {
            mTvItemNum2.setText(totaldata.getMax_cal() + "");
        }
        if (totaldata.getTotal_km() == null || totaldata.getTotal_km().equals("0")) {
            mTvItemNum3.setText("--");
        } else {
            mTvItemNum3.setText(totaldata.getTotal_km() + "");
        }

    }

    /**
     * Collects all_complete per day into a map, then reads it back in list order so element i
     * matches list entry i. When a day repeats, every entry for it takes the last value:
     * ("Mon","3"), ("Mon","5") gives [5.0, 5.0]. Each value must parse as a double.
     */
    private double[] getData(List<MineSportsDataDetailInfo.DataBean.TotalDataBean.ListBeanX> list) {
        HashMap<String, String> hashMap = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            hashMap.put(list.get(i).getDay(), list.get(i).getAll_complete());
        }
        List<Double> objects = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            if (hashMap.containsKey(list.get(j).getDay())) {
                objects.add(j, Double.parseDouble(hashMap.get(list.get(j).getDay())));
            } else {
                objects.add(j, 0.00);
            }
        }
        double[] ints = new double[list.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = objects.get(i);
        }
        return ints;
    }

    public interface PageSelectListener {
        void currentPosition(HashMap<String, Integer> hashMap);
    }

    /**
     * Optional; while it is null, initData skips the position callback. It is declared with
     * MineDataDetailMonthFragment's listener interface, so callers register that type.
     */
    private MineDataDetailMonthFragment.PageSelectListener mPageSelectListener;
    private HashMap<String, Integer> mHashMap = new HashMap<>();

    public void setPageSelectListener(MineDataDetailMonthFragment.PageSelectListener pageSelectListener) {
        mPageSelectListener = pageSelectListener;

    }

    /**
     * Relies on mSport_id having been set by an earlier onUserEvent. Sport id "4" opens
     * MineRunActivity with a slide transition, which is applied right after startActivity so that
     * it takes effect for that launch. Every other id opens the record fragment.
     */
    @OnClick(R.id.tv_title)
    public void onViewClicked() {

        if (mSport_id.equals("4")) {
            startActivity(new Intent(getContext(), MineRunActivity.class));
            getActivity().overridePendingTransition(R.anim.acitivity_in_from_right,
                    R.anim.acitivity_exit_from_left);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("sport_id", mSport_id);
            bundle.putString("type", type);
            // The title is the item_record format filled with mItem. The bundle carries sport_id
            // and type so the record screen can use the same selection.
            Utils.startFragment(getActivity(), String.format(getString(R.string.item_record), mItem), MineDataDetailRecordFragment.class, bundle);
        }
    }
}
