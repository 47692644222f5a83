/*
 * Finds the progress overlay, the pull-to-refresh list and the empty-state image in the fragment's
 * layout by id and assigns them to its fields, failing if any of the three is missing. Unbind sets
 * all three fields back to null.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FitnessDynamicFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.FitnessDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    // null_iv is the image the fragment shows when a first-page load returns no posts.
    view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
    target.null_iv = finder.castView(view, R.id.null_iv, "field 'null_iv'");
  }

  @Override public void unbind(T target) {
    target.progressLayout = null;
    target.pullToRefreshListView = null;
    target.null_iv = null;
  }
}
