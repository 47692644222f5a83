/*
 * Binds the form fragment's single list view and clears it on unbind; a missing
 * lv_fragment_act_personal id makes findRequiredView fail during bind.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.MyListView;

public class ActRegistPersonalFragment$$ViewBinder<T extends ActRegistPersonalFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The found view is cast to MyListView, so the layout element with this id must be of that
        // type.
        target.mLvFragmentActPersonal = (MyListView) finder
                .castView((View) finder.findRequiredView(source,
                        R.id.lv_fragment_act_personal, "field 'mLvFragmentActPersonal'"),
                        R.id.lv_fragment_act_personal, "field 'mLvFragmentActPersonal'");
    }

    @Override
    public void unbind(T target) {
        target.mLvFragmentActPersonal = null;
    }
}
