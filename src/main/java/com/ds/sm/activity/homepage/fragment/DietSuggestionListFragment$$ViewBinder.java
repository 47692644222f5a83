/*
 * Binds the two views DietSuggestionListFragment uses, its progress layout and pull-to-refresh
 * grid. Each view is looked up by id in the inflated layout and cast to its field's type, and
 * findRequiredView reports the quoted field name if an id is missing.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class DietSuggestionListFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.DietSuggestionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    target.idStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    view = finder.findRequiredView(source, R.id.pullToRefreshGridView, "field 'pullToRefreshGridView'");
    target.pullToRefreshGridView = finder.castView(view, R.id.pullToRefreshGridView, "field 'pullToRefreshGridView'");
  }

  /**
   * Clears both fields so the fragment keeps no view references after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.idStickynavlayoutProgressLayout = null;
    target.pullToRefreshGridView = null;
  }
}
