/*
 * Connects the views of the GifsFullScreenActivity layout to that activity's fields, and clears
 * them again. bind looks up each id in the source through the ButterKnife Finder and casts each
 * view into its matching field. unbind sets the same eleven fields to null, so the activity keeps
 * no view references after teardown.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircularProgressBar;
import com.ds.sm.view.HondaTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Typed on the activity so that bind and unbind can assign its package-private fields directly.
 */
public class GifsFullScreenActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.GifsFullScreenActivity> implements butterknife.ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {


    View view;
    // findRequiredView treats a missing id as an error and names the field in the quoted
    // description. castView then casts the view to the field's declared type, so the view in the
    // layout must have that type.
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frame_layout, "field 'frameLayout'");

    view = finder.findRequiredView(source, R.id.progressBar, "field 'download_progress'");
    target.download_progress = finder.castView(view, R.id.progressBar, "field 'download_progress'");

    view = finder.findRequiredView(source, R.id.gifs, "field 'gifs'");
    target.gifs = finder.castView(view, R.id.gifs, "field 'gifs'");

    view = finder.findRequiredView(source, R.id.the_no, "field 'theNo'");
    target.theNo = finder.castView(view, R.id.the_no, "field 'theNo'");

    view = finder.findRequiredView(source, R.id.all_num, "field 'allNum'");
    target.allNum = finder.castView(view, R.id.all_num, "field 'allNum'");

    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");

    view = finder.findRequiredView(source, R.id.full_left, "field 'fullLeft'");
    target.fullLeft = finder.castView(view, R.id.full_left, "field 'fullLeft'");

    view = finder.findRequiredView(source, R.id.full_right, "field 'fullRight'");
    target.fullRight = finder.castView(view, R.id.full_right, "field 'fullRight'");

    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");

    view = finder.findRequiredView(source, R.id.head_RL, "field 'headRL'");
    target.headRL = finder.castView(view, R.id.head_RL, "field 'headRL'");
  }

  /**
   * Mirrors bind one for one, so any field added to bind needs a matching null assignment here.
   */
  @Override
  public void unbind(T target) {


    target.frameLayout = null;

    target.download_progress = null;

    target.gifs = null;

    target.theNo = null;

    target.allNum = null;

    target.layout = null;

    target.title = null;

    target.fullLeft = null;

    target.fullRight = null;

    target.backIv = null;

    target.headRL = null;
  }
}
