/*
 * Binds the single text view of an ActRegistDetailFragment by resource id, failing with the quoted
 * field name when the id is absent, and nulls it again on unbind.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class ActRegistDetailFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.ActRegistDetailFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_textInfo, "field 'mTvTextInfo'");
    target.mTvTextInfo = finder.castView(view, R.id.tv_textInfo, "field 'mTvTextInfo'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTextInfo = null;
  }
}
