/*
 * Shows five ranking cards and opens the detailed ranking screen for the one tapped. onViewClicked
 * maps the card id to a ranking type index, and isonClick builds the Intent. It always sets
 * rank_time to 1, picks either a company id or a club id with join state based on the fragment
 * arguments, and sets rank_type from the index. The TAG argument is read in onViewCreated and used
 * later by isonClick.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.activity.DetaileRankActivity;
import com.hyphenate.easeui.SPUtils;

public class RankOfCompanyFragment extends Fragment {
    /**
     * Tag taken from the "TAG" argument; the value "club" selects the club extras in isonClick.
     */
    private String TAG;
    @Bind(R.id.iv_fragment_rankofcompany_active)
    CardView mIvFragmentRankofcompanyActive;
    @Bind(R.id.iv_fragment_rankofcompany_step)
    CardView mIvFragmentRankofcompanyStep;
    @Bind(R.id.iv_fragment_rankofcompany_milenum)
    CardView mIvFragmentRankofcompanyMilenum;
    @Bind(R.id.iv_fragment_rankofcompany_favor)
    CardView mIvFragmentRankofcompanyFavor;
    @Bind(R.id.iv_fragment_rankofcompany_fans)
    CardView mIvFragmentRankofcompanyFans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rankofcompany, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        TAG = getArguments().getString("TAG");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_fragment_rankofcompany_active, R.id.iv_fragment_rankofcompany_step,
            R.id.iv_fragment_rankofcompany_milenum, R.id.iv_fragment_rankofcompany_favor,
            R.id.iv_fragment_rankofcompany_fans})
    public void onViewClicked(View view) {
        // Each card maps to an index: active 0, step 1, milenum 2, favor 3, fans 4. Every card
        // uses ranking time 1.
        switch (view.getId()) {
            case R.id.iv_fragment_rankofcompany_active:
                isonClick(0, 1);
                break;
            case R.id.iv_fragment_rankofcompany_step:
                isonClick(1, 1);
                break;
            case R.id.iv_fragment_rankofcompany_milenum:
                isonClick(2, 1);
                break;
            case R.id.iv_fragment_rankofcompany_favor:
                isonClick(3, 1);
                break;
            case R.id.iv_fragment_rankofcompany_fans:
                isonClick(4, 1);
                break;
        }
    }


    private void isonClick(int type, int rankType) {
        Intent intent = new Intent(getContext(), DetaileRankActivity.class);
        intent.putExtra("rank_time", rankType);
        // A non-null company_id argument only acts as a flag: the value sent is the company id
        // saved in SPUtils, or "0" if none is stored. This branch wins over the club branch, so a
        // club TAG is ignored when a company_id argument exists.
        if (getArguments().getString("company_id") != null) {
            intent.putExtra("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
        } else if(TAG.equals("club")){
            intent.putExtra("club_id",getArguments().getString("club_id"));
            intent.putExtra("is_join",getArguments().getString("is_join"));
        }
        // Index to rank_type: 0 vigor, 1 step, 2 run, 3 praise, 4 fans; any other index sends no
        // rank_type.
        switch (type) {
            case 0:
                intent.putExtra("rank_type", "vigor");
                break;
            case 1:
                intent.putExtra("rank_type", "step");
                break;
            case 2:
                intent.putExtra("rank_type", "run");
                break;
            case 3:
                intent.putExtra("rank_type", "praise");
                break;
            case 4:
                intent.putExtra("rank_type", "fans");
                break;
        }
        startActivity(intent);
        // Called right after startActivity so the new screen slides in from the right while this
        // one exits to the left.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
    }
}
