/*
 * Drives a company tab that shows one of two screens, chosen by the stored "isCertifiedCompany"
 * flag: a binding screen where the user types a six-character company code, or a company screen
 * with a challenge banner pager, indicator dots and a paged event list inside a pull-to-refresh
 * scroll view. inviewcompny wires the company widgets and sets viewisBD, and every later touch of
 * those widgets is guarded by that flag or only happens after it. Each request (companyBaseInfo,
 * challengeList, eventList, bindCompanyCode) builds a JSON payload with a hashed interfacekey,
 * timestamp and user id, sends it as the "data" parameter and updates views in its callback.
 * EventBus registration lasts from onCreate to onDestroy, and the two subscribed events either
 * re-pick the screen or reload the banner. currentPage is shared by the refresh listener and
 * eventList's error path.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.challenge.DetaileFoodActivtiy;
import com.ds.sm.activity.challenge.DetaileLinGangActivity;
import com.ds.sm.activity.challenge.DetaileLuckyDayActivtiy;
import com.ds.sm.activity.challenge.DetaileRedPacketActivtiy;
import com.ds.sm.activity.challenge.DetaileRunDonateActivtiy;
import com.ds.sm.activity.challenge.KnowledgeQuestionNewActivity;
import com.ds.sm.activity.homepage.HomePageRankActivity;
import com.ds.sm.adapter.EventAdapter;
import com.ds.sm.entity.ChallengeInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventBusLinG;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.entity.EventListInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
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
 * Implements View.OnClickListener so the company screen's navigation rows all share one onClick
 * that dispatches on view id.
 */
