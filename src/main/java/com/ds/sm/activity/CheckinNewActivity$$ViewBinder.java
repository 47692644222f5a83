/*
 * Wires twenty views of CheckinNewActivity's layout into the activity's fields and clears them
 * again. bind looks up each id in the source through the ButterKnife finder and casts the view to
 * the field's declared type. unbind nulls the same twenty fields, so the activity no longer holds
 * the views.
 */
package com.ds.sm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CheckinNewActivity$$ViewBinder<T extends com.ds.sm.activity.CheckinNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs with the activity as target. findRequiredView throws if an id is absent, so a layout
   * missing any of these ids stops binding at that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. castView converts it to the field's type, for example
    // HondaTextView for cancelTv or EmojiEditText for shareTxt.
    View view;
    // The quoted string only names the field in error messages, so it must change together with
    // the field name.
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
    target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
    target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.share_txt, "field 'shareTxt'");
    target.shareTxt = finder.castView(view, R.id.share_txt, "field 'shareTxt'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.biaoqing_iv, "field 'biaoqingIv'");
    target.biaoqingIv = finder.castView(view, R.id.biaoqing_iv, "field 'biaoqingIv'");
    view = finder.findRequiredView(source, R.id.shear_biaoqing, "field 'shearBiaoqing'");
    target.shearBiaoqing = finder.castView(view, R.id.shear_biaoqing, "field 'shearBiaoqing'");
    view = finder.findRequiredView(source, R.id.topic_tv, "field 'topicTv'");
    target.topicTv = finder.castView(view, R.id.topic_tv, "field 'topicTv'");
    view = finder.findRequiredView(source, R.id.delete_bt_pic, "field 'deleteBtPic'");
    target.deleteBtPic = finder.castView(view, R.id.delete_bt_pic, "field 'deleteBtPic'");
    view = finder.findRequiredView(source, R.id.topic_layout, "field 'topicLayout'");
    target.topicLayout = finder.castView(view, R.id.topic_layout, "field 'topicLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.shear_shearpage, "field 'shearShearpage'");
    target.shearShearpage = finder.castView(view, R.id.shear_shearpage, "field 'shearShearpage'");
    view = finder.findRequiredView(source, R.id.add_pictures, "field 'addPictures'");
    target.addPictures = finder.castView(view, R.id.add_pictures, "field 'addPictures'");
    view = finder.findRequiredView(source, R.id.sport_iv, "field 'sportIv'");
    target.sportIv = finder.castView(view, R.id.sport_iv, "field 'sportIv'");
    view = finder.findRequiredView(source, R.id.sport_name, "field 'sportName'");
    target.sportName = finder.castView(view, R.id.sport_name, "field 'sportName'");
    view = finder.findRequiredView(source, R.id.sport_number, "field 'sportNumber'");
    target.sportNumber = finder.castView(view, R.id.sport_number, "field 'sportNumber'");
    view = finder.findRequiredView(source, R.id.sport_gl, "field 'sportGl'");
    target.sportGl = finder.castView(view, R.id.sport_gl, "field 'sportGl'");
    view = finder.findRequiredView(source, R.id.sport_syn, "field 'sportSyn'");
    target.sportSyn = finder.castView(view, R.id.sport_syn, "field 'sportSyn'");
    view = finder.findRequiredView(source, R.id.sport_layout, "field 'sportLayout'");
    target.sportLayout = finder.castView(view, R.id.sport_layout, "field 'sportLayout'");
    view = finder.findRequiredView(source, R.id.jiaolian_tv, "field 'jiaolianTv'");
    target.jiaolianTv = finder.castView(view, R.id.jiaolian_tv, "field 'jiaolianTv'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. After this the activity's view
   * fields are null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.cancelTv = null;
    target.checkTv = null;
    target.headRl = null;
    target.shareTxt = null;
    target.gridview = null;
    target.biaoqingIv = null;
    target.shearBiaoqing = null;
    target.topicTv = null;
    target.deleteBtPic = null;
    target.topicLayout = null;
    target.scrollview = null;
    target.shearShearpage = null;
    target.addPictures = null;
    target.sportIv = null;
    target.sportName = null;
    target.sportNumber = null;
    target.sportGl = null;
    target.sportSyn = null;
    target.sportLayout = null;
    target.jiaolianTv = null;
  }
}
