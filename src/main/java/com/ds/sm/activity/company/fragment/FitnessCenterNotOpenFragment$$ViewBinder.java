/*
 * Looks up the phone icon and the service grid in the fragment's inflated layout by resource id
 * and assigns them to the fragment's two fields. Binding fails if either view is absent, and
 * unbind clears both fields so the fragment holds no views once its layout is gone.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.ScrollWrapGridView;

public class FitnessCenterNotOpenFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.FitnessCenterNotOpenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field if the id is not found; castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_company_fitness_center_bottom_phone, "field 'ivCompanyFitnessCenterBottomPhone'");
    target.ivCompanyFitnessCenterBottomPhone = finder.castView(view, R.id.iv_company_fitness_center_bottom_phone, "field 'ivCompanyFitnessCenterBottomPhone'");
    view = finder.findRequiredView(source, R.id.gv_company_fitness_center, "field 'gvCompanyFitnessCenter'");
    target.gvCompanyFitnessCenter = finder.castView(view, R.id.gv_company_fitness_center, "field 'gvCompanyFitnessCenter'");
  }

  @Override public void unbind(T target) {
    target.ivCompanyFitnessCenterBottomPhone = null;
    target.gvCompanyFitnessCenter = null;
  }
}
