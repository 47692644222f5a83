/*
 * Shows a paged list of challenges fetched from a remote endpoint, and opens a detail screen
 * chosen by each item's challenge type. onCreateView binds the views, creates the adapter, loads
 * page 1 and wires the listeners. A pull-down or an EventBus event reloads page 1, and a pull-up
 * loads the next page. challengeList sends the request, and its callback fills the adapter,
 * toggles the empty-state image and turns pull-up on only after a full page of ten. currentPage is
 * shared by the listeners and the callback, and the callback rolls it back when a next-page load
 * fails.
 */
package com.ds.sm.activity.challenge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeFragment extends Fragment {
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    private ChallengeAdapter adapter;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout progressLayout;
    /**
     * 1-based number of the last page requested; challengeList turns it into an offset of (page -
     * 1) * 10.
     */
    private int currentPage = 1;
    @Bind(R.id.null_iv)
    ImageView null_iv;

    /**
     * Mode passed to challengeList for first-page loads: 1 means a first page and 2 an appended
     * page. It is only assigned here, so reloads always use 1.
     */
    private int mType = 1;

    /**
     * Any EventBusLinG posted on the bus reloads from page 1 on the main thread, so list changes
     * made elsewhere show up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusLinG eventBusLinG) {

        currentPage = 1;
        challengeList(currentPage, mType);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers early so events arrive for the fragment's whole life. onDestroyView
        // unregisters, which is why onCreateView registers again when a new view is built.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The progress indicator stays up until the first callback, success or error, calls
        // showContent.
        progressLayout.showProgress();
        //运动挑战
        adapter = new ChallengeAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        // Page 1 is loaded only after the adapter is set, so the callback has an adapter to fill.
        challengeList(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's refresh header as row 0, so list position 1 is
                // element 0 of the adapter's data.
                ChallengeInfo info = adapter.getListInfo().get(position - 1);
                Intent intent;
                // challenge_type is compared as a string. Each known type picks the detail
                // activity and adds its own extras.
                if (info.challenge_type.equals("1")) {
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
                } else if (info.challenge_type.equals("6")) {
                    intent = new Intent(getContext(), DetaileFoodActivtiy.class);
                    intent.putExtra("share_img", info.share_img);
                } else if (info.challenge_type.equals("7")) {
                    intent = new Intent(getContext(), DetaileLuckyDayActivtiy.class);
                    intent.putExtra("show_schedule", info.show_schedule);
                } else if (info.challenge_type.equals("8")) {
                    intent = new Intent(getContext(), DetaileCustomActivtiy.class);
                    intent.putExtra("sub_title_en", info.sub_title_en);
                    intent.putExtra("challenge_link", info.challenge_link);
                    intent.putExtra("show_schedule", info.show_schedule);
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

                } else if (info.challenge_type.equals("11")) {
                    intent = new Intent(getContext(), KnowledgeQuestionNewActivity.class);
                    intent.putExtra("share_img", info.share_img);
                } else {
                    // Types with no mapping, such as "4" or "5", do nothing on click.
                    return;
                }
                // Extras every detail activity receives, added after the branch so each type gets
                // them.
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
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down resets paging and reloads the first page in mode 1.
                currentPage = 1;
                challengeList(currentPage, mType);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The counter moves before the request so the offset follows it: going from page 2
                // to page 3 asks for start 20. onError undoes the step if that load fails.
                currentPage++;

                challengeList(currentPage, 2);

            }
        });

    }


    /**
     * Builds the signed request for one page of ten rows and handles the reply. page sets the
     * offset, and type picks first-page or appended handling.
     */
    private void challengeList(final int page, final int type) {
        // The interface key is Utils.md5Str over the endpoint URL and the stored user id
        // (defaulting to "0" when none is saved), then passed through Utils.getMD5Str.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/challenge/challengeList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject message2r = new JsonObject();
        message2r.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        message2r.addProperty("temptime", Utils.getTempTime());
        message2r.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset of the first row: page 1 gives 0 and page 3 gives 20.
        message2r.addProperty("start", (page - 1) * 10 + "");
        message2r.addProperty("limit", "10");
        Logger.i("请求参数" + message2r.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/challenge/challengeList")
                .addParams("data", message2r.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ChallengeInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ChallengeInfo>> challengeInfoCodeMessage) {
                        // The reply can arrive after onDestroyView has unbound the views and left
                        // these fields null; the callback then does nothing.
                        if (progressLayout == null || pullToRefreshListView == null) {
                            return;
                        }
                        progressLayout.showContent();
                        // Ends the refresh spinner for both pull directions.
                        pullToRefreshListView.onRefreshComplete();
                        // Mode 1 hands the rows to setItemLast and shows the empty-state image
                        // only when there are none. Mode 2 hands them to addItemLast and keeps the
                        // image hidden.
                        if (type == 1) {
                            adapter.setItemLast(challengeInfoCodeMessage.data);
                            if (challengeInfoCodeMessage.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(challengeInfoCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten means more rows may follow, so pull-up is enabled; a
                        // short page, such as 7 rows, leaves only pull-down. A last page of
                        // exactly ten leaves pull-up on, and the next pull then returns zero rows
                        // and turns it off.
                        if (challengeInfoCodeMessage.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String errorCode) {

                        Logger.i("error" + errorCode);
                        // Rolls back a failed next-page step so the next pull-up asks for the same
                        // page again. If a pull-down has since reset currentPage, it no longer
                        // equals page and is left alone.
                        if (type == 2 && currentPage == page) {
                            currentPage--;
                        }
                        // Comes after the rollback so paging stays correct even when the view is
                        // gone.
                        if (progressLayout == null || pullToRefreshListView == null) {
                            return;
                        }
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which pending callbacks check before touching any view.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
