/*
 * Binds the three views of the registration-list layout into the list fragment's fields and sets
 * them back to null on unbind. findRequiredView fails when an id is absent from the inflated
 * layout, so the layout must contain all three ids.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActRegistPersonListFragment$$ViewBinder<T extends ActRegistPersonListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each lookup passes the field description, so a missing view or a wrong type reports
        // which field failed. castView converts the found view to the field's declared type.
        target.mLvFragmentOrderedPerson = (PullToRefreshListView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'"),
                        R.id.lv_fragment_ordered_person, "field 'mLvFragmentOrderedPerson'");
        target.mNullIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_iv,
                "field 'mNullIv'"), R.id.null_iv, "field 'mNullIv'");
        target.mIdStickynavlayoutProgressLayout = (ProgressLayout) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.id_stickynavlayout_progressLayout,
                        "field 'mIdStickynavlayoutProgressLayout'"),
                        R.id.id_stickynavlayout_progressLayout,
                        "field 'mIdStickynavlayoutProgressLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields is what the fragment's network callbacks test to tell that the view
        // has been destroyed.
        target.mLvFragmentOrderedPerson = null;
        target.mNullIv = null;
        target.mIdStickynavlayoutProgressLayout = null;
    }
}
