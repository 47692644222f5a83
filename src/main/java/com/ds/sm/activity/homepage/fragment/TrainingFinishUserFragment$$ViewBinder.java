/*
 * Wires the fragment's three view fields to views found by id in an inflated layout, then clears
 * them again. bind must run before the fields are read; each lookup carries a description naming
 * the field, which the finder uses when a view is absent or has the wrong type.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import com.ds.sm.R;

public class TrainingFinishUserFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.TrainingFinishUserFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
    target.null_iv = finder.castView(view, R.id.null_iv, "field 'null_iv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
  }

  /**
   * Nulls every bound field; the fragment's response callbacks test pullToRefreshListView for null
   * to detect this.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.null_iv = null;
    target.progressLayout = null;
  }
}
