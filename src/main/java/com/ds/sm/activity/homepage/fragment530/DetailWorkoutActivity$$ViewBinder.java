/*
 * Connects DetailWorkoutActivity's view fields to its layout. bind looks up each view by resource
 * ID and stores it, cast to the field's type, in the matching field of the target. unbind clears
 * the same fields. The activity's ButterKnife.bind call runs bind, so these fields are null until
 * that call returns.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CompletedView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Generic over T so the same binder also serves subclasses of the activity. Fourteen fields are
 * bound, one per lookup pair below.
 */
public class DetailWorkoutActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.DetailWorkoutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for the views. Each findRequiredView raises an error naming the
   * quoted field when its ID is absent, so a layout missing any of these IDs stops binding at that
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_bg, "field 'imageBg'");
    // castView converts the found view to the field's declared type, here ImageView. It reports
    // the same quoted field text if the view has another type.
    target.imageBg = finder.castView(view, R.id.image_bg, "field 'imageBg'");
    view = finder.findRequiredView(source, R.id.play_image, "field 'playImage'");
    target.playImage = finder.castView(view, R.id.play_image, "field 'playImage'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.progress_RL, "field 'progressRL'");
    target.progressRL = finder.castView(view, R.id.progress_RL, "field 'progressRL'");
    view = finder.findRequiredView(source, R.id.tv_completed, "field 'tvCompleted'");
    target.tvCompleted = finder.castView(view, R.id.tv_completed, "field 'tvCompleted'");
    view = finder.findRequiredView(source, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    target.llCompanyUpstandardsAvatarContainer = finder.castView(view, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    view = finder.findRequiredView(source, R.id.rl_everyday_vitality_container, "field 'rlEverydayVitalityContainer'");
    target.rlEverydayVitalityContainer = finder.castView(view, R.id.rl_everyday_vitality_container, "field 'rlEverydayVitalityContainer'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.cal_tv, "field 'calTv'");
    target.calTv = finder.castView(view, R.id.cal_tv, "field 'calTv'");
    view = finder.findRequiredView(source, R.id.vigour_tv, "field 'vigourTv'");
    target.vigourTv = finder.castView(view, R.id.vigour_tv, "field 'vigourTv'");
    view = finder.findRequiredView(source, R.id.recommend_RL, "field 'recommendRL'");
    target.recommendRL = finder.castView(view, R.id.recommend_RL, "field 'recommendRL'");
    view = finder.findRequiredView(source, R.id.recommend_recyclerview, "field 'recommendRecyclerview'");
    target.recommendRecyclerview = finder.castView(view, R.id.recommend_recyclerview, "field 'recommendRecyclerview'");
    view = finder.findRequiredView(source, R.id.lisview, "field 'lisview'");
    target.lisview = finder.castView(view, R.id.lisview, "field 'lisview'");
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
  }

  /**
   * Sets every field bound above back to null, in the same order, so the target no longer holds
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.imageBg = null;
    target.playImage = null;
    target.mProgress = null;
    target.progressRL = null;
    target.tvCompleted = null;
    target.llCompanyUpstandardsAvatarContainer = null;
    target.rlEverydayVitalityContainer = null;
    target.timeTv = null;
    target.calTv = null;
    target.vigourTv = null;
    target.recommendRL = null;
    target.recommendRecyclerview = null;
    target.lisview = null;
    target.pullToRefreshScrollView = null;
  }
}
