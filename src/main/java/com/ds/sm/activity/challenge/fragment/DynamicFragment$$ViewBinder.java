/*
 * Binds DynamicFragment's eight views by id, failing with the quoted field name if one is missing.
 * Clicks on the backdrop image, both tab labels and both action buttons are routed to
 * onViewClicked. Each of those clicks goes through ButterKnife's DebouncingOnClickListener, which
 * drops a click that arrives before the re-enable posted by the previous click has run. The pager,
 * the action menu and the root layout are bound as fields only, and unbind nulls all eight fields.
 */
package com.ds.sm.activity.challenge.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_bg, "field 'image_bg' and method 'onViewClicked'");
    target.image_bg = finder.castView(view, R.id.image_bg, "field 'image_bg'");
    // target is final so the anonymous listener can reach it. One handler serves every clickable
    // view and tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.newst_tv, "field 'newstTv' and method 'onViewClicked'");
    target.newstTv = finder.castView(view, R.id.newst_tv, "field 'newstTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.follow_tv, "field 'followTv' and method 'onViewClicked'");
    target.followTv = finder.castView(view, R.id.follow_tv, "field 'followTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No listener is attached: the pager is driven only from code.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.sport_bt, "field 'sport_bt' and method 'onViewClicked'");
    target.sport_bt = finder.castView(view, R.id.sport_bt, "field 'sport_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share_bt, "field 'share_bt' and method 'onViewClicked'");
    target.share_bt = finder.castView(view, R.id.share_bt, "field 'share_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.multiple_actions, "field 'multiple_actions'");
    target.multiple_actions = finder.castView(view, R.id.multiple_actions, "field 'multiple_actions'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views being discarded.
   */
  @Override public void unbind(T target) {
    target.image_bg = null;
    target.newstTv = null;
    target.followTv = null;
    target.pager = null;
    target.sport_bt = null;
    target.share_bt = null;
    target.multiple_actions = null;
    target.layout = null;
  }
}
