/*
 * Wires the audio fragment's cover image and its rotating container to views in an inflated
 * layout, and clears both fields on unbind; ButterKnife.bind and ButterKnife.unbind in the
 * fragment call these two methods.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;

public class TrainStartAudioFragment$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.TrainStartAudioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error raised when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.head_RL, "field 'headRL'");
    target.headRL = finder.castView(view, R.id.head_RL, "field 'headRL'");
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.headRL = null;
  }
}
