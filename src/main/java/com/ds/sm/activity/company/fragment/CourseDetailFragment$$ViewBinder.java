/*
 * Connects CourseDetailFragment's view fields to the views of an inflated layout, and detaches
 * them again. bind looks up each required view by resource id in source through the Finder and
 * casts it into the matching field. For four of those views (iv_who, the instruction text, the
 * order text and rl_imgs) it also installs a click listener that forwards to target.onViewClicked.
 * unbind nulls every field that bind set, so the fields are only usable between the two calls.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * T is bounded to CourseDetailFragment so the binder can assign the fragment's package-visible
 * fields directly.
 */
public class CourseDetailFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.CourseDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_framgment_course_detail_time_date, "field 'mTvFramgmentCourseDetailTimeDate'");
    target.mTvFramgmentCourseDetailTimeDate = finder.castView(view, R.id.tv_framgment_course_detail_time_date, "field 'mTvFramgmentCourseDetailTimeDate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_condition, "field 'mTvFragmentCourseDetailCondition'");
    target.mTvFragmentCourseDetailCondition = finder.castView(view, R.id.tv_fragment_course_detail_condition, "field 'mTvFragmentCourseDetailCondition'");
    view = finder.findRequiredView(source, R.id.iv_who, "field 'mIvWho' and method 'onViewClicked'");
    target.mIvWho = finder.castView(view, R.id.iv_who, "field 'mIvWho'");
    // DebouncingOnClickListener debounces repeated taps before they reach doClick, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fragment_course_detail_iv_container, "field 'mLlFragmentCourseDetailIvContainer'");
    target.mLlFragmentCourseDetailIvContainer = finder.castView(view, R.id.ll_fragment_course_detail_iv_container, "field 'mLlFragmentCourseDetailIvContainer'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_teacher, "field 'mTvFragmentCourseDetailTeacher'");
    target.mTvFragmentCourseDetailTeacher = finder.castView(view, R.id.tv_fragment_course_detail_teacher, "field 'mTvFragmentCourseDetailTeacher'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_coin, "field 'mTvFragmentCourseDetailCoin'");
    target.mTvFragmentCourseDetailCoin = finder.castView(view, R.id.tv_fragment_course_detail_coin, "field 'mTvFragmentCourseDetailCoin'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_content, "field 'mTvFragmentCourseDetailContent'");
    target.mTvFragmentCourseDetailContent = finder.castView(view, R.id.tv_fragment_course_detail_content, "field 'mTvFragmentCourseDetailContent'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_instrution, "field 'mTvFragmentCourseDetailInstrution' and method 'onViewClicked'");
    target.mTvFragmentCourseDetailInstrution = finder.castView(view, R.id.tv_fragment_course_detail_instrution, "field 'mTvFragmentCourseDetailInstrution'");
    // The fragment's updateUI later calls setOnClickListener on this same view when the course has
    // content, which replaces this listener with one that opens the link activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_order, "field 'mTvFragmentCourseDetailOrder' and method 'onViewClicked'");
    target.mTvFragmentCourseDetailOrder = finder.castView(view, R.id.tv_fragment_course_detail_order, "field 'mTvFragmentCourseDetailOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fragment_course_detail, "field 'mRlFragmentCourseDetail'");
    target.mRlFragmentCourseDetail = finder.castView(view, R.id.rl_fragment_course_detail, "field 'mRlFragmentCourseDetail'");
    view = finder.findRequiredView(source, R.id.scrollView_fragment_course_detail, "field 'mScrollViewFragmentCourseDetail'");
    target.mScrollViewFragmentCourseDetail = finder.castView(view, R.id.scrollView_fragment_course_detail, "field 'mScrollViewFragmentCourseDetail'");
    view = finder.findRequiredView(source, R.id.iv_fragment_course_detail_headbg, "field 'mIvFragmentCourseDetailHeadbg'");
    target.mIvFragmentCourseDetailHeadbg = finder.castView(view, R.id.iv_fragment_course_detail_headbg, "field 'mIvFragmentCourseDetailHeadbg'");
    view = finder.findRequiredView(source, R.id.tv_fragment_course_detail_order_person, "field 'mTvFragmentCourseDetailOrderPerson'");
    target.mTvFragmentCourseDetailOrderPerson = finder.castView(view, R.id.tv_fragment_course_detail_order_person, "field 'mTvFragmentCourseDetailOrderPerson'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    view = finder.findRequiredView(source, R.id.rl_imgs, "field 'mRlImgs' and method 'onViewClicked'");
    target.mRlImgs = finder.castView(view, R.id.rl_imgs, "field 'mRlImgs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvFramgmentCourseDetailTimeDate = null;
    target.mTvFragmentCourseDetailCondition = null;
    target.mIvWho = null;
    target.mLlFragmentCourseDetailIvContainer = null;
    target.mTvFragmentCourseDetailTeacher = null;
    target.mTvFragmentCourseDetailCoin = null;
    target.mTvFragmentCourseDetailContent = null;
    target.mTvFragmentCourseDetailInstrution = null;
    target.mTvFragmentCourseDetailOrder = null;
    target.mRlFragmentCourseDetail = null;
    target.mScrollViewFragmentCourseDetail = null;
    target.mIvFragmentCourseDetailHeadbg = null;
    target.mTvFragmentCourseDetailOrderPerson = null;
    target.mIdStickynavlayoutProgressLayout = null;
    target.mRlImgs = null;
  }
}
