/*
 * Shows the company tab, which switches among three panels: a code-entry panel for users without a
 * company, the company home, and a job-number panel. onCreateView reads the stored
 * isCertifiedCompany flag to pick the starting panel. The home panel loads latest activities, a
 * paged dynamic feed and base info through separate signed HTTP requests, and each response writes
 * straight into views. Base-info responses also store company_id, isCertifiedCompany and
 * isAppAdmin and can switch panels. onResume, onHiddenChanged, pull-to-refresh, the
 * bind/job-number flows and EventComFresh events trigger reloads, while currentPage and lasttime
 * drive feed paging.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.challenge.DetaileFoodActivtiy;
import com.ds.sm.activity.challenge.DetaileLinGangActivity;
import com.ds.sm.activity.challenge.DetaileLuckyDayActivtiy;
import com.ds.sm.activity.challenge.DetaileRedPacketActivtiy;
import com.ds.sm.activity.challenge.DetaileRunDonateActivtiy;
import com.ds.sm.activity.challenge.KnowledgeQuestionNewActivity;
import com.ds.sm.activity.company.fragment.ActRegistFragment;
import com.ds.sm.activity.company.fragment.CompanyBuildFragment;
import com.ds.sm.activity.company.fragment.CompanyEverydayVolRankFragment;
import com.ds.sm.activity.company.fragment.FitnessCenterNotOpenFragment;
import com.ds.sm.activity.company.fragment.RankOfCompanyFragment;
import com.ds.sm.adapter.CompanyLatestAdapter;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CompanyHomeLatestActInfo;
import com.ds.sm.entity.CompanyVolInfo;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.NoDoubleClickListener;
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

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 企业
 */

