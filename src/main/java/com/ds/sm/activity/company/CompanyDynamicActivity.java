/*
 * Shows the company's dynamic feed as a paged pull-to-refresh list and opens a detail screen for a
 * tapped entry. onCreate registers with EventBus, builds the views and loads page 1. companyShare
 * then fetches ten items per page, replacing the list on a refresh (type 1) or appending on a
 * load-more (type 2). Each of the three tap paths saves the tapped row view and its list index in
 * Dynamic and Dynamic_position before starting DetaileDynamicActivity. Praise and comment events
 * posted later with this screen's TAG are applied to that saved row, so they update the row most
 * recently opened.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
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
 * 公司动态
 */
public class CompanyDynamicActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private DynamicAdapter adapter;
    /**
     * mType stays 1 and is used only for the first load; pull-down passes 1 and pull-up passes 2
     * directly.
     */
    private int currentPage = 1, mType = 1;
    private ImageView null_iv;
    private ProgressLayout progressLayout;
    /**
     * Timestamp sent as lasttime with every page request. It is reset only when a type 1 load
     * succeeds, so all load-more pages after a refresh carry the time of that refresh.
     */
    private String lasttime;
    private View Dynamic; //被点击的动态条目视图
    private int Dynamic_position = 0; //第几条数据
    /**
     * Set from a string resource in onCreate and passed to the adapter and the detail screen. Both
     * subscribers ignore events whose tag differs from it.
     */
    private String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companydynamic);
        TAG = getString(R.string.company_dynamic);
        // Registered here and unregistered in onDestroy, so the subscribers below receive events
        // only while this activity exists.
        EventBus.getDefault().register(this);

        lasttime = Utils.getTempTime();
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // The views must exist before companyShare is called, because its callback writes to the
        // adapter, the list and the empty image.
        initViews();
        companyShare(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getResources().getString(R.string.homepage_dynamic), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // Created after TAG is set in onCreate, so the adapter receives the resource string rather
        // than null.
        adapter = new DynamicAdapter(this, TAG,"0");
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dynamic = view;
                // The click position counts a leading header row of the refresh list, so it is one
                // more than the adapter index; the first data row arrives as 1 and maps to index
                // 0.
                Dynamic_position = position - 1;
                DynamicInfo item = adapter.getListInfo().get(position - 1);
                Intent i = new Intent(mApp, DetaileDynamicActivity.class);
                i.putExtra("friend_news_id",item.user_friend_news_id);
                i.putExtra("to_user_id",item.user_id);
                i.putExtra("is_praise",item.is_praise);
                i.putExtra("reply_num",item.reply_num);
                i.putExtra("TAG",TAG);
                startActivity(i);
            }
        });

        // The adapter reports its own list index here, so unlike the row click no offset is
        // subtracted.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View v) {
                Dynamic = v;
                Dynamic_position = position;
                DynamicInfo item = adapter.getListInfo().get(position);
                Intent i = new Intent(mApp, DetaileDynamicActivity.class);
                i.putExtra("friend_news_id",item.user_friend_news_id);
                i.putExtra("to_user_id",item.user_id);
                i.putExtra("is_praise",item.is_praise);
                i.putExtra("reply_num",item.reply_num);
                i.putExtra("TAG",TAG);
                // The extra comment flag is the only difference between this path and the row
                // click or action listener, which send the same extras without it.
                i.putExtra("comment","comment");
                startActivity(i);
            }
        });
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View v) {
                Dynamic = v;
                Dynamic_position = position;
                DynamicInfo item = adapter.getListInfo().get(position);
                Intent i = new Intent(mApp, DetaileDynamicActivity.class);
                i.putExtra("friend_news_id",item.user_friend_news_id);
                i.putExtra("to_user_id",item.user_id);
                i.putExtra("is_praise",item.is_praise);
                i.putExtra("reply_num",item.reply_num);
                i.putExtra("TAG",TAG);
                startActivity(i);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                companyShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page advances before the request; onError rolls it back if the load fails,
                // so the next pull-up asks for the same page again.
                currentPage = currentPage + 1;
                companyShare(currentPage, 2);
            }
        });
    }

    /**
     * 同步点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        // Applies the praise state from the detail screen to the row last opened, using the view
        // and index saved by the click listeners.
        Logger.i("onUserEvent");
        if(event.tag.equals(TAG)){
            adapter.sysn_praise(Dynamic_position, event.is_praise, Dynamic);
        }
    }

    /**
     * Updates the reply count of the last opened row, in the same way as the praise handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if(event.tag.equals(TAG)){
            adapter.syn_comment(Dynamic_position, event.reply_num, Dynamic);
        }
    }

    /**
     *  公司动态列表
     */
    private void companyShare(final int page, final int type) {
        String interfaceUrl = "http://api.example:81/index.php/v5/company/companyShare";
        // The key is computed from the URL and the stored user id (default "0"), then hashed again
        // with getMD5Str before it is sent.
        String interfaceKey = Utils.md5Str(interfaceUrl, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("lasttime", lasttime);
        // Pages are ten items long, so start is (page - 1) * 10; page 3 asks for items from offset
        // 20.
        object.addProperty("start", "" + (page - 1) * 10);
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.get().url(interfaceUrl).tag(this).addParams("data", object.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (type == 1) {
                    // A refresh restarts the lasttime window and replaces the list; the empty
                    // image shows only when the first page has no items.
                    lasttime = Utils.getTempTime();
                    adapter.setItemLast(response.data);
                    if(response.data.size() == 0){
                        null_iv.setVisibility(View.VISIBLE);
                    }else{
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    // Appending never shows the empty image, even if the extra page is empty,
                    // because earlier rows are still listed.
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of ten may mean more exist, so pull-up stays enabled. A short page,
                // for example 7 items, leaves only pull-down, which ends load-more until the next
                // refresh.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                progressLayout.showContent();
                // Only a failed load-more undoes the page increment; a failed refresh keeps
                // currentPage at 1 and leaves the list as it was.
                if (type == 2) {
                    currentPage = page - 1;
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not update views after
        // it is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
