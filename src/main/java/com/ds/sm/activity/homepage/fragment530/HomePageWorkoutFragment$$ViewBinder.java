/*
 * Binds and releases the fragment's pull-to-refresh list: bind finds the required view with id
 * pullToRefreshListView in the source, casts it and stores it in the target field, and unbind sets
 * that field back to null.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomePageWorkoutFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.HomePageWorkoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
