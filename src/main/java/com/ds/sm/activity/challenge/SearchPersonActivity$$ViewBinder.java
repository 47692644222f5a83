/*
 * Binds the three views SearchPersonActivity reads by id: bind looks each one up as a required
 * view, casts it to the field's type and stores it in the target, and unbind sets those fields
 * back to null. bind must run before the activity uses search, backTv or searchStaffListView.
 */
package com.ds.sm.activity.challenge;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ClearEditText;
import com.ds.sm.view.HondaTextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchPersonActivity$$ViewBinder<T extends SearchPersonActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (ClearEditText) finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.back_tv, "field 'backTv'");
    target.backTv = (HondaTextView) finder.castView(view, R.id.back_tv, "field 'backTv'");
    view = finder.findRequiredView(source, R.id.search_staff_ListView, "field 'searchStaffListView'");
    target.searchStaffListView = (PullToRefreshListView) finder.castView(view, R.id.search_staff_ListView, "field 'searchStaffListView'");
  }

  @Override public void unbind(T target) {
    target.search = null;
    target.backTv = null;
    target.searchStaffListView = null;
  }
}
