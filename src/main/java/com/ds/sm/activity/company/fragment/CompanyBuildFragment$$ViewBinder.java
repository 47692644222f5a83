/*
 * Binds the four views of CompanyBuildFragment's layout (the company name text, the clear image,
 * and the search and build rows) to their fields, and sets all four back to null on unbind.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class CompanyBuildFragment$$ViewBinder<T extends CompanyBuildFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is looked up as a required view and then cast to its field's type, so the layout
        // has to contain all four ids with matching widget types.
        view = finder.findRequiredView(source, R.id.company_name_tv, "field 'companyNameTv'");
        target.companyNameTv = finder.castView(view, R.id.company_name_tv, "field 'companyNameTv'");
        view = finder.findRequiredView(source, R.id.clear_image, "field 'clearImage'");
        target.clearImage = finder.castView(view, R.id.clear_image, "field 'clearImage'");
        view = finder.findRequiredView(source, R.id.search_RL, "field 'searchRL'");
        target.searchRL = finder.castView(view, R.id.search_RL, "field 'searchRL'");
        view = finder.findRequiredView(source, R.id.build_RL, "field 'buildRL'");
        target.buildRL = finder.castView(view, R.id.build_RL, "field 'buildRL'");
    }

    @Override public void unbind(T target) {
        target.companyNameTv = null;
        target.clearImage = null;
        target.searchRL = null;
        target.buildRL = null;
    }
}
