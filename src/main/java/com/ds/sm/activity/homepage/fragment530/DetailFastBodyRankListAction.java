/*
 * Shows two rank lists for one action, picked by the action_sport_id argument, as a two-page
 * ViewPager under two tab labels. onCreate reads the id, onCreateView inflates and binds the
 * views, and onViewCreated builds both pages. A label click moves the pager, and a page change
 * restyles the labels, so a tap and a swipe both end in the same highlight. Views are unbound in
 * onDestroyView.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.adapter.TabNavigationAdapter;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;

public class DetailFastBodyRankListAction extends Fragment {
    @Bind(R.id.ci_rank_tv)
    HondaTextView ciRankTv;
    @Bind(R.id.liang_rank_tv)
    HondaTextView liangRankTv;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    String action_sport_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, or getArguments returns null and this line
        // throws; if the key is missing, a null id is passed on to both pages.
        action_sport_id = getArguments().getString("action_sport_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailfastbodyranklist, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
    /**
     * Both pages are the same fragment type and differ only in rank_type: page 0 gets "0" and
     * pairs with the ci label, page 1 gets "1" and pairs with the liang label.
     */
    protected void initViews() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        FastBodyActionRankFragment fastInfoFragment = new FastBodyActionRankFragment();
        bundle.putString("action_sport_id", action_sport_id);
        String rank_type = "0";
        bundle.putString("rank_type",rank_type);
        fastInfoFragment.setArguments(bundle);
        fragments.add(fastInfoFragment);

        // A fresh Bundle is needed because setArguments keeps the bundle it is given; reusing the
        // first one would give both pages rank_type "1".
        bundle = new Bundle();
        fastInfoFragment = new FastBodyActionRankFragment();
        bundle.putString("action_sport_id", action_sport_id);
        rank_type = "1";
        bundle.putString("rank_type",rank_type);
        fastInfoFragment.setArguments(bundle);
        fragments.add(fastInfoFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewpager.setAdapter(new TabNavigationAdapter(getChildFragmentManager(), fragments));
        // The listener is attached after this call, so leftOnclick does not run for the first
        // page; the starting label look comes from the layout.
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                viewpager.setCurrentItem(position);
                // Any position other than 0 counts as the right tab, which holds because the pager
                // has exactly two pages.
                if(position == 0){
                    leftOnclick();
                }else{
                    rightOnclick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Clicking a label only moves the pager; the restyling then comes from onPageSelected, so a
     * click and a swipe share one path.
     */
    @OnClick({R.id.ci_rank_tv, R.id.liang_rank_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ci_rank_tv:
                viewpager.setCurrentItem(0);
                break;
            case R.id.liang_rank_tv:
                viewpager.setCurrentItem(1);
                break;
        }

    }

    /**
     * Highlights the left label with white text on its drawable and resets the right label to
     * 0xfff54337 text on a transparent background.
     */
    private void leftOnclick() {
        ciRankTv.setTextColor(Color.WHITE);
        ciRankTv.setBackgroundResource(R.drawable.bg_body_ranklist_left);
        liangRankTv.setTextColor(0xfff54337);
        liangRankTv.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Mirror of leftOnclick: the right label takes the white text and drawable, and the left label
     * is reset.
     */
    private void rightOnclick() {
        ciRankTv.setTextColor(0xfff54337);
        ciRankTv.setBackgroundColor(Color.TRANSPARENT);
        liangRankTv.setTextColor(Color.WHITE);
        liangRankTv.setBackgroundResource(R.drawable.bg_body_ranklist_right);
    }
}
