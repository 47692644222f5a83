/*
 * Binds the back button, description text and title text of PlanIntroTrainngActivity by id, and
 * fails if any of them is missing from the layout.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class PlanIntroTrainngActivity$$ViewBinder<T extends PlanIntroTrainngActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'desTv'");
    target.desTv = finder.castView(view, R.id.des_tv, "field 'desTv'");
    view = finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'");
    target.headerTvTitle = finder.castView(view, R.id.header_tv_title, "field 'headerTvTitle'");
  }

  /**
   * Nulls the three fields, so bind must run again before they are used.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.desTv = null;
    target.headerTvTitle = null;
  }
}
