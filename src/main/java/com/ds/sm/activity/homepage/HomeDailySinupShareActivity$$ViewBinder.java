/*
 * Connects the six annotated view fields of HomeDailySinupShareActivity to views in an inflated
 * layout and later clears them. bind looks each view up by its id in source, casts it to the
 * field's type and assigns it to target; unbind sets the same six fields back to null.
 */
package com.ds.sm.activity.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class HomeDailySinupShareActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.HomeDailySinupShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so if any of the six ids is absent from source, binding
   * fails at that view and does not skip it; the text argument names the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.wechat_friends, "field 'wechatFriends'");
    target.wechatFriends = finder.castView(view, R.id.wechat_friends, "field 'wechatFriends'");
    view = finder.findRequiredView(source, R.id.wechat_squres, "field 'wechatSqures'");
    target.wechatSqures = finder.castView(view, R.id.wechat_squres, "field 'wechatSqures'");
    view = finder.findRequiredView(source, R.id.down_Image, "field 'downImage'");
    target.downImage = finder.castView(view, R.id.down_Image, "field 'downImage'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so target no longer holds references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.layout = null;
    target.wechatFriends = null;
    target.wechatSqures = null;
    target.downImage = null;
    target.relativeLayout = null;
  }
}
