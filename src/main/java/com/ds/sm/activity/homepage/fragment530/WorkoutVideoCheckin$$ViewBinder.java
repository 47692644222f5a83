/*
 * Connects WorkoutVideoCheckin's twelve view fields to its layout and later releases them. bind
 * looks up each id in the source as a required view, casts the view to the field's declared type
 * and assigns it. unbind nulls the same twelve fields, so the activity's views can be released.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class WorkoutVideoCheckin$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.WorkoutVideoCheckin> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the layout lacks the id, and each
    // cast fails the same way if the view has a different type.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (HondaTextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = (HondaTextView) finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.finish_day_tv, "field 'finishDayTv'");
    target.finishDayTv = (TextView) finder.castView(view, R.id.finish_day_tv, "field 'finishDayTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = (HondaTextView) finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // The view field is declared as a plain View, so it is assigned without a cast.
    target.view = view;
    view = finder.findRequiredView(source, R.id.train_time, "field 'trainTime'");
    target.trainTime = (HondaTextView) finder.castView(view, R.id.train_time, "field 'trainTime'");
    view = finder.findRequiredView(source, R.id.burn_carlories, "field 'burnCarlories'");
    target.burnCarlories = (HondaTextView) finder.castView(view, R.id.burn_carlories, "field 'burnCarlories'");
    view = finder.findRequiredView(source, R.id.vigor, "field 'vigor'");
    target.vigor = (HondaTextView) finder.castView(view, R.id.vigor, "field 'vigor'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = (HondaTextView) finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.checkin_card, "field 'checkinCard'");
    target.checkinCard = (HondaTextView) finder.castView(view, R.id.checkin_card, "field 'checkinCard'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference that bind set, in the same order; after this the activity's view
    // fields must not be used.
    target.image = null;
    target.nameTv = null;
    target.text1 = null;
    target.finishDayTv = null;
    target.text2 = null;
    target.view = null;
    target.trainTime = null;
    target.burnCarlories = null;
    target.vigor = null;
    target.point = null;
    target.checkinCard = null;
    target.relativeLayout = null;
  }
}
