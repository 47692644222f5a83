/*
 * Connects the full-screen video activity's fourteen view fields to the views in its layout, and
 * clears them again. bind finds each view by resource id in the source, casts it to the field's
 * type and assigns it to the target. unbind sets the same fields back to null.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class VideoFullScreenAvtivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment.VideoFullScreenAvtivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps. findRequiredView fails with an error if the id is absent, and
   * castView converts the view to the field's declared type. The quoted string names the field in
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sfv_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.sfv_video, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.the_no, "field 'theNo'");
    target.theNo = finder.castView(view, R.id.the_no, "field 'theNo'");
    view = finder.findRequiredView(source, R.id.all_num, "field 'allNum'");
    target.allNum = finder.castView(view, R.id.all_num, "field 'allNum'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.head_RL, "field 'headRL'");
    target.headRL = finder.castView(view, R.id.head_RL, "field 'headRL'");
    view = finder.findRequiredView(source, R.id.full_left, "field 'fullLeft'");
    target.fullLeft = finder.castView(view, R.id.full_left, "field 'fullLeft'");
    view = finder.findRequiredView(source, R.id.full_right, "field 'fullRight'");
    target.fullRight = finder.castView(view, R.id.full_right, "field 'fullRight'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'");
    target.videoPlay = finder.castView(view, R.id.video_play, "field 'videoPlay'");
    view = finder.findRequiredView(source, R.id.play_video_RL, "field 'playVideoRL'");
    target.playVideoRL = finder.castView(view, R.id.play_video_RL, "field 'playVideoRL'");
    view = finder.findRequiredView(source, R.id.video_seekBar, "field 'videoSeekBar'");
    target.videoSeekBar = finder.castView(view, R.id.video_seekBar, "field 'videoSeekBar'");
    // Field and id names need not match: BottomBar is filled from videoview_bottom_bar.
    view = finder.findRequiredView(source, R.id.videoview_bottom_bar, "field 'BottomBar'");
    target.BottomBar = finder.castView(view, R.id.videoview_bottom_bar, "field 'BottomBar'");
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frame_layout, "field 'frameLayout'");
  }

  /**
   * Clears every field that bind assigned, so the target stops holding views from its layout. A
   * field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.theNo = null;
    target.allNum = null;
    target.title = null;
    target.layout = null;
    target.backIv = null;
    target.headRL = null;
    target.fullLeft = null;
    target.fullRight = null;
    target.videoPlay = null;
    target.playVideoRL = null;
    target.videoSeekBar = null;
    target.BottomBar = null;
    target.frameLayout = null;
  }
}
