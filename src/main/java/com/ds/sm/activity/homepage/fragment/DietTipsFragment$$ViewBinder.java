/*
 * Binds DietTipsFragment's pull-to-refresh list and progress layout by id, casting each found view
 * to its field's type; a missing id makes findRequiredView report the quoted field name.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DietTipsFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.DietTipsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    target.idStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
  }

  /**
   * Sets both fields back to null so the fragment keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.idStickynavlayoutProgressLayout = null;
  }
}
