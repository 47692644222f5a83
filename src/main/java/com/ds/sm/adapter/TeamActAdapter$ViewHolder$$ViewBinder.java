/*
 * Fills the six view fields of a team activity row holder by id; it is invoked through
 * ButterKnife.bind in the holder's constructor. bind looks up each view as required, so a missing
 * id fails at bind time and the message names the field. It also casts each view to the field's
 * declared type. unbind nulls every field so the holder stops referencing the row's views.
 */
package com.ds.sm.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class TeamActAdapter$ViewHolder$$ViewBinder<T extends TeamActAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup, then a checked cast. Both carry the field
    // description so a failure points at the exact holder field.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.status_im, "field 'mStatusIm'");
    target.mStatusIm = (ImageView) finder.castView(view, R.id.status_im, "field 'mStatusIm'");
    view = finder.findRequiredView(source, R.id.event_name, "field 'mEventName'");
    target.mEventName = (HondaTextView) finder.castView(view, R.id.event_name, "field 'mEventName'");
    view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
    target.mDes = (HondaTextView) finder.castView(view, R.id.des, "field 'mDes'");
    view = finder.findRequiredView(source, R.id.event_num, "field 'mEventNum'");
    target.mEventNum = (HondaTextView) finder.castView(view, R.id.event_num, "field 'mEventNum'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'mEventTime'");
    target.mEventTime = (HondaTextView) finder.castView(view, R.id.event_time, "field 'mEventTime'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mStatusIm = null;
    target.mEventName = null;
    target.mDes = null;
    target.mEventNum = null;
    target.mEventTime = null;
  }
}
