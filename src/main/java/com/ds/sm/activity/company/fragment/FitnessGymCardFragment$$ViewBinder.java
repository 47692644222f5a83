/*
 * Connects the views of a FitnessGymCardFragment layout to that fragment's fields, and clears them
 * again. bind looks up each of the ten views by its resource id in source, checks its type and
 * assigns it to the matching target field. unbind sets the same ten fields back to null.
 * FitnessGymCardFragment triggers bind through ButterKnife.bind in onCreateView and unbind through
 * ButterKnife.unbind in onDestroyView, so the fields hold views between those two calls.
 */
package com.ds.sm.activity.company.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.SimpleViewPagerIndicator2;
import com.ds.sm.view.StickyNavLayout;

public class FitnessGymCardFragment$$ViewBinder<T extends FitnessGymCardFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView gets each view by id from source, the inflated root passed to
		// ButterKnife.bind, and castView converts it to the field's type. A layout that lacks an
		// id or holds another view type therefore fails here, not later. The quoted field text
		// only names the field in that failure message.
		View view;
		view = finder.findRequiredView(source, R.id.stickyNavLayout, "field 'stickyNavLayout'");
		target.stickyNavLayout = (StickyNavLayout) finder.castView(view, R.id.stickyNavLayout, "field 'stickyNavLayout'");
		view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'");
		target.mIndicator = (SimpleViewPagerIndicator2) finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mIndicator'");
		view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
		target.mViewPager = (ViewPager) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
		target.name_tv = (TextView) finder.castView(view, R.id.name_tv, "field 'name_tv'");
		view = finder.findRequiredView(source, R.id.card_id_tv, "field 'card_id_tv'");
		target.card_id_tv = (TextView) finder.castView(view, R.id.card_id_tv, "field 'card_id_tv'");
		view = finder.findRequiredView(source, R.id.movable_coin_tv, "field 'movable_coin_tv'");
		target.movable_coin_tv = (TextView) finder.castView(view, R.id.movable_coin_tv, "field 'movable_coin_tv'");
		view = finder.findRequiredView(source, R.id.fixed_coin_tv, "field 'fixed_coin_tv'");
		target.fixed_coin_tv = (TextView) finder.castView(view, R.id.fixed_coin_tv, "field 'fixed_coin_tv'");
		view = finder.findRequiredView(source, R.id.date_tv, "field 'date_tv'");
		target.date_tv = (TextView) finder.castView(view, R.id.date_tv, "field 'date_tv'");
		view = finder.findRequiredView(source, R.id.all_singup_tv, "field 'all_singup_tv'");
		target.all_singup_tv = (TextView) finder.castView(view, R.id.all_singup_tv, "field 'all_singup_tv'");
		view = finder.findRequiredView(source, R.id.all_gymtime_tv, "field 'all_gymtime_tv'");
		target.all_gymtime_tv = (TextView) finder.castView(view, R.id.all_gymtime_tv, "field 'all_gymtime_tv'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the references to the destroyed view tree. A network reply that
		// can still arrive afterwards must check these fields for null before touching them.
		target.stickyNavLayout = null;
		target.mIndicator = null;
		target.mViewPager = null;
		target.name_tv = null;
		target.card_id_tv = null;
		target.movable_coin_tv = null;
		target.fixed_coin_tv = null;
		target.date_tv = null;
		target.all_singup_tv = null;
		target.all_gymtime_tv = null;
	}
}
