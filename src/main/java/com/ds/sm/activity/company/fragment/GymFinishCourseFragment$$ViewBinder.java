/*
 * Binds the two views GymFinishCourseFragment needs from its inflated layout into its fields when
 * bind runs. unbind clears both fields again, so the fragment drops them once its view is gone.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GymFinishCourseFragment$$ViewBinder<T extends GymFinishCourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout that
    // lacks either view breaks binding at once.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.id_stickynavlayout_pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
    target.null_iv = (ImageView) finder.castView(view, R.id.null_iv, "field 'null_iv'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.null_iv = null;
  }
}
