/*
 * Binds the action list fragment's ListView from an inflated view and clears the reference on
 * unbind, so it can't be used before bind or after unbind.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class FastBodyActionListFragment$$ViewBinder<T extends FastBodyActionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