public class CompanyATab extends SupportFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout company_member_rl, company_rank_rl, company_club_rl, company_dynamic_rl, tz_RL, change_RL;
    private TextView company_name, all_com_huodong, all_event;
    private ImageView company_hd_null, imageView, company_tz;
    private ViewPager bspager;
    private ViewGroup group;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * currentPage is a 1-based page index for the event list, and mType is passed as the load
     * mode, where 1 replaces the list and 2 appends to it.
     */
    private int currentPage = 1, mType = 1;
    /**
     * One indicator dot per banner page, rebuilt by each non-empty challengeList response and read
     * by the pager's page-change listener.
     */
    private ImageView[] imageViews = null;
    private ListView listView;
    private EventAdapter adapter;
    private ImageView null_iv;
    /**
     * ishidden mirrors the last onHiddenChanged value, viewisBD becomes true once the company
     * widgets are wired, and first limits the show-time full load to one run.
     */
    private boolean ishidden = false, viewisBD = false, first = true;
    private RelativeLayout bind_layout;
    private LinearLayout compny_layout;

    /**
     * Builds the fragment with an empty arguments bundle; nothing in this class reads any
     * arguments.
     */
    public static CompanyATab newInstance() {
        Bundle args = new Bundle();
        CompanyATab fragment = new CompanyATab();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread, so it can change views directly. A "-1" flag switches to the
     * binding screen; any other value shows the company screen and reloads all of its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventComFresh event) {
        if (((String) SPUtils.get(getContext(), "isCertifiedCompany", "0")).equals("-1")) {
            bind_layout.setVisibility(View.VISIBLE);
            compny_layout.setVisibility(View.GONE);
            inviewbd(view);
        } else {
            isshowvBdView();
        }
    }

    /**
     * Reloads only the banner; the event list and company info are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusLinG event) {
        challengeList();
    }

    /**
     * Registering here and unregistering in onDestroy means events can arrive while the fragment
     * is hidden or between view creations.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because the event handler and isshowvBdView later call
        // isbind or inviewbd without an inflater.
        this.view = inflater.inflate(R.layout.tab_company, container, false);
        bind_layout = (RelativeLayout) view.findViewById(R.id.bind_layout);
        compny_layout = (LinearLayout) view.findViewById(R.id.compny_layout);
        // The screen is chosen before the view is returned; no data is requested here, and the
        // first load comes from onHiddenChanged, a pull-down or isshowvBdView.
        isbind(view);
        return view;
    }

    /**
     * Only "-1" selects the binding screen, so a missing flag (default "0") leads to the company
     * screen. On the binding branch the company widgets stay unwired and viewisBD stays false.
     */
    private void isbind(View view) {
        if (((String) SPUtils.get(getContext(), "isCertifiedCompany", "0")).equals("-1")) {
            bind_layout.setVisibility(View.VISIBLE);
            compny_layout.setVisibility(View.GONE);
            inviewbd(view);
        } else {
            bind_layout.setVisibility(View.GONE);
            compny_layout.setVisibility(View.VISIBLE);
            inviewcompny(view);
            initEvents();
        }
    }

    /**
     * Each time the tab becomes visible the company info is refreshed. The banner and first event
     * page load only on the first show after the company screen has been wired. For example, a
     * bound user opening the tab runs challengeList and eventList(1, 1) once; later shows only run
     * companyBaseInfo.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ishidden = hidden;
        if (!hidden) {
            companyBaseInfo();
            if (viewisBD && first) {
                first = false;
                challengeList();
                currentPage = 1;
                eventList(currentPage, mType);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Skips the request while the tab is hidden, so a resumed host activity does not fetch info
     * for an off-screen tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ishidden) {
            companyBaseInfo();
        }
    }

    /**
     * If the company widgets already exist, only the layouts are toggled. Otherwise isbind
     * re-reads the flag, which bindCompanyCode has just set to "0", so the company screen gets
     * wired and its listeners attached. Both paths then reload info, banner and page 1.
     */
    private void isshowvBdView() {
        if (viewisBD) {
            bind_layout.setVisibility(View.GONE);
            compny_layout.setVisibility(View.VISIBLE);
        } else {
            isbind(view);
        }
        companyBaseInfo();
        challengeList();
        currentPage = 1;
        eventList(currentPage, mType);
    }

    /**
     * viewisBD is set before any lookup, and companyBaseInfo checks it before writing to
     * company_name or company_tz.
     */
    private void inviewcompny(View view) {
        viewisBD = true;
        this.tz_RL = (RelativeLayout) view.findViewById(R.id.tz_RL);
        this.change_RL = (RelativeLayout) view.findViewById(R.id.change_RL);
        this.company_rank_rl = (RelativeLayout) view.findViewById(R.id.company_rank_rl);
        this.company_club_rl = (RelativeLayout) view.findViewById(R.id.company_club_rl);
        this.company_dynamic_rl = (RelativeLayout) view.findViewById(R.id.company_dynamic_rl);
        this.company_member_rl = (RelativeLayout) view.findViewById(R.id.company_member_rl);
        this.company_name = (TextView) view.findViewById(R.id.company_name);
        this.all_com_huodong = (TextView) view.findViewById(R.id.all_com_huodong);
        this.all_event = (TextView) view.findViewById(R.id.all_event);
        this.company_tz = (ImageView) view.findViewById(R.id.company_tz);
        this.company_hd_null = (ImageView) view.findViewById(R.id.company_hd_null);
        this.bspager = (ViewPager) view.findViewById(R.id.bspager);
        this.group = (ViewGroup) view.findViewById(R.id.viewGroup);
        this.pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        // Starts the scroll view at its top.
        this.pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        this.null_iv = (ImageView) view.findViewById(R.id.null_iv);
        this.listView = (ListView) view.findViewById(R.id.listView);
        // Keeps the list from taking focus inside the scroll view.
        this.listView.setFocusable(false);
        this.adapter = new EventAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Must run after inviewcompny, because every listener here is attached to a field that method
     * fills.
     */
    private void initEvents() {
        this.tz_RL.setOnClickListener(this);
        this.change_RL.setOnClickListener(this);
        this.company_rank_rl.setOnClickListener(this);
        this.company_club_rl.setOnClickListener(this);
        this.company_dynamic_rl.setOnClickListener(this);
        this.company_member_rl.setOnClickListener(this);
        this.all_com_huodong.setOnClickListener(this);
        this.all_event.setOnClickListener(this);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to the list here, so the click position indexes the adapter's
                // data directly.
                EventListInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileEventActivity.class);
                intent.putExtra("id", info.id);
                intent.putExtra("title", info.title);
                intent.putExtra("content", info.content);
                intent.putExtra("event_img", info.event_img);
                intent.putExtra("start_date", info.start_date);
                intent.putExtra("end_date", info.end_date);
                startActivity(intent);
            }
        });
        // OnRefreshListener2 gives separate callbacks for pulling from the top and from the
        // bottom.
        this.pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                companyBaseInfo();
                challengeList();
                currentPage = 1;
                eventList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage += 1;
                eventList(currentPage, 2);
            }
        });
        bspager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position].setBackgroundResource(R.mipmap.banner_dian_focus);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(R.mipmap.banner_dian_blur);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tz_RL:
                startActivity(new Intent(getContext(), CompanyNoticeActivity.class));
                break;
            case R.id.change_RL:
                startActivity(new Intent(getContext(), CompanyChangeActivity.class));
                break;
            case R.id.company_rank_rl:
                Intent intent = new Intent(getContext(), HomePageRankActivity.class);
                // company_id comes from preferences written by companyBaseInfo and falls back to
                // "0" if that has not yet succeeded.
                intent.putExtra("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
                startActivity(intent);
                break;
            case R.id.company_club_rl:
                startActivity(new Intent(getContext(), CompanyClubActivity.class));
                break;
            case R.id.company_dynamic_rl:
                startActivity(new Intent(getContext(), CompanyDynamicActivity.class));
                break;
            case R.id.company_member_rl:
                startActivity(new Intent(getContext(), CompanyStaffesActivity.class));
                break;
            case R.id.all_com_huodong:
                startActivity(new Intent(getContext(), CompanyChallengeActivtiy.class));
                break;
            case R.id.all_event:
                startActivity(new Intent(getContext(), CompanyEventActivtiy.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches at most three challenges (start 0, limit 3) for the banner. The interfacekey is the
     * result of Utils.md5Str over the endpoint and user id, passed again through Utils.getMD5Str.
     */
    private void challengeList() {
        String Interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/challenge/challengeList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(Interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        json.addProperty("role_type", "3");
        json.addProperty("start", "0");
        json.addProperty("limit", "3");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/challenge/challengeList")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ChallengeInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ChallengeInfo>> result) {
                        // A non-empty result replaces the pager adapter and builds one 10dp dot
                        // per challenge, with the first one focused; three challenges give three
                        // dots, dot 0 highlighted.
                        if (result.data.size() > 0) {
                            company_hd_null.setVisibility(View.GONE);
                            bspager.setAdapter(new MyPagerAdapter(result.data));
                            imageViews = new ImageView[result.data.size()];
                            // Old dots are cleared first so repeated loads do not stack extra
                            // dots.
                            group.removeAllViews();
                            for (int i = 0; i < result.data.size(); i++) {
                                imageView = new ImageView(getContext());
                                imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(getContext(), 10), Utils.dip2px(getContext(), 10)));
                                imageViews[i] = imageView;
                                if (i == 0)
                                    imageViews[i].setBackgroundResource(R.mipmap.banner_dian_focus);
                                else
                                    imageViews[i].setBackgroundResource(R.mipmap.banner_dian_blur);
                                group.addView(imageViews[i]);
                            }
                        } else {
                            // An empty result still installs an adapter with no pages, which
                            // clears stale banners, and shows the empty-banner image.
                            bspager.setAdapter(new MyPagerAdapter(new ArrayList<ChallengeInfo>()));
                            group.removeAllViews();
                            company_hd_null.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed request is only logged, so the banner keeps whatever it last
                    // showed.
                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                    }
                });
    }


    /**
     * start is the 1-based page number and becomes an offset of (start - 1) * 10: page 1 sends 0,
     * page 3 sends 20. The type argument controls only how the response is merged into the list.
     */
    private void eventList(int start, int type) {
        String Interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/event/eventList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(Interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        json.addProperty("type", "1");
        json.addProperty("start", "" + (start - 1) * 10);
        json.addProperty("limit", "10");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/event/eventList")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<EventListInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<EventListInfo>> result) {
                        // Stops the refresh indicator before anything else so it ends on every
                        // successful response.
                        pullToRefreshScrollView.onRefreshComplete();
                        // Replace mode swaps in the new items and shows the empty image instead of
                        // the list when the page is empty.
                        if (type == 1) {
                            adapter.setItemLast(result.data);
                            if (result.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.addItemLast(result.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 means more may exist, so pulling from the bottom is
                        // enabled; a short page, for example 7 items, leaves only pull-down
                        // available.
                        if (result.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    // On failure the indicator is still stopped, and an append request takes back
                    // its page increment so the next pull-up asks for the same page again; a
                    // failed move from page 2 to 3 leaves currentPage at 2.
                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 2) {
                            currentPage -= 1;
                        }
                    }
                });
    }

    /**
     * Pages over the challenge list; instantiateItem returns the inflated view itself as the page
     * key, which is why isViewFromObject compares by identity and destroyItem removes that same
     * view.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<ChallengeInfo> listinfo;

        public MyPagerAdapter(List<ChallengeInfo> listinfo) {
            this.listinfo = listinfo;
        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and then added to the container below, as PagerAdapter
            // expects.
            View bsLayout = LayoutInflater.from(getContext()).inflate(R.layout.include_company_viewpager, null);
            ImageView image = (ImageView) bsLayout.findViewById(R.id.image);
            TextView bs_name = (TextView) bsLayout.findViewById(R.id.bs_name);
            TextView bs_des = (TextView) bsLayout.findViewById(R.id.bs_des);
            TextView bs_date = (TextView) bsLayout.findViewById(R.id.bs_date);
            final ChallengeInfo info = listinfo.get(position);
            // Glide shows a solid placeholder colour until the challenge image arrives, then
            // cross-fades to it.
            Glide.with(getContext()).load(info.img).placeholder(Color.parseColor("#eeedeb")).crossFade().into(image);
            bs_name.setText(info.title);
            bs_des.setText(info.sub_title);
            bs_date.setText(info.start_time + "-" + info.end_time);
            // A tap routes by challenge_type to a detail screen, adding the extras that type needs
            // and then the common ones. Types without a branch, such as "4" or "5", do nothing.
            // For type "7" the intent carries show_schedule plus the common extras.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ChallengeInfo info = listinfo.get(position);
                    Intent in = null;
                    if (info.challenge_type.equals("1")) {
                        in = new Intent(getContext(), DetaileRunDonateActivtiy.class);
                        in.putExtra("tag", "company");
                        in.putExtra("sport_id", info.sport_id);
                        in.putExtra("sponsor", info.sponsor);
                        in.putExtra("project_name", info.project_name);
                        in.putExtra("project_des", info.project_des);
                        in.putExtra("project_link", info.project_link);
                        in.putExtra("total_donate", info.total_donate);
                        in.putExtra("share_img", info.share_img);
                    } else if (info.challenge_type.equals("2")) {
                        in = new Intent(getContext(), DetaileRedPacketActivtiy.class);
                    } else if (info.challenge_type.equals("3")) {
                        in = new Intent(getContext(), Detaile21DayActivtiy.class);
                    } else if (info.challenge_type.equals("6")) {
                        in = new Intent(getContext(), DetaileFoodActivtiy.class);
                        in.putExtra("share_img", info.share_img);
                    } else if (info.challenge_type.equals("7")) {
                        in = new Intent(getContext(), DetaileLuckyDayActivtiy.class);
                        in.putExtra("show_schedule", info.show_schedule);
                    } else if (info.challenge_type.equals("8")) {
                        in = new Intent(getContext(), DetaileCustomActivtiy.class);
                        in.putExtra("sub_title_en", info.sub_title_en);
                        in.putExtra("challenge_link", info.challenge_link);
                        in.putExtra("show_schedule", info.show_schedule);
                    } else if (info.challenge_type.equals("9")) {
                        in = new Intent(getContext(), DetaileAllLotteryDayActivtiy.class);
                        in.putExtra("show_schedule", info.show_schedule);
                    } else if (info.challenge_type.equals("10")) {
                        in = new Intent(getContext(), DetaileLinGangActivity.class);
                        in.putExtra("join_num", info.join_num);
                        in.putExtra("total_power", info.total_power);
                        in.putExtra("user_power", info.user_power);
                        in.putExtra("project_link", info.project_link);
                        in.putExtra("share_img", info.share_img);
                        in.putExtra("is_boost", info.is_boost);
                    } else if (info.challenge_type.equals("11")) {
                        in = new Intent(getContext(), KnowledgeQuestionNewActivity.class);
                        in.putExtra("share_img", info.share_img);
                    } else {
                        // Returning here keeps the unmatched case from reaching the putExtra calls
                        // with a null intent.
                        return;
                    }
                    // Extras sent for every routed challenge type.
                    in.putExtra("id", info.id);
                    in.putExtra("img", info.img);
                    in.putExtra("title", info.title);
                    in.putExtra("sub_title", info.sub_title);
                    in.putExtra("start_time", info.start_time);
                    in.putExtra("end_time", info.end_time);
                    in.putExtra("rule_des", info.rule_des);
                    in.putExtra("status", info.status);
                    startActivity(in);
                }
            });
            // The same view that is added to the container is returned as the key for this
            // position.
            container.addView(bsLayout);
            return bsLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * @param view
     * @Description 未绑定页面
     */
    private void inviewbd(View view) {
        // Views are looked up on each call, so calling this again on the same root re-attaches the
        // listeners to the same widgets.
        ImageView head = (ImageView) view.findViewById(R.id.head);
        final EditText code_et = (EditText) view.findViewById(R.id.code_et);
        TextView bd_tv = (TextView) view.findViewById(R.id.bd_tv);
        TextView apply_for = (TextView) view.findViewById(R.id.apply_for);
        // The avatar comes from the stored "picture" preference.
        Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head);
        // Taps are filtered by NoDoubleClickListener. Connectivity is checked before the code is
        // read, and the progress dialog shown here is dismissed by bindCompanyCode's callbacks.
        bd_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Utils.isNetConnected(getContext())) {
                    StringUtils.showLongToast(getActivity(), getResources().getString(R.string.check_network));
                    return;
                }
                String code = code_et.getText().toString();
                // Only an exact length of 6 sends a request; a five-character code just shows a
                // hint toast.
                if (code.length() == 6) {
                    StringUtils.showCustomProgressDialog(getActivity());
                    bindCompanyCode(code);
                } else {
                    StringUtils.showLongToast(getContext(), getString(R.string.com_bd_tps));
                }
            }
        });
        apply_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent apply = new Intent(getContext(), CompanyApplyforActivity.class);
                startActivity(apply);
            }
        });
    }

    /**
     * @param company_code
     * @Description 绑定企业接口
     */
    private void bindCompanyCode(final String company_code) {
        // Unlike the other requests this one is sent as a POST, with the same kind of signed
        // payload.
        String Interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/company/bindCompanyCode", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(Interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        json.addProperty("company_code", company_code);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/company/bindCompanyCode")
                .addParams("data", json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("bindCompanyCode" + response);
                // The dialog is dismissed before parsing, so it closes whatever the response
                // holds; onError closes it too.
                StringUtils.dismissCustomProgressDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // The data field is read as a string and parsed again as its own JSON object.
                    if (object.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        String status = data.getString("status");
                        // Status "11" means the bind took effect: the flag is stored as "0" so
                        // that isbind, reached through isshowvBdView, wires and shows the company
                        // screen and loads its data.
                        if (status.equals("11")) {
                            StringUtils.showLongToast(getContext(), getString(R.string.com_seuff));
                            SPUtils.put(getContext(), "isCertifiedCompany", "0");
                            isshowvBdView();
                        } else if (status.equals("-1")) {
                            StringUtils.showLongToast(getContext(), getString(R.string.com_nobd));
                        } else if (status.equals("-2")) {
                            StringUtils.showLongToast(getContext(), "已经绑定过");
                        } else if (status.equals("-3")) {
                            StringUtils.showLongToast(getContext(), getString(R.string.com_over_pers));
                        } else {
                            // Any other status opens the verification screen with the code, status
                            // and company details. getString gives the text "null" for a JSON
                            // null, so both forms fall back to the job-number string.
                            String message = data.getString("message");
                            String company_name = data.getString("company_name");
                            String company_img = data.getString("company_img");
                            Intent intent = new Intent(getContext(), CompanyVerifyCodeActivity.class);
                            intent.putExtra("company_code", company_code);
                            intent.putExtra("status", status);
                            intent.putExtra("company_name", company_name);
                            intent.putExtra("company_img", company_img);
                            intent.putExtra("message", (message == null || message.equals("null")) ? getString(R.string.job_number) : message);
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
     * @Description 企业基本信息
     */
    private void companyBaseInfo() {
        // Stores company_id, isCertifiedCompany and isAppAdmin in preferences, where isbind, the
        // event handler and the rank click read them. Views are written only when viewisBD is
        // true, because on the binding screen company_name and company_tz are never looked up.
        String Interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/company/companyBaseInfo", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(Interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/company/companyBaseInfo")
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, and the stored values stay as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("companyBaseInfo" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                String name = data.getString("company_name");
                                final String company_id = data.getString("company_id");
                                String isAppAdmin = data.getString("isAppAdmin");
                                String notice_num = data.getString("notice_num");
                                String isCertifiedCompany = data.getString("isCertifiedCompany");
                                SPUtils.put(getContext(), "company_id", company_id);
                                SPUtils.put(getContext(), "isCertifiedCompany", isCertifiedCompany);
                                SPUtils.put(getContext(), "isAppAdmin", isAppAdmin);
                                if (viewisBD) {
                                    company_name.setText(name);
                                    // The notice badge is hidden only for "0"; any other count,
                                    // such as "3", shows it.
                                    if (notice_num.equals("0")) {
                                        company_tz.setVisibility(View.GONE);
                                    } else {
                                        company_tz.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Ends the EventBus registration made in onCreate, so no events reach the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
