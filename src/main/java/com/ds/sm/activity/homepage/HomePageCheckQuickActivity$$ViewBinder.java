/*
 * Binds the thirteen views of HomePageCheckQuickActivity's layout into its fields and releases
 * them again. bind looks up each id in source through the Finder, which fails if the view is
 * absent, casts it to the field's declared type and assigns it. unbind sets the same thirteen
 * fields back to null so the target no longer holds its views.
 */
package com.ds.sm.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class HomePageCheckQuickActivity$$ViewBinder<T extends HomePageCheckQuickActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is findRequiredView, so a layout without any one of these ids stops binding at
   * that id instead of leaving a null field. The string passed with each id names the field and
   * only serves to describe a failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
    target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.link_RL, "field 'linkRL'");
    target.linkRL = finder.castView(view, R.id.link_RL, "field 'linkRL'");
    view = finder.findRequiredView(source, R.id.sport_image, "field 'sportImage'");
    target.sportImage = finder.castView(view, R.id.sport_image, "field 'sportImage'");
    view = finder.findRequiredView(source, R.id.sport_name, "field 'sportName'");
    target.sportName = finder.castView(view, R.id.sport_name, "field 'sportName'");
    view = finder.findRequiredView(source, R.id.child_rl, "field 'childRl'");
    target.childRl = finder.castView(view, R.id.child_rl, "field 'childRl'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.checkin_Num, "field 'checkinNum'");
    target.checkinNum = finder.castView(view, R.id.checkin_Num, "field 'checkinNum'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.up_nopic, "field 'upNopic'");
    target.upNopic = finder.castView(view, R.id.up_nopic, "field 'upNopic'");
    view = finder.findRequiredView(source, R.id.up_pic, "field 'upPic'");
    target.upPic = finder.castView(view, R.id.up_pic, "field 'upPic'");
    view = finder.findRequiredView(source, R.id.up_pic_RL, "field 'upPicRL'");
    target.upPicRL = finder.castView(view, R.id.up_pic_RL, "field 'upPicRL'");
    view = finder.findRequiredView(source, R.id.check_laout, "field 'checkLaout'");
    target.checkLaout = finder.castView(view, R.id.check_laout, "field 'checkLaout'");
    view = finder.findRequiredView(source, R.id.number_RL, "field 'numberRL'");
    target.numberRL = finder.castView(view, R.id.number_RL, "field 'numberRL'");
  }

  /**
   * Clears exactly the fields bind assigned; call it once the views are no longer needed.
   */
  @Override public void unbind(T target) {
    target.headRl = null;
    target.linkRL = null;
    target.sportImage = null;
    target.sportName = null;
    target.childRl = null;
    target.numberTv = null;
    target.checkinNum = null;
    target.summary = null;
    target.upNopic = null;
    target.upPic = null;
    target.upPicRL = null;
    target.checkLaout = null;
    target.numberRL = null;
  }
}
