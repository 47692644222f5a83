/*
 * Looks up the three required views by id in the source and assigns each, cast to its field type,
 * to the fragment. unbind nulls the same fields so the fragment keeps no view references once its
 * view is gone. findRequiredView fails when an id is absent, and the quoted field name goes into
 * its message.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class MineSportsDataFragment$$ViewBinder<T extends com.ds.sm.activity.mine.fragment.MineSportsDataFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    target.mLvFragmentOrderedPerson = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
