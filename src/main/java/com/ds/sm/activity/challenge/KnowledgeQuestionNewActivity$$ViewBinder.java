/*
 * Binds the activity's layout views into the target's fields and wires three of them to its click
 * handler. bind looks up each view in the given source by its R.id and casts it to the field's
 * type. For iv_back, share_tv and rule_cardview it attaches a DebouncingOnClickListener that
 * forwards the tapped view to onViewClicked, which dispatches on the view id. unbind clears every
 * field that bind filled, so the target no longer holds the views after it is unbound.
 */
package com.ds.sm.activity.challenge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class KnowledgeQuestionNewActivity$$ViewBinder<T extends KnowledgeQuestionNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each id that needs both a field and a click listener, so the same looked-up
        // view can be cast and then given its listener.
        View view;
        // findRequiredView fails with a message built from this description if the layout has no
        // view with this id, so a renamed or removed id breaks binding at once.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debounced listener drops extra taps that arrive before the current click has been
        // handled, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one expression, with no temporary.
        target.headerTvTitle = finder.castView(finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'"), R.id.header_tv_title, "field 'headerTvTitle'");
        view = finder.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
        target.shareTv = finder.castView(view, R.id.share_tv, "field 'shareTv'");
        // This listener lasts only until onCreate calls initEvents after binding, because
        // initEvents sets its own listener on shareTv and replaces this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewHead = finder.castView(finder.findRequiredView(source, R.id.view_head, "field 'viewHead'"), R.id.view_head, "field 'viewHead'");
        target.imageBg = finder.castView(finder.findRequiredView(source, R.id.image_bg, "field 'imageBg'"), R.id.image_bg, "field 'imageBg'");
        target.dateTv = finder.castView(finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'"), R.id.date_tv, "field 'dateTv'");
        // The field name and the layout id differ here: pager is bound from R.id.page.
        target.pager = finder.castView(finder.findRequiredView(source, R.id.page, "field 'pager'"), R.id.page, "field 'pager'");
        target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
        target.rankTv = finder.castView(finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'"), R.id.rank_tv, "field 'rankTv'");
        target.rankRL = finder.castView(finder.findRequiredView(source, R.id.rank_RL, "field 'rankRL'"), R.id.rank_RL, "field 'rankRL'");
        target.rankCardview = finder.castView(finder.findRequiredView(source, R.id.rank_cardview, "field 'rankCardview'"), R.id.rank_cardview, "field 'rankCardview'");
        target.headIv = finder.castView(finder.findRequiredView(source, R.id.head_iv, "field 'headIv'"), R.id.head_iv, "field 'headIv'");
        target.qyIv = finder.castView(finder.findRequiredView(source, R.id.qy_iv, "field 'qyIv'"), R.id.qy_iv, "field 'qyIv'");
        target.headIvRL = finder.castView(finder.findRequiredView(source, R.id.head_iv_RL, "field 'headIvRL'"), R.id.head_iv_RL, "field 'headIvRL'");
        target.nicknameTv = finder.castView(finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'"), R.id.nickname_tv, "field 'nicknameTv'");
        target.ut = finder.castView(finder.findRequiredView(source, R.id.ut, "field 'ut'"), R.id.ut, "field 'ut'");
        target.completeName = finder.castView(finder.findRequiredView(source, R.id.complete_name, "field 'completeName'"), R.id.complete_name, "field 'completeName'");
        target.complete = finder.castView(finder.findRequiredView(source, R.id.complete, "field 'complete'"), R.id.complete, "field 'complete'");
        target.completeUt = finder.castView(finder.findRequiredView(source, R.id.complete_ut, "field 'completeUt'"), R.id.complete_ut, "field 'completeUt'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.viewAllTv = finder.castView(finder.findRequiredView(source, R.id.view_all_tv, "field 'viewAllTv'"), R.id.view_all_tv, "field 'viewAllTv'");
        target.ruleTv = finder.castView(finder.findRequiredView(source, R.id.rule_tv, "field 'ruleTv'"), R.id.rule_tv, "field 'ruleTv'");
        target.progressLayout = finder.castView(finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'"), R.id.progressLayout, "field 'progressLayout'");
        target.rankLinear = finder.castView(finder.findRequiredView(source, R.id.rank_linear, "field 'rankLinear'"), R.id.rank_linear, "field 'rankLinear'");
        target.pullToRefreshScrollView = finder.castView(finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'"), R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
        // rule_cardview is bound only for its click handler and gets no field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rule_cardview, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Sets to null each field assigned in bind, the same 25 views in the same order; the click
     * listeners on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.headerTvTitle = null;
        target.shareTv = null;
        target.viewHead = null;
        target.imageBg = null;
        target.dateTv = null;
        target.pager = null;
        target.indicator = null;
        target.rankTv = null;
        target.rankRL = null;
        target.rankCardview = null;
        target.headIv = null;
        target.qyIv = null;
        target.headIvRL = null;
        target.nicknameTv = null;
        target.ut = null;
        target.completeName = null;
        target.complete = null;
        target.completeUt = null;
        target.listView = null;
        target.viewAllTv = null;
        target.ruleTv = null;
        target.progressLayout = null;
        target.rankLinear = null;
        target.pullToRefreshScrollView = null;
    }
}
