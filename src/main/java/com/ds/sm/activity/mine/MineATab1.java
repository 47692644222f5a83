/*
 * Shows the signed-in user's profile tab: a header with avatar, nickname, counters and a
 * company-certification badge, plus up to four sport-item rows, with tappable rows that open other
 * screens. onCreateView binds the views and registers this fragment as the click listener for
 * every tappable row, then initEvents hooks pull-to-refresh. Whenever the fragment becomes
 * visible, or on pull, userInfo and userSportItem fire network requests whose callbacks redraw the
 * header and the sport rows. init paints the header at once from the values already kept in
 * SPUtils. The sport list returned by userSportItem is kept in a field so onClick can map a tapped
 * row back to its item and sport id.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageTestOfflineActivity;
import com.ds.sm.activity.mine.fragment.MineSettingFragment;
import com.ds.sm.activity.mine.fragment.MineSportsDataDetailFragment;
import com.ds.sm.activity.mine.fragment.MineSportsDataFragment;
import com.ds.sm.activity.mine.fragment.MineWeekVigourFragment;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MineSportIdEvent;
import com.ds.sm.entity.SportsDataInfo;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab fragment that reads profile values from SPUtils, writes fresh ones through RefreshUserInfo
 * after each successful profile request, and routes clicks through the single onClick switch on
 * view id.
 */
public class MineATab1 extends SupportFragment implements View.OnClickListener {
    private RelativeLayout modify_data;
    private TextView name;
    private TextView level_tv, follow_tv, fans_tv;
    private RelativeLayout head;
    private RelativeLayout reald_RL;
    private RelativeLayout mHead_rl;
    private TextView head_text;
    private ImageView qy_iv;
    private ImageView head_iv;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private AlertView mAlertView1;
    private AlertView mAlertView2;

