/*
 * Binds the activity's views and click handling from its layout. bind looks up each required view
 * by id and casts it into the matching field on the target. For the back, check and add-team views
 * it also installs a listener that forwards clicks to target.onViewClicked. unbind clears the same
 * six fields, so bind must run before any of them is read.
 */
package com.ds.sm.activity.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;

public class DetailCompanyBuildFirstEeventActivity$$ViewBinder<T extends DetailCompanyBuildFirstEeventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method that needed this view, for the error
    // raised when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv' and method 'onViewClicked'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // head_rl, listview and next_bt get no click listener here; the next button's click is set
    // separately in initEvents.
    target.headRl = finder.castView(finder.findRequiredView(source, R.id.head_rl, "field 'headRl'"), R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.add_team_RL, "field 'addTeamRL' and method 'onViewClicked'");
    target.addTeamRL = finder.castView(view, R.id.add_team_RL, "field 'addTeamRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.nextBt = finder.castView(finder.findRequiredView(source, R.id.next_bt, "field 'nextBt'"), R.id.next_bt, "field 'nextBt'");
  }

  /**
   * Dropping the references leaves the target holding no views from the bound layout.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.checkTv = null;
    target.headRl = null;
    target.addTeamRL = null;
    target.listview = null;
    target.nextBt = null;
  }
}
