/*
 * Connects HomeDailySinupActivity's annotated fields to its layout. bind looks up each id in
 * source and casts the view to the field's type, and it routes clicks on cancel and share_tv to
 * onViewClicked. unbind sets the same eleven fields back to null.
 */
package com.ds.sm.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class HomeDailySinupActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.HomeDailySinupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent. layout is stored
    // uncast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // Debouncing drops a click that arrives while an earlier one is still being handled. This
    // keeps a double tap from opening the share screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = finder.castView(view, R.id.share_tv, "field 'shareTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_image, "field 'dailyImage'");
    target.dailyImage = finder.castView(view, R.id.daily_image, "field 'dailyImage'");
    view = finder.findRequiredView(source, R.id.day_tv, "field 'dayTv'");
    target.dayTv = finder.castView(view, R.id.day_tv, "field 'dayTv'");
    view = finder.findRequiredView(source, R.id.day_date_tv, "field 'dayDateTv'");
    target.dayDateTv = finder.castView(view, R.id.day_date_tv, "field 'dayDateTv'");
    view = finder.findRequiredView(source, R.id.camera_iv, "field 'cameraIv'");
    target.cameraIv = finder.castView(view, R.id.camera_iv, "field 'cameraIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'desTv'");
    target.desTv = finder.castView(view, R.id.des_tv, "field 'desTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.cancel = null;
    target.shareTv = null;
    target.dailyImage = null;
    target.dayTv = null;
    target.dayDateTv = null;
    target.cameraIv = null;
    target.titleTv = null;
    target.desTv = null;
    target.nameTv = null;
    target.logo = null;
  }
}
