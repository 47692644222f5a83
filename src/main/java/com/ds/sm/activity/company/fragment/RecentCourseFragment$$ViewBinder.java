/*
 * Finds the course list, empty-state image and progress layout of a RecentCourseFragment by id,
 * casts each to its field type and stores it on the fragment; unbind clears the same three fields.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class RecentCourseFragment$$ViewBinder<T extends RecentCourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fitness_lv, "field 'mFitnessLv'");
    target.mFitnessLv = finder.castView(view, R.id.fitness_lv, "field 'mFitnessLv'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
    target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
  }

  /**
   * Nulling mFitnessLv here lets the fragment's network callbacks see that its view is gone and
   * return early.
   */
  @Override public void unbind(T target) {
    target.mFitnessLv = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
