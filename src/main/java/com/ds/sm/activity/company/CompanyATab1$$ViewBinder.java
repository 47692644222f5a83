/*
 * Wires the views of a CompanyATab1 to its fields and click handlers. bind looks up each view by
 * resource id inside source through the Finder, casts it to the field's type and assigns it; two
 * views also get debounced click listeners that forward to target.onViewClicked. unbind clears the
 * same view fields so the fragment stops holding views from a destroyed hierarchy. bind must run
 * before any bound field is read, and unbind only once the view is no longer used.
 */
package com.ds.sm.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;

/**
 * The type bound lets this binder serve CompanyATab1 or a subclass; fields are assigned directly,
 * so every bound field in the target must be non-private.
 */
public class CompanyATab1$$ViewBinder<T extends com.ds.sm.activity.company.CompanyATab1> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root handed to ButterKnife.bind, the fragment's inflated layout here; finder
   * decides how ids are searched within it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines resolves one required view, then casts it. findRequiredView throws if the
    // id is absent and castView throws if the type does not match; the quoted description only
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.company_hd_null, "field 'mCompanyHdNull'");
    target.mCompanyHdNull = finder.castView(view, R.id.company_hd_null, "field 'mCompanyHdNull'");
    view = finder.findRequiredView(source, R.id.tv_company_recent_title, "field 'mTvCompanyRecentTitle'");
    target.mTvCompanyRecentTitle = finder.castView(view, R.id.tv_company_recent_title, "field 'mTvCompanyRecentTitle'");
    view = finder.findRequiredView(source, R.id.tv_company_recent_type, "field 'mTvCompanyRecentType'");
    target.mTvCompanyRecentType = finder.castView(view, R.id.tv_company_recent_type, "field 'mTvCompanyRecentType'");
    view = finder.findRequiredView(source, R.id.tv_company_recent_team_num, "field 'mTvCompanyRecentTeamNum'");
    target.mTvCompanyRecentTeamNum = finder.castView(view, R.id.tv_company_recent_team_num, "field 'mTvCompanyRecentTeamNum'");
    view = finder.findRequiredView(source, R.id.tv_company_recent_team_date, "field 'mTvCompanyRecentTeamDate'");
    target.mTvCompanyRecentTeamDate = finder.castView(view, R.id.tv_company_recent_team_date, "field 'mTvCompanyRecentTeamDate'");
    view = finder.findRequiredView(source, R.id.ll_company_recent_activeInfo, "field 'mLlCompanyRecentActiveInfo'");
    target.mLlCompanyRecentActiveInfo = finder.castView(view, R.id.ll_company_recent_activeInfo, "field 'mLlCompanyRecentActiveInfo'");
    view = finder.findRequiredView(source, R.id.rl_company_latest_allactive, "field 'mRlCompanyLatestAllactive'");
    target.mRlCompanyLatestAllactive = finder.castView(view, R.id.rl_company_latest_allactive, "field 'mRlCompanyLatestAllactive'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_company_upStandards_vitality, "field 'mTvCompanyUpStandardsVitality'");
    target.mTvCompanyUpStandardsVitality = finder.castView(view, R.id.tv_company_upStandards_vitality, "field 'mTvCompanyUpStandardsVitality'");
    view = finder.findRequiredView(source, R.id.tv_company_upStandards_num, "field 'mTvCompanyUpStandardsNum'");
    target.mTvCompanyUpStandardsNum = finder.castView(view, R.id.tv_company_upStandards_num, "field 'mTvCompanyUpStandardsNum'");
    view = finder.findRequiredView(source, R.id.iv_company_upStandards_arrow, "field 'mIvCompanyUpStandardsArrow'");
    target.mIvCompanyUpStandardsArrow = finder.castView(view, R.id.iv_company_upStandards_arrow, "field 'mIvCompanyUpStandardsArrow'");
    view = finder.findRequiredView(source, R.id.ll_company_upstandards_avatar_container, "field 'mLlCompanyUpstandardsAvatarContainer'");
    target.mLlCompanyUpstandardsAvatarContainer = finder.castView(view, R.id.ll_company_upstandards_avatar_container, "field 'mLlCompanyUpstandardsAvatarContainer'");
    view = finder.findRequiredView(source, R.id.lv_comapany_dynamic, "field 'mLvComapanyDynamic'");
    target.mLvComapanyDynamic = finder.castView(view, R.id.lv_comapany_dynamic, "field 'mLvComapanyDynamic'");
    view = finder.findRequiredView(source, R.id.rl_company_everyday_vitality_container, "field 'mRlCompanyEverydayVitalityContainer'");
    target.mRlCompanyEverydayVitalityContainer = finder.castView(view, R.id.rl_company_everyday_vitality_container, "field 'mRlCompanyEverydayVitalityContainer'");
    view = finder.findRequiredView(source, R.id.rl_head_container, "field 'mRlHeadContainer'");
    target.mRlHeadContainer = finder.castView(view, R.id.rl_head_container, "field 'mRlHeadContainer'");
    view = finder.findRequiredView(source, R.id.rl_company_no_dynamic, "field 'mRlCompanyNoDynamic'");
    target.mRlCompanyNoDynamic = finder.castView(view, R.id.rl_company_no_dynamic, "field 'mRlCompanyNoDynamic'");
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progressLayout, "field 'mProgressLayout'");
    // Every id here is required, so the inflated layout must contain all of these views, including
    // the job-number ones, whichever panel the fragment later shows.
    view = finder.findRequiredView(source, R.id.view_code_head, "field 'viewCodeHead'");
    target.viewCodeHead = finder.castView(view, R.id.view_code_head, "field 'viewCodeHead'");
    view = finder.findRequiredView(source, R.id.view_code_name, "field 'viewCodeName'");
    target.viewCodeName = finder.castView(view, R.id.view_code_name, "field 'viewCodeName'");
    view = finder.findRequiredView(source, R.id.job_number, "field 'jobNumber'");
    target.jobNumber = finder.castView(view, R.id.job_number, "field 'jobNumber'");
    // Both click targets share one handler, and onViewClicked tells them apart by view id. The
    // looked-up view is only used to attach the listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.view_code_change_RL, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_code_sure_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the same fields that bind assigned, in the same order. The two click listeners stay on
   * their views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mCompanyHdNull = null;
    target.mTvCompanyRecentTitle = null;
    target.mTvCompanyRecentType = null;
    target.mTvCompanyRecentTeamNum = null;
    target.mTvCompanyRecentTeamDate = null;
    target.mLlCompanyRecentActiveInfo = null;
    target.mRlCompanyLatestAllactive = null;
    target.mListView = null;
    target.mTvCompanyUpStandardsVitality = null;
    target.mTvCompanyUpStandardsNum = null;
    target.mIvCompanyUpStandardsArrow = null;
    target.mLlCompanyUpstandardsAvatarContainer = null;
    target.mLvComapanyDynamic = null;
    target.mRlCompanyEverydayVitalityContainer = null;
    target.mRlHeadContainer = null;
    target.mRlCompanyNoDynamic = null;
    target.mProgressLayout = null;
    target.viewCodeHead = null;
    target.viewCodeName = null;
    target.jobNumber = null;
  }
}
