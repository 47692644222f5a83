/*
 * ButterKnife binder for MineSportSharePhotoAlbumFragment. It stores the required RecyclerView in
 * its field and makes the required close container forward clicks to target.onViewClicked through
 * a DebouncingOnClickListener.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

public class MineSportSharePhotoAlbumFragment$$ViewBinder<T extends MineSportSharePhotoAlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mRvMineSportdatashareAblum = finder.castView(finder.findRequiredView(source, R.id.rv_mine_sportdatashare_ablum, "field 'mRvMineSportdatashareAblum'"), R.id.rv_mine_sportdatashare_ablum, "field 'mRvMineSportdatashareAblum'");
    View view;
    view = finder.findRequiredView(source, R.id.rl_close_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the RecyclerView field is cleared; the click listener stays on the close view.
   */
  @Override public void unbind(T target) {
    target.mRvMineSportdatashareAblum = null;
  }
}
