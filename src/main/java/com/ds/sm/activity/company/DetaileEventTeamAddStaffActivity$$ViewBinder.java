/*
 * Fills the view fields of a DetaileEventTeamAddStaffActivity from a source using the ButterKnife
 * Finder, and later clears them. bind looks up each of the five required views by resource id and
 * casts it to the field's type. The quoted text such as "field 'search'" names the target field,
 * so a failed lookup or cast can say which field it was. unbind sets the same five fields back to
 * null.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ClearEditText;
import com.ds.sm.view.HondaTextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DetaileEventTeamAddStaffActivity$$ViewBinder<T extends DetaileEventTeamAddStaffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error instead of returning null when the id is absent from
    // source, so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.all_person, "field 'allPerson'");
    target.allPerson = finder.castView(view, R.id.all_person, "field 'allPerson'");
    view = finder.findRequiredView(source, R.id.all_staff_ListView, "field 'allStaffListView'");
    target.allStaffListView = finder.castView(view, R.id.all_staff_ListView, "field 'allStaffListView'");
    view = finder.findRequiredView(source, R.id.search_staff_ListView, "field 'searchStaffListView'");
    target.searchStaffListView = finder.castView(view, R.id.search_staff_ListView, "field 'searchStaffListView'");
    view = finder.findRequiredView(source, R.id.add_sffa_tv, "field 'addSffaTv'");
    target.addSffaTv = finder.castView(view, R.id.add_sffa_tv, "field 'addSffaTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to views it no longer uses; touching a
    // field after unbind sees null.
    target.search = null;
    target.allPerson = null;
    target.allStaffListView = null;
    target.searchStaffListView = null;
    target.addSffaTv = null;
  }
}
