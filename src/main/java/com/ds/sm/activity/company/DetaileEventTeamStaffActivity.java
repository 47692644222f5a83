/*
 * Shows a team's members on three swipeable pages (all members, today's check-ins, applications)
 * under a row of three tabs whose labels and counts are coloured to match the current page, with a
 * thin bar image beneath them. onCreate reads the ids and starting counts from the launching
 * Intent, then initViews builds the tab row and the pages, and initEvents wires the tab taps, the
 * pager's scroll callback and the add button. Tab taps and pager scrolls both recolour the tabs
 * and move the bar by setting a Matrix on tabLine. The member and application counts live in
 * fields and are changed by EventBus events, delivered on the main thread while the activity is
 * registered between onCreate and onDestroy.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.PassTeam;
import com.ds.sm.fragment.TeamAllStaffFragment;
import com.ds.sm.fragment.TeamApplyFragment;
import com.ds.sm.fragment.TeamDailyPunchFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小队成员界面
 */
public class DetaileEventTeamStaffActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Pages in tab order 0, 1, 2; the pager adapter holds this same list, so the list order is the
     * page order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @Bind(R.id.add_sffa_tv)
    HondaTextView addSffaTv;
    private ImageView tabLine;
    private TextView tv_tab1, tv_tab2, tv_tab3;
    private RelativeLayout all_RL, today_RL, apply_RL;
    private TextView tab1_child, tab2_child, tab3_child;
    private String event_id;
    private String team_id;
    /**
     * apply_num and team_user_num are shown in tab3_child and tab1_child and are changed by the
     * event handlers; daily_punch is shown in tab2_child and set only from the Intent.
     */
    private int apply_num;
    private int team_user_num;
    private int daily_punch;
    private String team_review;
    /**
     * Page to open first, from the "currentItem" extra; it defaults to 0, the all-members page.
     */
    private int currentItem;

    /**
     * Width in pixels of one tab slot; it is also the width of the bar bitmap and the unit for the
     * bar's offsets.
     */
    private int tabWidth;

    /**
     * Adds the event's addNum to the member count and redraws tab 1; for example, a count of 5 and
     * an addNum of 2 show 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MoveUserTeam user) {
        team_user_num += user.addNum;
        tab1_child.setText(team_user_num + "");
    }

    /**
     * An "apply" event always lowers the application count by one and raises the member count only
     * when status is "1"; any other tag lowers the member count. A null tag or status throws
     * NullPointerException from equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PassTeam team) {
        if (team.tag.equals("apply")) {
            if (team.status.equals("1")) {
                team_user_num++;
                tab1_child.setText(team_user_num + "");
            }
            apply_num--;
            tab3_child.setText(apply_num + "");
        } else {
            team_user_num--;
            tab1_child.setText(team_user_num + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileeventteamstaff);
        // Binding has to come before initEvents, which sets a listener on addSffaTv; without it
        // that field is still null.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        event_id = getIntent().getStringExtra("event_id");
        team_id = getIntent().getStringExtra("team_id");
        // Missing int extras fall back to 0; missing string extras (ids, team_review) are null and
        // are passed on as null to the fragments.
        apply_num = getIntent().getIntExtra("apply_num", 0);
        team_user_num = getIntent().getIntExtra("team_user_num", 0);
        daily_punch = getIntent().getIntExtra("daily_punch", 0);
        team_review = getIntent().getStringExtra("team_review");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.header_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        all_RL = (RelativeLayout) findViewById(R.id.all_RL);
        today_RL = (RelativeLayout) findViewById(R.id.today_RL);
        apply_RL = (RelativeLayout) findViewById(R.id.apply_RL);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        tab1_child = (TextView) findViewById(R.id.tab1_child);
        tab2_child = (TextView) findViewById(R.id.tab2_child);
        tab3_child = (TextView) findViewById(R.id.tab3_child);
        tab1_child.setText(team_user_num + "");
        tab2_child.setText(daily_punch + "");
        tab3_child.setText(apply_num + "");
        tabLine = (ImageView) findViewById(R.id.tabLine);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);


        // 获得页卡距离
        tabWidth = (Utils.getScreenWidth(this) - Utils.dip2px(this, 72)) / 5;
        // 装载移动条图片
        Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(this, 2), Bitmap.Config.RGB_565);
        Canvas canvasBg = new Canvas(bitmap);
        canvasBg.drawColor(getResources().getColor(R.color.bule_bg));
        tabLine.setImageBitmap(bitmap);
        //创建Fragment数据
        Bundle bundle = new Bundle();
        bundle.putString("event_id", event_id);
        bundle.putString("team_id", team_id);
        bundle.putString("team_review", team_review);
        TeamAllStaffFragment teamAllStaffFragment = new TeamAllStaffFragment();
        teamAllStaffFragment.setArguments(bundle);
        TeamDailyPunchFragment teamDailyPunchFragment = new TeamDailyPunchFragment();
        teamDailyPunchFragment.setArguments(bundle);

        TeamApplyFragment teamApplyFragment = new TeamApplyFragment();
        teamApplyFragment.setArguments(bundle);
        fragments.add(teamAllStaffFragment);
        fragments.add(teamDailyPunchFragment);
        fragments.add(teamApplyFragment);
        mViewPager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), fragments));
        // With three pages and a limit of 1, the middle page keeps both neighbours alive; from an
        // edge page the far page may be torn down.
        mViewPager.setOffscreenPageLimit(1);
        // Called after setAdapter so that the pager has pages to select.
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void initEvents() {
        addSffaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileEventTeamAddStaffActivity.class);
                intent.putExtra("team_id", team_id);
                intent.putExtra("event_id", event_id);
                startActivity(intent);
            }
        });
        all_RL.setOnClickListener(this);//全部
        today_RL.setOnClickListener(this);//今日签到
        apply_RL.setOnClickListener(this);//申请
        // Recolouring happens on every scroll frame rather than in onPageSelected, so the
        // highlight follows the left-hand page while the user drags.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Matrix matrix = new Matrix();
                tv_tab1.setTextColor(getResources().getColor(R.color.black3));
                tv_tab2.setTextColor(getResources().getColor(R.color.black3));
                tv_tab3.setTextColor(getResources().getColor(R.color.black3));
                tab1_child.setTextColor(getResources().getColor(R.color.black3));
                tab2_child.setTextColor(getResources().getColor(R.color.black3));
                tab3_child.setTextColor(getResources().getColor(R.color.black3));
                // position is the index of the page at the left edge of the view during a drag,
                // and the selected page once scrolling settles.
                switch (position) {
                    case 0:
                        matrix.setTranslate(0, 0);
                        tv_tab1.setTextColor(getResources().getColor(R.color.bule_bg));
                        tab1_child.setTextColor(getResources().getColor(R.color.bule_bg));
                        break;
                    case 1:
                        matrix.setTranslate(tabWidth, 0);
                        tv_tab2.setTextColor(getResources().getColor(R.color.bule_bg));
                        tab2_child.setTextColor(getResources().getColor(R.color.bule_bg));
                        break;
                    case 2:
                        matrix.setTranslate(tabWidth * 2, 0);
                        tv_tab3.setTextColor(getResources().getColor(R.color.bule_bg));
                        tab3_child.setTextColor(getResources().getColor(R.color.bule_bg));
                        break;
                }
                // The post-translate adds tabWidth * position to the switch's offset, so the bar
                // lands at 0, 2 * tabWidth or 4 * tabWidth for pages 0, 1, 2; with tabWidth 172
                // that is 0, 344 or 688 pixels.
                matrix.postTranslate(tabWidth * position, 0);
                tabLine.setImageMatrix(matrix);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Handles taps on the three tab containers: resets all six labels, highlights the tapped tab,
     * switches the pager and moves the bar to the same 0, 2 * tabWidth or 4 * tabWidth offsets the
     * scroll path uses.
     */
    @Override
    public void onClick(View v) {
        Matrix matrix = new Matrix();
        tv_tab1.setTextColor(getResources().getColor(R.color.black3));
        tv_tab2.setTextColor(getResources().getColor(R.color.black3));
        tv_tab3.setTextColor(getResources().getColor(R.color.black3));
        tab1_child.setTextColor(getResources().getColor(R.color.black3));
        tab2_child.setTextColor(getResources().getColor(R.color.black3));
        tab3_child.setTextColor(getResources().getColor(R.color.black3));
        switch (v.getId()) {
            case R.id.all_RL:
                matrix.setTranslate(0, 0);
                mViewPager.setCurrentItem(0);
                tv_tab1.setTextColor(getResources().getColor(R.color.bule_bg));
                tab1_child.setTextColor(getResources().getColor(R.color.bule_bg));
                break;
            case R.id.today_RL://今日签到
                matrix.setTranslate(tabWidth * 2, 0);
                mViewPager.setCurrentItem(1);
                tv_tab2.setTextColor(getResources().getColor(R.color.bule_bg));
                tab2_child.setTextColor(getResources().getColor(R.color.bule_bg));
                break;
            case R.id.apply_RL://申请
                matrix.setTranslate(tabWidth * 4, 0);
                mViewPager.setCurrentItem(2);
                tv_tab3.setTextColor(getResources().getColor(R.color.bule_bg));
                tab3_child.setTextColor(getResources().getColor(R.color.bule_bg));
                break;
        }
        // A view id outside the three cases leaves all labels grey and the bar at offset 0.
        tabLine.setImageMatrix(matrix);
    }

    /**
     * Serves the prebuilt fragments by index; because getItem returns the same instances each
     * time, the pages keep the arguments set in initViews.
     */
    public class TabNavigationAdapter extends FragmentPagerAdapter {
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

    /**
     * On ACTION_DOWN and ACTION_MOVE it asks the pager's parents not to intercept touches, and
     * lifts that request on ACTION_CANCEL; the event then goes through normal dispatch unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewPager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mViewPager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                mViewPager.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so count events stop updating
        // this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
