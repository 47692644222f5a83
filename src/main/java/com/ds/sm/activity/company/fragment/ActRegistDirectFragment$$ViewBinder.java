/*
 * Connects ActRegistDirectFragment to its inflated layout. bind looks up thirteen views by
 * resource id, stores each one in the matching field of the fragment, and gives four row
 * containers a click listener that forwards to the fragment's onViewClicked. unbind later clears
 * the same thirteen fields. ButterKnife runs bind when the fragment calls ButterKnife.bind(this,
 * view) and runs unbind from ButterKnife.unbind(this), so the fragment's fields are non-null only
 * between those two calls.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * The generic bound lets the binder assign the fragment's package-private annotated fields
 * directly, for the fragment or any subclass of it.
 */
public class ActRegistDirectFragment$$ViewBinder<T extends com.ds.sm.activity.company.fragment.ActRegistDirectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView or setOnClickListener must run before
    // the next findRequiredView overwrites it.
    View view;
    // findRequiredView raises an error instead of returning null when source lacks the id, and the
    // quoted description names the field in that message. castView then narrows the view to the
    // field's declared type, HondaTextView or LinearLayout.
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_num, "field 'mTvFragmentActRegisterDirectNum'");
    target.mTvFragmentActRegisterDirectNum = finder.castView(view, R.id.tv_fragment_act_register_direct_num, "field 'mTvFragmentActRegisterDirectNum'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_time_lable, "field 'mTvFragmentActRegisterDirectTimeLable'");
    target.mTvFragmentActRegisterDirectTimeLable = finder.castView(view, R.id.tv_fragment_act_register_direct_time_lable, "field 'mTvFragmentActRegisterDirectTimeLable'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_time, "field 'mTvFragmentActRegisterDirectTime'");
    target.mTvFragmentActRegisterDirectTime = finder.castView(view, R.id.tv_fragment_act_register_direct_time, "field 'mTvFragmentActRegisterDirectTime'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_address_lable, "field 'mTvFragmentActRegisterDirectAddressLable'");
    target.mTvFragmentActRegisterDirectAddressLable = finder.castView(view, R.id.tv_fragment_act_register_direct_address_lable, "field 'mTvFragmentActRegisterDirectAddressLable'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_address, "field 'mTvFragmentActRegisterDirectAddress'");
    target.mTvFragmentActRegisterDirectAddress = finder.castView(view, R.id.tv_fragment_act_register_direct_address, "field 'mTvFragmentActRegisterDirectAddress'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_instruct, "field 'mTvFragmentActRegisterDirectInstruct'");
    target.mTvFragmentActRegisterDirectInstruct = finder.castView(view, R.id.tv_fragment_act_register_direct_instruct, "field 'mTvFragmentActRegisterDirectInstruct'");
    // This description also names onViewClicked, because the same view supplies both the field and
    // the click listener attached below.
    view = finder.findRequiredView(source, R.id.ll_act_regist_num, "field 'mLlActRegistNum' and method 'onViewClicked'");
    target.mLlActRegistNum = finder.castView(view, R.id.ll_act_regist_num, "field 'mLlActRegistNum'");
    // DebouncingOnClickListener drops a second click that lands before it re-enables itself, so a
    // quick double tap opens only one screen. The clicked view is passed on so the fragment can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This uses the same forwarding as the row above: all four clickable rows share the single
    // onViewClicked handler.
    view = finder.findRequiredView(source, R.id.ll_act_regist_date, "field 'mLlActRegistDate' and method 'onViewClicked'");
    target.mLlActRegistDate = finder.castView(view, R.id.ll_act_regist_date, "field 'mLlActRegistDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_act_regist_address, "field 'mLlActRegistAddress' and method 'onViewClicked'");
    target.mLlActRegistAddress = finder.castView(view, R.id.ll_act_regist_address, "field 'mLlActRegistAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_direct_acttime_lable, "field 'mTvFragmentActRegisterDirectActtimeLable'");
    target.mTvFragmentActRegisterDirectActtimeLable = finder.castView(view, R.id.tv_fragment_act_register_direct_acttime_lable, "field 'mTvFragmentActRegisterDirectActtimeLable'");
    view = finder.findRequiredView(source, R.id.tv_fragment_act_register_actdirect_time, "field 'mTvFragmentActRegisterActdirectTime'");
    target.mTvFragmentActRegisterActdirectTime = finder.castView(view, R.id.tv_fragment_act_register_actdirect_time, "field 'mTvFragmentActRegisterActdirectTime'");
    view = finder.findRequiredView(source, R.id.ll_act_regist_actdate, "field 'mLlActRegistActdate' and method 'onViewClicked'");
    target.mLlActRegistActdate = finder.castView(view, R.id.ll_act_regist_actdate, "field 'mLlActRegistActdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the thirteen fields that bind assigned, so the fragment stops holding the old
   * view tree. The click listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mTvFragmentActRegisterDirectNum = null;
    target.mLlContainer = null;
    target.mTvFragmentActRegisterDirectTimeLable = null;
    target.mTvFragmentActRegisterDirectTime = null;
    target.mTvFragmentActRegisterDirectAddressLable = null;
    target.mTvFragmentActRegisterDirectAddress = null;
    target.mTvFragmentActRegisterDirectInstruct = null;
    target.mLlActRegistNum = null;
    target.mLlActRegistDate = null;
    target.mLlActRegistAddress = null;
    target.mTvFragmentActRegisterDirectActtimeLable = null;
    target.mTvFragmentActRegisterActdirectTime = null;
    target.mLlActRegistActdate = null;
  }
}
