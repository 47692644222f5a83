/*
 * Shows one race event. onCreate reads the event's id, title, image, dates, status and description
 * from the launching intent into the header. It then puts a team ranking fragment and a personal
 * ranking fragment, each given the event id, into a ViewPager that stays in step with a tab
 * indicator in both directions. A TeamContent event from EventBus can later replace the
 * description; the activity registers for these in onCreate and unregisters in onDestroy. Header
 * clicks open the full description or the previous results screen, or close the activity, and the
 * edit button opens the edit screen for the same event id.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.PreviousRaceResultFragment;
import com.ds.sm.activity.company.fragment.TeamOrPersonalRankFragment3;
import com.ds.sm.activity.company.fragment.TeamOrPersonalRankFragment4;
import com.ds.sm.adapter.TabNavigationAdapter;
import com.ds.sm.entity.TeamContent;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.SimpleViewPagerIndicator2;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamAndPersonalRankActivity1 extends BaseActivity implements SimpleViewPagerIndicator2.SelectTab {


    @Bind(R.id.iv_fragment_teamandpersonal_rank_bg)
    ImageView mIvFragmentTeamandpersonalRankBg;
    @Bind(R.id.header_tv_title)
    HondaTextView mHeaderTvTitle;
    @Bind(R.id.header_tv_tag)
    HondaTextView mHeaderTvTag;
    @Bind(R.id.header_tv_date)
    HondaTextView mHeaderTvDate;
    @Bind(R.id.tv_fragment_teamandpersonal_raceInstruct)
    HondaTextView mTvFragmentTeamandpersonalRaceInstruct;
    @Bind(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator2 mIdStickynavlayoutIndicator;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mIdStickynavlayoutViewpager;
    @Bind(R.id.eidt_ib)
    ImageButton eidtIb;


    /**
     * Description text. It starts from the intent extra and is overwritten by each TeamContent
     * event, so the look-for-all click always forwards the latest value.
     */
    private String content;
    /**
     * Tab labels in page order: index 0 is the team list and index 1 the personal list, matching
     * the order in which initVpAndTab adds the fragments.
     */
    String[] titles = new String[2];
    private ArrayList<Fragment> mData;
    private String event_id, title, event_img, start_date, end_date, time_type;


    //事件响应方法
    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TeamContent event) {
        // ThreadMode.MAIN delivers this on the UI thread, which the setText call below needs.
        content = event.content;
        // 说明信息
        mTvFragmentTeamandpersonalRaceInstruct.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because its required-view lookups fail
        // on views that are not inflated yet.
        setContentView(R.layout.activity_team_and_personal_rank3);

        //注册事件
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        // Titles are filled before initViews because initVpAndTab hands them to the indicator.
        titles[0] = getString(R.string.team_list);
        titles[1] = getString(R.string.personal_list);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

        initHead();

        initVpAndTab();

    }

    private void initHead() {
        event_id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        event_img = getIntent().getStringExtra("event_img");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        time_type = getIntent().getStringExtra("time_type");
        // If any extra other than content is empty, the whole header is left unset. initVpAndTab
        // still runs afterwards and builds the tabs with whatever event_id held, which can be
        // null.
        if (TextUtils.isEmpty(event_id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(event_img) ||
                TextUtils.isEmpty(start_date) || TextUtils.isEmpty(end_date) ||
                TextUtils.isEmpty(time_type)) {
            return;
        }

        Glide.with(this).load(event_img).crossFade().into(mIvFragmentTeamandpersonalRankBg);

        // 标题
        mHeaderTvTitle.setText(title);

        //报名标签tag,1正在报名
        if (time_type.equals("1")) {
            mHeaderTvTag.setVisibility(View.VISIBLE);
        } else {
            mHeaderTvTag.setVisibility(View.GONE);
        }

        // 时间
        if (start_date.equals(end_date)) {
            mHeaderTvDate.setText(start_date);
        } else {
            mHeaderTvDate.setText(start_date + "-" + end_date);
        }

        // 说明信息
        mTvFragmentTeamandpersonalRaceInstruct.setText(content);

        // The stored flag defaults to "1", so the edit button is visible when no value has been
        // saved.
        if (((String) SPUtils.get(mApp, "isAppAdmin", "1")).equals("1")) {
            eidtIb.setVisibility(View.VISIBLE);
        } else {
            eidtIb.setVisibility(View.GONE);
        }
    }

    private void initVpAndTab() {
        //填充fragement集合
        mData = new ArrayList<>();

        // A single Bundle instance is shared as the arguments of both fragments, and each one only
        // reads event_id from it.
        Bundle bundle = new Bundle();
        bundle.putString("event_id", event_id);

        //团队列表
        TeamOrPersonalRankFragment3 frg2 = new TeamOrPersonalRankFragment3();
        frg2.setArguments(bundle);
        mData.add(frg2);

        //个人列表
        TeamOrPersonalRankFragment4 frg1 = new TeamOrPersonalRankFragment4();
        frg1.setArguments(bundle);
        mData.add(frg1);


        // The adapter's page order follows mData, so page 0 is the team fragment and page 1 the
        // personal one.
        mIdStickynavlayoutViewpager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), mData));
        //第1步是对指示器传递标题集合
        mIdStickynavlayoutIndicator.setHeadText(Arrays.asList(titles));
        //第2步是设置显示第一个Fragment
        mIdStickynavlayoutViewpager.setCurrentItem(0);
        //第3步是监听指示器是否被点击
        mIdStickynavlayoutIndicator.setSelectTabListener(this);
    }

    @Override
    protected void initEvents() {
        // This reads the event_id field that initHead fills, which is why onCreate calls initViews
        // before initEvents.
        eidtIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, TeamAndPersonalEidtActivity.class);
                intent.putExtra("event_id", event_id);
                startActivity(intent);
            }
        });

        //第4步是监听Viewpager
        mIdStickynavlayoutViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //第5步是当viewpager滚动，要改变指示器的状态
                mIdStickynavlayoutIndicator.scroll(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void OnSelectTabListener(int index) {
        //指示器被点击了，改变viewpager显示的Fragment
        mIdStickynavlayoutViewpager.setCurrentItem(index);
    }

    @OnClick({R.id.tv_fragment_teamandpersonal_lookforall, R.id.header_iv_back,
            R.id.header_tv_title, R.id.header_tv_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_teamandpersonal_lookforall:
                Intent intent = new Intent(mApp, ActRegistDetailActivity.class);
                intent.putExtra("info", content);
                intent.putExtra("event_id", event_id);
                startActivity(intent);
                break;
            case R.id.header_iv_back:
                finish();
                //从左向右滑动（左进右出）
                overridePendingTransition(R.anim.acitivity_finish_in_from_right,
                        R.anim.acitivity_finish_exit_from_right);
                break;
            // Title clicks are bound to this handler but have no action.
            case R.id.header_tv_title:
                break;
            case R.id.header_tv_tag:
                Bundle bundle = new Bundle();
                bundle.putString("event_id", event_id);
                // Opens the previous-results fragment through Utils.startFragment, passing the
                // history title and a bundle that carries the event id.
                Utils.startFragment(this, getString(R.string.history_ruslis), PreviousRaceResultFragment.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so the bus no longer keeps a
        // reference to this activity.
        super.onDestroy();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }
}
