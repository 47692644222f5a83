/*
 * Fills ArticleDailyFragment's three view fields from the inflated layout, looking each up as a
 * required view and casting it to the field's type, and clears all three in unbind.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ArticleDailyFragment$$ViewBinder<T extends ArticleDailyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id stops binding with the quoted field description, so the layout must contain
        // all three views.
        target.pullToRefreshListView = finder.castView(finder.<View>findRequiredView(source, R.id.lv_fragment_ordered_person, "field 'pullToRefreshListView'"), R.id.lv_fragment_ordered_person, "field 'pullToRefreshListView'");
        target.nullIv = finder.castView(finder.<View>findRequiredView(source, R.id.null_iv, "field 'nullIv'"), R.id.null_iv, "field 'nullIv'");
        target.idStickynavlayoutProgressLayout = finder.castView(finder.<View>findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'"), R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these lets the fragment's network callbacks see that the views are gone once
        // onDestroyView has run.
        target.pullToRefreshListView = null;
        target.nullIv = null;
        target.idStickynavlayoutProgressLayout = null;
    }
}
