/*
 * Connects a MineDataDetailTotalFragment to its inflated layout. bind looks up each required view
 * by id in source through the Finder, casts it to the field's type and stores it on the target,
 * and gives the title a click handler. unbind later clears every field that bind set, so the
 * fragment stops referencing the views. The fragment calls these through ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView, so the fields hold views only between
 * those two calls.
 */
package com.ds.sm.activity.mine.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

/**
 * The type parameter is bounded by the fragment because bind and unbind write the fragment's
 * package-private view fields directly, which needs this class in the same package.
 */
public class MineDataDetailTotalFragment$$ViewBinder<T extends MineDataDetailTotalFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIvLeft = finder.castView((View) finder.findRequiredView(
                source, R.id.iv_left, "field 'mIvLeft'"), R.id.iv_left, "field 'mIvLeft'");
        // The title view is fetched once into a local so the same instance can be stored in
        // mTvTitle and also given the click listener.
        View view = finder.findRequiredView(
                source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself
        // on the main thread, so a fast double tap calls onViewClicked once and opens the next
        // screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The handler calls through the target captured at bind time, so the title view
                // keeps the fragment reachable for as long as this listener stays attached.
                target.onViewClicked();
            }
        });
        target.mIvRight = finder.castView((View) finder.findRequiredView(
                source, R.id.iv_right, "field 'mIvRight'"), R.id.iv_right, "field 'mIvRight'");
        target.mTvTotal = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_total, "field 'mTvTotal'"), R.id.tv_total, "field 'mTvTotal'");
        target.mTvUnit = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_unit, "field 'mTvUnit'"), R.id.tv_unit, "field 'mTvUnit'");
        target.mVpFragmentMineDatadetailWeekly = finder.castView((View) finder.findRequiredView(
                source, R.id.vp_fragment_mine_datadetail_weekly, "field 'mVpFragmentMineDatadetailWeekly'"),
                R.id.vp_fragment_mine_datadetail_weekly, "field 'mVpFragmentMineDatadetailWeekly'");
        target.mTvItemUnit1 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_unit1, "field 'mTvItemUnit1'"), R.id.tv_item_unit1, "field 'mTvItemUnit1'");
        target.mTvItemUnit2 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_unit2, "field 'mTvItemUnit2'"), R.id.tv_item_unit2, "field 'mTvItemUnit2'");
        target.mTvItemUnit3 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_unit3, "field 'mTvItemUnit3'"), R.id.tv_item_unit3, "field 'mTvItemUnit3'");
        target.mTvItemNum1 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_num1, "field 'mTvItemNum1'"), R.id.tv_item_num1, "field 'mTvItemNum1'");
        // The view1 to view3 fields are declared as plain View, so they are stored without a
        // castView step.
        target.mView1 = finder.findRequiredView(source, R.id.view1, "field 'mView1'");
        target.mBindRL1 = finder.castView((View) finder.findRequiredView(
                source, R.id.bind_RL1, "field 'mBindRL1'"), R.id.bind_RL1, "field 'mBindRL1'");
        target.mTvItemNum2 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_num2, "field 'mTvItemNum2'"), R.id.tv_item_num2, "field 'mTvItemNum2'");
        target.mView2 = finder.findRequiredView(source, R.id.view2, "field 'mView2'");
        target.mBindRL2 = finder.castView((View) finder.findRequiredView(
                source, R.id.bind_RL2, "field 'mBindRL2'"), R.id.bind_RL2, "field 'mBindRL2'");
        target.mTvItemNum3 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_num3, "field 'mTvItemNum3'"), R.id.tv_item_num3, "field 'mTvItemNum3'");
        target.mView3 = finder.findRequiredView(source, R.id.view3, "field 'mView3'");
        target.mBindRL3 = finder.castView((View) finder.findRequiredView(
                source, R.id.bind_RL3, "field 'mBindRL3'"), R.id.bind_RL3, "field 'mBindRL3'");
        target.mTvItemNum4 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_num4, "field 'mTvItemNum4'"), R.id.tv_item_num4, "field 'mTvItemNum4'");
        target.mTvItemUnit4 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_unit4, "field 'mTvItemUnit4'"), R.id.tv_item_unit4, "field 'mTvItemUnit4'");
        target.mBindRL4 = finder.castView((View) finder.findRequiredView(
                source, R.id.bind_RL4, "field 'mBindRL4'"), R.id.bind_RL4, "field 'mBindRL4'");
        target.mTvItemName1 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_name1, "field 'mTvItemName1'"), R.id.tv_item_name1, "field 'mTvItemName1'");
        target.mTvItemName2 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_name2, "field 'mTvItemName2'"), R.id.tv_item_name2, "field 'mTvItemName2'");
        target.mTvItemName3 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_name3, "field 'mTvItemName3'"), R.id.tv_item_name3, "field 'mTvItemName3'");
        target.mTvItemName4 = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_item_name4, "field 'mTvItemName4'"), R.id.tv_item_name4, "field 'mTvItemName4'");
    }

    /**
     * Only the fragment's fields are cleared. The listener set on the title stays attached to that
     * view.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvTotal = null;
        target.mTvUnit = null;
        target.mVpFragmentMineDatadetailWeekly = null;
        target.mTvItemUnit1 = null;
        target.mTvItemUnit2 = null;
        target.mTvItemUnit3 = null;
        target.mTvItemNum1 = null;
        target.mView1 = null;
        target.mBindRL1 = null;
        target.mTvItemNum2 = null;
        target.mView2 = null;
        target.mBindRL2 = null;
        target.mTvItemNum3 = null;
        target.mView3 = null;
        target.mBindRL3 = null;
        target.mTvItemNum4 = null;
        target.mTvItemUnit4 = null;
        target.mBindRL4 = null;
        target.mTvItemName1 = null;
        target.mTvItemName2 = null;
        target.mTvItemName3 = null;
        target.mTvItemName4 = null;
    }
}
