/*
 * Binds ten views of KnowledgeQuestionFragment's layout into its annotated fields: the text views,
 * the question and bottom-head containers, the arrow and finish images, and the avatar row. bind
 * must run before the fragment touches any of them, and unbind sets all ten back to null once the
 * view is destroyed.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class KnowledgeQuestionFragment$$ViewBinder<T extends KnowledgeQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes binding fail at once
    // instead of leaving a null field. castView then casts to the declared field type and fails
    // with a message naming the field if the view's class does not match.
    view = finder.findRequiredView(source, R.id.number_rw_tv, "field 'numberRwTv'");
    target.numberRwTv = (HondaTextView) finder.castView(view, R.id.number_rw_tv, "field 'numberRwTv'");
    view = finder.findRequiredView(source, R.id.unlock_date_tv, "field 'unlockDateTv'");
    target.unlockDateTv = (HondaTextView) finder.castView(view, R.id.unlock_date_tv, "field 'unlockDateTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (HondaTextView) finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.question_tv, "field 'questionTv'");
    target.questionTv = (HondaTextView) finder.castView(view, R.id.question_tv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.question_RL, "field 'questionRL'");
    target.questionRL = (RelativeLayout) finder.castView(view, R.id.question_RL, "field 'questionRL'");
    view = finder.findRequiredView(source, R.id.iv_company_upStandards_arrow, "field 'ivCompanyUpStandardsArrow'");
    target.ivCompanyUpStandardsArrow = (ImageView) finder.castView(view, R.id.iv_company_upStandards_arrow, "field 'ivCompanyUpStandardsArrow'");
    view = finder.findRequiredView(source, R.id.user_num_tv, "field 'userNumTv'");
    target.userNumTv = (HondaTextView) finder.castView(view, R.id.user_num_tv, "field 'userNumTv'");
    view = finder.findRequiredView(source, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    target.llCompanyUpstandardsAvatarContainer = (LinearLayout) finder.castView(view, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    view = finder.findRequiredView(source, R.id.bottom_head_rl, "field 'bottomHeadRl'");
    target.bottomHeadRl = (RelativeLayout) finder.castView(view, R.id.bottom_head_rl, "field 'bottomHeadRl'");
    view = finder.findRequiredView(source, R.id.finish_image, "field 'finishImage'");
    target.finishImage = (ImageView) finder.castView(view, R.id.finish_image, "field 'finishImage'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared here, so the fragment keeps no view references after
    // onDestroyView calls unbind. Any field added to bind needs a matching line here.
    target.numberRwTv = null;
    target.unlockDateTv = null;
    target.contentTv = null;
    target.questionTv = null;
    target.questionRL = null;
    target.ivCompanyUpStandardsArrow = null;
    target.userNumTv = null;
    target.llCompanyUpstandardsAvatarContainer = null;
    target.bottomHeadRl = null;
    target.finishImage = null;
  }
}
