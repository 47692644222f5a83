/*
 * Shows race results as two swipeable pages, a team list and a personal list, under a header whose
 * title comes from the launching intent. onCreate binds the views, then init fills the tab titles
 * before building the pages, because the pager adapter reads titles for its page count and labels.
 * Both page fragments receive the same argument bundle, filled from the intent extras event_id,
 * list, month and year. After the pager is linked to the tab layout, each tab is stretched to an
 * equal width with fixed side margins.
 */
package com.ds.sm.activity.company;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.RaceResultDetailPersonalFragment;
import com.ds.sm.activity.company.fragment.RaceResultDetailTeamFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛果详情界面
 */
public class RaceResultDetailActivity extends BaseActivity {

    @Bind(R.id.head_show)
    HeaderLayout mHeadShow;
    @Bind(R.id.tablayout_fragment_racedeatail)
    TabLayout mTablayoutFragmentRacedeatail;
    @Bind(R.id.vp_fragment_raceresult)
    ViewPager mVpFragmentRaceresult;

    /**
     * Holds the two tab labels. Its length fixes the adapter's page count at two, so it must match
     * the size of mData.
     */
    String[] titles = new String[2];
    /**
     * Margin in dip applied to both the left and right side of every tab; setIndicator converts it
     * to pixels.
     */
    private static int TAB_MARGIN_DIP = 60;
    /**
     * Page fragments in tab order: index 0 is the team fragment, index 1 the personal fragment.
     */
    private List<Fragment> mData;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_result_detail);
        // Binding must come before init, which uses the bound header, tab layout and pager fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        titles[0] = getString(R.string.team_list);
        titles[1] = getString(R.string.personal_list);
        inithead();
        initTablayoutAndVp();
    }

    private void inithead() {
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the header keeps its default title and no back click handler is
        // set here.
        if (TextUtils.isEmpty(title)){
            return;
        }
        mHeadShow.setTitleText(title,true);
        mHeadShow.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the slide animation pair rather than the default
                // transition.
                finish();
                overridePendingTransition(R.anim.acitivity_finish_in_from_right, R.anim.acitivity_finish_exit_from_right);
            }
        });
    }

    private void initTablayoutAndVp() {
        mTablayoutFragmentRacedeatail.setTabMode(TabLayout.MODE_FIXED);
        mTablayoutFragmentRacedeatail.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.bule_bg));
        mTablayoutFragmentRacedeatail.setSelectedTabIndicatorColor(getResources().getColor(R.color.bule_bg));
        // Indicator line height is 3 dip, turned into pixels by Utils.dip2px.
        mTablayoutFragmentRacedeatail.setSelectedTabIndicatorHeight(Utils.dip2px(this, 3));
        mData = new ArrayList<>();
        RaceResultDetailTeamFragment teamFragment = new RaceResultDetailTeamFragment();
        Bundle bundle = new Bundle();
        //两个fragment共用的参数
        bundle.putString("event_id",getIntent().getStringExtra("event_id"));
        // If the intent has no list extra, the bundle stores null under this key.
        bundle.putParcelableArrayList("list",getIntent().getParcelableArrayListExtra("list"));
        bundle.putString("month",getIntent().getStringExtra("month"));
        bundle.putString("year",getIntent().getStringExtra("year"));
        teamFragment.setArguments(bundle);
        mData.add(teamFragment);
        RaceResultDetailPersonalFragment personalFragment = new RaceResultDetailPersonalFragment();
        personalFragment.setArguments(bundle);
        mData.add(personalFragment);
        mVpFragmentRaceresult.setAdapter(mFragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so setIndicator
        // must run after it to reach those tab views.
        mTablayoutFragmentRacedeatail.setupWithViewPager(mVpFragmentRaceresult);
        setIndicator(mTablayoutFragmentRacedeatail, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
    }

    /**
     * 设置tablayout的间距（其第一个子view即tab条）
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The first child of the TabLayout is taken as the strip holding one view per tab; the
        // cast requires it to be a LinearLayout.
        LinearLayout llTab = (LinearLayout) tabs.getChildAt(0);
        // Margins use the system display metrics. For example, 60 dip at density 2.0 gives 120 px,
        // and the int cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip after margins.
            // Padding is cleared first so that only the margins set the spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager and stay below getCount, so mData must already hold
            // both fragments when the adapter is attached.
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    };
}