public class CompanyATab1 extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, and set from a string resource in onCreate. It is passed to DynamicAdapter and to
     * the dynamic detail screen, so it is already set by the time initDynamic runs from
     * onCreateView.
     */
    private static String TAG;
    private RelativeLayout tz_RL, change_RL, company_rank_rl, company_club_rl, company_dynamic_rl, company_member_rl;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView company_name, all_com_huodong;
    private ImageView company_tz, company_hd_null;
    /**
     * currentPage is 1-based, and companyShare turns it into a start offset of (page-1)*10. mType
     * is only read by the first feed load in initDynamic.
     */
    private int currentPage = 1, mType = 1;
    /**
     * Holds the last value given to onHiddenChanged, so onResume skips reloading while the tab is
     * hidden.
     */
    private boolean ishidden = false;
    /**
     * Set to true by inviewcompny once the home panel's views have been looked up; onResume,
     * isshowvBdView and companyBaseInfo check it before touching those views.
     */
    private boolean viewisBD = false;

    private RelativeLayout bind_layout;
    private LinearLayout compny_layout;
    /**
     * Timestamp sent with every feed request. It is renewed only by a first-page response, so the
     * pages that follow are requested against the same moment as page 1.
     */
    private String lasttime;
    private DynamicAdapter adapter;
    /**
     * Cleared the first time the tab is shown after the home panel exists; its only effect is
     * resetting currentPage on that occasion.
     */
    private boolean first = true;
    /**
     * Root of the inflated layout, kept so isbind and inviewbd can be rerun later from network
     * callbacks.
     */
    private View view;
    private View mScrollTopButton;

    /**
     * Backs mCompanyLatestAdapter. It holds at most nine entries, items 1 to 9 of the response,
     * because item 0 is shown in the header.
     */
    private List<CompanyHomeLatestActInfo> mLatestList;
    @Bind(R.id.listView)
    MyListView mListView;
    @Bind(R.id.rl_company_latest_allactive)
    RelativeLayout mRlCompanyLatestAllactive;
    @Bind(R.id.rl_company_no_dynamic)
    RelativeLayout mRlCompanyNoDynamic;
    @Bind(R.id.company_hd_null)
    ImageView mCompanyHdNull;
    @Bind(R.id.tv_company_recent_title)
    TextView mTvCompanyRecentTitle;
    @Bind(R.id.tv_company_recent_type)
    TextView mTvCompanyRecentType;
    @Bind(R.id.tv_company_recent_team_num)
    TextView mTvCompanyRecentTeamNum;
    @Bind(R.id.tv_company_recent_team_date)
    TextView mTvCompanyRecentTeamDate;
    @Bind(R.id.tv_company_upStandards_num)
    TextView mTvCompanyUpStandardsNum;
    @Bind(R.id.tv_company_upStandards_vitality)
    TextView mTvCompanyUpStandardsVitality;
    @Bind(R.id.iv_company_upStandards_arrow)
    ImageView mIvCompanyUpStandardsArrow;
    @Bind(R.id.ll_company_recent_activeInfo)
    LinearLayout mLlCompanyRecentActiveInfo;
    @Bind(R.id.ll_company_upstandards_avatar_container)
    LinearLayout mLlCompanyUpstandardsAvatarContainer;
    /**
     * First activity of the latest response, or null when there was none; the header click opens
     * it only when it is non-null.
     */
    private CompanyHomeLatestActInfo mLatestActInfo;
    private CompanyLatestAdapter mCompanyLatestAdapter;
    @Bind(R.id.lv_comapany_dynamic)
    MyListView mLvComapanyDynamic;
    @Bind(R.id.rl_company_everyday_vitality_container)
    RelativeLayout mRlCompanyEverydayVitalityContainer;
    @Bind(R.id.rl_head_container)
    RelativeLayout mRlHeadContainer;
    private int totalScrollDis = 0;
    private RelativeLayout view_code_layout;
    @Bind(R.id.progressLayout)
    ProgressLayout mProgressLayout;
    @Bind(R.id.view_code_head)
    ImageView viewCodeHead;
    @Bind(R.id.view_code_name)
    HondaTextView viewCodeName;
    @Bind(R.id.job_number)
    HondaEditText jobNumber;
    /**
     * Fitness center flag from base info. It stays null until a base-info response arrives, and
     * until then the venue entry does nothing.
     */
    private String mFitness_center;

    /**
     * The Bundle is empty; arguments are set only so the fragment can be recreated through its
     * no-argument constructor.
     */
    public static CompanyATab1 newInstance() {
        Bundle args = new Bundle();

        CompanyATab1 fragment = new CompanyATab1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread because the handler changes views through companyBaseInfo2. Each
     * posted EventComFresh triggers a full base-info reload that can switch panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventComFresh event) {
        Logger.i("onUserEvent");
        companyBaseInfo2();
    }

    /**
     * Registration here pairs with unregister in onDestroy, so events are received for the
     * fragment's whole lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        TAG = getString(R.string.company_dynamic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_company1, container, false);
        ButterKnife.bind(this, view);
        bind_layout = (RelativeLayout) view.findViewById(R.id.bind_layout);
        compny_layout = (LinearLayout) view.findViewById(R.id.compny_layout);
        view_code_layout = (RelativeLayout) view.findViewById(R.id.view_code_layout);
        isbind(view);
        return view;
    }

    private void isbind(View view) {
        // The stored value defaults to "0", so a user with nothing saved gets the company panel;
        // only "-1" shows the code-entry panel.
        if (((String) SPUtils.get(getContext(), "isCertifiedCompany", "0")).equals("-1")) {//没有绑定
            bind_layout.setVisibility(View.VISIBLE);
            compny_layout.setVisibility(View.GONE);
            view_code_layout.setVisibility(View.GONE);
            // Only the bind and apply buttons are wired here; initEvents is not called, so
            // home-panel views get no listeners on this path.
            inviewbd(view);
        } else {
            bind_layout.setVisibility(View.GONE);
            compny_layout.setVisibility(View.VISIBLE);
            view_code_layout.setVisibility(View.GONE);
            inviewcompny(view);
            // initEvents must follow inviewcompny, because it uses the views looked up there and
            // the adapter created in initDynamic.
            initEvents();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ishidden = hidden;
        if (!ishidden) {
            companyBaseInfo();//获取企业基本信息
            if (viewisBD) {//已显示企业视图
                if (first) {
                    first = false;
                    currentPage = 1;
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Also runs after returning from any screen opened from this tab, so the data shown after such
     * a visit reflects the server's current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ishidden) {
            // Base info is fetched even when the home panel has not been set up, because its
            // response can be what switches to the job-number panel.
            companyBaseInfo();//获取企业基本信息
            currentPage = 1;
            if (viewisBD) {
                companyShare(currentPage, 1);//获取企业动态
                companyActivity();//获取企业最新活动
            }
        }
    }

    /**
     * Makes the company home visible after a successful bind or job-number update and reloads
     * everything from page 1. When the home views were never looked up, it goes through isbind,
     * which rereads the stored flag, so callers write that flag first.
     */
    private void isshowvBdView() {
        if (viewisBD) {//已显示企业视图
            bind_layout.setVisibility(View.GONE);
            compny_layout.setVisibility(View.VISIBLE);
            view_code_layout.setVisibility(View.GONE);
        } else {
            isbind(view);
        }
        companyBaseInfo();//获取企业基本信息
        currentPage = 1;
        companyShare(currentPage, 1);//获取企业动态
        companyActivity();//获取企业最新活动
    }

    /**
     * Looks up the home views that ButterKnife does not bind, marks the home panel as set up, and
     * creates both list adapters, each of which fires its first request.
     */
    private void inviewcompny(View view) {
        viewisBD = true;
        tz_RL = (RelativeLayout) view.findViewById(R.id.tz_RL);
        change_RL = (RelativeLayout) view.findViewById(R.id.change_RL);
        company_rank_rl = (RelativeLayout) view.findViewById(R.id.company_rank_rl);
        company_club_rl = (RelativeLayout) view.findViewById(R.id.company_club_rl);
        company_dynamic_rl = (RelativeLayout) view.findViewById(R.id.company_dynamic_rl);
        company_member_rl = (RelativeLayout) view.findViewById(R.id.company_member_rl);
        company_name = (TextView) view.findViewById(R.id.company_name);
        all_com_huodong = (TextView) view.findViewById(R.id.all_com_huodong);
        company_tz = (ImageView) view.findViewById(R.id.company_tz);
        company_hd_null = (ImageView) view.findViewById(R.id.company_hd_null);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        // Resets the scroll position so a newly shown home panel starts at the top.
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        mScrollTopButton = view.findViewById(R.id.iv_scroll_top_button);
        mScrollTopButton.setOnClickListener(this);

        initLatestListView();//最新活动
        initDynamic();//动态
        // The scroll listener is attached only on API 23 and above, where
        // View.OnScrollChangeListener exists. On older devices the scroll-to-top button keeps its
        // layout visibility.
        final int screenHeight = Utils.getScreenHeight(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**滚动超过三屏时显示回到顶部按钮*/
            pullToRefreshScrollView.getScrollView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: on a 1920 px tall screen the button appears once scrollY passes
                    // 5760 and hides again at 5760 or below.
                    if (scrollY > screenHeight * 3) {
                        mScrollTopButton.setVisibility(View.VISIBLE);
                    } else {
                        mScrollTopButton.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * 初始化最新活动
     */
    private void initLatestListView() {
        // The list must exist before updateLatestActUI clears and fills it. The request's callback
        // runs after this method returns, so the adapter below is in place by then.
        mLatestList = new ArrayList<>();
        if (Utils.isNetConnected(getContext())) {
            companyActivity();
        }
        mCompanyLatestAdapter = new CompanyLatestAdapter(mLatestList, getContext(), 1);
        mListView.setAdapter(mCompanyLatestAdapter);
    }

    /**
     * 初始化企业动态ui
     */
    private void initDynamic() {
        // lasttime is captured before the first request, so page 1 and any later pages share one
        // timestamp until a first-page reload.
        lasttime = Utils.getTempTime();
        if (Utils.isNetConnected(getContext())) {
            companyShare(currentPage, mType);
        }
        // The adapter is created right after the request is sent; the response handler uses it
        // later, once it exists.
        adapter = new DynamicAdapter(getContext(), TAG, "0");
        mLvComapanyDynamic.setAdapter(adapter);
    }

    /**
     * 初始化点击事件
     */
    private void initEvents() {
        tz_RL.setOnClickListener(this);
        change_RL.setOnClickListener(this);
        company_rank_rl.setOnClickListener(this);
        company_club_rl.setOnClickListener(this);
        company_dynamic_rl.setOnClickListener(this);
        company_member_rl.setOnClickListener(this);
        all_com_huodong.setOnClickListener(this);
        mRlCompanyEverydayVitalityContainer.setOnClickListener(this);
        mRlHeadContainer.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mLvComapanyDynamic.setOnItemClickListener(this);
        // Pull-down resets paging and reloads the feed, the activities and base info. Pull-up
        // increments currentPage before requesting, and companyShare's onError rolls that
        // increment back.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                companyShare(currentPage, 1);//获取企业动态
                companyActivity();//获取企业最新活动
                companyBaseInfo();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                companyShare(++currentPage, 2);
            }
        });

        // Opens the same detail screen with the same extras as an item click in
        // mLvComapanyDynamic, for actions raised inside a feed item.
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View view) {
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", CompanyATab1.TAG);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
            }
        });
    }

    /**
     * 获取企业动态
     */
    private void companyShare(final int page, final int type) {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/companyShare", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("lasttime", lasttime);
        // Example: page 3 gives start "20" with limit "10", covering items 20 to 29.
        jsonObject.addProperty("start", (page - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.sportapp.example:81/index.php/v5/company/companyShare").addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> demo) {
                        // The refresh indicator is stopped first for both request types, so it is
                        // dismissed even when the list does not change.
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 1) {//第一次刷新
                            // lasttime is renewed on every first-page response, so subsequent
                            // load-more requests count from this reload.
                            lasttime = Utils.getTempTime();
                            if (demo.data == null || demo.data.size() == 0) {
                                mRlCompanyNoDynamic.setVisibility(View.VISIBLE);
                                // The old items are cleared on an empty first page, and the notify
                                // below then shows the empty list together with the no-dynamic
                                // view.
                                adapter.getListInfo().clear();
                            } else {
                                mRlCompanyNoDynamic.setVisibility(View.GONE);
                                adapter.setItemLast(demo.data);
                            }
                        } else if (type == 2) {//加载更多
                            // Load-more only appends; the no-dynamic view keeps whatever state the
                            // last first-page load set.
                            adapter.addItemLast(demo.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten may mean more exist, so pull-up stays enabled (BOTH).
                        // A short page, such as 7 items, or null data leaves only pull-down.
                        if (demo.data != null && demo.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        pullToRefreshScrollView.onRefreshComplete();
                        // Undoes the pre-increment from onPullUpToRefresh, so the next pull-up
                        // asks for the same page again.
                        if (type == 2) {
                            currentPage--;
                        }
                        // Checked because ButterKnife.unbind in onDestroyView nulls this field,
                        // and the callback can arrive after that.
                        if (mProgressLayout != null) {
                            mProgressLayout.showContent();

                        }
                    }
                });
    }

    /**
     * 获取企业最新活动
     */
    private void companyActivity() {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/companyActivity", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.sportapp.example:81/index.php/v5/company/companyActivity").addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CompanyHomeLatestActInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CompanyHomeLatestActInfo>> demo) {
                        updateLatestActUI(demo);

                    }

                    @Override
                    public void onError(String e) {


                    }
                });
    }

    /**
     * 更新企业最新活动
     *
     * @param demo
     */
    private void updateLatestActUI(CodeMessage<ArrayList<CompanyHomeLatestActInfo>> demo) {
        // Cleared first so the adapter never mixes entries from an earlier response with new ones.
        mLatestList.clear();
        if (demo.data == null || demo.data.size() == 0) {
            mCompanyHdNull.setImageResource(R.drawable.iv_homecompany_no_act);
            mTvCompanyRecentTitle.setVisibility(View.GONE);
            mLlCompanyRecentActiveInfo.setVisibility(View.GONE);
            mLatestActInfo = null;
        } else {
            updateLatestActHead(demo);
            if (demo.data.size() > 1) {
                // Index 0 went to the header, so the list takes indices 1 up to at most 9.
                // Example: 15 items give items 1 to 9, and 4 items give items 1 to 3.
                for (int i = 1; i < (demo.data.size() < 10 ? demo.data.size() : 10); i++) {
                    mLatestList.add(demo.data.get(i));
                }
            }
        }
        mCompanyLatestAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新企业最新活动头部
     *
     * @param demo
     */
    private void updateLatestActHead(CodeMessage<ArrayList<CompanyHomeLatestActInfo>> demo) {
        mTvCompanyRecentTitle.setVisibility(View.VISIBLE);
        mLlCompanyRecentActiveInfo.setVisibility(View.VISIBLE);
        // The header object is kept for the header click, and the placeholder drawable shows if
        // the image fails to load.
        mLatestActInfo = demo.data.get(0);
        Glide.with(getContext()).load(mLatestActInfo.img)
                .error(R.drawable.iv_homecompany_no_act).into(mCompanyHdNull);
        mTvCompanyRecentTitle.setText(mLatestActInfo.title);
        mTvCompanyRecentType.setText(mLatestActInfo.label_name);
        // label_color must be a string Color.parseColor accepts, such as #RRGGBB; otherwise
        // parseColor throws.
        mTvCompanyRecentType.setBackgroundColor(Color.parseColor(mLatestActInfo.label_color));
        mTvCompanyRecentTeamNum.setText(mLatestActInfo.join_num);
        // A single-day activity shows one date. Otherwise the range is shown, e.g. start "3.1" and
        // end "3.5" give "3.1-3.5".
        if (mLatestActInfo.start_time.equals(mLatestActInfo.end_time)) {
            mTvCompanyRecentTeamDate.setText(mLatestActInfo.start_time);
        } else {
            mTvCompanyRecentTeamDate.setText(mLatestActInfo.start_time + "-" + mLatestActInfo.end_time);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_com_huodong://查看所有活动
                startActivity(new Intent(getContext(), AllActivitiesActivity.class));
                break;
            case R.id.company_rank_rl://企业排行榜
                Bundle bundle = new Bundle();
                // company_id is read from preferences, where base-info responses store it; "0" is
                // used until one has been saved.
                bundle.putString("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
                Utils.startFragment(getActivity(), getString(R.string.rank_of_company), RankOfCompanyFragment.class, bundle);
                break;
            case R.id.tz_RL://跳转到企业通知
                startActivity(new Intent(getContext(), CompanyNoticeActivity.class));
                break;
            case R.id.change_RL://企业切换
                startActivity(new Intent(getContext(), CompanyChangeActivity.class));
                break;
            case R.id.company_club_rl://企业俱乐部
                startActivity(new Intent(getContext(), CompanyClubActivity.class));
                break;
            case R.id.company_dynamic_rl://企业员工
                startActivity(new Intent(getContext(), CompanyStaffesActivity.class));
                break;
            case R.id.company_member_rl://场馆
                // Only "1" and "0" navigate. Any other value, or no base-info response yet, does
                // nothing.
                if (TextUtils.isEmpty(mFitness_center)) return;
                if (mFitness_center.equals("1")) {//开放场馆
                    startActivity(new Intent(getContext(), FitnessCenterOpenActivity.class));
                } else if (mFitness_center.equals("0")) {//未开放
                    Utils.startFragment(getActivity(), getString(R.string.fitness_center), FitnessCenterNotOpenFragment.class, null);
                }
                break;
            case R.id.iv_scroll_top_button:
                pullToRefreshScrollView.getScrollView().smoothScrollTo(0, 0);
                break;
            case R.id.rl_company_everyday_vitality_container://每天7点活力值排行
                Utils.startFragment(getActivity(), getString(R.string.everyday_7_vigour_score), CompanyEverydayVolRankFragment.class, null);
                break;
            case R.id.rl_head_container:
                // Ignored when the last activity response was empty, because mLatestActInfo is
                // then null.
                if (mLatestActInfo != null) {
                    initLatestActClickListener(mLatestActInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // 绑定企业
    private void inviewbd(View view) {
        final EditText code_et = (EditText) view.findViewById(R.id.code_et);
        TextView bdView = (TextView) view.findViewById(R.id.bd_tv);
        TextView applyView = (TextView) view.findViewById(R.id.apply_for);
        bdView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Utils.isNetConnected(getContext())) {
                    final String s = code_et.getText().toString();
                    // The progress dialog opened here is closed in both the success and error
                    // callbacks of bindCompanyCode.
                    StringUtils.showCustomProgressDialog(getActivity());
                    bindCompanyCode(s);
                } else {
                    StringUtils.showLongToast(getActivity(), getResources().getString(R.string.check_network));
                }
            }
        });
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startFragment(getActivity(), getString(R.string.new_company), CompanyBuildFragment.class, null);
            }
        });
    }


    /**
     * 验证公司码是否存在
     */
    private void bindCompanyCode(final String company_code) {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/bindCompanyCode", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("company_code", company_code);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://i.sportapp.example:81/index.php/v5/company/bindCompanyCode").addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("bindCompanyCode" + response);
                        StringUtils.dismissCustomProgressDialog();
                        String companyName = "";
                        String companyImg = "";
                        String status = "";
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // A code other than "1", malformed JSON or a missing key all end in
                            // the same failure toast, because getString throws a JSONException
                            // that is caught below.
                            if (jsonObject1.getString("code").equals("1")) {
                                JSONObject jso = new JSONObject(jsonObject1.getString("data"));
                                status = jso.getString("status");
                                if (status.equals("11")) {//验证通过
                                    StringUtils.showLongToast(getContext(), getString(R.string.com_seuff));
                                    // The flag is stored before isshowvBdView, because isbind
                                    // rereads it when the home views have not been set up yet.
                                    SPUtils.put(getContext(), "isCertifiedCompany", "0");
                                    isshowvBdView();
                                } else if (status.equals("-1")) {//此公司不存在
                                    StringUtils.showLongToast(getContext(), getString(R.string.com_nobd));
                                } else if (status.equals("-2")) {//已绑定
                                    StringUtils.showLongToast(getContext(), getString(R.string.binded));
                                } else if (status.equals("-3")) {//已超编
                                    StringUtils.showLongToast(getContext(), getString(R.string.com_over_pers));
                                } else {//进入验证页面
                                    String message = jso.getString("message");
                                    companyName = jso.getString("company_name");
                                    companyImg = jso.getString("company_img");
                                    Intent intent = new Intent(getContext(), CompanyVerifyCodeActivity.class);
                                    intent.putExtra("company_code", company_code);
                                    intent.putExtra("status", status);
                                    intent.putExtra("company_name", companyName);
                                    intent.putExtra("company_img", companyImg);
                                    // getString returns the text "null" for a JSON null, so that
                                    // text falls back to the default prompt in the same way a null
                                    // would.
                                    intent.putExtra("message", (message == null || message.equals("null")) ? "请输入您的工号" : message);
                                    getContext().startActivity(intent);
                                }
                            } else {
                                StringUtils.showLongToast(getContext(), getString(R.string.com_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(getContext(), getString(R.string.com_failed));
                        }
                    }
                });
    }


    /**
     * 获取公司基本信息
     */
    private void companyBaseInfo() {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/companyBaseInfo", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.sportapp.example:81/index.php/v5/company/companyBaseInfo")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (mProgressLayout != null) {
                            mProgressLayout.showContent();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        String code = GsonUtil.getFieldValue(response.toString(), "code");
                        // A response without a code field is dropped entirely, leaving every view
                        // unchanged.
                        if (TextUtils.isEmpty(code)) return;
                        if (code.equals("1")) {
                            CompanyVolInfo info = GsonUtil.parseJsonToBean(response, CompanyVolInfo.class);
                            if (info.getData() == null) return;
                            CompanyVolInfo.DataBean dataBean = info.getData();
                            mFitness_center = dataBean.getFitness_center();
                            SPUtils.put(getContext(), "company_id", dataBean.getCompany_id());
                            SPUtils.put(getContext(), "isCertifiedCompany", dataBean.getIsCertifiedCompany());
                            SPUtils.put(getContext(), "isAppAdmin", dataBean.getIsAppAdmin());
                            String type = dataBean.getCompany_type();//企业类型
                            String img = dataBean.getCompany_image();//企业头像
                            String cwid = dataBean.getUser_cwid();//工号
                            // The job-number panel is shown when the user has a company (id not
                            // "0"), its type is "2" and user_cwid is not "1". Example: id "35",
                            // type "2" and cwid "0" select it.
                            if (!dataBean.getCompany_id().equals("0") && type.equals("2") && !cwid.equals("1")) {
                                //需要填写工号
                                bind_layout.setVisibility(View.GONE);
                                compny_layout.setVisibility(View.GONE);
                                view_code_layout.setVisibility(View.VISIBLE);
                                //企业头像+名称
                                Glide.with(getContext()).load(img).error(R.mipmap.bg_placeholder).crossFade().into(viewCodeHead);
                                viewCodeName.setText(dataBean.getCompany_name());
                            } else if (viewisBD) {
                                company_name.setText(dataBean.getCompany_name());
                                // The badge hides only for exactly "0"; any other count string
                                // shows it.
                                if (dataBean.getNotice_num().equals("0")) {
                                    company_tz.setVisibility(View.GONE);
                                } else {
                                    company_tz.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after either branch and writes into bound views, including when
                            // the job-number panel is the visible one.
                            initVitality(dataBean);
                        }
                    }
                });
    }

    /**
     * 初始化活力值今日达标
     *
     * @param dataBean
     */
    private void initVitality(CompanyVolInfo.DataBean dataBean) {
        // The count string from base info is substituted into the localized format, for example
        // "5" into the today_up_standard_num text.
        mTvCompanyUpStandardsNum.setText(String.format(getString(R.string.today_up_standard_num), dataBean.getToday_standard_user_num()));
        // Old avatars are removed first, so repeated loads do not stack them; an empty or missing
        // list leaves the container blank.
        mLlCompanyUpstandardsAvatarContainer.removeAllViews();
        List<CompanyVolInfo.DataBean.TodayStandardListBean> today_standard_list = dataBean.getToday_standard_list();
        if (today_standard_list == null || today_standard_list.size() == 0) return;
        // At most three avatars are shown: 5 qualifying users give 3 avatars, and 2 users give 2.
        int imageSize = today_standard_list.size() > 3 ? 3 : today_standard_list.size();

        for (int i = 0; i < imageSize; i++) {

            // Each avatar is 35dp square. Every avatar after the first gets a -8dp left margin, so
            // the avatars overlap in a row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 35), Utils.dip2px(getContext(), 35));

            View view = View.inflate(getContext(), R.layout.include_avatar_layout, null);
            CircleImageView bivHead = (CircleImageView) view.findViewById(R.id.head_iv);
            ImageView qyIv = (ImageView) view.findViewById(R.id.qy_iv);
            qyIv.setVisibility(View.GONE);
            if (i != 0) {
                layoutParams.leftMargin = Utils.dip2px(getContext(), -8);
            }
            Glide.with(getContext()).load(today_standard_list.get(i).getPicture()).crossFade().into(bivHead);
            bivHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLlCompanyUpstandardsAvatarContainer.addView(view, layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One listener serves both lists, distinguished by parent. The position indexes straight into
     * each list's backing data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mListView) {
            initLatestActClickListener(mLatestList.get(position));
        } else if (parent == mLvComapanyDynamic) {//动态
            DynamicInfo info = adapter.getListInfo().get(position);
            Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
            intent.putExtra("friend_news_id", info.user_friend_news_id);
            intent.putExtra("to_user_id", info.user_id);
            intent.putExtra("is_praise", info.is_praise);
            intent.putExtra("reply_num", info.reply_num);
            intent.putExtra("TAG", TAG);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
        }
    }

    /**
     * 最新活动点击跳转
     *
     * @param latuestInfo
     */
    private void initLatestActClickListener(final CompanyHomeLatestActInfo latuestInfo) {
        // Routes by table_type: "2" opens the team/personal rank screen, "3" opens the sign-up
        // fragment, and anything else is treated as a challenge routed by challenge_type. An
        // unrecognised challenge_type returns without navigating.
        Intent intent1;
        String table_type = latuestInfo.table_type;
        if (table_type.equals("2")) {//pk列表
            intent1 = new Intent(getContext(), TeamAndPersonalRankActivity1.class);
            intent1.putExtra("id", latuestInfo.activity_id);
            intent1.putExtra("title", latuestInfo.title);
            intent1.putExtra("content", latuestInfo.content);
            intent1.putExtra("event_img", latuestInfo.img);
            intent1.putExtra("start_date", latuestInfo.start_time);
            intent1.putExtra("end_date", latuestInfo.end_time);
            intent1.putExtra("time_type", latuestInfo.time_type);
            startActivity(intent1);
            getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
        } else if (table_type.equals("3")) {//报名列表
            Bundle bun = new Bundle();
            bun.putString("signup_id", latuestInfo.activity_id);
            Utils.startFragment(getActivity(), getString(R.string.activity_sign_up), ActRegistFragment.class, bun);

        } else {//挑战列表
            if (latuestInfo.challenge_type.equals("1")) {//跑步捐
                intent1 = new Intent(getContext(), DetaileRunDonateActivtiy.class);
                intent1.putExtra("tag", "company");
                intent1.putExtra("sport_id", latuestInfo.sport_id);
                intent1.putExtra("project_name", latuestInfo.project_name);
                intent1.putExtra("sponsor", latuestInfo.sponsor);
                intent1.putExtra("project_des", latuestInfo.project_des);
                intent1.putExtra("project_link", latuestInfo.project_link);
                intent1.putExtra("total_donate", latuestInfo.total_donate);
                intent1.putExtra("share_img", latuestInfo.share_img);
            } else if (latuestInfo.challenge_type.equals("2")) {//红包
                intent1 = new Intent(getContext(), DetaileRedPacketActivtiy.class);
            } else if (latuestInfo.challenge_type.equals("3")) {//21天
                intent1 = new Intent(getContext(), Detaile21DayActivtiy.class);
            } else if (latuestInfo.challenge_type.equals("6")) {//饮食
                intent1 = new Intent(getContext(), DetaileFoodActivtiy.class);
                intent1.putExtra("share_img", latuestInfo.share_img);
            } else if (latuestInfo.challenge_type.equals("7")) {//幸运日
                intent1 = new Intent(getContext(), DetaileLuckyDayActivtiy.class);
                intent1.putExtra("show_schedule", latuestInfo.show_schedule);
            } else if (latuestInfo.challenge_type.equals("8")) {//自定义
                intent1 = new Intent(getContext(), DetaileCustomActivtiy.class);
                intent1.putExtra("sub_title_en", latuestInfo.sub_title_en);
                intent1.putExtra("challenge_link", latuestInfo.challenge_link);
                intent1.putExtra("show_schedule", latuestInfo.show_schedule);
            } else if (latuestInfo.challenge_type.equals("9")) {//全民抽奖
                intent1 = new Intent(getContext(), DetaileAllLotteryDayActivtiy.class);
                intent1.putExtra("show_schedule", latuestInfo.show_schedule);
            } else if (latuestInfo.challenge_type.equals("10")) {
                intent1 = new Intent(getContext(), DetaileLinGangActivity.class);
                intent1.putExtra("join_num", latuestInfo.join_num);
                intent1.putExtra("total_power", latuestInfo.total_power);
                intent1.putExtra("user_power", latuestInfo.user_power);
                intent1.putExtra("project_link", latuestInfo.project_link);
                intent1.putExtra("share_img", latuestInfo.share_img);
                intent1.putExtra("is_boost", latuestInfo.is_boost);//是否助力
            } else if (latuestInfo.challenge_type.equals("11")) {//知识问答
                intent1 = new Intent(getContext(), KnowledgeQuestionNewActivity.class);
                intent1.putExtra("share_img", latuestInfo.share_img);
            } else {
                return;
            }
            // These extras are added for every challenge type after the type-specific ones;
            // share_img is written again here with the same value some branches already set.
            intent1.putExtra("share_img", latuestInfo.share_img);
            intent1.putExtra("punch_share_img", latuestInfo.punch_share_img);
            intent1.putExtra("id", latuestInfo.activity_id);
            intent1.putExtra("img", latuestInfo.img);
            intent1.putExtra("title", latuestInfo.title);
            intent1.putExtra("sub_title", latuestInfo.sub_title);
            intent1.putExtra("start_time", latuestInfo.start_time);
            intent1.putExtra("end_time", latuestInfo.end_time);
            intent1.putExtra("rule_des", latuestInfo.rule_des);
            intent1.putExtra("status", latuestInfo.status);
            startActivity(intent1);
            getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);

        }
    }

    /**
     * 获取公司基本信息并刷新视图
     */
    private void companyBaseInfo2() {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/companyBaseInfo", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.sportapp.example:81/index.php/v5/company/companyBaseInfo")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mProgressLayout.showContent();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        String code = GsonUtil.getFieldValue(response.toString(), "code");
                        if (TextUtils.isEmpty(code)) return;
                        if (code.equals("1")) {
                            CompanyVolInfo info = GsonUtil.parseJsonToBean(response, CompanyVolInfo.class);
                            if (info.getData() == null) return;
                            CompanyVolInfo.DataBean dataBean = info.getData();
                            mFitness_center = dataBean.getFitness_center();
                            SPUtils.put(getContext(), "company_id", dataBean.getCompany_id());
                            SPUtils.put(getContext(), "isCertifiedCompany", dataBean.getIsCertifiedCompany());
                            SPUtils.put(getContext(), "isAppAdmin", dataBean.getIsAppAdmin());
                            String type = dataBean.getCompany_type();//企业类型
                            String img = dataBean.getCompany_image();//企业头像
                            String cwid = dataBean.getUser_cwid();//工号
                            // This is the exact negation of the job-number test in
                            // companyBaseInfo. Example: id "0" with any type skips the job-number
                            // panel.
                            if (dataBean.getCompany_id().equals("0") || !type.equals("2") || cwid.equals("1")) {
                                String isBind = dataBean.getIsCertifiedCompany();
                                // The flag is written again just before isshowvBdView, because
                                // isbind may reread it.
                                SPUtils.put(getContext(), "isCertifiedCompany", isBind);
                                if (isBind.equals("-1")) {//未绑定企业
                                    bind_layout.setVisibility(View.VISIBLE);
                                    compny_layout.setVisibility(View.GONE);
                                    view_code_layout.setVisibility(View.GONE);
                                    // Reruns the code-entry wiring on the stored root view and
                                    // replaces the bind and apply button listeners.
                                    inviewbd(view);
                                } else {//已绑定
                                    isshowvBdView();
                                }
                            } else {
                                bind_layout.setVisibility(View.GONE);
                                compny_layout.setVisibility(View.GONE);
                                view_code_layout.setVisibility(View.VISIBLE);
                                //企业头像+名称
                                Glide.with(getContext()).load(img).error(R.mipmap.bg_placeholder).crossFade().into(viewCodeHead);
                                viewCodeName.setText(dataBean.getCompany_name());
                            }
                        }
                    }
                });
    }


    @OnClick({R.id.view_code_change_RL, R.id.view_code_sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_code_change_RL://切换公司
                startActivity(new Intent(getContext(), CompanyChangeActivity.class));

                break;
            case R.id.view_code_sure_tv://绑定工号
                // The input is trimmed, so whitespace alone counts as empty and gets a toast
                // instead of a request.
                if (jobNumber.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(getContext(), "请输入员工号");
                } else {
                    updateUserCwid(jobNumber.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 绑定工号
     */
    private void updateUserCwid(final String cwid) {
        String interfaceStr = Utils.md5Str("http://i.sportapp.example:81/index.php/v5/company/updateUserCwid", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceStr));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("cwid", cwid);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://i.sportapp.example:81/index.php/v5/company/updateUserCwid").addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(getContext(), getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        String status = "";
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.getString("code").equals("1")) {
                                JSONObject jso = new JSONObject(jsonObject1.getString("data"));
                                status = jso.getString("status");
                                if (status.equals("1")) {//修改成功
                                    // isshowvBdView, called right after, sets all three panels
                                    // again, either directly when the home views exist or through
                                    // isbind from the stored flag.
                                    bind_layout.setVisibility(View.VISIBLE);
                                    compny_layout.setVisibility(View.GONE);
                                    view_code_layout.setVisibility(View.GONE);
                                    isshowvBdView();
                                } else if (status.equals("-8")) {
                                    StringUtils.showLongToast(getContext(), getString(R.string.com_nocwid));//工号不存在
                                }
                            } else {
                                StringUtils.showLongToast(getContext(), getString(R.string.com_failed));//绑定失败
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
