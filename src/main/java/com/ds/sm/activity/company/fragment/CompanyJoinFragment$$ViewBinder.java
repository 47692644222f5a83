/*
 * Connects the ten view fields of CompanyJoinFragment to views in its inflated layout and clears
 * them again. bind looks up each id in source through the Finder and casts it to the type of the
 * field it fills. unbind sets every one of those fields back to null. CompanyJoinFragment reaches
 * both through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;

public class CompanyJoinFragment$$ViewBinder<T extends CompanyJoinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required: a missing id makes findRequiredView fail, and a view of another
    // type makes castView fail; both report the quoted field description. The fields do not depend
    // on one another, so their order carries no meaning.
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = (HondaTextView) finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = (HondaEditText) finder.castView(view, R.id.code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.yuangong_et, "field 'yuangongEt'");
    target.yuangongEt = (HondaEditText) finder.castView(view, R.id.yuangong_et, "field 'yuangongEt'");
    view = finder.findRequiredView(source, R.id.yg_RL, "field 'ygRL'");
    target.ygRL = (RelativeLayout) finder.castView(view, R.id.yg_RL, "field 'ygRL'");
    view = finder.findRequiredView(source, R.id.eamil_et, "field 'eamilEt'");
    target.eamilEt = (HondaEditText) finder.castView(view, R.id.eamil_et, "field 'eamilEt'");
    view = finder.findRequiredView(source, R.id.yzm_et, "field 'yzmEt'");
    target.yzmEt = (HondaEditText) finder.castView(view, R.id.yzm_et, "field 'yzmEt'");
    view = finder.findRequiredView(source, R.id.getcode_tv, "field 'getcodeTv'");
    target.getcodeTv = (HondaTextView) finder.castView(view, R.id.getcode_tv, "field 'getcodeTv'");
    view = finder.findRequiredView(source, R.id.eamil_RL, "field 'eamilRL'");
    target.eamilRL = (LinearLayout) finder.castView(view, R.id.eamil_RL, "field 'eamilRL'");
    view = finder.findRequiredView(source, R.id.bd_tv, "field 'bdTv'");
    target.bdTv = (HondaTextView) finder.castView(view, R.id.bd_tv, "field 'bdTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same ten fields that bind set, so the fragment keeps no view references once its
    // view is destroyed. It touches no listeners or other state.
    target.headIv = null;
    target.companyName = null;
    target.codeEt = null;
    target.yuangongEt = null;
    target.ygRL = null;
    target.eamilEt = null;
    target.yzmEt = null;
    target.getcodeTv = null;
    target.eamilRL = null;
    target.bdTv = null;
  }
}
