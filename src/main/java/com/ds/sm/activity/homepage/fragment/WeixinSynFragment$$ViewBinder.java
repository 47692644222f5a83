/*
 * Wires the views of WeixinSynFragment after its layout is inflated. bind looks up each view by id
 * and stores the two text views in the fragment's fields. It routes clicks on all three views to
 * the fragment's single onViewClicked handler, and unbind clears the stored fields.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class WeixinSynFragment$$ViewBinder<T extends WeixinSynFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a renamed view id needs the layout and this message changed together.
        view = finder.findRequiredView(source, R.id.bind_weixin_tv, "field 'bindWeixinTv' and method 'onViewClicked'");
        target.bindWeixinTv = finder.castView(view, R.id.bind_weixin_tv, "field 'bindWeixinTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onViewClicked'");
        target.saveTv = finder.castView(view, R.id.save_tv, "field 'saveTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The image view gets only a click listener and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.image, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped; the click listeners stay attached to the views.
        target.bindWeixinTv = null;
        target.saveTv = null;
    }
}
