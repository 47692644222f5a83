/*
 * Connects the training screen's layout views to its fields and releases them again. bind looks up
 * each of nine view ids in the source, casts the view to the field's declared type and stores it
 * on the target. unbind sets the same nine fields back to null, so bind must run before any of
 * them is used.
 */
package com.ds.sm.activity.homepage.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircleSeekBar;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaTextView;

import me.relex.circleindicator.CircleIndicator;

public class TrainStartActivity$$ViewBinder<T extends TrainStartActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with an error naming the field when the id is absent from the source,
   * and castView checks the view against the field's type. A layout change that drops or retypes
   * one of these ids therefore fails here, at bind time, rather than later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.train_last, "field 'trainLast'");
    target.trainLast = finder.castView(view, R.id.train_last, "field 'trainLast'");
    view = finder.findRequiredView(source, R.id.train_stop_start, "field 'trainStopStart'");
    target.trainStopStart = finder.castView(view, R.id.train_stop_start, "field 'trainStopStart'");
    view = finder.findRequiredView(source, R.id.train_next, "field 'trainNext'");
    target.trainNext = finder.castView(view, R.id.train_next, "field 'trainNext'");
    view = finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
    target.bgImage = finder.castView(view, R.id.bg_image, "field 'bgImage'");
    view = finder.findRequiredView(source, R.id.action_lenth, "field 'actionLenth'");
    target.actionLenth = finder.castView(view, R.id.action_lenth, "field 'actionLenth'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.circle_seekbar, "field 'circleSeekbar'");
    target.circleSeekbar = finder.castView(view, R.id.circle_seekbar, "field 'circleSeekbar'");
  }

  /**
   * Clears only the references that bind set; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.header = null;
    target.trainLast = null;
    target.trainStopStart = null;
    target.trainNext = null;
    target.bgImage = null;
    target.actionLenth = null;
    target.indicator = null;
    target.circleSeekbar = null;
  }
}
