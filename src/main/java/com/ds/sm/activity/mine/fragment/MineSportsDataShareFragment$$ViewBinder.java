/*
 * Connects the share screen's layout to its fragment. bind finds each required view by resource
 * id, casts it to the field's type and stores it on the target. It also attaches click listeners
 * to four ids, and each one forwards to the target's onViewClicked. unbind clears the same sixteen
 * fields so the fragment stops holding the view tree, but the click listeners stay on the views.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;

public class MineSportsDataShareFragment$$ViewBinder<T extends com.ds.sm.activity.mine.fragment.MineSportsDataShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each findRequiredView call it holds the view
    // that the following cast and, where present, setOnClickListener act on.
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so every id below must exist in the layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
    target.mHeadIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.qy_iv, "field 'mQyIv'");
    target.mQyIv = (ImageView) finder.castView(view, R.id.qy_iv, "field 'mQyIv'");
    view = finder.findRequiredView(source, R.id.head_iv_RL, "field 'mHeadIvRL'");
    target.mHeadIvRL = (RelativeLayout) finder.castView(view, R.id.head_iv_RL, "field 'mHeadIvRL'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'mTvFlag'");
    target.mTvFlag = (HondaTextView) finder.castView(view, R.id.tv_flag, "field 'mTvFlag'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (HondaTextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // The description names both the field and the handler because this view serves as both; the
    // listener is set on the same view that was just cast.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap reaches onViewClicked once; doClick passes the clicked view so the handler can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_item, "field 'mTvItem'");
    target.mTvItem = (HondaTextView) finder.castView(view, R.id.tv_item, "field 'mTvItem'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = (HondaTextView) finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = (HondaTextView) finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    // Same pattern as iv_delete: the view is kept as a field and its clicks go to onViewClicked,
    // which tells the share buttons apart by id.
    view = finder.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'onViewClicked'");
    target.mWeixin = (HondaTextView) finder.castView(view, R.id.weixin, "field 'mWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_squre, "field 'mWeixinSqure' and method 'onViewClicked'");
    target.mWeixinSqure = (HondaTextView) finder.castView(view, R.id.weixin_squre, "field 'mWeixinSqure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear1, "field 'mLinear1'");
    target.mLinear1 = (LinearLayout) finder.castView(view, R.id.linear1, "field 'mLinear1'");
    view = finder.findRequiredView(source, R.id.dismiss, "field 'mDismiss'");
    target.mDismiss = (HondaTextView) finder.castView(view, R.id.dismiss, "field 'mDismiss'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.ll_item_container, "field 'mLlItemContainer'");
    target.mLlItemContainer = (LinearLayout) finder.castView(view, R.id.ll_item_container, "field 'mLlItemContainer'");
    // rl_close has no field and is looked up only to attach the click handler, which is why it
    // does not appear in unbind.
    view = finder.findRequiredView(source, R.id.rl_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared, in the same set bind assigned; after this they must not be read
    // until bind runs again on a new view.
    target.mIvBg = null;
    target.mHeadIv = null;
    target.mQyIv = null;
    target.mHeadIvRL = null;
    target.mTvFlag = null;
    target.mTvDate = null;
    target.mIvDelete = null;
    target.mTvItem = null;
    target.mTvNum = null;
    target.mTvUnit = null;
    target.mWeixin = null;
    target.mWeixinSqure = null;
    target.mLinear1 = null;
    target.mDismiss = null;
    target.mIvLogo = null;
    target.mLlItemContainer = null;
  }
}
