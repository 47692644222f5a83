/*
 * Binds the winner ListView of CheckinLuckyPanActivity by id on bind and nulls it on unbind;
 * findRequiredView fails if the layout has no listview.
 */
package com.ds.sm.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class CheckinLuckyPanActivity$$ViewBinder<T extends com.ds.sm.activity.CheckinLuckyPanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
