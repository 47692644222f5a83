/*
 * Looks up the required view with id add_sffa_tv in the source, casts it to HondaTextView and
 * stores it in target.addSffaTv; unbind sets that field back to null.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class DetaileEventTeamStaffActivity$$ViewBinder<T extends com.ds.sm.activity.company.DetaileEventTeamStaffActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_sffa_tv, "field 'addSffaTv'");
        target.addSffaTv = (HondaTextView) finder.castView(view, R.id.add_sffa_tv, "field 'addSffaTv'");
    }

    @Override
    public void unbind(T target) {
        target.addSffaTv = null;
    }
}
