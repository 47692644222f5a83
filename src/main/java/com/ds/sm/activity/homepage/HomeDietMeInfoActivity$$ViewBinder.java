/*
 * Binds the views of HomeDietMeInfoActivity for ButterKnife. bind looks up each required view by
 * id in source and casts it into the matching field of target. For the four diet fields it also
 * attaches a debouncing click listener that forwards to target.onViewClicked. unbind clears the
 * same seven fields, and every field stays unset until bind has run.
 */
package com.ds.sm.activity.homepage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class HomeDietMeInfoActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.HomeDietMeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'");
    target.headerTvTitle = finder.castView(view, R.id.header_tv_title, "field 'headerTvTitle'");
    view = finder.findRequiredView(source, R.id.diet_mub_tv, "field 'dietMubTv' and method 'onViewClicked'");
    target.dietMubTv = finder.castView(view, R.id.diet_mub_tv, "field 'dietMubTv'");
    // Repeat taps in quick succession are dropped before reaching the activity; the same listener
    // pattern repeats for year, height and weight below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The tapped view is passed through so onViewClicked can dispatch on its id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.diet_year_tv, "field 'dietYearTv' and method 'onViewClicked'");
    target.dietYearTv = finder.castView(view, R.id.diet_year_tv, "field 'dietYearTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.diet_height_tv, "field 'dietHeightTv' and method 'onViewClicked'");
    target.dietHeightTv = finder.castView(view, R.id.diet_height_tv, "field 'dietHeightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.diet_weight_tv, "field 'dietWeightTv' and method 'onViewClicked'");
    target.dietWeightTv = finder.castView(view, R.id.diet_weight_tv, "field 'dietWeightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Back and submit views are only assigned here; their click handlers are set in the activity's
    // initViews and initEvents.
    view = finder.findRequiredView(source, R.id.header_iv_back, "field 'headerIvBack'");
    target.headerIvBack = finder.castView(view, R.id.header_iv_back, "field 'headerIvBack'");
    view = finder.findRequiredView(source, R.id.submit_diet_tv, "field 'submitDietTv'");
    target.submitDietTv = finder.castView(view, R.id.submit_diet_tv, "field 'submitDietTv'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners attached in bind remain on the views.
    target.headerTvTitle = null;
    target.dietMubTv = null;
    target.dietYearTv = null;
    target.dietHeightTv = null;
    target.dietWeightTv = null;
    target.headerIvBack = null;
    target.submitDietTv = null;
  }
}
