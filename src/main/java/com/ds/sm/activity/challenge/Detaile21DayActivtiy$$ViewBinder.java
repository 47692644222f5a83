/*
 * Binds the listview field of Detaile21DayActivtiy to the view with id R.id.listview through
 * ButterKnife's finder, which fails when the view is absent or of the wrong type, and clears the
 * field again on unbind.
 */
package com.ds.sm.activity.challenge;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.MyListView;

public class Detaile21DayActivtiy$$ViewBinder<T extends Detaile21DayActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (MyListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
