/*
 * Finds the four views of the team result layout by id in the given source and stores each one,
 * cast to its field's type, on the fragment. unbind clears the same four fields. findRequiredView
 * fails with the quoted field name if the layout lacks one of the ids.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class RaceResultDetailTeamFragment$$ViewBinder<T extends RaceResultDetailTeamFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exlist_fragment_raceresult_detail_team, "field 'mExlistFragmentRaceresultDetailTeam'");
    target.mExlistFragmentRaceresultDetailTeam = finder.castView(view, R.id.exlist_fragment_raceresult_detail_team, "field 'mExlistFragmentRaceresultDetailTeam'");
    view = finder.findRequiredView(source, R.id.pullscrollview, "field 'mPullscrollview'");
    target.mPullscrollview = finder.castView(view, R.id.pullscrollview, "field 'mPullscrollview'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
    target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
  }

  /**
   * Nulls every bound view so the fragment keeps no references to a destroyed view hierarchy.
   * Callbacks that check these fields for null rely on this to spot a torn-down view.
   */
  @Override public void unbind(T target) {
    target.mExlistFragmentRaceresultDetailTeam = null;
    target.mPullscrollview = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
