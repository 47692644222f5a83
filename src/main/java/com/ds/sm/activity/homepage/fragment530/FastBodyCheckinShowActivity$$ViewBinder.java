/*
 * Looks up each required view in the activity by id, casts it to the type of the matching field
 * and stores it on the target, then attaches a click listener to three of those views that
 * forwards every click to the target's onViewClicked. bind must run before any of these fields is
 * read. unbind later clears the same fields so the target no longer holds the views.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;

public class FastBodyCheckinShowActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.FastBodyCheckinShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field for that error, so a layout missing any of these ids stops binding instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.viewLayout, "field 'viewLayout'");
    target.viewLayout = (RelativeLayout) finder.castView(view, R.id.viewLayout, "field 'viewLayout'");
    view = finder.findRequiredView(source, R.id.item_text, "field 'itemText'");
    target.itemText = (HondaTextView) finder.castView(view, R.id.item_text, "field 'itemText'");
    view = finder.findRequiredView(source, R.id.num_Km_text, "field 'numKmText'");
    target.numKmText = (HondaTextView) finder.castView(view, R.id.num_Km_text, "field 'numKmText'");
    view = finder.findRequiredView(source, R.id.unit_text, "field 'unitText'");
    target.unitText = (HondaTextView) finder.castView(view, R.id.unit_text, "field 'unitText'");
    view = finder.findRequiredView(source, R.id.liner, "field 'liner'");
    target.liner = (LinearLayout) finder.castView(view, R.id.liner, "field 'liner'");
    view = finder.findRequiredView(source, R.id.finish_num_text, "field 'finishNumText'");
    target.finishNumText = (HondaTextView) finder.castView(view, R.id.finish_num_text, "field 'finishNumText'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.role_iv_image, "field 'roleIvImage'");
    target.roleIvImage = (ImageView) finder.castView(view, R.id.role_iv_image, "field 'roleIvImage'");
    view = finder.findRequiredView(source, R.id.head_iv_image, "field 'headIvImage'");
    target.headIvImage = (CircleImageView) finder.castView(view, R.id.head_iv_image, "field 'headIvImage'");
    view = finder.findRequiredView(source, R.id.head_iv_layout, "field 'headIvLayout'");
    target.headIvLayout = (RelativeLayout) finder.castView(view, R.id.head_iv_layout, "field 'headIvLayout'");
    // The description names both the field and the method because this view is also wired to a
    // click handler below.
    view = finder.findRequiredView(source, R.id.cam_layout, "field 'camLayout' and method 'onViewClicked'");
    target.camLayout = (RelativeLayout) finder.castView(view, R.id.cam_layout, "field 'camLayout'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // processed, so a quick double tap runs doClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All three clickable views share onViewClicked, which tells them apart by the clicked
          // view's id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_text, "field 'checkText' and method 'onViewClicked'");
    target.checkText = (HondaTextView) finder.castView(view, R.id.check_text, "field 'checkText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv' and method 'onViewClicked'");
    target.checkTv = (HondaTextView) finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Exactly the thirteen fields assigned in bind are set to null here; the click listeners stay
    // attached to the views themselves.
    target.viewLayout = null;
    target.itemText = null;
    target.numKmText = null;
    target.unitText = null;
    target.liner = null;
    target.finishNumText = null;
    target.relativeLayout = null;
    target.roleIvImage = null;
    target.headIvImage = null;
    target.headIvLayout = null;
    target.camLayout = null;
    target.checkText = null;
    target.checkTv = null;
  }
}
