/*
 * Connects the gif fragment's gif view and full-screen tap area to views found by id in the
 * inflated layout, and nulls both fields on unbind so the fragment drops its view references.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;

import pl.droidsonroids.gif.GifImageView;

public class TrainStartGifsFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.TrainStartGifsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field name in its message if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.gifs, "field 'gifs'");
    target.gifs = finder.castView(view, R.id.gifs, "field 'gifs'");
    view = finder.findRequiredView(source, R.id.full_screen, "field 'fullScreen'");
    target.fullScreen = finder.castView(view, R.id.full_screen, "field 'fullScreen'");
  }

  @Override public void unbind(T target) {
    target.gifs = null;
    target.fullScreen = null;
  }
}
