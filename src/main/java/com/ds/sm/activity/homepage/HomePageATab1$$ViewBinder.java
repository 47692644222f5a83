/*
 * Connects a HomePageATab1 to its layout. bind looks up each required view by id in source, casts
 * it to the type of the target's field and stores it. It also gives eight views a debounced click
 * listener, and each of these listeners forwards to target.onViewClicked. unbind clears the
 * seventeen view fields again and leaves the listeners on the views.
 */
package com.ds.sm.activity.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * The type parameter lets one binder serve HomePageATab1 or any subclass, because every access
 * goes through T's fields and onViewClicked.
 */
public class HomePageATab1$$ViewBinder<T extends com.ds.sm.activity.homepage.HomePageATab1> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so a layout missing any of these ids
   * stops binding partway through, with the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts to the field's declared type; the quoted description only shapes the error
    // message when the lookup or cast fails.
    target.calendarTv = finder.castView((View) finder.findRequiredView(source, R.id.calendar_tv, "field 'calendarTv'"), R.id.calendar_tv, "field 'calendarTv'");
    // Holds the untyped reference for views that need a click listener as well as, or instead of,
    // a field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.diet_image_bg, "field 'dietImageBg' and method 'onViewClicked'");
    target.dietImageBg = finder.castView(view, R.id.diet_image_bg, "field 'dietImageBg'");
    // The debounce is shared by all DebouncingOnClickListener instances, so a second tap on this
    // or any other bound view is ignored until the main thread has run again after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is final so the anonymous listener can capture it; the clicked View is passed on
        // so one handler serves all eight listeners.
        target.onViewClicked(v);
      }
    });
    target.timeDietIv = finder.castView((View) finder.findRequiredView(source, R.id.time_diet_iv, "field 'timeDietIv'"), R.id.time_diet_iv, "field 'timeDietIv'");
    target.dietSubTv = finder.castView((View) finder.findRequiredView(source, R.id.diet_sub_tv, "field 'dietSubTv'"), R.id.diet_sub_tv, "field 'dietSubTv'");
    target.dietCalTv = finder.castView((View) finder.findRequiredView(source, R.id.diet_cal_tv, "field 'dietCalTv'"), R.id.diet_cal_tv, "field 'dietCalTv'");
    target.dailyImage = finder.castView((View) finder.findRequiredView(source, R.id.daily_image, "field 'dailyImage'"), R.id.daily_image, "field 'dailyImage'");
    target.bannerRL = finder.castView((View) finder.findRequiredView(source, R.id.banner_RL, "field 'bannerRL'"), R.id.banner_RL, "field 'bannerRL'");
    target.banner = finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    view = (View) finder.findRequiredView(source, R.id.workout_image_bg, "field 'workoutImageBg' and method 'onViewClicked'");
    target.workoutImageBg = finder.castView(view, R.id.workout_image_bg, "field 'workoutImageBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.workoutSubTv = finder.castView((View) finder.findRequiredView(source, R.id.workout_sub_tv, "field 'workoutSubTv'"), R.id.workout_sub_tv, "field 'workoutSubTv'");
    target.workoutLockImage = finder.castView((View) finder.findRequiredView(source, R.id.workout_lock_image, "field 'workoutLockImage'"), R.id.workout_lock_image, "field 'workoutLockImage'");
    target.dailySummaryTv = finder.castView((View) finder.findRequiredView(source, R.id.daily_summary_tv, "field 'dailySummaryTv'"), R.id.daily_summary_tv, "field 'dailySummaryTv'");
    view = (View) finder.findRequiredView(source, R.id.body_fast_all_RL, "field 'bodyFastAllRL' and method 'onViewClicked'");
    target.bodyFastAllRL = finder.castView(view, R.id.body_fast_all_RL, "field 'bodyFastAllRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the RecyclerView reference is stored here; adapters and layout managers are left to the
    // target.
    target.bodyFastRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.body_fast_recyclerview, "field 'bodyFastRecyclerview'"), R.id.body_fast_recyclerview, "field 'bodyFastRecyclerview'");
    view = (View) finder.findRequiredView(source, R.id.sevenmin_all_RL, "field 'sevenminAllRL' and method 'onViewClicked'");
    target.sevenminAllRL = finder.castView(view, R.id.sevenmin_all_RL, "field 'sevenminAllRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sevenminRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.sevenmin_recyclerview, "field 'sevenminRecyclerview'"), R.id.sevenmin_recyclerview, "field 'sevenminRecyclerview'");
    target.xiaomingRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.xiaoming_recyclerview, "field 'xiaomingRecyclerview'"), R.id.xiaoming_recyclerview, "field 'xiaomingRecyclerview'");
    // This view and the next three get a listener but no field, so unbind has nothing to clear for
    // them.
    view = (View) finder.findRequiredView(source, R.id.weixin_syn_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.workout_all_RL, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.daily_image_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.xiaoming_all_RL, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind still capture target, so the views keep
   * target reachable until they are released themselves.
   */
  @Override public void unbind(T target) {
    target.calendarTv = null;
    target.dietImageBg = null;
    target.timeDietIv = null;
    target.dietSubTv = null;
    target.dietCalTv = null;
    target.dailyImage = null;
    target.bannerRL = null;
    target.banner = null;
    target.workoutImageBg = null;
    target.workoutSubTv = null;
    target.workoutLockImage = null;
    target.dailySummaryTv = null;
    target.bodyFastAllRL = null;
    target.bodyFastRecyclerview = null;
    target.sevenminAllRL = null;
    target.sevenminRecyclerview = null;
    // Any field added to bind needs a matching null here, or unbind leaves it holding its view.
    target.xiaomingRecyclerview = null;
  }
}
