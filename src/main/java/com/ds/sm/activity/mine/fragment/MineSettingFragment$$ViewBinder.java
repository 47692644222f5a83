/*
 * Connects the settings fragment's layout to its fields and click handling. bind looks up each
 * required view in source by resource id, casts it to the field's declared type and stores it on
 * the target. Eight of the thirteen views also get a debouncing click listener that forwards to
 * target.onViewClicked, so one switch in the fragment handles every tappable row. unbind sets the
 * same thirteen fields back to null. bind must run before the fragment reads any of these fields,
 * and unbind once its view is torn down.
 */
package com.ds.sm.activity.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.OverScrollView;

/**
 * T is bounded by MineSettingFragment so bind and unbind can assign the fragment's fields
 * directly. This works because the binder is in the same package and those fields have no access
 * modifier.
 */
public class MineSettingFragment$$ViewBinder<T extends MineSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each clickable view, because the same found view must be both cast into a
        // field and given the listener.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from source. The
        // description string names the field and method, so that error points at the binding that
        // broke.
        view = (View) finder.findRequiredView(source, R.id.rl_mine_redata, "field 'mRlMineRedata' and method 'onViewClicked'");
        target.mRlMineRedata = (RelativeLayout) finder.castView(view, R.id.rl_mine_redata, "field 'mRlMineRedata'");
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a fast double tap starts one action rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_mine_bind_wechat, "field 'mRlMineBindWechat' and method 'onViewClicked'");
        target.mRlMineBindWechat = (RelativeLayout) finder.castView(view, R.id.rl_mine_bind_wechat, "field 'mRlMineBindWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_mine_bind_phone, "field 'mRlMineBindPhone' and method 'onViewClicked'");
        // This row is a LinearLayout, which matches the field's declared type. castView reports an
        // error if the view in the layout has a different class.
        target.mRlMineBindPhone = (LinearLayout) finder.castView(view, R.id.rl_mine_bind_phone, "field 'mRlMineBindPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_mine_question, "field 'mRlMineQuestion' and method 'onViewClicked'");
        target.mRlMineQuestion = (RelativeLayout) finder.castView(view, R.id.rl_mine_question, "field 'mRlMineQuestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_mine_cache_del, "field 'mRlMineCacheDel' and method 'onViewClicked'");
        target.mRlMineCacheDel = (RelativeLayout) finder.castView(view, R.id.rl_mine_cache_del, "field 'mRlMineCacheDel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_pricacy, "field 'mRlPricacy' and method 'onViewClicked'");
        target.mRlPricacy = (RelativeLayout) finder.castView(view, R.id.rl_pricacy, "field 'mRlPricacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only, with no listener, like the scroll container and the status and
        // language labels below. Taps on these never reach onViewClicked.
        target.mVersion = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.Version, "field 'mVersion'"), R.id.Version, "field 'mVersion'");
        target.mScrollviewFragmentMineSetting = (OverScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview_fragment_mine_setting, "field 'mScrollviewFragmentMineSetting'"), R.id.scrollview_fragment_mine_setting, "field 'mScrollviewFragmentMineSetting'");
        view = (View) finder.findRequiredView(source, R.id.tv_fragment_mine_setting_loginout, "field 'mTvFragmentMineSettingLoginout' and method 'onViewClicked'");
        target.mTvFragmentMineSettingLoginout = (HondaTextView) finder.castView(view, R.id.tv_fragment_mine_setting_loginout, "field 'mTvFragmentMineSettingLoginout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvFragmentMineSettingBindwechatStatus = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_mine_setting_bindwechat_status, "field 'mTvFragmentMineSettingBindwechatStatus'"), R.id.tv_fragment_mine_setting_bindwechat_status, "field 'mTvFragmentMineSettingBindwechatStatus'");
        target.mTvFragmentMineSettingBindphoneStatus = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_mine_setting_bindphone_status, "field 'mTvFragmentMineSettingBindphoneStatus'"), R.id.tv_fragment_mine_setting_bindphone_status, "field 'mTvFragmentMineSettingBindphoneStatus'");
        view = (View) finder.findRequiredView(source, R.id.rl_mine_language, "field 'm_rl_language' and method 'onViewClicked'");
        target.m_rl_language = (RelativeLayout) finder.castView(view, R.id.rl_mine_language, "field 'm_rl_language'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.setting_language = (HondaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_mine_setting_language, "field 'setting_language'"), R.id.tv_fragment_mine_setting_language, "field 'setting_language'");

    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind assigned. The click listeners are not removed here, so this
        // only releases the fragment's references to the views.
        target.mRlMineRedata = null;
        target.mRlMineBindWechat = null;
        target.mRlMineBindPhone = null;
        target.mRlMineQuestion = null;
        target.mRlMineCacheDel = null;
        target.mRlPricacy = null;
        target.mVersion = null;
        target.mScrollviewFragmentMineSetting = null;
        target.mTvFragmentMineSettingLoginout = null;
        target.mTvFragmentMineSettingBindwechatStatus = null;
        target.mTvFragmentMineSettingBindphoneStatus = null;
        target.m_rl_language = null;
        target.setting_language = null;
    }

}
