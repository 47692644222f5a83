/*
 * Connects the ten view fields of DetailDietFragment to the views with matching ids inside the
 * fragment's inflated layout, and clears them again. bind finds each required view from the
 * source, casts it to the field's type and assigns it. unbind nulls the same fields, and the
 * fragment's network callbacks test for that null before touching any view.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;

/**
 * T is bounded by DetailDietFragment, so each line writes one of that fragment's package-visible
 * fields.
 */
public class DetailDietFragment$$ViewBinder<T extends DetailDietFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id fails the lookup with an error quoting the field text. A view of the wrong
        // type fails in castView instead.
        target.idStickynavlayoutProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'"), R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
        target.imageBg = finder.castView((View) finder.findRequiredView(source, R.id.image_bg, "field 'imageBg'"), R.id.image_bg, "field 'imageBg'");
        target.heatTv = finder.castView((View) finder.findRequiredView(source, R.id.heat_tv, "field 'heatTv'"), R.id.heat_tv, "field 'heatTv'");
        target.carbonWaterTv = finder.castView((View) finder.findRequiredView(source, R.id.carbon_water_tv, "field 'carbonWaterTv'"), R.id.carbon_water_tv, "field 'carbonWaterTv'");
        target.proteinTv = finder.castView((View) finder.findRequiredView(source, R.id.protein_tv, "field 'proteinTv'"), R.id.protein_tv, "field 'proteinTv'");
        target.fatTv = finder.castView((View) finder.findRequiredView(source, R.id.fat_tv, "field 'fatTv'"), R.id.fat_tv, "field 'fatTv'");
        target.giValueTv = finder.castView((View) finder.findRequiredView(source, R.id.gi_value_tv, "field 'giValueTv'"), R.id.gi_value_tv, "field 'giValueTv'");
        target.giLevTv = finder.castView((View) finder.findRequiredView(source, R.id.gi_lev_tv, "field 'giLevTv'"), R.id.gi_lev_tv, "field 'giLevTv'");
        target.contentTv = finder.castView((View) finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'"), R.id.content_tv, "field 'contentTv'");
        // The field GIRl is the row holding the GI value and level, which the fragment hides when
        // GI is 0.
        target.GIRl = finder.castView((View) finder.findRequiredView(source, R.id.GI_rl, "field 'GIRl'"), R.id.GI_rl, "field 'GIRl'");
    }

    @Override
    public void unbind(T target) {
        // After this, idStickynavlayoutProgressLayout is null. That is the signal the request
        // callbacks check before doing anything.
        target.idStickynavlayoutProgressLayout = null;
        target.imageBg = null;
        target.heatTv = null;
        target.carbonWaterTv = null;
        target.proteinTv = null;
        target.fatTv = null;
        target.giValueTv = null;
        target.giLevTv = null;
        target.contentTv = null;
        target.GIRl = null;
    }
}
