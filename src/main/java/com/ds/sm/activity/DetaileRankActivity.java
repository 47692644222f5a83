/*
 * Shows one ranking as four pages (week, month, year and all-time) in a ViewPager, with a row of
 * four tabs above it. The rank_type extra picks the title. onCreate reads the extras, initViews
 * fills the shared fragment list through inda and attaches the adapter that serves it, and
 * initEvents wires the tabs and the pager. onCreate then opens the page chosen by rank_time. Tab
 * highlighting is kept in step from two sides: a tab click moves the pager and highlights at once,
 * and pager scrolling highlights the page being shown.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.fragment.RankAllFragment;
import com.ds.sm.fragment.RankMonthFragment;
import com.ds.sm.fragment.RankWeekFragment;
import com.ds.sm.fragment.RankYearFragment;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;

public class DetaileRankActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Ranking kind taken from the intent; it picks the title and is put into the arguments of
     * every page fragment.
     */
    private String rank_type;
    private RelativeLayout tab1_RL, tab2_RL, tab3_RL, tab4_RL;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private ImageView tab1_sj, tab2_sj, tab3_sj, tab4_sj;
    /**
     * Pages in pager order: week, month, year, all. inda fills it once and the adapter reads it by
     * position, so this order decides which tab each page belongs to.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Requested starting period: 1, 2 and 3 select week, month and year, and 0 selects all.
     */
    private int rank_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailerank);

        // Defaults to 0 when the extra is absent, which opens the all-time page below; values
        // outside 0..3 match no case and leave the pager on its first page, week.
        rank_time = getIntent().getIntExtra("rank_time", 0);
        rank_type = getIntent().getStringExtra("rank_type");

        // initViews must run first, because it finds the tab views and the pager that initEvents
        // and the switch below use.
        initViews();
        initEvents();

        // rank_time 0 opens the "all" page, 1..3 open week/month/year
        switch (rank_time) {
            case 0:
                mViewPager.setCurrentItem(3);
                break;
            case 1:
                mViewPager.setCurrentItem(0);
                break;
            case 2:
                mViewPager.setCurrentItem(1);
                break;
            case 3:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void initViews() {
        ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab1_RL = (RelativeLayout) findViewById(R.id.tab1_RL);
        tab2_RL = (RelativeLayout) findViewById(R.id.tab2_RL);
        tab3_RL = (RelativeLayout) findViewById(R.id.tab3_RL);
        tab4_RL = (RelativeLayout) findViewById(R.id.tab4_RL);
        TextView rank_txt = (TextView) findViewById(R.id.title_name);
        // Only vigor, run, step and fans get their own titles; every other rank_type value gets
        // the favour title.
        if (rank_type.equals("vigor")) {
            rank_txt.setText(this.getString(R.string.vigour_rank));
        } else if (rank_type.equals("run")) {
            rank_txt.setText(this.getString(R.string.run_rank));
        } else if (rank_type.equals("step")) {
            rank_txt.setText(this.getString(R.string.step_rank));
        } else if (rank_type.equals("fans")) {
            rank_txt.setText(this.getString(R.string.fans_rank));
        } else {
            rank_txt.setText(this.getString(R.string.favour_rank));
        }

        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
        tab1_sj = (ImageView) findViewById(R.id.tab1_sj);
        tab2_sj = (ImageView) findViewById(R.id.tab2_sj);
        tab3_sj = (ImageView) findViewById(R.id.tab3_sj);
        tab4_sj = (ImageView) findViewById(R.id.tab4_sj);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        // inda must fill the fragment list before the adapter is set, since the adapter's getItem
        // reads that list by position.
        inda();
        TabNavigationAdapter pagerAdapter = new TabNavigationAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page attached, besides the current page.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Builds the four page fragments and gives all of them the same Bundle, so each gets identical
     * arguments and they differ only by class. A company_id extra acts only as a flag: the value
     * put in the bundle is the company_id stored through SPUtils, or "0" if none is stored.
     * Without it, a club_id extra passes on club_id and is_join; with neither extra, the pages get
     * rank_type alone.
     */
    private void inda() {
        Bundle bundle = new Bundle();
        bundle.putString("rank_type", rank_type);
        if (getIntent().getStringExtra("company_id") != null) {
            bundle.putString("company_id", (String) SPUtils.get(mApp, "company_id", "0"));
        } else if (getIntent().getStringExtra("club_id") != null) {
            bundle.putString("club_id",
                    getIntent().getStringExtra("club_id"));
            bundle.putString("is_join",
                    getIntent().getStringExtra("is_join"));
        }
        RankWeekFragment rankWeekFragment = new RankWeekFragment();
        rankWeekFragment.setArguments(bundle);
        RankMonthFragment rankMonthFragment = new RankMonthFragment();
        rankMonthFragment.setArguments(bundle);
        RankYearFragment rankYearFragment = new RankYearFragment();
        rankYearFragment.setArguments(bundle);
        RankAllFragment rankAllFragment = new RankAllFragment();
        rankAllFragment.setArguments(bundle);

        // Added in week, month, year, all order to match tabs 1 to 4 and the page indexes used in
        // onClick.
        fragments.add(rankWeekFragment);
        fragments.add(rankMonthFragment);
        fragments.add(rankYearFragment);
        fragments.add(rankAllFragment);
    }

    @Override
    protected void initEvents() {
        tab1_RL.setOnClickListener(this);
        tab2_RL.setOnClickListener(this);
        tab3_RL.setOnClickListener(this);
        tab4_RL.setOnClickListener(this);
        // Only onPageScrolled drives highlighting; the page-selected and scroll-state callbacks
        // are empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the index of the leftmost visible page. Swiping forward from page 0 to
                // 1, the highlight stays on tab 1 until page 1 is reached; swiping back from 1 to
                // 0, it switches to tab 1 as soon as page 0 comes into view.
                switch (arg0) {
                    case 0:
                        onClicktab1();
                        break;
                    case 1:
                        onClicktab2();
                        break;
                    case 2:
                        onClicktab3();
                        break;
                    case 3:
                        onClicktab4();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab moves the pager and also highlights itself directly, so the highlight does not
        // depend only on the scroll callback.
        switch (v.getId()) {
            case R.id.tab1_RL:
                mViewPager.setCurrentItem(0);
                onClicktab1();
                break;
            case R.id.tab2_RL:
                mViewPager.setCurrentItem(1);
                onClicktab2();
                break;
            case R.id.tab3_RL:
                mViewPager.setCurrentItem(2);
                onClicktab3();
                break;
            case R.id.tab4_RL:
                mViewPager.setCurrentItem(3);
                onClicktab4();
                break;
        }
    }

    /**
     * Highlights tab 1: its text turns white and its indicator shows, while the other three texts
     * use white_90 and their indicators are gone. onClicktab2 to onClicktab4 follow the same
     * pattern for their own tabs, so after any of them exactly one indicator is visible.
     */
    private void onClicktab1() {
        tv_tab1.setTextColor(getResources().getColor(R.color.white));
        tv_tab2.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab3.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab4.setTextColor(getResources().getColor(R.color.white_90));

        tab1_sj.setVisibility(View.VISIBLE);
        tab2_sj.setVisibility(View.GONE);
        tab3_sj.setVisibility(View.GONE);
        tab4_sj.setVisibility(View.GONE);
    }

    private void onClicktab2() {
        tv_tab1.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab2.setTextColor(getResources().getColor(R.color.white));
        tv_tab3.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab4.setTextColor(getResources().getColor(R.color.white_90));
        tab1_sj.setVisibility(View.GONE);
        tab2_sj.setVisibility(View.VISIBLE);
        tab3_sj.setVisibility(View.GONE);
        tab4_sj.setVisibility(View.GONE);
    }

    private void onClicktab3() {
        tv_tab1.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab2.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab3.setTextColor(getResources().getColor(R.color.white));
        tv_tab4.setTextColor(getResources().getColor(R.color.white_90));
        tab1_sj.setVisibility(View.GONE);
        tab2_sj.setVisibility(View.GONE);
        tab3_sj.setVisibility(View.VISIBLE);
        tab4_sj.setVisibility(View.GONE);
    }

    private void onClicktab4() {
        tv_tab1.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab2.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab3.setTextColor(getResources().getColor(R.color.white_90));
        tv_tab4.setTextColor(getResources().getColor(R.color.white));
        tab1_sj.setVisibility(View.GONE);
        tab2_sj.setVisibility(View.GONE);
        tab3_sj.setVisibility(View.GONE);
        tab4_sj.setVisibility(View.VISIBLE);
    }

    /**
     * Serves the prebuilt fragments list by position instead of creating fragments in getItem.
     */
    private class TabNavigationAdapter extends FragmentPagerAdapter {

        public TabNavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            // 返回每个位置的Fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four fragments inda adds; it must change together with
            // that list.
            return 4;
        }

    }

}