    /**
     * Factory that attaches an empty argument Bundle; the fragment reads nothing from its
     * arguments, so callers pass no data here.
     */
    public static MineATab1 newInstance() {
        Bundle args = new Bundle();
        MineATab1 fragment = new MineATab1();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a fragment's view must be returned and
        // later added by the framework.
        View view = inflater.inflate(R.layout.tab_mine1, container, false);
        head = (RelativeLayout) view.findViewById(R.id.head);
        reald_RL = (RelativeLayout) view.findViewById(R.id.reald_RL);

        head_text = (TextView) view.findViewById(R.id.head_text);

        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        mHead_rl = (RelativeLayout) view.findViewById(R.id.head_RL);
        head_iv = (ImageView) view.findViewById(R.id.head_iv);
        qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
        name = (TextView) view.findViewById(R.id.name);
        TextView ID = (TextView) view.findViewById(R.id.ID);


        modify_data = (RelativeLayout) view.findViewById(R.id.modify_data);
        // Every clickable row registers this fragment itself, so adding a new row means wiring it
        // here and adding its id as a case in onClick.
        modify_data.setOnClickListener(this);

        RelativeLayout vigor_RL = (RelativeLayout) view.findViewById(R.id.vigor_rl);
        RelativeLayout follow_RL = (RelativeLayout) view.findViewById(R.id.follow_rl);
        RelativeLayout fans_RL = (RelativeLayout) view.findViewById(R.id.fans_rl);
        vigor_RL.setOnClickListener(this);
        follow_RL.setOnClickListener(this);
        fans_RL.setOnClickListener(this);
        mHead_rl.setOnClickListener(this);

        level_tv = (TextView) view.findViewById(R.id.level_tv);
        follow_tv = (TextView) view.findViewById(R.id.follow_tv);
        fans_tv = (TextView) view.findViewById(R.id.fans_tv);
        // The three counters share the numeric typeface from StringUtils.getTfNum; other text
        // keeps the layout's font.
        level_tv.setTypeface(StringUtils.getTfNum(getContext()));
        follow_tv.setTypeface(StringUtils.getTfNum(getContext()));
        fans_tv.setTypeface(StringUtils.getTfNum(getContext()));


        RelativeLayout weight_RL = (RelativeLayout) view.findViewById(R.id.weiht_rl);
        RelativeLayout test_RL = (RelativeLayout) view.findViewById(R.id.test_rl);
        RelativeLayout run_RL = (RelativeLayout) view.findViewById(R.id.run_rl);
        RelativeLayout plan_RL = (RelativeLayout) view.findViewById(R.id.plan_rl);
        weight_RL.setOnClickListener(this);
        test_RL.setOnClickListener(this);
        run_RL.setOnClickListener(this);
        plan_RL.setOnClickListener(this);

        RelativeLayout personinfo_RL = (RelativeLayout) view.findViewById(R.id.personinfo_RL);
        RelativeLayout cjiu_RL = (RelativeLayout) view.findViewById(R.id.cjiu_RL);
        RelativeLayout wallet_RL = (RelativeLayout) view.findViewById(R.id.wallet_RL);
        RelativeLayout golds_RL = (RelativeLayout) view.findViewById(R.id.golds_RL);
        personinfo_RL.setOnClickListener(this);
        cjiu_RL.setOnClickListener(this);
        wallet_RL.setOnClickListener(this);
        golds_RL.setOnClickListener(this);

        RelativeLayout bind_RL = (RelativeLayout) view.findViewById(R.id.bind_RL);
        RelativeLayout syn_RL = (RelativeLayout) view.findViewById(R.id.syn_RL);


        bind_RL.setOnClickListener(this);
        syn_RL.setOnClickListener(this);

        View health_weekly = view.findViewById(R.id.health_weekly);
        health_weekly.setOnClickListener(this);

        View head_setting = view.findViewById(R.id.head_setting);
        head_setting.setOnClickListener(this);

        // The ID line is built once per view creation from the stored "userid", falling back to an
        // empty string when nothing is stored, so it is not updated by later refreshes.
        ID.setText(getString(R.string.ihuoli_id) + "ID：" + SPUtils.get(getContext(), "userid", ""));

        // The four sport-item rows and their name and count labels are filled only by the
        // userSportItem callback; until it returns they keep their layout state.
        mRlGood1 = (RelativeLayout) view.findViewById(R.id.rl_mine_good1);
        mRlGood2 = (RelativeLayout) view.findViewById(R.id.rl_mine_good2);
        mRlGood3 = (RelativeLayout) view.findViewById(R.id.rl_mine_good3);
        mRlGood4 = (RelativeLayout) view.findViewById(R.id.rl_mine_good4);
        mTvPro1 = (TextView) view.findViewById(R.id.tv_mine0_item1_pro);
        mTvPro2 = (TextView) view.findViewById(R.id.tv_mine0_item2_pro);
        mTvPro3 = (TextView) view.findViewById(R.id.tv_mine0_item3_pro);
        mTvPro4 = (TextView) view.findViewById(R.id.tv_mine0_item4_pro);
        mTvNum1 = (TextView) view.findViewById(R.id.tv_mine0_item1_num);
        mTvNum2 = (TextView) view.findViewById(R.id.tv_mine0_item2_num);
        mTvNum3 = (TextView) view.findViewById(R.id.tv_mine0_item3_num);
        mTvNum4 = (TextView) view.findViewById(R.id.tv_mine0_item4_num);
        mLlUserSports = (LinearLayout) view.findViewById(R.id.ll_userSport_container);
        // The refresh listener must be attached after pullToRefreshScrollView is bound above,
        // because initEvents dereferences it.
        initEvents();
        return view;

    }


    private LinearLayout mLlUserSports;
    private RelativeLayout mRlGood1;
    private RelativeLayout mRlGood2;
    private RelativeLayout mRlGood3;
    private RelativeLayout mRlGood4;
    private TextView mTvPro1;
    private TextView mTvPro2;
    private TextView mTvPro3;
    private TextView mTvPro4;
    private TextView mTvNum1;
    private TextView mTvNum2;
    private TextView mTvNum3;
    private TextView mTvNum4;

    /**
     * Paints the header from stored values without a network call, so the tab shows the last known
     * profile while the requests are in flight; counters fall back to "0" when a key is missing.
     */
    private void init() {

        Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head_iv);

        name.setText((String) SPUtils.get(getContext(), "nickname", ""));
        level_tv.setText((String) SPUtils.get(getContext(), "vigor_level", "0"));
        follow_tv.setText((String) SPUtils.get(getContext(), "attention_num", "0"));
        fans_tv.setText((String) SPUtils.get(getContext(), "fans", "0"));

