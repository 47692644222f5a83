/*
 * Connects each view field of ActionPreviewActivity to the view with the matching id and clears
 * those fields again. bind looks each view up through the Finder from the given source, casts it
 * to the field's declared type and stores it on the target. unbind sets the same twelve fields
 * back to null, so bind has to run before the activity touches any of them.
 */
package com.ds.sm.activity.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircularProgressBar;
import com.ds.sm.view.HondaTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * The type bound T extends ActionPreviewActivity, so every assignment below writes a
 * package-visible field of that activity or one of its subclasses.
 */
public class ActionPreviewActivity$$ViewBinder<T extends ActionPreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: if the id is missing from the source, ButterKnife fails with an
        // error that quotes the field text given here. castView then converts the result to the
        // field's type, here an ImageView.
        target.ibBack = finder.castView((View) finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'"), R.id.ib_back, "field 'ibBack'");
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
        // The id is "progress", but the field is download_progress. The id and the field name
        // don't have to match; only the quoted text names the field in errors.
        target.download_progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'download_progress'"), R.id.progress, "field 'download_progress'");
        target.gifs = finder.castView((View) finder.findRequiredView(source, R.id.gifs, "field 'gifs'"), R.id.gifs, "field 'gifs'");
        target.rlTop = finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
        target.lastImage = finder.castView((View) finder.findRequiredView(source, R.id.last_image, "field 'lastImage'"), R.id.last_image, "field 'lastImage'");
        target.lastRL = finder.castView((View) finder.findRequiredView(source, R.id.last_RL, "field 'lastRL'"), R.id.last_RL, "field 'lastRL'");
        target.theNo = finder.castView((View) finder.findRequiredView(source, R.id.the_no, "field 'theNo'"), R.id.the_no, "field 'theNo'");
        target.allNum = finder.castView((View) finder.findRequiredView(source, R.id.all_num, "field 'allNum'"), R.id.all_num, "field 'allNum'");
        target.nextImage = finder.castView((View) finder.findRequiredView(source, R.id.next_image, "field 'nextImage'"), R.id.next_image, "field 'nextImage'");
        target.nextRL = finder.castView((View) finder.findRequiredView(source, R.id.next_RL, "field 'nextRL'"), R.id.next_RL, "field 'nextRL'");
        target.fullScreen = finder.castView((View) finder.findRequiredView(source, R.id.full_screen, "field 'fullScreen'"), R.id.full_screen, "field 'fullScreen'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the target drop its references to the views once they are torn
        // down. Code that runs after unbind must therefore expect null views.
        target.ibBack = null;
        target.titleTv = null;
        target.download_progress = null;
        target.gifs = null;
        target.rlTop = null;
        target.lastImage = null;
        target.lastRL = null;
        target.theNo = null;
        target.allNum = null;
        target.nextImage = null;
        target.nextRL = null;
        target.fullScreen = null;
    }
}
