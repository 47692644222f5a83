/*
 * Looks up the fragment's list, empty-state image and progress layout by resource id and stores
 * them in its fields, and unbind sets the same three fields back to null. The fragment calls bind
 * when its view is inflated and unbind when that view is destroyed. Its network callbacks test the
 * list field for null to detect the unbound state.
 */
package com.ds.sm.activity.challenge.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class KnowledgeDayRankNewFragment$$ViewBinder<T extends KnowledgeDayRankNewFragment> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with an error naming the field if the id is absent, so a layout
        // lacking any of these ids cannot bind.
        view = (View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
        view = (View) finder.findRequiredView(source, R.id.null_iv, "field 'nullIv'");
        target.nullIv = (ImageView) finder.castView(view, R.id.null_iv, "field 'nullIv'");
        view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout,
                "field 'idStickynavlayoutProgressLayout'");
        target.idStickynavlayoutProgressLayout = (ProgressLayout) finder.castView(view, R.id.id_stickynavlayout_progressLayout,
                "field 'idStickynavlayoutProgressLayout'");
    }

    @Override
    public void unbind(T target)
    {
        target.pullToRefreshListView = null;
        target.nullIv = null;
        target.idStickynavlayoutProgressLayout = null;
    }
}
