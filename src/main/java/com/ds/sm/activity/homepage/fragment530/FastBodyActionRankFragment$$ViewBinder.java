/*
 * Connects the rank fragment's annotated view fields to views in its inflated layout and
 * disconnects them afterwards. Butter Knife calls bind once the layout exists and unbind when the
 * view is torn down. Each field is filled by a required lookup followed by a cast to the field's
 * type. The quoted field names are only used to describe the field in a failure. After unbind, the
 * fragment's network callbacks see null fields and return early.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Generic over T so the same binder also serves subclasses of the fragment. It reads and writes
 * the fragment's package-private fields directly.
 */
public class FastBodyActionRankFragment$$ViewBinder<T extends FastBodyActionRankFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup searches source by resource id and casts the result to the field's type. The
     * lookup is required, so a layout without one of these ids fails here instead of leaving a
     * null field. Assignments run in declaration order, so the first missing id stops the bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

            target.pullToRefreshListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
            target.headIv = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'"), R.id.head_iv, "field 'headIv'");
            target.qyIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.qy_iv, "field 'qyIv'"), R.id.qy_iv, "field 'qyIv'");
        target.headIvRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_iv_RL, "field 'headIvRL'"), R.id.head_iv_RL, "field 'headIvRL'");
            target.rankTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'"), R.id.rank_tv, "field 'rankTv'");
            target.nicknameTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'"), R.id.nickname_tv, "field 'nicknameTv'");
            target.ut = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.ut, "field 'ut'"), R.id.ut, "field 'ut'");
            target.finishTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.finish_tv, "field 'finishTv'"), R.id.finish_tv, "field 'finishTv'");
            target.complete = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.complete, "field 'complete'"), R.id.complete, "field 'complete'");
            target.completeUt = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.complete_ut, "field 'completeUt'"), R.id.complete_ut, "field 'completeUt'");
            target.mine = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mine, "field 'mine'"), R.id.mine, "field 'mine'");
            target.nullIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_iv, "field 'nullIv'"), R.id.null_iv, "field 'nullIv'");
            target.idStickynavlayoutProgressLayout = (ProgressLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'"), R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    }

    /**
     * Clears every field that bind assigned, the same thirteen, so the fragment holds no views
     * after its view is destroyed. Code that runs later must check these fields for null.
     */
    @Override
    public void unbind(T target) {
            target.pullToRefreshListView = null;

            target.headIv = null;
            target.qyIv = null;

            target.headIvRL = null;
            target.rankTv = null;
            target.nicknameTv = null;
            target.ut = null;
            target.finishTv = null;
            target.complete = null;
            target.completeUt = null;
            target.mine = null;
            target.nullIv = null;
            target.idStickynavlayoutProgressLayout = null;
    }
}
