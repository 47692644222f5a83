/*
 * Connects the diet fragment's layout views to its fields using ButterKnife. bind looks up sixteen
 * views by resource id in the source, casts each one to its field's type and stores it on the
 * target; unbind clears the same sixteen fields. The title and content views also get a click
 * listener that forwards to the target's onViewClicked, so the two share one handler. bind must
 * run after the layout is inflated and before any field is read. The fragment calls unbind from
 * onDestroyView, and its network callbacks treat a null field as a sign that the view is gone.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * Typed on any subclass of the fragment, so the same assignments work for it; the target's fields
 * have package visibility, which is why they can be set directly here.
 */
public class EatDietFragment$$ViewBinder<T extends EatDietFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an exception naming the field when an id is absent from the
     * inflated layout, so every id listed must exist there; castView likewise fails if the view's
     * class does not match the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_pullToRefreshScrollView, "field 'idStickynavlayoutPullToRefreshScrollView'");
        target.idStickynavlayoutPullToRefreshScrollView = finder.castView(view, R.id.id_stickynavlayout_pullToRefreshScrollView, "field 'idStickynavlayoutPullToRefreshScrollView'");
        view = finder.findRequiredView(source, R.id.diet_listview, "field 'dietListview'");
        target.dietListview = finder.castView(view, R.id.diet_listview, "field 'dietListview'");
        view = finder.findRequiredView(source, R.id.image_food, "field 'imageFood'");
        target.imageFood = finder.castView(view, R.id.image_food, "field 'imageFood'");
        view = finder.findRequiredView(source, R.id.total_cal_tv, "field 'totalCalTv'");
        target.totalCalTv = finder.castView(view, R.id.total_cal_tv, "field 'totalCalTv'");
        view = finder.findRequiredView(source, R.id.total_sub_tv, "field 'totalSubTv'");
        target.totalSubTv = finder.castView(view, R.id.total_sub_tv, "field 'totalSubTv'");
        view = finder.findRequiredView(source, R.id.staple_food, "field 'stapleFood'");
        target.stapleFood = finder.castView(view, R.id.staple_food, "field 'stapleFood'");
        view = finder.findRequiredView(source, R.id.protein_tv, "field 'proteinTv'");
        target.proteinTv = finder.castView(view, R.id.protein_tv, "field 'proteinTv'");
        view = finder.findRequiredView(source, R.id.staple_food_sub_tv, "field 'stapleFoodSubTv'");
        target.stapleFoodSubTv = finder.castView(view, R.id.staple_food_sub_tv, "field 'stapleFoodSubTv'");
        view = finder.findRequiredView(source, R.id.protein_sub_tv, "field 'proteinSubTv'");
        target.proteinSubTv = finder.castView(view, R.id.protein_sub_tv, "field 'proteinSubTv'");
        view = finder.findRequiredView(source, R.id.vegetables_fruit_tv, "field 'vegetablesFruitTv'");
        target.vegetablesFruitTv = finder.castView(view, R.id.vegetables_fruit_tv, "field 'vegetablesFruitTv'");
        view = finder.findRequiredView(source, R.id.oil_tv, "field 'oilTv'");
        target.oilTv = finder.castView(view, R.id.oil_tv, "field 'oilTv'");
        // The description names both the field and the click method, so a missing view reports
        // both users of this id.
        view = finder.findRequiredView(source, R.id.diet_title, "field 'dietTitle' and method 'onViewClicked'");
        target.dietTitle = finder.castView(view, R.id.diet_title, "field 'dietTitle'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap opens the article only once; the clicked view is passed on, and onViewClicked
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.diet_content, "field 'dietContent' and method 'onViewClicked'");
        target.dietContent = finder.castView(view, R.id.diet_content, "field 'dietContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.diet_tips_more, "field 'dietTipsMore'");
        target.dietTipsMore = finder.castView(view, R.id.diet_tips_more, "field 'dietTipsMore'");
        view = finder.findRequiredView(source, R.id.dyamic_tips_tv, "field 'dyamicTipsTv'");
        target.dyamicTipsTv = finder.castView(view, R.id.dyamic_tips_tv, "field 'dyamicTipsTv'");
        view = finder.findRequiredView(source, R.id.dyamic_listview, "field 'dyamicListview'");
        target.dyamicListview = finder.castView(view, R.id.dyamic_listview, "field 'dyamicListview'");
    }

    /**
     * Clearing every reference lets the detached views be collected; after this, the fragment's
     * pending callbacks find null fields and return early.
     */
    @Override
    public void unbind(T target) {
        target.idStickynavlayoutPullToRefreshScrollView = null;
        target.dietListview = null;
        target.imageFood = null;
        target.totalCalTv = null;
        target.totalSubTv = null;
        target.stapleFood = null;
        target.proteinTv = null;
        target.stapleFoodSubTv = null;
        target.proteinSubTv = null;
        target.vegetablesFruitTv = null;
        target.oilTv = null;
        target.dietTitle = null;
        target.dietContent = null;
        target.dietTipsMore = null;
        target.dyamicTipsTv = null;
        target.dyamicListview = null;
    }
}
