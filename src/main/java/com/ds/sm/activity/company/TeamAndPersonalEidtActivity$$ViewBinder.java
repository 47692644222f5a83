/*
 * Binds a TeamAndPersonalEidtActivity's back icon, finish text, header, add-team row, list and
 * next button to its fields by resource id. Clicks on the back icon and the add-team row go to the
 * activity's onViewClicked. Both use DebouncingOnClickListener, which ignores further clicks until
 * it re-enables itself on the main thread. unbind nulls every bound field, but the click listeners
 * stay on the views.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class TeamAndPersonalEidtActivity$$ViewBinder<T extends TeamAndPersonalEidtActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view serves as the ivBack field and as a click source, so the error text names
    // both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
    target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.add_team_RL, "field 'addTeamRL' and method 'onViewClicked'");
    target.addTeamRL = finder.castView(view, R.id.add_team_RL, "field 'addTeamRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.next_bt, "field 'nextBt'");
    target.nextBt = finder.castView(view, R.id.next_bt, "field 'nextBt'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.checkTv = null;
    target.headRl = null;
    target.addTeamRL = null;
    target.listview = null;
    target.nextBt = null;
  }
}
