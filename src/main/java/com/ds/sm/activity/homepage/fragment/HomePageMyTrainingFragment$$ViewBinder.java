/*
 * Copies views out of the inflated layout into the eleven matching fields of
 * HomePageMyTrainingFragment, and clears them again. ButterKnife.bind(this, view) in onCreateView
 * runs bind, with the fragment as target and its root view as source. ButterKnife.unbind in
 * onDestroyView runs unbind, and the fields stay null until the next bind.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class HomePageMyTrainingFragment$$ViewBinder<T extends HomePageMyTrainingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved with findRequiredView, which fails with an error naming the quoted field
   * when the layout lacks that id. castView then casts the view to the field's declared type, so a
   * mismatch between a layout id and a field's type also fails here, at bind time, rather than at
   * first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
    target.null_iv = finder.castView(view, R.id.null_iv, "field 'null_iv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.out_RL, "field 'outRL'");
    target.outRL = finder.castView(view, R.id.out_RL, "field 'outRL'");
    view = finder.findRequiredView(source, R.id.trainplan_iv, "field 'trainplanIv'");
    target.trainplanIv = finder.castView(view, R.id.trainplan_iv, "field 'trainplanIv'");
    view = finder.findRequiredView(source, R.id.train_name_tv, "field 'trainNameTv'");
    target.trainNameTv = finder.castView(view, R.id.train_name_tv, "field 'trainNameTv'");
    view = finder.findRequiredView(source, R.id.train_des_tv, "field 'trainDesTv'");
    target.trainDesTv = finder.castView(view, R.id.train_des_tv, "field 'trainDesTv'");
    view = finder.findRequiredView(source, R.id.train_progress, "field 'trainProgress'");
    target.trainProgress = finder.castView(view, R.id.train_progress, "field 'trainProgress'");
    view = finder.findRequiredView(source, R.id.train_compelte_tv, "field 'trainCompelteTv'");
    target.trainCompelteTv = finder.castView(view, R.id.train_compelte_tv, "field 'trainCompelteTv'");
    view = finder.findRequiredView(source, R.id.sll_main_layout, "field 'sllMainLayout'");
    target.sllMainLayout = finder.castView(view, R.id.sll_main_layout, "field 'sllMainLayout'");
  }

  /**
   * Nulls every bound field so the fragment stops referencing the destroyed views; the fragment's
   * network callbacks treat a null progressLayout as the sign that this has happened.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshScrollView = null;
    target.listview = null;
    target.null_iv = null;
    target.progressLayout = null;
    target.outRL = null;
    target.trainplanIv = null;
    target.trainNameTv = null;
    target.trainDesTv = null;
    target.trainProgress = null;
    target.trainCompelteTv = null;
    target.sllMainLayout = null;
  }
}
