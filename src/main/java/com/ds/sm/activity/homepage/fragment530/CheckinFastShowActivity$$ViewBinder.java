/*
 * Binds each of the activity's view fields to the view with the matching id in the source layout.
 * bind looks up every id as a required view, casts it to the field's declared type and assigns it;
 * unbind clears the same fields. bind has to run before the activity touches these fields, and
 * unbind releases the views afterwards.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyGridView;

/**
 * Typed on the activity, so every assignment in bind and unbind writes straight into that
 * activity's package-visible fields.
 */
public class CheckinFastShowActivity$$ViewBinder<T extends com.ds.sm.activity.homepage.fragment530.CheckinFastShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing, and castView fails when the view is not
        // of the expected type; the quoted field name is used to identify the field in those
        // errors.
        target.cancelTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'"), R.id.cancel_tv, "field 'cancelTv'");
        target.checkTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'"), R.id.check_tv, "field 'checkTv'");
        target.headRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_rl, "field 'headRl'"), R.id.head_rl, "field 'headRl'");
        target.shareTxt = (HondaEditText) finder.castView((View) finder.findRequiredView(source, R.id.share_txt, "field 'shareTxt'"), R.id.share_txt, "field 'shareTxt'");
        target.addPictures = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.add_pictures, "field 'addPictures'"), R.id.add_pictures, "field 'addPictures'");
        target.gridview = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
        target.topicTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_tv, "field 'topicTv'"), R.id.topic_tv, "field 'topicTv'");
        target.deleteBtPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.delete_bt_pic, "field 'deleteBtPic'"), R.id.delete_bt_pic, "field 'deleteBtPic'");
        target.topicLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_layout, "field 'topicLayout'"), R.id.topic_layout, "field 'topicLayout'");
    }

    /**
     * Undoes bind by nulling exactly the nine fields that bind set, so the activity no longer
     * holds its views.
     */
    @Override
    public void unbind(T target) {
        target.cancelTv = null;
        target.checkTv = null;
        target.headRl = null;
        target.shareTxt = null;
        target.addPictures = null;
        target.gridview = null;
        target.topicTv = null;
        target.deleteBtPic = null;
        target.topicLayout = null;
    }
}
