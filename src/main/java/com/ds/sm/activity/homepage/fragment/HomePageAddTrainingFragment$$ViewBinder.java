/*
 * Connects the three view fields of HomePageAddTrainingFragment to their views in an inflated
 * layout, and clears them again. bind looks up each id with findRequiredView, which fails if that
 * view is absent, and then casts it to the field's type.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomePageAddTrainingFragment$$ViewBinder<T extends HomePageAddTrainingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.my_trainplan_lv, "field 'myTrainplanLv'");
    target.myTrainplanLv = finder.castView(view, R.id.my_trainplan_lv, "field 'myTrainplanLv'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
  }

  /**
   * ButterKnife.unbind in the fragment's onDestroyView reaches this method. The fragment's late
   * network callbacks test the nulled progressLayout before they touch any view.
   */
  @Override public void unbind(T target) {
    target.progressLayout = null;
    target.myTrainplanLv = null;
    target.pullToRefreshListView = null;
  }
}
