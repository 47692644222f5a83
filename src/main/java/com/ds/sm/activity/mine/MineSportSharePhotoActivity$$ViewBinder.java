/*
 * Binds the photo-share screen's pager and its two text tabs to the activity's fields by view id,
 * failing with the quoted field description if a required view is absent. Clicks on both tabs go
 * to the activity's single onViewClicked handler, and unbind clears all three fields once the
 * target is done with its views.
 */
package com.ds.sm.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class MineSportSharePhotoActivity$$ViewBinder<T extends MineSportSharePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_fragment_mine_sport_photo, "field 'mVpFragmentMineSportPhoto'");
    target.mVpFragmentMineSportPhoto = finder.castView(view, R.id.vp_fragment_mine_sport_photo, "field 'mVpFragmentMineSportPhoto'");
    view = finder.findRequiredView(source, R.id.tv_takephoto, "field 'mTvTakephoto' and method 'onViewClicked'");
    target.mTvTakephoto = finder.castView(view, R.id.tv_takephoto, "field 'mTvTakephoto'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, so a fast double tap switches pages only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'mTvPhoto' and method 'onViewClicked'");
    target.mTvPhoto = finder.castView(view, R.id.tv_photo, "field 'mTvPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mVpFragmentMineSportPhoto = null;
    target.mTvTakephoto = null;
    target.mTvPhoto = null;
  }
}
