/*
 * Looks up the list view and the two text views by id in the given source through ButterKnife's
 * Finder, casts each one to its field type and stores it on the target fragment; unbind then nulls
 * the same three fields.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class MineClearCacheFragment$$ViewBinder<T extends MineClearCacheFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.all_tv, "field 'allTv'");
        target.allTv = (HondaTextView) finder.castView(view, R.id.all_tv, "field 'allTv'");
        view = finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv'");
        target.deleteTv = (HondaTextView) finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.listview = null;
        target.allTv = null;
        target.deleteTv = null;
    }
}
