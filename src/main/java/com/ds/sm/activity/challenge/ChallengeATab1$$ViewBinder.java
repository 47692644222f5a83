/*
 * Connects the three fields of a ChallengeATab1 to views in an inflated source. bind looks up each
 * id through the finder and casts it to the field's type, and unbind clears the same three fields
 * so the fragment no longer holds the views.
 */
package com.ds.sm.activity.challenge;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.gxz.PagerSlidingTabStrip;

public class ChallengeATab1$$ViewBinder<T extends com.ds.sm.activity.challenge.ChallengeATab1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the bound layout must contain tabs, pager
    // and search_person_RL.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.search_person_RL, "field 'searchPersonRL'");
    target.searchPersonRL = (RelativeLayout) finder.castView(view, R.id.search_person_RL, "field 'searchPersonRL'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.searchPersonRL = null;
  }
}
