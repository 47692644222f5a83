/*
 * Binds ClubFankuiActivity's five fields to views, using findRequiredView for each, which fails
 * when an id is missing, and nulls them again in unbind. The view and dissmiss ids also get a
 * click listener that forwards to the activity's onViewClicked, which closes the screen for either
 * id.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class ClubFankuiActivity$$ViewBinder<T extends ClubFankuiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.flowTagLayout, "field 'flowTagLayout'");
    target.flowTagLayout = finder.castView(view, R.id.flowTagLayout, "field 'flowTagLayout'");
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
    // The field is declared as a plain View, so no cast is needed here.
    target.view = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so one double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dissmiss, "field 'dissmiss' and method 'onViewClicked'");
    target.dissmiss = finder.castView(view, R.id.dissmiss, "field 'dissmiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.flowTagLayout = null;
    target.view = null;
    target.dissmiss = null;
    target.send = null;
  }
}
