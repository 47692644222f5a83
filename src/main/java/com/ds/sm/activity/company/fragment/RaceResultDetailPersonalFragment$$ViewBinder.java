/*
 * Fills the three view fields of a RaceResultDetailPersonalFragment from its layout and clears
 * them again. bind looks up each view by resource id as a required view through the ButterKnife
 * finder and casts it into the matching field.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RaceResultDetailPersonalFragment$$ViewBinder<T extends RaceResultDetailPersonalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'");
        target.mLvFragmentOrderedPerson = finder.castView(view, R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'");
        view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
        target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
        target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    }

    @Override
    public void unbind(T target) {
        // The fragment calls this through ButterKnife.unbind in onDestroyView, and its request
        // callbacks test mLvFragmentOrderedPerson for null to tell that the views are gone.
        target.mLvFragmentOrderedPerson = null;
        target.mNullIv = null;
        target.mIdStickynavlayoutProgressLayout = null;
    }
}
