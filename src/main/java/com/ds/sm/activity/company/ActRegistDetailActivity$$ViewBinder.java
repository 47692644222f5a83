/*
 * Looks up the back button, action text, header layout and description field by resource id and
 * stores them in the activity's fields, and unbind sets them back to null. The activity calls bind
 * right after setContentView, so these views are ready before initViews runs.
 */
package com.ds.sm.activity.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;

public class ActRegistDetailActivity$$ViewBinder<T extends ActRegistDetailActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with an error naming the field if the layout lacks the id.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
        target.tvSure = (HondaTextView) finder.castView(view, R.id.tv_sure, "field 'tvSure'");
        view = (View) finder.findRequiredView(source, R.id.head_rl, "field 'headRl'");
        target.headRl = (RelativeLayout) finder.castView(view, R.id.head_rl, "field 'headRl'");
        view = (View) finder.findRequiredView(source, R.id.des_et, "field 'desEt'");
        target.desEt = (HondaEditText) finder.castView(view, R.id.des_et, "field 'desEt'");
    }

    @Override
    public void unbind(T target)
    {
        target.ivBack = null;
        target.tvSure = null;
        target.headRl = null;
        target.desEt = null;
    }
}
