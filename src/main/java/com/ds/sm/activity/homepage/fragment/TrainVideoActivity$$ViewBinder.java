/*
 * Binds and releases the seventeen view fields of a TrainVideoActivity for ButterKnife. bind finds
 * each view by its resource id in the given source and casts it into the matching field of the
 * target. unbind sets the same fields back to null, so the activity stops holding the views.
 * TrainVideoActivity calls ButterKnife.bind(this) after setContentView in onCreate, before any of
 * these fields are used.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

/**
 * Generic over T so that the same binder also works for subclasses of TrainVideoActivity, which
 * inherit these package-visible fields.
 */
public class TrainVideoActivity$$ViewBinder<T extends TrainVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, so a layout that lacks any of
   * these ids stops binding at that field. The quoted string names the field in that error
   * message. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
    target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.last_image, "field 'lastImage'");
    target.lastImage = finder.castView(view, R.id.last_image, "field 'lastImage'");
    view = finder.findRequiredView(source, R.id.last_RL, "field 'lastRL'");
    target.lastRL = finder.castView(view, R.id.last_RL, "field 'lastRL'");
    view = finder.findRequiredView(source, R.id.the_no, "field 'theNo'");
    target.theNo = finder.castView(view, R.id.the_no, "field 'theNo'");
    view = finder.findRequiredView(source, R.id.all_num, "field 'allNum'");
    target.allNum = finder.castView(view, R.id.all_num, "field 'allNum'");
    view = finder.findRequiredView(source, R.id.next_image, "field 'nextImage'");
    target.nextImage = finder.castView(view, R.id.next_image, "field 'nextImage'");
    view = finder.findRequiredView(source, R.id.next_RL, "field 'nextRL'");
    target.nextRL = finder.castView(view, R.id.next_RL, "field 'nextRL'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.page_container, "field 'pageContainer'");
    target.pageContainer = finder.castView(view, R.id.page_container, "field 'pageContainer'");
    // The field videoView is bound from the id sfv_video. The description string uses the field
    // name, not the id.
    view = finder.findRequiredView(source, R.id.sfv_video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.sfv_video, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.video_seekBar, "field 'videoSeekBar'");
    target.videoSeekBar = finder.castView(view, R.id.video_seekBar, "field 'videoSeekBar'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'");
    target.videoPlay = finder.castView(view, R.id.video_play, "field 'videoPlay'");
    view = finder.findRequiredView(source, R.id.play_video_RL, "field 'playVideoRL'");
    target.playVideoRL = finder.castView(view, R.id.play_video_RL, "field 'playVideoRL'");
    view = finder.findRequiredView(source, R.id.video_finish, "field 'videoFinish'");
    target.videoFinish = finder.castView(view, R.id.video_finish, "field 'videoFinish'");
  }

  /**
   * Clears exactly the set of fields that bind assigned. After this, any code in the activity that
   * reads them sees null.
   */
  @Override public void unbind(T target) {
    target.ibBack = null;
    target.titleTv = null;
    target.headRl = null;
    target.lastImage = null;
    target.lastRL = null;
    target.theNo = null;
    target.allNum = null;
    target.nextImage = null;
    target.nextRL = null;
    target.indicator = null;
    target.pager = null;
    target.pageContainer = null;
    target.videoView = null;
    target.videoSeekBar = null;
    target.videoPlay = null;
    target.playVideoRL = null;
    target.videoFinish = null;
  }
}
