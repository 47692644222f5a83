/*
 * Binds the four views used by CompanyEverydayVolRankFragment: the expandable ranking list, the
 * pull-to-refresh scroll view, the null_iv image and the progress layout. Each is found by id in
 * the source, cast to its field's type and assigned. unbind sets all four fields back to null, and
 * the fragment's network callbacks check the scroll view and the progress layout for null before
 * using them.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CompanyEverydayVolRankFragment$$ViewBinder<T extends CompanyEverydayVolRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.exlistView_fragment_company_everyday_rank, "field 'mExlistViewFragmentCompanyEverydayRank'");
        target.mExlistViewFragmentCompanyEverydayRank = finder.castView(view, R.id.exlistView_fragment_company_everyday_rank, "field 'mExlistViewFragmentCompanyEverydayRank'");
        // The field is typed PullToRefreshScrollView, so scrollView_fragment_course_detail in the
        // layout must be that widget for the cast to succeed.
        view = finder.findRequiredView(source, R.id.scrollView_fragment_course_detail, "field 'mScrollViewFragmentCourseDetail'");
        target.mScrollViewFragmentCourseDetail = finder.castView(view, R.id.scrollView_fragment_course_detail, "field 'mScrollViewFragmentCourseDetail'");
        view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
        target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
        target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    }

    @Override public void unbind(T target) {
        target.mExlistViewFragmentCompanyEverydayRank = null;
        target.mScrollViewFragmentCourseDetail = null;
        target.mNullIv = null;
        target.mIdStickynavlayoutProgressLayout = null;
    }
}
