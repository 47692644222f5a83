/*
 * Shows a club's notices in a pull-to-refresh list, fetched ten at a time from the club noticeList
 * endpoint. onResume and pull-down reload page 1 and replace the adapter's items. Pull-up requests
 * the next page and appends it, with the shared currentPage counter tracking the last page asked
 * for. Each successful response decides whether pull-up stays enabled. It also uses the stored
 * isAppAdmin flag to decide whether to show the add-notice button, which opens AddNoticeActivity
 * for this club.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.NoticeAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.NoticeListInfo;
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

public class CompanyClubNoticeActivity extends BaseActivity {
    private ProgressLayout progressLayout;
    private HeaderLayout headerLayout;
    private ImageView null_iv;
    private ImageButton add_notice;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * currentPage is the 1-based page last requested; mType 1 means replace the list, while 2
     * (used by pull-up) means append.
     */
    private int currentPage = 1, mType = 1;
    private NoticeAdapter adapter;
    private String club_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companynotice);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // club_id comes from the launching intent, is sent with every list request and is handed
        // on to AddNoticeActivity.
        club_id = getIntent().getStringExtra("club_id");
        initViews();
        initEvents();
    }
    @Override
    protected void initViews() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.notification), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        null_iv = (ImageView) findViewById(R.id.null_iv);
        add_notice = (ImageButton) findViewById(R.id.add_notice);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new NoticeAdapter(this);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        add_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mApp,AddNoticeActivity.class);
                mIntent.putExtra("club_id",club_id);
                startActivity(mIntent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                noticeList_club(currentPage,mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance the page before requesting; onError steps it back so a failed pull-up
                // retries the same page next time.
                currentPage = currentPage + 1;
                noticeList_club(currentPage, 2);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means a notice added in AddNoticeActivity shows up when the user comes
        // back to this screen.
        currentPage = 1;
        noticeList_club(currentPage, mType);
    }
    /**
     * type only chooses how the result is merged into the adapter; the request body always sends
     * type "1" regardless.
     */
    private void noticeList_club(int page, final int type) {
        String firstStr = "http://api.example:81/index.php/v5/club/noticeList";
        // interfacekey is derived from the endpoint string and the stored user id (default "0")
        // through Utils.md5Str and then Utils.getMD5Str.
        String md5Str = Utils.md5Str(firstStr, SPUtils.get(mApp,"userid","0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(mApp,"userid","0"));
        jsonObject.addProperty("type", "1");
        jsonObject.addProperty("club_id", club_id);
        // Pages hold 10 items: page 1 gives start 0, page 3 gives start 20, each with limit 10.
        jsonObject.addProperty("start",""+(page-1)*10);
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数" + jsonObject.toString());
        // Tagged with this activity so onDestroy can cancel it.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/noticeList").tag(this).addParams("data", jsonObject.toString()).build()
                .execute(new JsonCallback<CodeMessage<ArrayList<NoticeListInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<NoticeListInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (type == 1){
                    // A refresh replaces the items and shows the empty-state image when zero
                    // notices came back.
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                }else if (type == 2){
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 suggests more may exist, so pull-up is enabled; fewer than 10
                // leaves pull-down only, which ends paging.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // The add button's visibility is only set after a successful response, shown when
                // isAppAdmin is "1".
                if (SPUtils.get(mApp,"isAppAdmin","0").equals("1")){
                    add_notice.setVisibility(View.VISIBLE);
                }else{
                    add_notice.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String errorMsg) {
                Logger.i("error"+errorMsg);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Only a failed pull-up rolls the page back; a failed refresh leaves currentPage
                // at 1.
                if (type == 2) {
                    currentPage = currentPage - 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this activity so their callbacks do not run against
        // views of a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
