/*
 * Finds each view the year-detail fragment needs in a layout, stores it in the matching field of
 * the target, and attaches click handling to the two arrow controls. unbind clears the same fields
 * again. ButterKnife.bind in the fragment's onCreateView runs bind, and ButterKnife.unbind in
 * onDestroyView runs unbind, so the fields are non-null only between those two calls. Every id is
 * required, so a layout that lacks one makes findRequiredView fail. Its description string names
 * the field, and the click method where there is one, so the failure points at the missing view.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * The type bound lets bind and unbind write the target's fields directly, which is why the
 * fragment declares them without the private modifier.
 */
public class MineDataDetailYearFragment$$ViewBinder<T extends com.ds.sm.activity.mine.fragment.MineDataDetailYearFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root view passed to ButterKnife.bind, and finder resolves every id against it.
     * One view variable is reused for every lookup, so each cast and listener must be applied
     * before the next findRequiredView overwrites it.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        // Both arrows get a DebouncingOnClickListener that forwards to the same onViewClicked,
        // which tells the two apart by view id; debouncing keeps a burst of taps from being
        // delivered as several separate clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");

        view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
        target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
        target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");

        view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
        target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");

        view = finder.findRequiredView(source, R.id.vp_fragment_mine_datadetail_weekly, "field 'mVpFragmentMineDatadetailWeekly'");
        target.mVpFragmentMineDatadetailWeekly = finder.castView(view, R.id.vp_fragment_mine_datadetail_weekly, "field 'mVpFragmentMineDatadetailWeekly'");

        view = finder.findRequiredView(source, R.id.tv_item_unit1, "field 'mTvItemUnit1'");
        target.mTvItemUnit1 = finder.castView(view, R.id.tv_item_unit1, "field 'mTvItemUnit1'");

        view = finder.findRequiredView(source, R.id.tv_item_unit2, "field 'mTvItemUnit2'");
        target.mTvItemUnit2 = finder.castView(view, R.id.tv_item_unit2, "field 'mTvItemUnit2'");

        view = finder.findRequiredView(source, R.id.tv_item_unit3, "field 'mTvItemUnit3'");
        target.mTvItemUnit3 = finder.castView(view, R.id.tv_item_unit3, "field 'mTvItemUnit3'");

        view = finder.findRequiredView(source, R.id.tv_item_num1, "field 'mTvItemNum1'");
        target.mTvItemNum1 = finder.castView(view, R.id.tv_item_num1, "field 'mTvItemNum1'");

        // The three divider views are stored as plain View, so no cast is needed; the fragment's
        // layout methods hide one of them depending on how many detail rows they show.
        view = finder.findRequiredView(source, R.id.view1, "field 'mView1'");
        target.mView1 = view;

        view = finder.findRequiredView(source, R.id.bind_RL1, "field 'mBindRL1'");
        target.mBindRL1 = finder.castView(view, R.id.bind_RL1, "field 'mBindRL1'");

        view = finder.findRequiredView(source, R.id.tv_item_num2, "field 'mTvItemNum2'");
        target.mTvItemNum2 = finder.castView(view, R.id.tv_item_num2, "field 'mTvItemNum2'");

        view = finder.findRequiredView(source, R.id.view2, "field 'mView2'");
        target.mView2 = view;

        view = finder.findRequiredView(source, R.id.bind_RL2, "field 'mBindRL2'");
        target.mBindRL2 = finder.castView(view, R.id.bind_RL2, "field 'mBindRL2'");

        view = finder.findRequiredView(source, R.id.tv_item_num3, "field 'mTvItemNum3'");
        target.mTvItemNum3 = finder.castView(view, R.id.tv_item_num3, "field 'mTvItemNum3'");

        view = finder.findRequiredView(source, R.id.view3, "field 'mView3'");
        target.mView3 = view;

        view = finder.findRequiredView(source, R.id.bind_RL3, "field 'mBindRL3'");
        target.mBindRL3 = finder.castView(view, R.id.bind_RL3, "field 'mBindRL3'");

        view = finder.findRequiredView(source, R.id.tv_item_num4, "field 'mTvItemNum4'");
        target.mTvItemNum4 = finder.castView(view, R.id.tv_item_num4, "field 'mTvItemNum4'");

        view = finder.findRequiredView(source, R.id.tv_item_unit4, "field 'mTvItemUnit4'");
        target.mTvItemUnit4 = finder.castView(view, R.id.tv_item_unit4, "field 'mTvItemUnit4'");

        view = finder.findRequiredView(source, R.id.bind_RL4, "field 'mBindRL4'");
        target.mBindRL4 = finder.castView(view, R.id.bind_RL4, "field 'mBindRL4'");

        view = finder.findRequiredView(source, R.id.tv_item_name1, "field 'mTvItemName1'");
        target.mTvItemName1 = finder.castView(view, R.id.tv_item_name1, "field 'mTvItemName1'");

        view = finder.findRequiredView(source, R.id.tv_item_name2, "field 'mTvItemName2'");
        target.mTvItemName2 = finder.castView(view, R.id.tv_item_name2, "field 'mTvItemName2'");

        view = finder.findRequiredView(source, R.id.tv_item_name3, "field 'mTvItemName3'");
        target.mTvItemName3 = finder.castView(view, R.id.tv_item_name3, "field 'mTvItemName3'");

        view = finder.findRequiredView(source, R.id.tv_item_name4, "field 'mTvItemName4'");
        target.mTvItemName4 = finder.castView(view, R.id.tv_item_name4, "field 'mTvItemName4'");
    }

    /**
     * Nulling every bound field after the view is destroyed lets the old view hierarchy be
     * collected while the fragment object lives on, so any code that reads these fields after
     * onDestroyView sees null and must not touch them.
     */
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
