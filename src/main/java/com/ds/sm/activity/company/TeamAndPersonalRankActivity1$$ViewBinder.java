/*
 * Wires TeamAndPersonalRankActivity1's views through ButterKnife. bind looks up each required view
 * in the source by resource id and casts it into the matching target field. For the four clickable
 * ids it also attaches a debouncing listener that forwards to target.onViewClicked, where the view
 * id picks the action. unbind clears the eight view fields so the target stops holding them. bind
 * must run after the layout is set, because every lookup is required.
 */
package com.ds.sm.activity.company;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.SimpleViewPagerIndicator2;

public class TeamAndPersonalRankActivity1$$ViewBinder<T extends TeamAndPersonalRankActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout, and the quoted
    // description names the field in that error message.
    view = finder.findRequiredView(source, R.id.iv_fragment_teamandpersonal_rank_bg, "field 'mIvFragmentTeamandpersonalRankBg'");
    target.mIvFragmentTeamandpersonalRankBg = finder.castView(view, R.id.iv_fragment_teamandpersonal_rank_bg, "field 'mIvFragmentTeamandpersonalRankBg'");
    view = finder.findRequiredView(source, R.id.header_tv_date, "field 'mHeaderTvDate'");
    target.mHeaderTvDate = finder.castView(view, R.id.header_tv_date, "field 'mHeaderTvDate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_teamandpersonal_raceInstruct, "field 'mTvFragmentTeamandpersonalRaceInstruct'");
    target.mTvFragmentTeamandpersonalRaceInstruct = finder.castView(view, R.id.tv_fragment_teamandpersonal_raceInstruct, "field 'mTvFragmentTeamandpersonalRaceInstruct'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mIdStickynavlayoutViewpager'");
    target.mIdStickynavlayoutViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mIdStickynavlayoutViewpager'");
    // This view feeds both a field and the click handler, so it is looked up once and then reused
    // for the cast and for the listener.
    view = finder.findRequiredView(source, R.id.header_tv_title, "field 'mHeaderTvTitle' and method 'onViewClicked'");
    target.mHeaderTvTitle = finder.castView(view, R.id.header_tv_title, "field 'mHeaderTvTitle'");
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_tv_tag, "field 'mHeaderTvTag' and method 'onViewClicked'");
    target.mHeaderTvTag = finder.castView(view, R.id.header_tv_tag, "field 'mHeaderTvTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mIdStickynavlayoutIndicator'");
    target.mIdStickynavlayoutIndicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mIdStickynavlayoutIndicator'");
    view = finder.findRequiredView(source, R.id.eidt_ib, "field 'eidtIb'");
    target.eidtIb = finder.castView(view, R.id.eidt_ib, "field 'eidtIb'");
    // This view and the back button only get a listener and no field, so unbind has nothing to
    // reset for them.
    view = finder.findRequiredView(source, R.id.tv_fragment_teamandpersonal_lookforall, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the eight fields assigned in bind, the same set bind cast into.
   */
  @Override public void unbind(T target) {
    target.mIvFragmentTeamandpersonalRankBg = null;
    target.mHeaderTvDate = null;
    target.mTvFragmentTeamandpersonalRaceInstruct = null;
    target.mIdStickynavlayoutViewpager = null;
    target.mHeaderTvTitle = null;
    target.mHeaderTvTag = null;
    target.mIdStickynavlayoutIndicator = null;
    target.eidtIb = null;
  }
}
