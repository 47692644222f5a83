/*
 * Binds the eight view fields of the training detail screen from its layout, and clears them
 * again. bind looks up each view by its resource id through the finder, which requires the view to
 * be present, and casts it to the field's declared type. unbind sets the same fields back to null,
 * so the screen no longer holds its views after teardown.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.PullToZoomListView;

public class DetaileTrainningFragment$$ViewBinder<T extends DetaileTrainningFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each quoted string names the field. ButterKnife puts it in the error it raises when the
        // id is missing or the view has the wrong type.
        target.tvNick = finder.castView((View) finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'"), R.id.tv_nick, "field 'tvNick'");
        target.ibBack = finder.castView((View) finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'"), R.id.ib_back, "field 'ibBack'");
        target.ibNotification = finder.castView((View) finder.findRequiredView(source, R.id.ib_notification, "field 'ibNotification'"), R.id.ib_notification, "field 'ibNotification'");
        target.mRlTop = finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'"), R.id.rl_top, "field 'mRlTop'");
        target.trainProgress = finder.castView((View) finder.findRequiredView(source, R.id.train_progress, "field 'trainProgress'"), R.id.train_progress, "field 'trainProgress'");
        target.bottomTv = finder.castView((View) finder.findRequiredView(source, R.id.bottom_tv, "field 'bottomTv'"), R.id.bottom_tv, "field 'bottomTv'");
        target.trainProgressRl = finder.castView((View) finder.findRequiredView(source, R.id.train_progress_rl, "field 'trainProgressRl'"), R.id.train_progress_rl, "field 'trainProgressRl'");
        target.ptzlvContainer = finder.castView((View) finder.findRequiredView(source, R.id.ptzlv_container, "field 'ptzlvContainer'"), R.id.ptzlv_container, "field 'ptzlvContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order.
        target.tvNick = null;
        target.ibBack = null;
        target.ibNotification = null;
        target.mRlTop = null;
        target.trainProgress = null;
        target.bottomTv = null;
        target.trainProgressRl = null;
        target.ptzlvContainer = null;
    }
}
