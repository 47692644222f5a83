/*
 * Connects the activity's annotated view fields to the views in its inflated layout, and releases
 * them again. bind looks up each view by its resource ID and casts it to the field's declared type
 * before assigning it. unbind resets the same ten fields to null. The fields themselves are
 * declared with @Bind in DetaileTestOfflineActivity.
 */
package com.ds.sm.activity.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class DetaileTestOfflineActivity$$ViewBinder<T extends DetaileTestOfflineActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout that lacks one of these IDs makes
   * binding fail. It does not leave that field null. The quoted "field '…'" text is only the name
   * used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmi_data, "field 'bmiData'");
    target.bmiData = finder.castView(view, R.id.bmi_data, "field 'bmiData'");
    view = finder.findRequiredView(source, R.id.waist_data, "field 'waistData'");
    target.waistData = finder.castView(view, R.id.waist_data, "field 'waistData'");
    view = finder.findRequiredView(source, R.id.fat_data, "field 'fatData'");
    target.fatData = finder.castView(view, R.id.fat_data, "field 'fatData'");
    view = finder.findRequiredView(source, R.id.balance1_tv, "field 'balance1Tv'");
    target.balance1Tv = finder.castView(view, R.id.balance1_tv, "field 'balance1Tv'");
    view = finder.findRequiredView(source, R.id.balance2_tv, "field 'balance2Tv'");
    target.balance2Tv = finder.castView(view, R.id.balance2_tv, "field 'balance2Tv'");
    view = finder.findRequiredView(source, R.id.core_tv, "field 'coreTv'");
    target.coreTv = finder.castView(view, R.id.core_tv, "field 'coreTv'");
    view = finder.findRequiredView(source, R.id.core_des, "field 'coreDes'");
    target.coreDes = finder.castView(view, R.id.core_des, "field 'coreDes'");
    view = finder.findRequiredView(source, R.id.core_des1, "field 'coreDes1'");
    target.coreDes1 = finder.castView(view, R.id.core_des1, "field 'coreDes1'");
    view = finder.findRequiredView(source, R.id.core_des2, "field 'coreDes2'");
    target.coreDes2 = finder.castView(view, R.id.core_des2, "field 'coreDes2'");
    view = finder.findRequiredView(source, R.id.core_linear, "field 'coreLinear'");
    target.coreLinear = finder.castView(view, R.id.core_linear, "field 'coreLinear'");
  }

  /**
   * Nulls exactly the ten fields that bind assigns, so the target no longer holds those views
   * after unbinding. If a field is added to bind, it should be cleared here too.
   */
  @Override public void unbind(T target) {
    target.bmiData = null;
    target.waistData = null;
    target.fatData = null;
    target.balance1Tv = null;
    target.balance2Tv = null;
    target.coreTv = null;
    target.coreDes = null;
    target.coreDes1 = null;
    target.coreDes2 = null;
    target.coreLinear = null;
  }
}
