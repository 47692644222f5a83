/*
 * Lists gym activity posts fetched page by page from a server and keeps rows in step with changes
 * made on the detail screen. onCreateView binds views, registers for bus events, shows a progress
 * overlay, sets up the adapter and requests the first page; pulling down reloads page one and
 * pulling up appends the next page. Tapping a row or its comment control records that row's index
 * and view and opens DetaileDynamicActivity with the post's data and this fragment's tag. Praise
 * and comment events carrying the same tag then update that recorded row through the adapter.
 */
package com.ds.sm.activity.company.fragment;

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
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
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

/**
 * 健身房动态
 */
public class FitnessDynamicFragment extends Fragment {

    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout progressLayout;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.null_iv)
    ImageView null_iv;
    private DynamicAdapter adapter;
    /**
     * Index and view of the row last opened; the event handlers apply updates to this row, so both
     * are set before the detail screen is started.
     */
    private int Dynamic_position = 0;
    private View Dynamic;
    /**
     * Label passed to the adapter and the detail screen; events carrying any other tag are
     * ignored.
     */
    private String TAG;
    /**
     * Timestamp sent as lasttime; set at creation and reset each time page one loads successfully,
     * but kept unchanged across appended pages.
     */
    private String lasttime;
    private int currentPage = 1;
    /**
     * Load mode for the first request: 1 replaces the list, 2 appends to it.
     */
    private int mType = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        Logger.i("onUserEvent");
        // Only events for this fragment's tag are applied, and they go to the row recorded at the
        // last click.
        if (event.tag.equals(TAG))
            adapter.sysn_praise(Dynamic_position, event.is_praise, Dynamic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG))
            adapter.syn_comment(Dynamic_position, event.reply_num, Dynamic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fitnessdynamic, container, false);
        ButterKnife.bind(this, view);
        TAG = getString(R.string.fitness_checkcard_dynamic);
        // onCreateView can run again on the same instance when its view is recreated, so
        // registration is checked to avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        lasttime = Utils.getTempTime();
        progressLayout.showProgress();
        initViews();
        fitnessShare(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initViews() {
        adapter = new DynamicAdapter(getContext(), TAG, "0");
        pullToRefreshListView.setAdapter(adapter);
    }

    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dynamic = view;
                // The list's click position is treated as one ahead of the adapter index, hence
                // the minus one; the comment listener below receives the adapter index directly.
                // Position 3 maps to adapter item 2.
                Dynamic_position = position - 1;
                DynamicInfo mInfo = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", mInfo.user_friend_news_id);
                intent.putExtra("to_user_id", mInfo.user_id);
                intent.putExtra("is_praise", mInfo.is_praise);
                intent.putExtra("reply_num", mInfo.reply_num);
                intent.putExtra("TAG", TAG);
                startActivity(intent);
            }
        });

        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo mInfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", mInfo.user_friend_news_id);
                intent.putExtra("to_user_id", mInfo.user_id);
                intent.putExtra("is_praise", mInfo.is_praise);
                intent.putExtra("reply_num", mInfo.reply_num);
                intent.putExtra("TAG", TAG);
                // Extra that distinguishes an opening from the comment control from an opening
                // from the row itself.
                intent.putExtra("comment", "comment");
                startActivity(intent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down resets paging to page one and uses type 1, which replaces the
                // adapter's list.
                currentPage = 1;
                fitnessShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up advances the page before requesting and uses type 2, so the results are
                // appended.
                currentPage++;
                fitnessShare(currentPage, 2);
            }
        });
    }

    /**
     * Builds a JSON request for one page of ten posts and sends it as the single data parameter.
     * The page maps to an offset: page 3 gives start (3-1)*10 = 20 with limit 10. The parameter
     * currentPage shadows the field, so the value passed in is the one used.
     */
    private void fitnessShare(final int currentPage, final int type) {
        String interfaceUrl = "http://api.example:81/index.php/v5/fitness/fitnessShare";
        // The interface key is derived from the URL and the stored user id, which falls back to
        // "0" when none is saved, and is hashed again below.
        String interfaceKey = Utils.md5Str(interfaceUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("lasttime", lasttime);
        object.addProperty("share_type", "1");
        object.addProperty("start", ((currentPage - 1) * 10) + "");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        // Tagging the request with this fragment lets onDestroy cancel it.
        OkHttpUtils.get().url(interfaceUrl).addParams("data", object.toString()).tag(this).build().execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {

            @Override
            public void onError(String errorCode) {
                Logger.i("error" + errorCode);
                // On error the overlay and refresh spinner are still dismissed so the screen does
                // not stay loading; the list keeps its current content.
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> codeMessage) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Type 1 replaces the list and shows the empty image when no posts come back; type
                // 2 appends and always hides it.
                if (type == 1) {
                    lasttime = Utils.getTempTime();
                    adapter.setItemLast(codeMessage.data);
                    if (codeMessage.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(codeMessage.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 means more may exist, so pull-up stays enabled; fewer, such as
                // 7, means the end was reached and only pull-down remains.
                if (codeMessage.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels any request still tagged with this fragment and stops bus delivery, so callbacks
        // and events do not reach a destroyed fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
