/*
 * Binds the weekly report fragment's single web view by id, failing if the layout lacks it, and
 * clears that field on unbind so the fragment drops the view.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class MineWeekVigourFragment$$ViewBinder<T extends com.ds.sm.activity.mine.fragment.MineWeekVigourFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_mine_weekvigour, "field 'mWebviewMineWeekvigour'");
    target.mWebviewMineWeekvigour = (WebView) finder.castView(view, R.id.webview_mine_weekvigour, "field 'mWebviewMineWeekvigour'");
  }

  @Override
  public void unbind(T target) {
    target.mWebviewMineWeekvigour = null;
  }
}
