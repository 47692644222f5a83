/*
 * Attaches the pull-to-refresh list and the empty-state image of a GymAppointmentFragment layout
 * to its fields by resource id, checking each view's type. unbind sets both fields back to null.
 * GymAppointmentFragment's network callbacks test that null state before updating the list.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GymAppointmentFragment$$ViewBinder<T extends GymAppointmentFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.id_stickynavlayout_pullToRefreshListView, "field 'pullToRefreshListView'");
		target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.id_stickynavlayout_pullToRefreshListView, "field 'pullToRefreshListView'");
		view = finder.findRequiredView(source, R.id.null_iv, "field 'null_iv'");
		target.null_iv = (ImageView) finder.castView(view, R.id.null_iv, "field 'null_iv'");
	}

	@Override
	public void unbind(T target) {
		target.pullToRefreshListView = null;
		target.null_iv = null;
	}
}
