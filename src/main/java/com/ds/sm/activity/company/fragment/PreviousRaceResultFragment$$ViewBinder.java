/*
 * Connects the three view fields of PreviousRaceResultFragment to their views in the inflated
 * layout, and releases them again. bind looks up each id in the source, casts it to the field's
 * type and stores it; unbind sets the same three fields back to null.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class PreviousRaceResultFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.PreviousRaceResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and the quoted field name
    // is used in that error message.
    view = finder.findRequiredView(source, R.id.lv_fragment_previous_result, "field 'mLvFragmentPreviousResult'");
    target.mLvFragmentPreviousResult = finder.castView(view, R.id.lv_fragment_previous_result, "field 'mLvFragmentPreviousResult'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
    target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields lets the fragment's network callbacks detect a destroyed view and
    // return early.
    target.mLvFragmentPreviousResult = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
