/*
 * Wires the views of an ActRegistFragment to its fields and clicks after the fragment's layout is
 * inflated, and clears them again. bind looks up each view by id in the source, casts it to the
 * target field's type and stores it. The order button and the QR-code image also get click
 * listeners that both forward to the target's onViewClicked, which tells them apart by view id.
 * unbind sets the same fields back to null, and ActRegistFragment reads that null title field as
 * "view is gone".
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class ActRegistFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.ActRegistFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, so every id listed here must
    // exist in the inflated layout. The quoted text only labels that error.
    view = finder.findRequiredView(source, R.id.iv_fragment_act_regist_bg, "field 'mIvFragmentActRegistBg'");
    target.mIvFragmentActRegistBg = finder.castView(view, R.id.iv_fragment_act_regist_bg, "field 'mIvFragmentActRegistBg'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_regist_title, "field 'mTvFragmentActRegistTitle'");
    target.mTvFragmentActRegistTitle = finder.castView(view, R.id.tv_fragment_act_regist_title, "field 'mTvFragmentActRegistTitle'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_regist_subtitle, "field 'mTvFragmentActRegistSubtitle'");
    target.mTvFragmentActRegistSubtitle = finder.castView(view, R.id.tv_fragment_act_regist_subtitle, "field 'mTvFragmentActRegistSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_regist_date, "field 'mTvFragmentActRegistDate'");
    target.mTvFragmentActRegistDate = finder.castView(view, R.id.tv_fragment_act_regist_date, "field 'mTvFragmentActRegistDate'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = finder.castView(view, R.id.fl_container, "field 'mFlContainer'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_order, "field 'mTvFragmentCourseDetailOrder' and method 'onViewClicked'");
    target.mTvFragmentCourseDetailOrder = finder.castView(view, R.id.tv_fragment_course_detail_order, "field 'mTvFragmentCourseDetailOrder'");
    // DebouncingOnClickListener ignores a click that comes right after another, so a fast double
    // tap runs onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.pullScrollView, "field 'mPullScrollView'");
    target.mPullScrollView = finder.castView(view, R.id.pullScrollView, "field 'mPullScrollView'");
    view = finder.findRequiredView(source, R.id.iv_fragment_act_regist_qrcode, "field 'mivFragmentActRegistQrcode' and method 'onViewClicked'");
    target.mivFragmentActRegistQrcode = finder.castView(view, R.id.iv_fragment_act_regist_qrcode, "field 'mivFragmentActRegistQrcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onViewClicked(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here. A field added to bind must also be nulled here,
    // or the fragment keeps a stale view after onDestroyView.
    target.mIvFragmentActRegistBg = null;
    target.mTvFragmentActRegistTitle = null;
    target.mTvFragmentActRegistSubtitle = null;
    target.mTvFragmentActRegistDate = null;
    target.mFlContainer = null;
    target.mRlContainer = null;
    target.mTvFragmentCourseDetailOrder = null;
    target.mPullScrollView = null;
    target.mivFragmentActRegistQrcode = null;
  }
}
