/*
 * Generated ButterKnife binder for DetaileEventTeamActivity: bind looks up the required header
 * title view and casts it into the target's headerTvTitle field, and unbind clears that field.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class DetaileEventTeamActivity$$ViewBinder<T extends DetaileEventTeamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'");
    target.headerTvTitle = (HondaTextView) finder.castView(view, R.id.header_tv_title, "field 'headerTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.headerTvTitle = null;
  }
}
