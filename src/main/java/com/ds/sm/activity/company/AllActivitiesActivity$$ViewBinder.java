/*
 * Binds the five views that AllActivitiesActivity declares with @Bind: each one is looked up by id
 * in source, cast to the field's type and assigned to target, and unbind resets the same fields to
 * null. The string passed with each lookup names the field for error messages.
 */
package com.ds.sm.activity.company;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;

public class AllActivitiesActivity$$ViewBinder<T extends AllActivitiesActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is absent from the layout, so bind must run after
   * setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_show, "field 'mHeadShow'");
    target.mHeadShow = finder.castView(view, R.id.head_show, "field 'mHeadShow'");
    view = finder.findRequiredView(source, R.id.tablayout_fragment_all_activities, "field 'mTablayoutFragmentAllActivities'");
    target.mTablayoutFragmentAllActivities = finder.castView(view, R.id.tablayout_fragment_all_activities, "field 'mTablayoutFragmentAllActivities'");
    view = finder.findRequiredView(source, R.id.vp_fragment_all_activities, "field 'mVpFragmentAllActivities'");
    target.mVpFragmentAllActivities = finder.castView(view, R.id.vp_fragment_all_activities, "field 'mVpFragmentAllActivities'");
    view = finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'");
    target.mNullIv = finder.castView(view, R.id.null_iv, "field 'mNullIv'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
    target.mIdStickynavlayoutProgressLayout = finder.castView(view, R.id.id_stickynavlayout_progressLayout, "field 'mIdStickynavlayoutProgressLayout'");
  }

  /**
   * Clears the fields so target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mHeadShow = null;
    target.mTablayoutFragmentAllActivities = null;
    target.mVpFragmentAllActivities = null;
    target.mNullIv = null;
    target.mIdStickynavlayoutProgressLayout = null;
  }
}
