/*
 * Binds the activity's send-chat image view for ButterKnife: bind finds the required view
 * R.id.send_chat_iv in the source, casts it and stores it in sendChatIv, and unbind sets that
 * field back to null.
 */
package com.ds.sm.activity.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class MinePersonInfoActivity$$ViewBinder<T extends com.ds.sm.activity.mine.MinePersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_chat_iv, "field 'sendChatIv'");
    target.sendChatIv = (ImageView) finder.castView(view, R.id.send_chat_iv, "field 'sendChatIv'");
  }

  @Override public void unbind(T target) {
    target.sendChatIv = null;
  }
}
