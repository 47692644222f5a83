/*
 * Shows two ranking pages for one challenge team in a ViewPager, with a two-tab header above it.
 * onCreate reads the team name, team id and two power figures from the launching Intent. initViews
 * then builds the header, fills the tab labels and creates two LinGangRankFragment pages that
 * differ only in their "today_rank" argument, "1" for the first and "0" for the second. Tapping a
 * tab moves the pager through onClick, and the pager's scroll callback repaints the tabs so the
 * highlight follows the visible page.
 */
package com.ds.sm.activity.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.fragment.LinGangRankFragment;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;

public class DetaileLinGangRankActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private ViewPager mViewPager;
    /**
     * Handed by reference to TabNavigationAdapter. Its order fixes the page indexes, so index 0
     * must stay the "1" fragment and index 1 the "0" fragment to match the tabs and onClick.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tv_tab1, tv_tab2, tv_tab1_points, tv_tab2_points;
    private RelativeLayout tab_RL1, tab_RL2;
    private LinearLayout tab1_layout, tab2_layout;
    /**
     * Filled from Intent extras in onCreate. A missing power extra is concatenated into its tab
     * label as the text "null".
     */
    private String name, challenge_team_id, today_power, total_power;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailelingangrank);
        name = getIntent().getStringExtra("name");
        challenge_team_id = getIntent().getStringExtra("challenge_team_id");
        today_power = getIntent().getStringExtra("today_power");
        total_power = getIntent().getStringExtra("total_power");
        // The extras must be read before initViews, which uses them for the title, the labels and
        // the fragment arguments.
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(name, true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_RL1 = (RelativeLayout) findViewById(R.id.tab_RL1);
        tab_RL2 = (RelativeLayout) findViewById(R.id.tab_RL2);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab1_points = (TextView) findViewById(R.id.tv_tab1_points);
        tv_tab2_points = (TextView) findViewById(R.id.tv_tab2_points);
        tab1_layout = (LinearLayout) findViewById(R.id.tab1_layout);
        tab2_layout = (LinearLayout) findViewById(R.id.tab2_layout);

        // Each label is a leading space, then the raw figure, then the R.string.dots suffix. A
        // today_power of "120" reads " 120" followed by that suffix.
        tv_tab1_points.setText(" "+ today_power + getString(R.string.dots));
        tv_tab2_points.setText(" "+ total_power + getString(R.string.dots));


        mViewPager = (ViewPager) findViewById(R.id.pager);
        Bundle intent3 = new Bundle();
        LinGangRankFragment todayFragment = new LinGangRankFragment();
        intent3.putString("challenge_team_id", challenge_team_id);
        intent3.putString("today_rank",  "1");
        todayFragment.setArguments(intent3);
        fragments.add(todayFragment);

        Bundle intent4 = new Bundle();
        LinGangRankFragment totalFragment = new LinGangRankFragment();
        intent4.putString("challenge_team_id", challenge_team_id);
        intent4.putString("today_rank", "0");
        totalFragment.setArguments(intent4);
        fragments.add(totalFragment);

        mViewPager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setOnPageChangeListener(this);
        // With a limit of one and only two pages, the page next to the current one is kept alive,
        // so both rank lists stay loaded while swiping.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initEvents() {
        tab_RL1.setOnClickListener(this);
        tab_RL2.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        tv_tab1.setTextColor(getResources().getColor(R.color.gray_line_bg));
        tv_tab2.setTextColor(getResources().getColor(R.color.gray_line_bg));
        tv_tab1_points.setTextColor(getResources().getColor(R.color.gray_line_bg));
        tv_tab2_points.setTextColor(getResources().getColor(R.color.gray_line_bg));
        tab1_layout.setBackgroundResource(0);
        tab2_layout.setBackgroundResource(0);
        switch (i) {
            case 0:
                tab1_layout.setBackgroundResource(R.mipmap.iv_lg_bt);
                tv_tab1_points.setTextColor(getResources().getColor(R.color.bule_head));
                tv_tab1.setTextColor(getResources().getColor(R.color.bule_head));
                break;
            case 1:
                tab2_layout.setBackgroundResource(R.mipmap.iv_lg_bt);
                tv_tab2_points.setTextColor(getResources().getColor(R.color.bule_head));
                tv_tab2.setTextColor(getResources().getColor(R.color.bule_head));
                break;
        }

    }

    /**
     * Left empty because tab highlighting is driven entirely from onPageScrolled.
     */
    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves pages straight from the shared fragment list, index for index, with the page count
     * taken from the list size.
     */
    class TabNavigationAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tab_RL1:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.tab_RL2:
                mViewPager.setCurrentItem(1);
                break;

        }
    }
}