        // The badge has three states: stored "1" shows the coloured icon, "0" (also the default
        // when the key is unset) shows the grey one, and any other value clears the image by
        // setting resource 0.
        if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("1")) {
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("0")) {
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            qy_iv.setImageResource(0);
        }

        // Creates a fresh event object on each visible pass; onClick fills it and posts it, so a
        // sport row click depends on init having run first, which both visible paths do in the
        // same call.
        mMineSportIdEvent = new MineSportIdEvent();
    }

    private void initEvents() {
        // On pull, both requests run; each callback calls onRefreshComplete, so the spinner stops
        // when the first of the two answers, not when both are done.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The user id default differs between the two calls here: "0" for the profile
                // request and an empty string for the sport items.
                userInfo((String) SPUtils.get(getContext(), "userid", "0"));
                userSportItem((String) SPUtils.get(getContext(), "userid", ""));
            }
        });
    }

    /**
     * Runs when the fragment is shown or hidden by its container; the flag is saved first so
     * onResume can tell whether the tab is currently visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ishidden = hidden;
        if (!ishidden) {
            userInfo((String) SPUtils.get(getContext(), "userid", ""));
            userSportItem((String) SPUtils.get(getContext(), "userid", ""));
            // init runs after both requests are started, painting cached data while they are
            // pending; their callbacks later overwrite the same views.
            init();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because ishidden starts true, a resume only reloads after onHiddenChanged(false) has
        // been received at least once; a tab resumed while hidden does nothing here.
        if (!ishidden) {
            userInfo((String) SPUtils.get(getContext(), "userid", ""));
            userSportItem((String) SPUtils.get(getContext(), "userid", ""));
            init();
        }
    }

    /**
     * Visibility flag shared by onHiddenChanged and onResume; its initial true means no loading
     * happens until the container reports the tab as shown.
     */
    private boolean ishidden = true;

    /**
     * 获取个人信息
     */
    public void userInfo(String user_id) {
        // The request signature is built from the endpoint URL and the user id via Utils.md5Str,
        // then hashed again with Utils.getMD5Str and sent with a timestamp from Utils.getTempTime,
        // so both pieces must come from the same request.
        String s = Utils.md5Str("http://api.sportsapp.example:81/index.php/v5/user/userInfo", user_id);
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(s));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", user_id);
        Logger.i("请求参数" + object.toString());
        // Sent as a POST whose only form field "data" carries the whole JSON object as a string.
        OkHttpUtils.post()
                .url("http://api.sportsapp.example:81/index.php/v5/user/userInfo")
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
                        // The spinner is stopped before checking the code, so a response with a
                        // non-"1" code still ends the refresh but leaves the views untouched.
                        pullToRefreshScrollView.onRefreshComplete();
                        if (response.code.equals("1")) {
                            // Only the first user in the returned list is stored;
                            // RefreshUserInfo.putUserInfo writes it into SPUtils and returns a
                            // status string, and the views are redrawn only when that status is
                            // "1".
                            String s = RefreshUserInfo.putUserInfo(getActivity(), response.data.get(0));

                            if (s.equals("1")) {

                                SPUtils.put(getContext(), "picture", SPUtils.get(getContext(), "picture", ""));
                                SPUtils.put(getContext(), "nickname", SPUtils.get(getContext(), "nickname", ""));

                                // After the store succeeds, the header is redrawn from SPUtils
                                // rather than from the response object, so what appears is exactly
                                // what was saved; this repeats the same steps as init.
                                Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head_iv);

                                name.setText((String) SPUtils.get(getContext(), "nickname", ""));
                                level_tv.setText((String) SPUtils.get(getContext(), "vigor_level", "0"));
                                follow_tv.setText((String) SPUtils.get(getContext(), "attention_num", "0"));
                                fans_tv.setText((String) SPUtils.get(getContext(), "fans", "0"));

                                // Same three-state badge rule as in init: "1" coloured, "0" or
                                // missing grey, anything else no image.
                                if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("1")) {
                                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                                } else if (SPUtils.get(getContext(), "isCertifiedCompany", "0").equals("0")) {
                                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                                } else {
                                    qy_iv.setImageResource(0);
                                }

                            }

                        }


                    }


                    @Override
                    public void onError(String msg) {
                        // On failure only the refresh spinner is stopped; the header keeps
                        // whatever init or an earlier response put there.
                        pullToRefreshScrollView.onRefreshComplete();
                    }

                });
    }

    /**
     * Latest sport-item list from the server; onClick indexes into it, and only rows backed by an
     * entry are enabled, so a tapped row's index is always within the list.
     */
    private ArrayList<SportsDataInfo> mUserSportItemInfos;

    public void userSportItem(String user_id) {
        String s = Utils.md5Str("http://api.sportsapp.example:81/index.php/v5/user/userSportItem", user_id);
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(s));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", user_id);
        Logger.i("请求参数" + object.toString());
        // Unlike userInfo this call uses GET, so the same "data" JSON string goes into the query
        // instead of a form body.
        OkHttpUtils.get()
                .url("http://api.sportsapp.example:81/index.php/v5/user/userSportItem")
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<SportsDataInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<SportsDataInfo>> response) {
                        pullToRefreshScrollView.onRefreshComplete();
                        if (response.code.equals("1")) {
                            // All four rows are first hidden and disabled so that rows left over
                            // from an earlier, longer list do not stay visible or clickable; the
                            // switch below then re-enables only the rows that have data.
                            mRlGood1.setVisibility(View.INVISIBLE);
                            mRlGood1.setEnabled(false);
                            mRlGood2.setVisibility(View.INVISIBLE);
                            mRlGood2.setEnabled(false);
                            mRlGood3.setVisibility(View.INVISIBLE);
                            mRlGood3.setEnabled(false);
                            mRlGood4.setVisibility(View.INVISIBLE);
                            mRlGood4.setEnabled(false);
                            // The container is made visible before filling rows and is hidden
                            // again only in the empty case, so a list that was empty earlier can
                            // reappear on a later refresh.
                            mLlUserSports.setVisibility(View.VISIBLE);
                            mUserSportItemInfos = response.data;
                            // at most four items are shown; each case falls through to fill the lower slots
                            int size = mUserSportItemInfos.size() <= 4 ? mUserSportItemInfos.size() : 4;
                            // Example: with 6 items size is 4 and rows 4, 3, 2, 1 are filled from
                            // indexes 3 to 0; with 2 items only rows 2 and 1 are filled while rows
                            // 3 and 4 stay invisible and disabled from the reset above.
                            switch (size) {

                                case 4:
                                    mRlGood4.setVisibility(View.VISIBLE);
                                    mRlGood4.setEnabled(true);
                                    mTvPro4.setText(mUserSportItemInfos.get(3).item);
                                    mTvNum4.setText(mUserSportItemInfos.get(3).sport_num);
                                    // The click listener is set each time a row is filled; setting
                                    // it again on later refreshes just replaces the same listener.
                                    mRlGood4.setOnClickListener(MineATab1.this);
                                case 3:
                                    mRlGood3.setVisibility(View.VISIBLE);
                                    mRlGood3.setEnabled(true);
                                    mTvPro3.setText(mUserSportItemInfos.get(2).item);
                                    mTvNum3.setText(mUserSportItemInfos.get(2).sport_num);
                                    mRlGood3.setOnClickListener(MineATab1.this);
                                case 2:
                                    mRlGood2.setVisibility(View.VISIBLE);
                                    mRlGood2.setEnabled(true);
                                    mTvPro2.setText(mUserSportItemInfos.get(1).item);
                                    mTvNum2.setText(mUserSportItemInfos.get(1).sport_num);
                                    mRlGood2.setOnClickListener(MineATab1.this);
                                case 1:
                                    mRlGood1.setVisibility(View.VISIBLE);
                                    mRlGood1.setEnabled(true);
                                    mTvPro1.setText(mUserSportItemInfos.get(0).item);
                                    mTvNum1.setText(mUserSportItemInfos.get(0).sport_num);
                                    mRlGood1.setOnClickListener(MineATab1.this);
                                    break;
                                // With an empty list the whole sport section collapses to GONE
                                // rather than showing four blank rows.
                                case 0:
                                    mLlUserSports.setVisibility(View.GONE);
                                    break;
                            }

                        }


                    }


                    @Override
                    public void onError(String msg) {
                        // A failed request leaves the rows as the previous successful response
                        // left them.
                        pullToRefreshScrollView.onRefreshComplete();
                    }

                });
    }

    @Override
    public void onClick(View v) {

        // Destinations follow the ids exactly as written in these cases; several ids can share one
        // destination, as with weiht_rl and head_RL, or syn_RL and head_setting.
        switch (v.getId()) {
            case R.id.modify_data:
                startActivity(new Intent(getContext(),
                        MineModifyInfoActivity.class));
                break;
            case R.id.weiht_rl:
            case R.id.head_RL:
                Intent intent_person = new Intent(getContext(), MinePersonInfoActivity.class);
                // The profile screen receives the stored user id as "userid", defaulting to "0"
                // when none is stored.
                intent_person.putExtra("userid", (String) SPUtils.get(getContext(), "userid", "0"));
                startActivity(intent_person);
                break;
            case R.id.vigor_rl:
                startActivity(new Intent(getContext(),
                        MineVigorLevelActivity.class));
                break;

            case R.id.test_rl:
                startActivity(new Intent(getContext(),
                        MineMedalsActivity.class));
                break;
            case R.id.run_rl:
                startActivity(new Intent(getContext(),
                        MineWalletActivity.class));
                break;
            case R.id.plan_rl:
                startActivity(new Intent(getContext(),
                        MineGoldsChangeActivity.class));
                break;

            case R.id.personinfo_RL:
                // Utils.startFragment opens a fragment by class with a title string and an
                // optional Bundle; null means the fragment gets no arguments.
                Utils.startFragment(getActivity(), getString(R.string.sport_data), MineSportsDataFragment.class, null);
                break;
            case R.id.follow_rl:
                Intent intent_follow = new Intent(getContext(), MineFowFansActivity.class);
                // Follow and fans share MineFowFansActivity, told apart only by the "TAG" extra
                // being "follow" or "fans", with the current user passed as "to_user_id".
                intent_follow.putExtra("TAG", "follow");
                intent_follow.putExtra("to_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
                startActivity(intent_follow);
                break;
            case R.id.fans_rl:

                Intent intent_fans = new Intent(getContext(), MineFowFansActivity.class);
                intent_fans.putExtra("TAG", "fans");
                intent_fans.putExtra("to_user_id", (String) SPUtils.get(getContext(), "userid", "0"));


                startActivity(intent_fans);
                break;
            case R.id.bind_RL:
                startActivity(new Intent(getContext(),
                        MineManagerActivity.class));
                break;

            case R.id.cjiu_RL:
                startActivity(new Intent(getContext(),
                        HomePageTestOfflineActivity.class));
                break;
            case R.id.syn_RL:
            case R.id.head_setting:
                Utils.startFragment(getActivity(), getString(R.string.setting), MineSettingFragment.class, null);
                break;
            case R.id.wallet_RL:
                startActivity(new Intent(getContext(),
                        MinePlanActivity.class));
                break;
            case R.id.golds_RL:
                startActivity(new Intent(getContext(),
                        MineWeightActivity.class));
                break;
            case R.id.health_weekly:
                Utils.startFragment(getActivity(), getString(R.string.vigour_week_report), MineWeekVigourFragment.class, null);
                break;
            case R.id.rl_mine_good1:
            case R.id.rl_mine_good2:
            case R.id.rl_mine_good3:
            case R.id.rl_mine_good4:
                // Maps the tapped row id to a list index: good1 to 0, good2 to 1, good3 to 2,
                // good4 to 3; the else branch covers good1.
                int index = 0;
                if (v.getId() == R.id.rl_mine_good2) {
                    index = 1;
                } else if (v.getId() == R.id.rl_mine_good3) {
                    index = 2;
                } else if (v.getId() == R.id.rl_mine_good4) {
                    index = 3;
                } else {
                    index = 0;
                }
                Bundle bundle = new Bundle();
                // The detail fragment gets the item name as the "item" argument and a title built
                // from the name plus the statistics2 string; for an item named "Run" the title is
                // "Run" followed by that string.
                bundle.putString("item", mUserSportItemInfos.get(index).item);
                Utils.startFragment(getActivity(), mUserSportItemInfos.get(index).item + getString(R.string.statistics2), MineSportsDataDetailFragment.class, bundle);
                // The sport id is passed separately through a sticky EventBus post, which keeps
                // the latest event available to subscribers that register after the post, such as
                // the fragment just opened; the same event object is reused and overwritten on
                // each tap.
                mMineSportIdEvent.sport_id = mUserSportItemInfos.get(index).sport_id;
                EventBus.getDefault().postSticky(mMineSportIdEvent);
                break;
        }
        // Runs after every click, including ids with no matching case, applying the
        // slide-in-from-right transition to whatever was started above.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
    }
    /**
     * Single reusable event created in init and filled in onClick before each sticky post.
     */
    private MineSportIdEvent mMineSportIdEvent ;
}
