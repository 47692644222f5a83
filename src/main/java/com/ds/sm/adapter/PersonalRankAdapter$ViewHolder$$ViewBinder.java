/*
 * Connects PersonalRankAdapter.ViewHolder to a row view through ButterKnife: bind looks up each of
 * the twelve annotated ids inside the source view and casts the result into the matching holder
 * field, and unbind clears the same twelve fields. findRequiredView throws when an id is missing
 * from the layout, using the quoted text to name the field in the error, and castView throws when
 * the view isn't the declared type. The fields and ids here must match the @Bind annotations in
 * ViewHolder. Adding a binding there needs a lookup here and a matching null assignment in unbind.
 */
package com.ds.sm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;

public class PersonalRankAdapter$ViewHolder$$ViewBinder<T extends PersonalRankAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup before each cast result is stored in the target.
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_order_person_rank, "field 'mTvItemOrderPersonRank'");
        target.mTvItemOrderPersonRank = (HondaTextView) finder.castView(view, R.id.tv_item_order_person_rank, "field 'mTvItemOrderPersonRank'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
        target.mHeadIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
        view = finder.findRequiredView(source, R.id.qy_iv, "field 'mQyIv'");
        target.mQyIv = (ImageView) finder.castView(view, R.id.qy_iv, "field 'mQyIv'");
        view = finder.findRequiredView(source, R.id.head_iv_RL, "field 'mHeadIvRL'");
        target.mHeadIvRL = (RelativeLayout) finder.castView(view, R.id.head_iv_RL, "field 'mHeadIvRL'");
        view = finder.findRequiredView(source, R.id.nickname_tv, "field 'mNicknameTv'");
        target.mNicknameTv = (HondaTextView) finder.castView(view, R.id.nickname_tv, "field 'mNicknameTv'");
        view = finder.findRequiredView(source, R.id.level_tv, "field 'mLevelTv'");
        target.mLevelTv = (HondaTextView) finder.castView(view, R.id.level_tv, "field 'mLevelTv'");
        view = finder.findRequiredView(source, R.id.nickname_RL, "field 'mNicknameRL'");
        target.mNicknameRL = (RelativeLayout) finder.castView(view, R.id.nickname_RL, "field 'mNicknameRL'");
        view = finder.findRequiredView(source, R.id.compelte_tv, "field 'mCompelteTv'");
        target.mCompelteTv = (HondaTextView) finder.castView(view, R.id.compelte_tv, "field 'mCompelteTv'");
        view = finder.findRequiredView(source, R.id.ut_tv, "field 'mUtTv'");
        target.mUtTv = (HondaTextView) finder.castView(view, R.id.ut_tv, "field 'mUtTv'");
        view = finder.findRequiredView(source, R.id.laout, "field 'mLaout'");
        target.mLaout = (LinearLayout) finder.castView(view, R.id.laout, "field 'mLaout'");
        view = finder.findRequiredView(source, R.id.label_tv, "field 'mLabelTv'");
        target.mLabelTv = (HondaTextView) finder.castView(view, R.id.label_tv, "field 'mLabelTv'");
        view = finder.findRequiredView(source, R.id.UT_RL, "field 'mUTRL'");
        target.mUTRL = (RelativeLayout) finder.castView(view, R.id.UT_RL, "field 'mUTRL'");
    }

    @Override
    public void unbind(T target) {
        target.mTvItemOrderPersonRank = null;
        target.mHeadIv = null;
        target.mQyIv = null;
        target.mHeadIvRL = null;
        target.mNicknameTv = null;
        target.mLevelTv = null;
        target.mNicknameRL = null;
        target.mCompelteTv = null;
        target.mUtTv = null;
        target.mLaout = null;
        target.mLabelTv = null;
        target.mUTRL = null;
    }
}
