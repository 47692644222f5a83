/*
 * Fills the target activity's listview field from the layout's R.id.listview view on bind, failing
 * if that view is missing, and clears the field again on unbind.
 */
package com.ds.sm.activity.challenge;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.MyListView;

public class DetaileLuckyDayActivtiy$$ViewBinder<T extends DetaileLuckyDayActivtiy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.listview = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");

    }

    @Override
    public void unbind(T target) {

        // Dropping the reference lets the list view be collected once the activity is unbound.
        target.listview = null;

    }
}
