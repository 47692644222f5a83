/*
 * Wires the seven layout views that DetaileClubActivity declares as bound fields, and clears them
 * again. bind looks up each id through the Butter Knife finder, then casts the view to the field's
 * type; the quoted string names the field in any error. unbind nulls the same fields, so the
 * activity stops holding those views once they are released.
 */
package com.ds.sm.activity.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.ProgressLayout;

public class DetaileClubActivity$$ViewBinder<T extends com.ds.sm.activity.company.DetaileClubActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when today_lv is absent from the layout, instead of leaving the field
    // null; castView then checks the view against MyListView.
    target.todayLv = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.today_lv, "field 'todayLv'"), R.id.today_lv, "field 'todayLv'");
    target.todayTipsTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.today_tips_tv, "field 'todayTipsTv'"), R.id.today_tips_tv, "field 'todayTipsTv'");
    target.allEventCheckin = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.all_event_checkin, "field 'allEventCheckin'"), R.id.all_event_checkin, "field 'allEventCheckin'");
    target.groupChatRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.group_chat_rl, "field 'groupChatRl'"), R.id.group_chat_rl, "field 'groupChatRl'");
    target.idStickynavlayoutProgressLayout = (ProgressLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'"), R.id.id_stickynavlayout_progressLayout, "field 'idStickynavlayoutProgressLayout'");
    target.xunlyNameTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.xunly_name_tv, "field 'xunlyNameTv'"), R.id.xunly_name_tv, "field 'xunlyNameTv'");
    target.allChatNoticeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.all_chat_notice_iv, "field 'allChatNoticeIv'"), R.id.all_chat_notice_iv, "field 'allChatNoticeIv'");
  }

  @Override
  public void unbind(T target) {
    // This list must mirror the fields assigned in bind; a field added there but left out here
    // keeps its view referenced after unbind.
    target.todayLv = null;
    target.todayTipsTv = null;
    target.allEventCheckin = null;
    target.groupChatRl = null;
    target.idStickynavlayoutProgressLayout = null;
    target.xunlyNameTv = null;
    target.allChatNoticeIv = null;
  }
}
