/*
 * A fragment that holds a three-page tab strip (challenge, followed, newest) and a search row that
 * opens SearchPersonActivity. The ViewBinder fills its views in onCreateView and ButterKnife
 * clears them in onDestroyView. It registers on EventBus in onCreate, registers again in
 * onCreateView if needed, and unregisters in onDestroyView. A ChallengeDym event switches the
 * pager to the third page. When that event's index is "打卡", the fragment keeps the event's
 * CheckReturnNewInfo and, one second later, posts it back onto the bus through its handler.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.fragment.ChallengeFragment;
import com.ds.sm.entity.ChallengeDym;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.fragment.DynamicFollowFragment;
import com.ds.sm.fragment.DynamicNewestFragment;
import com.gxz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第一个标签里的类
 */
public class ChallengeATab1 extends SupportFragment {

    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.search_person_RL)
    RelativeLayout searchPersonRL;

    /**
     * The argument Bundle is empty, so the result is the same as using the constructor, except
     * that arguments are set.
     */
    public static ChallengeATab1 newInstance() {

        Bundle args = new Bundle();

        ChallengeATab1 fragment = new ChallengeATab1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread. Every ChallengeDym selects page 2, the DynamicNewestFragment added
     * third in initViews, before index is checked. For that reason event.index must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ChallengeDym event) {
        pager.setCurrentItem(2);
        if (event.index.equals("打卡")) {
            checkReturnNewInfo = event.checkReturnNewInfo;
            // The payload is not posted here. After a 1000 ms delay the handler gets message 1 and
            // posts the stored checkReturnNewInfo.
            handler.postDelayed(new Runnable() {
                public void run() {
                    //execute the task
                    handler.sendEmptyMessage(1);
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and in onCreateView is what allows the view to be torn down and
        // rebuilt. onDestroyView unregisters, and the next onCreateView registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * Holds the payload of the latest "打卡" event until the delayed message posts it. A second
     * event within the delay overwrites it, so both posts send the newer value.
     */
    CheckReturnNewInfo checkReturnNewInfo;

    /**
     * new Handler() takes the Looper of the thread that builds the fragment, so handleMessage runs
     * on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, sent from onUserEvent, re-posts the payload. Any other what value is
            // ignored.
            if (msg.what == 1) {
                EventBus.getDefault().post(checkReturnNewInfo);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_challenge1, container, false);
        ButterKnife.bind(this, view);
        // EventBus throws if a subscriber registers twice. This guard skips registration when
        // onCreate has already done it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initEvents();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i. The adapter takes its count from titles and its pages from fragments, so both lists must
     * keep the same length.
     */
    protected void initViews() {
        tabs.setAllCaps(false);
        ArrayList<String> datas = new ArrayList<>();
        datas.add(getString(R.string.challenge));
        datas.add(getString(R.string.mine_follow));
        datas.add(getString(R.string.newest));
        List<Fragment> fragments = new ArrayList<>();
        ChallengeFragment tab1 = new ChallengeFragment();
        fragments.add(tab1);
        fragments.add(new DynamicFollowFragment());
        fragments.add(new DynamicNewestFragment());
        // The adapter is built on the activity's fragment manager, not on this fragment's child
        // manager.
        MyFrPagerAdapter myFrPagerAdapter = new MyFrPagerAdapter(getActivity().getSupportFragmentManager(), datas, fragments);
        pager.setAdapter(myFrPagerAdapter);
        tabs.setViewPager(pager);
        // A limit of 2 keeps pages on both sides of the current one, so all three pages stay
        // alive.
        pager.setOffscreenPageLimit(2);
    }


    protected void initEvents() {
        searchPersonRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchPersonActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Paired with the isRegistered check in onCreateView, this stops events from reaching the
        // fragment while it has no views to update.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Serves fragments that were created in advance instead of creating them in getItem. getItem
     * returns the same instance for a position every time.
     */
    public class MyFrPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;
        private List<Fragment> fragments;

        public MyFrPagerAdapter(FragmentManager fm, ArrayList<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Without the super call, pages that scroll out of range are not detached by the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
