/*
 * Wires the eight views of the knowledge question layout into the activity's fields, and clears
 * them again. bind looks up each id in the source through the finder, which reports the quoted
 * field name if the view is missing, then casts the view to the field's type. unbind sets the same
 * fields back to null so the activity stops holding the views.
 */
package com.ds.sm.activity.challenge;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaButton;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;

public class DetaileKnowledgeQuestionNewActivity$$ViewBinder<T extends DetaileKnowledgeQuestionNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup passes the field description twice, so a missing view and a view of the
        // wrong type are both reported against that field.
        target.backRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.back_RL, "field 'backRL'"), R.id.back_RL, "field 'backRL'");
        target.headerTvTitle = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.header_tv_title, "field 'headerTvTitle'"), R.id.header_tv_title, "field 'headerTvTitle'");
        target.viewHead = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_head, "field 'viewHead'"), R.id.view_head, "field 'viewHead'");
        target.questionNum = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.question_num, "field 'questionNum'"), R.id.question_num, "field 'questionNum'");
        target.qestionTv = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.qestion_tv, "field 'qestionTv'"), R.id.qestion_tv, "field 'qestionTv'");
        target.listview = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.lastBt = (HondaButton) finder.castView((View) finder.findRequiredView(source, R.id.last_bt, "field 'lastBt'"), R.id.last_bt, "field 'lastBt'");
        target.finishBt = (HondaButton) finder.castView((View) finder.findRequiredView(source, R.id.finish_bt, "field 'finishBt'"), R.id.finish_bt, "field 'finishBt'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind sets. A field added to bind needs a matching line
        // here.
        target.backRL = null;
        target.headerTvTitle = null;
        target.viewHead = null;
        target.questionNum = null;
        target.qestionTv = null;
        target.listview = null;
        target.lastBt = null;
        target.finishBt = null;
    }
}
