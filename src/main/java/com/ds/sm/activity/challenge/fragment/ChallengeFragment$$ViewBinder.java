/*
 * Binds the three views ChallengeFragment uses by looking each id up in the inflated view and
 * casting it to the field's type: the refresh list, the empty-state image and the progress layout.
 * A missing id makes findRequiredView fail with the quoted field name.
 */
package com.ds.sm.activity.challenge.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class ChallengeFragment$$ViewBinder<T extends com.ds.sm.activity.challenge.fragment.ChallengeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
    target.null_iv = finder.castView(view, R.id.null_iv, "field 'null_iv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
  }

  /**
   * The fragment's network callbacks test these fields for null to tell that the view is gone, so
   * clearing them here is what makes those checks work.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.null_iv = null;
    target.progressLayout = null;
  }
}
