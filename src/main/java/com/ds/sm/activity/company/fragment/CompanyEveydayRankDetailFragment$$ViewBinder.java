/*
 * Binds three views of the fragment's inflated layout to its fields by resource id and clears them
 * again on unbind; each lookup goes through findRequiredView, so a layout missing one of these ids
 * fails during bind instead of leaving a field null.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CompanyEveydayRankDetailFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.CompanyEveydayRankDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument is only the description ButterKnife puts in its error message when the id
    // is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'");
    target.mLvFragmentOrderedPerson = finder.castView(view, R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
    target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment's network callbacks detect a destroyed view by checking
    // mLvFragmentOrderedPerson for null.
    target.mLvFragmentOrderedPerson = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
