/*
 * Binds ClubApplyJionActivity's four annotated fields to views in the shown layout when
 * ButterKnife.bind is called on the activity. bind looks up each id with findRequiredView, which
 * fails if that view is missing, and then casts it to the field's type.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class ClubApplyJionActivity$$ViewBinder<T extends ClubApplyJionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_rl, "field 'cancelRl'");
    target.cancelRl = finder.castView(view, R.id.cancel_rl, "field 'cancelRl'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  /**
   * Sets the same four fields back to null, so the activity keeps no references to the views once
   * it is unbound.
   */
  @Override public void unbind(T target) {
    target.cancelRl = null;
    target.name = null;
    target.tvSure = null;
    target.image = null;
  }
}
