/*
 * Copies view references from an inflated layout into the activity's bound fields, and later
 * clears them. bind looks up each of the eighteen view IDs in the given source through the
 * ButterKnife finder and casts each view to the field's declared type. unbind sets the same
 * eighteen fields back to null, so the activity stops holding the views.
 */
package com.ds.sm.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

/**
 * The type bound T lets the binder write the package-private fields of the activity, or of any
 * subclass, directly.
 */
public class HomePageCheckPlankActivity$$ViewBinder<T extends HomePageCheckPlankActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds a required view, which fails with the quoted field
     * description if the ID is absent from the source. It then casts that view to the target
     * field's type. The description string only appears in error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
        target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
        view = finder.findRequiredView(source, R.id.link_RL, "field 'linkRL'");
        target.linkRL = finder.castView(view, R.id.link_RL, "field 'linkRL'");
        view = finder.findRequiredView(source, R.id.sport_image, "field 'sportImage'");
        target.sportImage = finder.castView(view, R.id.sport_image, "field 'sportImage'");
        view = finder.findRequiredView(source, R.id.sport_name, "field 'sportName'");
        target.sportName = finder.castView(view, R.id.sport_name, "field 'sportName'");
        view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTV'");
        target.checkTV = finder.castView(view, R.id.check_tv, "field 'checkTV'");
        view = finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
        target.bgImage = finder.castView(view, R.id.bg_image, "field 'bgImage'");
        view = finder.findRequiredView(source, R.id.child_rl, "field 'childRl'");
        target.childRl = finder.castView(view, R.id.child_rl, "field 'childRl'");
        view = finder.findRequiredView(source, R.id.number_RL, "field 'numberRL'");
        target.numberRL = finder.castView(view, R.id.number_RL, "field 'numberRL'");
        view = finder.findRequiredView(source, R.id.des_tv, "field 'desTv'");
        target.desTv = finder.castView(view, R.id.des_tv, "field 'desTv'");
        view = finder.findRequiredView(source, R.id.finish_num, "field 'finishNum'");
        target.finishNum = finder.castView(view, R.id.finish_num, "field 'finishNum'");
        view = finder.findRequiredView(source, R.id.finish_high, "field 'finishHigh'");
        target.finishHigh = finder.castView(view, R.id.finish_high, "field 'finishHigh'");
        view = finder.findRequiredView(source, R.id.start_tv, "field 'startTv'");
        target.startTv = finder.castView(view, R.id.start_tv, "field 'startTv'");
        view = finder.findRequiredView(source, R.id.time_minute, "field 'timeMinute'");
        target.timeMinute = finder.castView(view, R.id.time_minute, "field 'timeMinute'");
        view = finder.findRequiredView(source, R.id.time_second, "field 'timeSecond'");
        target.timeSecond = finder.castView(view, R.id.time_second, "field 'timeSecond'");
        view = finder.findRequiredView(source, R.id.time_milli, "field 'timeMilli'");
        target.timeMilli = finder.castView(view, R.id.time_milli, "field 'timeMilli'");
        view = finder.findRequiredView(source, R.id.dian1, "field 'dian1'");
        target.dian1 = finder.castView(view, R.id.dian1, "field 'dian1'");
        view = finder.findRequiredView(source, R.id.dian2, "field 'dian2'");
        target.dian2 = finder.castView(view, R.id.dian2, "field 'dian2'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        // Each cast must match the field's declared type in the activity, or binding fails at this
        // point.
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    }

    /**
     * This must clear exactly the fields that bind set. A field added to bind without a matching
     * line here stays referenced after unbinding.
     */
    @Override public void unbind(T target) {
        target.headRl = null;
        target.linkRL = null;
        target.sportImage = null;
        target.sportName = null;
        target.checkTV = null;
        target.bgImage = null;
        target.childRl = null;
        target.numberRL = null;
        target.desTv = null;
        target.finishNum = null;
        target.finishHigh = null;
        target.startTv = null;
        target.timeMinute = null;
        target.timeSecond = null;
        target.timeMilli = null;
        target.dian1 = null;
        target.dian2 = null;
        target.progress = null;
    }
}
