/*
 * Copies each view the meditation check-in screen needs from the inflated layout into its bound
 * field, and clears those fields again. bind is reached through ButterKnife.bind in the activity's
 * onCreate, after setContentView, so all fifteen ids must exist in that layout. unbind nulls the
 * same fifteen fields.
 */
package com.ds.sm.activity.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

/**
 * The type bound T lets this binder fill the fields of the activity or of any subclass. The fields
 * must not be private, because this class writes them directly.
 */
public class HomePageCheckMuseActivity$$ViewBinder<T extends HomePageCheckMuseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch View is reused for every lookup. Each pair of lines first finds the view by id,
    // then casts it to the field's declared type. findRequiredView fails when an id is missing,
    // and the quoted text names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
    target.headRl = finder.castView(view, R.id.head_rl, "field 'headRl'");
    view = finder.findRequiredView(source, R.id.link_RL, "field 'linkRL'");
    target.linkRL = finder.castView(view, R.id.link_RL, "field 'linkRL'");
    view = finder.findRequiredView(source, R.id.sport_image, "field 'sportImage'");
    target.sportImage = finder.castView(view, R.id.sport_image, "field 'sportImage'");
    view = finder.findRequiredView(source, R.id.sport_name, "field 'sportName'");
    target.sportName = finder.castView(view, R.id.sport_name, "field 'sportName'");
    view = finder.findRequiredView(source, R.id.child_rl, "field 'childRl'");
    target.childRl = finder.castView(view, R.id.child_rl, "field 'childRl'");
    view = finder.findRequiredView(source, R.id.time_minute, "field 'timeMinute'");
    target.timeMinute = finder.castView(view, R.id.time_minute, "field 'timeMinute'");
    view = finder.findRequiredView(source, R.id.dian1, "field 'dian1'");
    target.dian1 = finder.castView(view, R.id.dian1, "field 'dian1'");
    view = finder.findRequiredView(source, R.id.time_second, "field 'timeSecond'");
    target.timeSecond = finder.castView(view, R.id.time_second, "field 'timeSecond'");
    view = finder.findRequiredView(source, R.id.dian2, "field 'dian2'");
    target.dian2 = finder.castView(view, R.id.dian2, "field 'dian2'");
    view = finder.findRequiredView(source, R.id.time_milli, "field 'timeMilli'");
    target.timeMilli = finder.castView(view, R.id.time_milli, "field 'timeMilli'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'desTv'");
    target.desTv = finder.castView(view, R.id.des_tv, "field 'desTv'");
    view = finder.findRequiredView(source, R.id.music_lv, "field 'musicLv'");
    target.musicLv = finder.castView(view, R.id.music_lv, "field 'musicLv'");
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
    view = finder.findRequiredView(source, R.id.number_RL, "field 'numberRL'");
    target.numberRL = finder.castView(view, R.id.number_RL, "field 'numberRL'");
    view = finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
    target.bgImage = finder.castView(view, R.id.bg_image, "field 'bgImage'");
  }

  /**
   * Nulls every field that bind sets, so the activity stops holding the old view tree. This list
   * mirrors bind one to one, so any field added there must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.headRl = null;
    target.linkRL = null;
    target.sportImage = null;
    target.sportName = null;
    target.childRl = null;
    target.timeMinute = null;
    target.dian1 = null;
    target.timeSecond = null;
    target.dian2 = null;
    target.timeMilli = null;
    target.desTv = null;
    target.musicLv = null;
    target.checkTv = null;
    target.numberRL = null;
    target.bgImage = null;
  }
}
