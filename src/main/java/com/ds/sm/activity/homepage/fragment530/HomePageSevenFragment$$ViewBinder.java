/*
 * Finds the required view with id pullToRefreshListView in the source and assigns it, cast, to the
 * fragment's pullToRefreshListView field; unbind sets that field back to null.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class HomePageSevenFragment$$ViewBinder<T extends HomePageSevenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
