/*
 * Gives WorkoutVideoPlay its video player: bind finds the required view with id
 * exo_play_context_id, casts it to VideoPlayerView and stores it in exoPlayContextId, and unbind
 * clears that field.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;

import butterknife.ButterKnife;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.ds.sm.R;

public class WorkoutVideoPlay$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.WorkoutVideoPlay> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exo_play_context_id, "field 'exoPlayContextId'");
    target.exoPlayContextId = (VideoPlayerView) finder.castView(view, R.id.exo_play_context_id, "field 'exoPlayContextId'");
  }

  @Override
  public void unbind(T target) {
    target.exoPlayContextId = null;
  }
}
