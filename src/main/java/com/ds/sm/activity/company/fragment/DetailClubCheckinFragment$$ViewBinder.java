/*
 * Binds the views of DetailClubCheckinFragment through ButterKnife and releases them again. bind
 * looks up each required view by id in the source, casts it and stores it in the matching field of
 * the fragment. unbind sets the same sixteen fields back to null. The fragment relies on those
 * nulls: its network callbacks check preWeightTv for null to tell that its view is gone.
 */
package com.ds.sm.activity.company.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;

/**
 * ButterKnife calls this binder for the target fragment; the bound type T must be
 * DetailClubCheckinFragment or a subclass, so that every field written here exists on it.
 */
public class DetailClubCheckinFragment$$ViewBinder<T extends DetailClubCheckinFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view goes through the same two steps. findRequiredView fails if the id is absent from
     * source, and the quoted field name is used in that error message. castView then converts the
     * found View to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The shared local view is reassigned for each id, so only the typed field keeps each
        // result.
        view = finder.findRequiredView(source, R.id.pre_weight_tv, "field 'preWeightTv'");
        target.preWeightTv = finder.castView(view, R.id.pre_weight_tv, "field 'preWeightTv'");
        view = finder.findRequiredView(source, R.id.current_weight_tv, "field 'currentWeightTv'");
        target.currentWeightTv = finder.castView(view, R.id.current_weight_tv, "field 'currentWeightTv'");
        view = finder.findRequiredView(source, R.id.current_weight_iv, "field 'currentWeightIv'");
        target.currentWeightIv = finder.castView(view, R.id.current_weight_iv, "field 'currentWeightIv'");
        view = finder.findRequiredView(source, R.id.pre_bmi_tv, "field 'preBmiTv'");
        target.preBmiTv = finder.castView(view, R.id.pre_bmi_tv, "field 'preBmiTv'");
        view = finder.findRequiredView(source, R.id.current_bmi_tv, "field 'currentBmiTv'");
        target.currentBmiTv = finder.castView(view, R.id.current_bmi_tv, "field 'currentBmiTv'");
        view = finder.findRequiredView(source, R.id.current_bmi_iv, "field 'currentBmiIv'");
        target.currentBmiIv = finder.castView(view, R.id.current_bmi_iv, "field 'currentBmiIv'");
        view = finder.findRequiredView(source, R.id.views_repots, "field 'viewsRepots'");
        target.viewsRepots = finder.castView(view, R.id.views_repots, "field 'viewsRepots'");
        view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
        target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
        view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
        target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
        view = finder.findRequiredView(source, R.id.left_jt_layout, "field 'leftJtLayout'");
        target.leftJtLayout = finder.castView(view, R.id.left_jt_layout, "field 'leftJtLayout'");
        view = finder.findRequiredView(source, R.id.right_jt_layout, "field 'rightJtLayout'");
        target.rightJtLayout = finder.castView(view, R.id.right_jt_layout, "field 'rightJtLayout'");
        view = finder.findRequiredView(source, R.id.food_recyclerview, "field 'foodRecyclerview'");
        target.foodRecyclerview = finder.castView(view, R.id.food_recyclerview, "field 'foodRecyclerview'");
        view = finder.findRequiredView(source, R.id.right_jt_image, "field 'rightJtImage'");
        target.rightJtImage = finder.castView(view, R.id.right_jt_image, "field 'rightJtImage'");
        view = finder.findRequiredView(source, R.id.today_lv, "field 'todayLv'");
        target.todayLv = finder.castView(view, R.id.today_lv, "field 'todayLv'");
        view = finder.findRequiredView(source, R.id.food_recyclerview_null, "field 'foodRecyclerviewNull'");
        target.foodRecyclerviewNull = finder.castView(view, R.id.food_recyclerview_null, "field 'foodRecyclerviewNull'");
        view = finder.findRequiredView(source, R.id.today_tv_null, "field 'todayTvNull'");
        target.todayTvNull = finder.castView(view, R.id.today_tv_null, "field 'todayTvNull'");
    }

    /**
     * Clears each field that bind set, so the fragment no longer holds views that belong to a
     * destroyed layout.
     */
    @Override
    public void unbind(T target) {
        target.preWeightTv = null;
        target.currentWeightTv = null;
        target.currentWeightIv = null;
        target.preBmiTv = null;
        target.currentBmiTv = null;
        target.currentBmiIv = null;
        target.viewsRepots = null;
        target.cardview = null;
        target.dateTv = null;
        target.leftJtLayout = null;
        target.rightJtLayout = null;
        target.foodRecyclerview = null;
        target.rightJtImage = null;
        target.todayLv = null;
        target.foodRecyclerviewNull = null;
        target.todayTvNull = null;
    }
}
