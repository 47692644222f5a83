/*
 * Shows a paged, pull-to-refresh list of challenges fetched from a server, ten per page, and opens
 * a type-specific detail screen when an item is tapped. Every load goes through challengeList,
 * which builds a signed JSON request. On reply it either replaces the list (type 1) or appends to
 * it (type 2), and it turns pull-up paging on or off depending on whether a full page came back.
 * Page one is reloaded when the fragment is shown again, on pull-down, or when an EventBusLinG
 * event arrives; pull-up fetches the next page. currentPage is the paging state that all these
 * paths change.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.adapter.ChallengeAdapter;
import com.ds.sm.entity.ChallengeInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventBusLinG;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//挑战列表
public class ChallengeATab extends SupportFragment  {

    private PullToRefreshListView pullToRefreshListView;
    private ChallengeAdapter adapter;
    private ImageView null_iv;
    /**
     * Page number starting at 1, converted to a start offset of 10 * (page - 1) in challengeList.
     */
    private int currentPage = 1;
    private ProgressLayout progressLayout;
    /**
     * Load mode for refreshes: 1 replaces the adapter's items. Pull-up passes 2 directly instead
     * of using this field.
     */
    private int mType = 1;


    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static ChallengeATab newInstance() {
        Bundle args = new Bundle();

        ChallengeATab fragment = new ChallengeATab();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusLinG event) {
        // Delivered on the main thread, so it can touch views. It resets to page one and reloads
        // the whole list.
        currentPage = 1;
        challengeList(currentPage, mType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so events reach the fragment for its whole
        // lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_challenge, container, false);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // 显示正在加载页面
        progressLayout.showProgress();

        // Empty-state image, shown only when a replacing load returns no items.
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.id_stickynavlayout_pullToRefreshListView);

        adapter = new ChallengeAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        // Listeners are attached after the adapter is set, since the click handler reads items
        // through it.
        initEvents();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads page one each time the fragment becomes visible again. onCreateView starts no
        // request itself, so the first load comes from here, a pull, or an event.
        if (!hidden) {
            currentPage = 1;
            challengeList(currentPage, mType);
        }

        super.onHiddenChanged(hidden);
    }

    protected void initEvents() {

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                // Subtracts one to turn the clicked list position into an index into the adapter's
                // items.
                final ChallengeInfo info = adapter.getListInfo().get(position -1);

                // challenge_type is a string code that selects the detail screen. Each branch adds
                // the extras that screen uses, on top of the common ones added below.
                if (info.challenge_type.equals("1")) { //爱心捐助
                    intent = new Intent(getContext(), DetaileRunDonateActivtiy.class);
                    intent.putExtra("tag", "all");
                    intent.putExtra("sport_id", info.sport_id);
                    intent.putExtra("project_name", info.project_name);
                    intent.putExtra("sponsor", info.sponsor);
                    intent.putExtra("project_des", info.project_des);
                    intent.putExtra("project_link", info.project_link);
                    intent.putExtra("total_donate", info.total_donate);
                    intent.putExtra("share_img", info.share_img);
                } else if (info.challenge_type.equals("2")) {
                    intent = new Intent(getContext(), DetaileRedPacketActivtiy.class);

                } else if (info.challenge_type.equals("3")) {
                    intent = new Intent(getContext(), Detaile21DayActivtiy.class);

                } else if (info.challenge_type.equals("6")) { //营养膳食
                    intent = new Intent(getContext(), DetaileFoodActivtiy.class);
                    intent.putExtra("share_img", info.share_img);
                } else if (info.challenge_type.equals("7")) { //幸运日签
                    intent = new Intent(getContext(), DetaileLuckyDayActivtiy.class);
                    intent.putExtra("show_schedule", info.show_schedule);
                } else if (info.challenge_type.equals("8")) { //自定义
                    intent = new Intent(getContext(), DetaileCustomActivtiy.class);
                    intent.putExtra("show_schedule", info.show_schedule);
                    intent.putExtra("sub_title_en", info.sub_title_en);
                    intent.putExtra("challenge_link", info.challenge_link);

                } else if (info.challenge_type.equals("9")) {
                    intent = new Intent(getContext(), DetaileAllLotteryDayActivtiy.class);
                    intent.putExtra("show_schedule", info.show_schedule);
                } else if (info.challenge_type.equals("10")) {
                    intent = new Intent(getContext(), DetaileLinGangActivity.class);
                    intent.putExtra("join_num", info.join_num);
                    intent.putExtra("total_power", info.total_power);
                    intent.putExtra("user_power", info.user_power);
                    intent.putExtra("project_link", info.project_link);
                    intent.putExtra("share_img", info.share_img);
                    intent.putExtra("is_boost", info.is_boost);
                } else if (info.challenge_type.equals("11")) { //知识问答挑战赛
                    intent = new Intent(getContext(), KnowledgeQuestionNewActivity.class);
                    intent.putExtra("share_img", info.share_img);
                } else {
                    // Unknown types open nothing.
                    return;
                }

                // Extras shared by every detail screen are added after the type-specific ones.
                intent.putExtra("share_img", info.share_img);
                intent.putExtra("punch_share_img", info.punch_share_img);
                intent.putExtra("id", info.id);
                intent.putExtra("img", info.img);
                intent.putExtra("title", info.title);
                intent.putExtra("sub_title", info.sub_title);
                intent.putExtra("start_time", info.start_time);
                intent.putExtra("end_time", info.end_time);
                intent.putExtra("rule_des", info.rule_des);
                intent.putExtra("status", info.status);
                startActivity(intent);

            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                challengeList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting and asks for append mode (2), so the new
                // page is added after the existing items.
                currentPage = currentPage + 1;
                challengeList(currentPage, 2);
            }
        });
    }

    /**
     * 挑战列表
     */
    private void challengeList(final int firstPage, final int type) {
        // Signs the request: the endpoint string and the stored user id (default "0" when none is
        // saved) go through Utils.md5Str, and that result goes through Utils.getMD5Str to give
        // interfacekey.
        String key = "http://app.example:81/index.php/v5/challenge/challengeList";
        String keyStr = Utils.md5Str(key, (String) SPUtils.get(getContext(), "userid", "0"));
        key = Utils.getMD5Str(keyStr);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", key);
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset and page size are sent as strings. For example, page 3 gives start "20" and limit
        // "10".
        jsonObject.addProperty("start", 10 * (firstPage - 1) + "");
        jsonObject.addProperty("limit", 10 + "");

        Logger.i("请求参数" + jsonObject.toString());
        // All parameters travel as one JSON string in the data query parameter of a GET request.
        OkHttpUtils.get()
                .url("http://app.example:81/index.php/v5/challenge/challengeList")
                .addParams("data",  jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ChallengeInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ChallengeInfo>> response) {
                        // 显示正常页面
                        progressLayout.showContent();
                        // Stops the pull animation for both pull directions, on success and on
                        // error alike.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // Type 1 replaces the adapter's items with this page and shows the
                            // empty image only when the page has zero items.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) { //列表为空
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // Appending never shows the empty image, even if the page is empty.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 10 means more items may follow, so pull-up is enabled.
                        // Fewer than 10, including 0, leaves only pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Logger.i("error"+errorMessage);
                        // On error the progress view is still replaced by content so the screen
                        // does not stay on loading. The list contents and currentPage are left as
                        // they were.
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }
}
