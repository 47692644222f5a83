/*
 * Shows the company's daily vigor-standard ranking as an expandable list inside a pull-to-refresh
 * scroll view, treating groups 0, 1 and 2 as today, 7 days and 21 days. onViewCreated sets
 * pull-from-start mode, sends the vigorStandard request, attaches an EverydayRankAdapter over
 * mGroupdatas, and then expands the groups and wires the listeners. Each reply refills mGroupdatas
 * with the single parsed data bean and notifies the adapter, and every pull sends the same request
 * again. A child tap opens either CompanyEveydayRankDetailFragment for a period or a member's
 * profile.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.adapter.EverydayRankAdapter;
import com.ds.sm.entity.VigorStandardInfo;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描   述: 每日排行
 */

public class CompanyEverydayVolRankFragment extends Fragment {
    @Bind(R.id.exlistView_fragment_company_everyday_rank)
    ExpandableListView mExlistViewFragmentCompanyEverydayRank;
    @Bind(R.id.scrollView_fragment_course_detail)
    PullToRefreshScrollView mScrollViewFragmentCourseDetail;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;

    private EverydayRankAdapter mAdapter;
    /**
     * Holds at most one element, the data bean from the latest reply, which the click handler
     * reads at index 0. The adapter shares this list, so it is cleared and refilled rather than
     * replaced.
     */
    private List<VigorStandardInfo.DataBean> mGroupdatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_everyday_rank, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScrollViewFragmentCourseDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initdata();
        initEvents();
    }


    private void initdata() {

        mGroupdatas = new ArrayList<>();

        // The request is asynchronous, so the adapter below is built over the still-empty list and
        // only sees data once the reply calls notifyDataSetChanged.
        vigorStandard();

        mAdapter = new EverydayRankAdapter(mGroupdatas, getContext());
        mExlistViewFragmentCompanyEverydayRank.setAdapter(mAdapter);
    }

    private void initEvents() {
        // Group
        for (int i = 0; i < 3; i++) {
            // Expands groups 0 to 2. Because the group click listener returns true, it consumes
            // group taps, so ExpandableListView never collapses them and they stay open.
            mExlistViewFragmentCompanyEverydayRank.expandGroup(i);
        }

        mExlistViewFragmentCompanyEverydayRank.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Child
        mExlistViewFragmentCompanyEverydayRank.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each branch below uses a fresh bundle, which carries only time_type and only
                // when a detail fragment is opened.
                Bundle bundle = new Bundle();
                // In group 0 a tap means "show all" when today's parsed user count is 0, or when
                // the count is positive and the child index equals the list size, which is one
                // past the last member row. For example, with 3 listed members, childPosition 3
                // opens the detail with time_type 0, while childPosition 1 falls through to the
                // profile branch.
                if (groupPosition == 0&&((Integer.parseInt(mGroupdatas.get(0).getToday_standard_user_num())>0&&
                        childPosition==mGroupdatas.get(0).getToday_standard_list().size())||
                        Integer.parseInt(mGroupdatas.get(0).getToday_standard_user_num())==0)) {
                    String text = getString(R.string.today_upstandard)+"（" + mGroupdatas.get(0).getToday_standard_user_num() + getString(R.string.person)+")";
                    bundle.putString("time_type", "0");
                    Utils.startFragment(getActivity(), text, CompanyEveydayRankDetailFragment.class, bundle);
                } else if (groupPosition == 1&&((Integer.parseInt(mGroupdatas.get(0).getDay7_standard_user_num())>0&&
                        childPosition==mGroupdatas.get(0).getDay7_standard_list().size())||
                        Integer.parseInt(mGroupdatas.get(0).getDay7_standard_user_num())==0)) {
                    // Groups 1 and 2 apply the same rule to the 7-day and 21-day counts and lists,
                    // passing time_type 7 and 21 and titling the detail with the period label and
                    // the count.
                    String text = getString(R.string.seq_7upstandard)+"（" + mGroupdatas.get(0).getDay7_standard_user_num() + getString(R.string.person)+")";
                    bundle.putString("time_type", "7");
                    Utils.startFragment(getActivity(), text, CompanyEveydayRankDetailFragment.class, bundle);
                } else if (groupPosition == 2&&((Integer.parseInt(mGroupdatas.get(0).getDay21_standard_user_num())>0&&
                        childPosition==mGroupdatas.get(0).getDay21_standard_list().size())||
                        Integer.parseInt(mGroupdatas.get(0).getDay21_standard_user_num())==0)) {
                    String text = getString(R.string.seq_21upstandard)+"（" + mGroupdatas.get(0).getDay21_standard_user_num() + getString(R.string.person)+")";
                    bundle.putString("time_type", "21");
                    Utils.startFragment(getActivity(), text, CompanyEveydayRankDetailFragment.class, bundle);
                } else {
                    // Any other tap is a member row. Its user id comes from the list that matches
                    // the group, with every group other than 0 or 1 reading the 21-day list, and
                    // it is passed to MinePersonInfoActivity under the key userid.
                    String flid;
                    if (groupPosition == 0) {
                        flid = mGroupdatas.get(0).getToday_standard_list().get(childPosition).getUser_id();
                    } else if (groupPosition == 1) {
                        flid = mGroupdatas.get(0).getDay7_standard_list().get(childPosition).getUser_id();
                    } else {
                        flid = mGroupdatas.get(0).getDay21_standard_list().get(childPosition).getUser_id();
                    }
                    // user_id
                    Intent typeIntent = new Intent(getContext(), MinePersonInfoActivity.class);
                    typeIntent.putExtra("userid", flid);
                    startActivity(typeIntent);
                    // The enter and exit animations are set right after startActivity so that they
                    // apply to this transition.
                    getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
                }
                // Returning true marks every child click as handled.
                return true;
            }
        });


        mScrollViewFragmentCourseDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull sends the same request again; onRefreshComplete in either callback stops
                // the refresh indicator.
                vigorStandard();


            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void vigorStandard() {
        String url = "http://api.fitness.example:81/index.php/v5/company/vigorStandard";

        // The request is built like the event-category one: an interfacekey derived from the URL
        // and the stored user id, plus temptime and client_user_id, all sent as one data
        // parameter.
        Object content = SPUtils.get(getContext(), "userid", "0");
        String KeyString = Utils.md5Str(url, content);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(KeyString));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The views may already be unbound when this runs, so each is
                        // null-checked. On error the list keeps its previous contents and the
                        // progress layout shows its error text.
                        if (mScrollViewFragmentCourseDetail != null) {
                            mScrollViewFragmentCourseDetail.onRefreshComplete();
                        }
                        if (mIdStickynavlayoutProgressLayout != null) {
                            mIdStickynavlayoutProgressLayout.showErrorText();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole update is skipped when the view is gone, so a late reply
                        // leaves mGroupdatas untouched.
                        if (mScrollViewFragmentCourseDetail != null) {
                            mScrollViewFragmentCourseDetail.onRefreshComplete();
                            VigorStandardInfo vigorStandardInfo = GsonUtil.parseJsonToBean(response.toString(), VigorStandardInfo.class);
                            // mGroupdatas
                            mGroupdatas.clear();
                            // The list was just emptied, so if parsing yields null it stays empty
                            // and the adapter shows no groups' data.
                            if (vigorStandardInfo != null) {
                                mGroupdatas.add(vigorStandardInfo.getData());

                            }

                            // Notifying the shared adapter after the refill is what makes the new
                            // bean appear, since the adapter already holds this list.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
