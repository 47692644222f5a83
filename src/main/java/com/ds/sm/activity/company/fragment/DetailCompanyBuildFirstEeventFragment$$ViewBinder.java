/*
 * Connects the five views of DetailCompanyBuildFirstEeventFragment to their layout ids and clears
 * them again. bind looks up each id in source and casts it to the field's type, and unbind sets
 * every field back to null.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class DetailCompanyBuildFirstEeventFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.DetailCompanyBuildFirstEeventFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted field name
    // is put into that error message.
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.start_time_RL, "field 'startTimeRL'");
    target.startTimeRL = finder.castView(view, R.id.start_time_RL, "field 'startTimeRL'");
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
    view = finder.findRequiredView(source, R.id.end_time_RL, "field 'endTimeRL'");
    target.endTimeRL = finder.castView(view, R.id.end_time_RL, "field 'endTimeRL'");
    view = finder.findRequiredView(source, R.id.finish_bt, "field 'finishBt'");
    target.finishBt = finder.castView(view, R.id.finish_bt, "field 'finishBt'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind, so the fragment stops holding its views once its view is
    // destroyed.
    target.startTimeTv = null;
    target.startTimeRL = null;
    target.endTimeTv = null;
    target.endTimeRL = null;
    target.finishBt = null;
  }
}
