/*
 * Connects the activity's view fields to the views in its layout, and later lets go of them. bind
 * looks up fourteen ids in the source and assigns each found view to the field of the same name on
 * the target. unbind sets those same fields back to null, so the two methods must cover the same
 * fields and run in that order.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.view.View;

import butterknife.ButterKnife;

import com.ds.sm.R;

public class DetailFastBodyAction$$ViewBinder<T extends DetailFastBodyAction> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per target, with source as the root to search. The field description passed with
   * each id is used only to word the error when a lookup or cast fails, so a missing id stops
   * binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field takes two steps: findRequiredView rejects a missing view, then castView converts
    // the found View to the field's declared type, such as the GifImageView behind gifs or the
    // CompletedView2 behind mProgress.
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.gifs, "field 'gifs'");
    target.gifs = finder.castView(view, R.id.gifs, "field 'gifs'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.progress_RL, "field 'progressRL'");
    target.progressRL = finder.castView(view, R.id.progress_RL, "field 'progressRL'");
    view = finder.findRequiredView(source, R.id.down_ImageRL, "field 'downImageRL'");
    target.downImageRL = finder.castView(view, R.id.down_ImageRL, "field 'downImageRL'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_completed, "field 'tvCompleted'");
    target.tvCompleted = finder.castView(view, R.id.tv_completed, "field 'tvCompleted'");
    view = finder.findRequiredView(source, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    target.llCompanyUpstandardsAvatarContainer = finder.castView(view, R.id.ll_company_upstandards_avatar_container, "field 'llCompanyUpstandardsAvatarContainer'");
    view = finder.findRequiredView(source, R.id.rl_everyday_vitality_container, "field 'rlEverydayVitalityContainer'");
    target.rlEverydayVitalityContainer = finder.castView(view, R.id.rl_everyday_vitality_container, "field 'rlEverydayVitalityContainer'");
    view = finder.findRequiredView(source, R.id.buwei_des_tv, "field 'buweiDesTv'");
    target.buweiDesTv = finder.castView(view, R.id.buwei_des_tv, "field 'buweiDesTv'");
    view = finder.findRequiredView(source, R.id.pinci_des_tv, "field 'pinciDesTv'");
    target.pinciDesTv = finder.castView(view, R.id.pinci_des_tv, "field 'pinciDesTv'");
    view = finder.findRequiredView(source, R.id.action_yd_tv, "field 'actionYdTv'");
    target.actionYdTv = finder.castView(view, R.id.action_yd_tv, "field 'actionYdTv'");
    view = finder.findRequiredView(source, R.id.gongxiao_tv, "field 'gongxiaoTv'");
    target.gongxiaoTv = finder.castView(view, R.id.gongxiao_tv, "field 'gongxiaoTv'");
    view = finder.findRequiredView(source, R.id.check_tv, "field 'checkTv'");
    target.checkTv = finder.castView(view, R.id.check_tv, "field 'checkTv'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds its views after
   * teardown; reading those fields afterwards yields null.
   */
  @Override public void unbind(T target) {
    target.backImage = null;
    target.gifs = null;
    target.mProgress = null;
    target.progressRL = null;
    target.downImageRL = null;
    target.titleTv = null;
    target.tvCompleted = null;
    target.llCompanyUpstandardsAvatarContainer = null;
    target.rlEverydayVitalityContainer = null;
    target.buweiDesTv = null;
    target.pinciDesTv = null;
    target.actionYdTv = null;
    target.gongxiaoTv = null;
    target.checkTv = null;
  }
}
