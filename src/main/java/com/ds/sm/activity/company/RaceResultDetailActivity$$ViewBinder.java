/*
 * Looks up the header, tab strip and pager views of a RaceResultDetailActivity by resource id and
 * stores them in its fields. A missing view makes findRequiredView fail. unbind clears the same
 * three fields so the activity stops holding its views.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class RaceResultDetailActivity$$ViewBinder<T extends RaceResultDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found as required, then cast to the field's declared type. The quoted
    // text names the field in any error message.
    view = finder.findRequiredView(source, R.id.head_show, "field 'mHeadShow'");
    target.mHeadShow = finder.castView(view, R.id.head_show, "field 'mHeadShow'");
    view = finder.findRequiredView(source, R.id.tablayout_fragment_racedeatail, "field 'mTablayoutFragmentRacedeatail'");
    target.mTablayoutFragmentRacedeatail = finder.castView(view, R.id.tablayout_fragment_racedeatail, "field 'mTablayoutFragmentRacedeatail'");
    view = finder.findRequiredView(source, R.id.vp_fragment_raceresult, "field 'mVpFragmentRaceresult'");
    target.mVpFragmentRaceresult = finder.castView(view, R.id.vp_fragment_raceresult, "field 'mVpFragmentRaceresult'");
  }

  @Override
  public void unbind(T target) {
    target.mHeadShow = null;
    target.mTablayoutFragmentRacedeatail = null;
    target.mVpFragmentRaceresult = null;
  }
}
