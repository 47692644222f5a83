/*
 * Finds the search box and the pull-to-refresh list in the activity's views and stores them in its
 * two fields. Unbind sets both fields back to null so the activity no longer holds those views.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CompanySerchActivity$$ViewBinder<T extends com.ds.sm.activity.company.CompanySerchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is not in the inflated layout, ButterKnife fails here and names the quoted field
    // in its error.
    view = finder.findRequiredView(source, R.id.companyname_et_search, "field 'companynameEtSearch'");
    target.companynameEtSearch = finder.castView(view, R.id.companyname_et_search, "field 'companynameEtSearch'");
    view = finder.findRequiredView(source, R.id.search_staff_ListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.search_staff_ListView, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.companynameEtSearch = null;
    target.pullToRefreshListView = null;
  }
}
