/*
 * Holds the four bottom-tab pages in one container and switches between them by show and hide, so
 * each page keeps its state. On a fresh start it builds all four pages, loads them with index 0
 * visible and then selects the requested tab; after recreation it finds the restored child
 * fragments and reuses the saved tab index. It also listens for Tabindex events, which jump to the
 * third tab and forward a ChallengeDym event.
 */
package com.ds.sm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.sm.activity.challenge.ChallengeATab1;
import com.ds.sm.activity.company.CompanyATab1;
import com.ds.sm.activity.homepage.HomePageATab1;
import com.ds.sm.activity.mine.MineATab1;
import com.ds.sm.entity.ChallengeDym;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.view.BottomBar;
import com.ds.sm.view.BottomBarTab;
import com.orhanobut.logger.Logger;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTabFragment extends SupportFragment {

    /**
     * Indexes into mFragments, which must match the order of the addItem calls in initView.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOUR = 3;

    private SupportFragment[] mFragments = new SupportFragment[4];

    private BottomBar mBottomBar;

    /**
     * Updated on each tab selection and saved in onSaveInstanceState, so recreation reopens the
     * same tab.
     */
    private int CurrentItem = 0;

    //返回一个Fragment对其进行初始化
    public static MTabFragment newInstance(int CurrentItem) {
        Bundle args = new Bundle();
        args.putInt("CurrentItem", CurrentItem);
        MTabFragment fragment = new MTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex index) {
        //FIRST = 0;  首页
        //SECOND = 1; 公司
        //THIRD = 2;  挑战
        //FOUR = 3;   个人

        if (index.TAG.equals("直接打卡")||index.TAG.equals("同步打卡")||index.TAG.equals("生活分享")) {
            mBottomBar.setCurrentItem(2);
            ChallengeDym dym = new ChallengeDym();
            dym.index = index.index;
            if (index.index.equals("打卡")) {
                dym.checkReturnNewInfo = index.checkReturnNewInfo;
            }
            EventBus.getDefault().post(dym);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);
        if (savedInstanceState == null) {
            CurrentItem = getArguments().getInt("CurrentItem");
            mFragments[FIRST] = HomePageATab1.newInstance();
            mFragments[SECOND] = CompanyATab1.newInstance();
            mFragments[THIRD] = ChallengeATab1.newInstance();
            mFragments[FOUR] = MineATab1.newInstance();

            // Index 0 is shown first; setCurrentItem in initView then switches to the requested
            // tab.
            loadMultipleRootFragment(R.id.fl_tab_container, 0,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOUR]);
        } else {
            CurrentItem = savedInstanceState.getInt("CurrentItem");
            mFragments[FIRST] = findChildFragment(HomePageATab1.class);
            mFragments[SECOND] = findChildFragment(CompanyATab1.class);
            mFragments[THIRD] = findChildFragment(ChallengeATab1.class);
            mFragments[FOUR] = findChildFragment(MineATab1.class);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered on each view creation and unregistered in onDestroyView, so registration
        // follows the view's lifecycle.
        EventBus.getDefault().register(this);
        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        mBottomBar
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_homepage, getResources().getString(R.string.home)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_company, getResources().getString(R.string.company)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_challenge, getResources().getString(R.string.discover)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_mine, getResources().getString(R.string.mine)));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Shows the newly selected page and hides the previous one; positions 0–3 map
                // directly onto mFragments.
                showHideFragment(mFragments[position], mFragments[prePosition]);
                CurrentItem = position;
            }

            @Override
            public void onTabUnselected(int position) {
                Logger.i("onTabUnselected" + position);
            }

            @Override
            public void onTabReselected(int position) {
                Logger.i("onTabReselected" + position);
            }
        });
        mBottomBar.setCurrentItem(CurrentItem);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CurrentItem", CurrentItem);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
