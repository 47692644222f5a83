/*
 * Binds the five ranking CardViews of the company ranking layout to the fragment's fields and
 * gives each one a click listener that forwards the tapped view to onViewClicked. Each view is
 * looked up with findRequiredView, so a layout missing any of the five ids fails at bind time with
 * a message naming the field and method. Each listener is a DebouncingOnClickListener, which
 * ignores further taps until the main thread runs its re-enable step. unbind clears the five
 * fields but leaves the listeners on the views.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class RankOfCompanyFragment$$ViewBinder<T extends RankOfCompanyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_fragment_rankofcompany_active, "field 'mIvFragmentRankofcompanyActive' and method 'onViewClicked'");
    target.mIvFragmentRankofcompanyActive = finder.castView(view, R.id.iv_fragment_rankofcompany_active, "field 'mIvFragmentRankofcompanyActive'");
    // The listener passes the clicked view itself, so onViewClicked tells the cards apart by view
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fragment_rankofcompany_step, "field 'mIvFragmentRankofcompanyStep' and method 'onViewClicked'");
    target.mIvFragmentRankofcompanyStep = finder.castView(view, R.id.iv_fragment_rankofcompany_step, "field 'mIvFragmentRankofcompanyStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fragment_rankofcompany_milenum, "field 'mIvFragmentRankofcompanyMilenum' and method 'onViewClicked'");
    target.mIvFragmentRankofcompanyMilenum = finder.castView(view, R.id.iv_fragment_rankofcompany_milenum, "field 'mIvFragmentRankofcompanyMilenum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fragment_rankofcompany_favor, "field 'mIvFragmentRankofcompanyFavor' and method 'onViewClicked'");
    target.mIvFragmentRankofcompanyFavor = finder.castView(view, R.id.iv_fragment_rankofcompany_favor, "field 'mIvFragmentRankofcompanyFavor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fragment_rankofcompany_fans, "field 'mIvFragmentRankofcompanyFans' and method 'onViewClicked'");
    target.mIvFragmentRankofcompanyFans = finder.castView(view, R.id.iv_fragment_rankofcompany_fans, "field 'mIvFragmentRankofcompanyFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the five card fields so the fragment holds no views after its view is torn down.
   */
  @Override public void unbind(T target) {
    target.mIvFragmentRankofcompanyActive = null;
    target.mIvFragmentRankofcompanyStep = null;
    target.mIvFragmentRankofcompanyMilenum = null;
    target.mIvFragmentRankofcompanyFavor = null;
    target.mIvFragmentRankofcompanyFans = null;
  }
}
