/*
 * Fills the fields of CompanyLatestAdapter.ViewHolder from the views of an inflated row, and
 * clears them again. For each of the six fields, bind looks up the required view by id in source,
 * casts it to the field's type and assigns it. The quoted field name is used only to describe the
 * failure when an id is missing or has the wrong type.
 */
package com.ds.sm.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class CompanyLatestAdapter$ViewHolder$$ViewBinder<T extends CompanyLatestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView fails through ButterKnife when the row layout lacks the id, so every bound
	 * id must exist in the inflated layout.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mTvCompanyLatestTitle = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company_latest_title, "field 'mTvCompanyLatestTitle'"), R.id.tv_company_latest_title, "field 'mTvCompanyLatestTitle'");
		target.mTvCompanyLatestDesc = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company_latest_desc, "field 'mTvCompanyLatestDesc'"), R.id.tv_company_latest_desc, "field 'mTvCompanyLatestDesc'");
		target.mTvCompanyLatestTeamNum = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company_latest_team_num, "field 'mTvCompanyLatestTeamNum'"), R.id.tv_company_latest_team_num, "field 'mTvCompanyLatestTeamNum'");
		target.mTvCompanyLatestDate = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company_latest_date, "field 'mTvCompanyLatestDate'"), R.id.tv_company_latest_date, "field 'mTvCompanyLatestDate'");
		target.mIvItemCompanyLatestIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_item_company_latest_icon, "field 'mIvItemCompanyLatestIcon'"), R.id.iv_item_company_latest_icon, "field 'mIvItemCompanyLatestIcon'");
		target.mIvOverdue = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_overdue, "field 'mIvOverdue'"), R.id.iv_overdue, "field 'mIvOverdue'");
	}

	@Override
	public void unbind(T target) {
		target.mTvCompanyLatestTitle = null;
		target.mTvCompanyLatestDesc = null;
		target.mTvCompanyLatestTeamNum = null;
		target.mTvCompanyLatestDate = null;
		target.mIvItemCompanyLatestIcon = null;
		target.mIvOverdue = null;
	}
}
