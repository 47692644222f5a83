/*
 * Ties the fragment's listView field to the search_staff_ListView view when binding, and sets the
 * field back to null on unbind so the fragment no longer holds the view.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class CompanyBuildFirstEeventFragment$$ViewBinder<T extends CompanyBuildFirstEeventFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_staff_ListView, "field 'listView'");
        target.listView = finder.castView(view, R.id.search_staff_ListView, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
