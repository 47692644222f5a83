/*
 * Binds the rank-list fragment's two tab labels and its pager from an inflated view, and sends
 * clicks on both labels to the fragment's onViewClicked. The unbind method nulls the same three
 * fields, so the fragment keeps no view references after teardown. The fields are only usable
 * after bind has run.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class DetailFastBodyRankListAction$$ViewBinder<T extends DetailFastBodyRankListAction> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no view with this id, so a
    // layout missing the label fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.ci_rank_tv, "field 'ciRankTv' and method 'onViewClicked'");
    target.ciRankTv = finder.castView(view, R.id.ci_rank_tv, "field 'ciRankTv'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap switches the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.liang_rank_tv, "field 'liangRankTv' and method 'onViewClicked'");
    target.liangRankTv = finder.castView(view, R.id.liang_rank_tv, "field 'liangRankTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The pager is bound as a field only; it gets no click listener.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all three references lets the views be released while the fragment instance lives
    // on.
    target.ciRankTv = null;
    target.liangRankTv = null;
    target.viewpager = null;
  }
}
