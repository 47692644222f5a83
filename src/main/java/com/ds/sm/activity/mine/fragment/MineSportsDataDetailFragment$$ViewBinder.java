/*
 * Looks up seven views by id in the given source and assigns them to the matching fields of the
 * target fragment, and unbind clears those fields again. bind must run before the fragment touches
 * any of these fields. unbind leaves the fragment with no references to the detached view tree.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.OverScrollView;

public class MineSportsDataDetailFragment$$ViewBinder<T extends MineSportsDataDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup: each view is found first, then cast to the
    // field's declared type. The quoted text names the field in the error raised when an id is
    // missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.rb_weekly, "field 'mRbWeekly'");
    target.mRbWeekly = finder.castView(view, R.id.rb_weekly, "field 'mRbWeekly'");
    view = finder.findRequiredView(source, R.id.rb_month, "field 'mRbMonth'");
    target.mRbMonth = finder.castView(view, R.id.rb_month, "field 'mRbMonth'");
    view = finder.findRequiredView(source, R.id.rb_year, "field 'mRbYear'");
    target.mRbYear = finder.castView(view, R.id.rb_year, "field 'mRbYear'");
    view = finder.findRequiredView(source, R.id.rb_total, "field 'mRbTotal'");
    target.mRbTotal = finder.castView(view, R.id.rb_total, "field 'mRbTotal'");
    view = finder.findRequiredView(source, R.id.overscrollview, "field 'mOverscrollview'");
    target.mOverscrollview = finder.castView(view, R.id.overscrollview, "field 'mOverscrollview'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = finder.castView(view, R.id.fl_container, "field 'mFlContainer'");
    view = finder.findRequiredView(source, R.id.rg_mine_sports_datadetail, "field 'mRgMineSportsDatadetail'");
    target.mRgMineSportsDatadetail = finder.castView(view, R.id.rg_mine_sports_datadetail, "field 'mRgMineSportsDatadetail'");
  }

  @Override
  public void unbind(T target) {
    // Setting each field to null lets the destroyed views be collected; any field access after
    // this point sees null.
    target.mRbWeekly = null;
    target.mRbMonth = null;
    target.mRbYear = null;
    target.mRbTotal = null;
    target.mOverscrollview = null;
    target.mFlContainer = null;
    target.mRgMineSportsDatadetail = null;
  }
}
