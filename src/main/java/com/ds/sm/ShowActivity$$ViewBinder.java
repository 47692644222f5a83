/*
 * Binds ShowActivity's header, fragment container and divider views to its fields by resource id,
 * and clears those fields again on unbind.
 */
package com.ds.sm;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ds.sm.view.HeaderLayout1;

public class ShowActivity$$ViewBinder<T extends com.ds.sm.ShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, so activity_show must contain all
    // three views.
    view = finder.findRequiredView(source, R.id.head_show, "field 'headShow'");
    target.headShow = finder.castView(view, R.id.head_show, "field 'headShow'");
    view = finder.findRequiredView(source, R.id.fl_show_container, "field 'flShowContainer'");
    target.flShowContainer = finder.castView(view, R.id.fl_show_container, "field 'flShowContainer'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // Stored as a plain View, so no cast step is needed.
    target.mView = view;
  }

  @Override public void unbind(T target) {
    target.headShow = null;
    target.flShowContainer = null;
    target.mView = null;
  }
}
