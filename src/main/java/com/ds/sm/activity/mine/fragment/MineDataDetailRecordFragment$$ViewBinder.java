/*
 * ButterKnife binder that looks up the three required views of MineDataDetailRecordFragment in the
 * inflated layout, casts each one and stores it in the matching target field. unbind sets those
 * same fields back to null.
 */
package com.ds.sm.activity.mine.fragment;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class MineDataDetailRecordFragment$$ViewBinder<T extends MineDataDetailRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mLvFragmentMineDataDetailRecord = finder.castView(finder.findRequiredView(source, R.id.lv_fragment_mine_data_detail_record, "field 'mLvFragmentMineDataDetailRecord'"), R.id.lv_fragment_mine_data_detail_record, "field 'mLvFragmentMineDataDetailRecord'");
    target.mNullIv = finder.castView(finder.findRequiredView(source, R.id.null_iv, "field 'mNullIv'"), R.id.null_iv, "field 'mNullIv'");
    target.mProgressLayout = finder.castView(finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'"), R.id.progressLayout, "field 'mProgressLayout'");
  }

  /**
   * The fragment's network callbacks check for these nulled fields to tell that its view is gone.
   */
  @Override public void unbind(T target) {
    target.mLvFragmentMineDataDetailRecord = null;
    target.mNullIv = null;
    target.mProgressLayout = null;
  }
}
