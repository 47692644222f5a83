/*
 * Copies views from the activity's layout into the annotated fields of DetailDietActivity, and
 * clears those fields again. bind looks up each id and casts it to its field's type. unbind nulls
 * the same eleven fields, so it should be run only after bind.
 */
package com.ds.sm.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class DetailDietActivity$$ViewBinder<T extends DetailDietActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing, so a layout
    // that lacks any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'");
    target.headerTvTitle = finder.castView(view, R.id.header_tv_title, "field 'headerTvTitle'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    target.idStickynavlayoutIndicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    target.idStickynavlayoutViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    view = finder.findRequiredView(source, R.id.check_bt, "field 'checkBt'");
    target.checkBt = finder.castView(view, R.id.check_bt, "field 'checkBt'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.header_iv_back, "field 'headerIvBack'");
    target.headerIvBack = finder.castView(view, R.id.header_iv_back, "field 'headerIvBack'");
    view = finder.findRequiredView(source, R.id.diet_image, "field 'dietImage'");
    target.dietImage = finder.castView(view, R.id.diet_image, "field 'dietImage'");
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.cal_tv, "field 'calTv'");
    target.calTv = finder.castView(view, R.id.cal_tv, "field 'calTv'");
    view = finder.findRequiredView(source, R.id.diet_content_title, "field 'dietContentTitle'");
    target.dietContentTitle = finder.castView(view, R.id.diet_content_title, "field 'dietContentTitle'");
    view = finder.findRequiredView(source, R.id.diet_content, "field 'dietContent'");
    target.dietContent = finder.castView(view, R.id.diet_content, "field 'dietContent'");
  }

  /**
   * Nulls every field set in bind so the activity stops holding references to its views. Any field
   * added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.headerTvTitle = null;
    target.idStickynavlayoutIndicator = null;
    target.idStickynavlayoutViewpager = null;
    target.checkBt = null;
    target.scrollview = null;
    target.headerIvBack = null;
    target.dietImage = null;
    target.progressLayout = null;
    target.calTv = null;
    target.dietContentTitle = null;
    target.dietContent = null;
  }
}
