/*
 * Connects FastBodyCheckinActivity's view fields to the views of its inflated layout, and clears
 * them again. bind looks up each id in source through the finder, casts the view to the field's
 * type and stores it on the target. unbind sets the same fields back to null. The layout must
 * already exist when bind runs, and the two methods must list the same fields so that no view
 * reference survives unbind.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class FastBodyCheckinActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.FastBodyCheckinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view by id and stores it. The string names the target field, so a
   * missing view is reported against that field. Fifteen fields are filled here, matching the
   * fifteen cleared in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
    target.itemTv = finder.castView(view, R.id.item_tv, "field 'itemTv'");
    view = finder.findRequiredView(source, R.id.sport_image, "field 'sportImage'");
    target.sportImage = finder.castView(view, R.id.sport_image, "field 'sportImage'");
    view = finder.findRequiredView(source, R.id.num_Km, "field 'numKm'");
    target.numKm = finder.castView(view, R.id.num_Km, "field 'numKm'");
    view = finder.findRequiredView(source, R.id.checkin_des, "field 'checkinDes'");
    target.checkinDes = finder.castView(view, R.id.checkin_des, "field 'checkinDes'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    // oncilkView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.oncilk_view, "field 'oncilkView'");
    target.oncilkView = view;
    view = finder.findRequiredView(source, R.id.sport_image2, "field 'sportImage2'");
    target.sportImage2 = finder.castView(view, R.id.sport_image2, "field 'sportImage2'");
    view = finder.findRequiredView(source, R.id.item_tv2, "field 'itemTv2'");
    target.itemTv2 = finder.castView(view, R.id.item_tv2, "field 'itemTv2'");
    view = finder.findRequiredView(source, R.id.checkin_des2, "field 'checkinDes2'");
    target.checkinDes2 = finder.castView(view, R.id.checkin_des2, "field 'checkinDes2'");
    view = finder.findRequiredView(source, R.id.time_minute, "field 'timeMinute'");
    target.timeMinute = finder.castView(view, R.id.time_minute, "field 'timeMinute'");
    view = finder.findRequiredView(source, R.id.time_second, "field 'timeSecond'");
    target.timeSecond = finder.castView(view, R.id.time_second, "field 'timeSecond'");
    view = finder.findRequiredView(source, R.id.time_milli, "field 'timeMilli'");
    target.timeMilli = finder.castView(view, R.id.time_milli, "field 'timeMilli'");
    view = finder.findRequiredView(source, R.id.check_tv2, "field 'checkTv2'");
    target.checkTv2 = finder.castView(view, R.id.check_tv2, "field 'checkTv2'");
  }

  /**
   * Clears every field that bind assigned, so the target keeps no views after unbinding.
   * include_fastbody_checkin and include_fastbody_checkin2 are left alone because bind never sets
   * them.
   */
  @Override public void unbind(T target) {
    target.itemTv = null;
    target.sportImage = null;
    target.numKm = null;
    target.checkinDes = null;
    target.gridview = null;
    target.checkTv = null;
    target.linear = null;
    target.oncilkView = null;
    target.sportImage2 = null;
    target.itemTv2 = null;
    target.checkinDes2 = null;
    target.timeMinute = null;
    target.timeSecond = null;
    target.timeMilli = null;
    target.checkTv2 = null;
  }
}
