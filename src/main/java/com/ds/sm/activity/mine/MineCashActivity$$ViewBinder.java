/*
 * Generated ButterKnife binder for the cash screen: bind finds the required tips_20 view in the
 * source, casts it and stores it in the target's tips20 field, and unbind clears that field.
 */
package com.ds.sm.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class MineCashActivity$$ViewBinder<T extends MineCashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips_20, "field 'tips20'");
    target.tips20 = finder.castView(view, R.id.tips_20, "field 'tips20'");
  }

  @Override
  public void unbind(T target) {
    target.tips20 = null;
  }
}
