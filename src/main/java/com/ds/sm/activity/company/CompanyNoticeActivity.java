/*
 * Lists notices page by page, either company-wide or for one club, and lets admins open
 * AddNoticeActivity to create one. A "TAG" string extra chooses the mode: it selects the title,
 * the request type with club_id, and which admin flag reveals the add button. onResume, not
 * onCreate, loads page 1, so the list is fetched on first display and again each time the screen
 * returns, for example after adding a notice. noticeList then replaces or appends ten-item pages
 * and sets the empty image and the add button from each successful response.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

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

/**
 * 公司通知 / 俱乐部公告
 */
public class CompanyNoticeActivity extends BaseActivity{
    private PullToRefreshListView pullToRefreshListView;
    private NoticeAdapter adapter;
    /**
     * mType stays 1, so onResume and pull-down both reload from the first page; pull-up passes 2
     * directly.
     */
    private int currentPage = 1, mType = 1;
    private ImageButton add_notice;  //新建通知
    private ImageView null_iv;
    private ProgressLayout progressLayout;
    /**
     * Read from the intent only in club mode. Otherwise both stay null, and club_id is passed to
     * AddNoticeActivity as null.
     */
    String club_id,isClubAdmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companynotice);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // A non-null TAG extra marks club mode; the value itself is not read.
        if(getIntent().getStringExtra("TAG") != null){
            club_id = getIntent().getStringExtra("club_id");
            isClubAdmin = getIntent().getStringExtra("isClubAdmin");
        }
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        if(getIntent().getStringExtra("TAG") != null){
            mHeaderLayout.setTitleText(getString(R.string.club_notice), true);
        }else {
            mHeaderLayout.setTitleText(getString(R.string.notification), true);
        }
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View view) {
                Intent i = new Intent(mApp,AddNoticeActivity.class);
                // Passes the club id on, so in club mode the new notice is tied to the same club.
                i.putExtra("club_id",club_id);
                startActivity(i);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                noticeList(currentPage,mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page advances before the request; onError reverts it if the load fails.
                currentPage = currentPage + 1;
                noticeList(currentPage,2);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 here drops any extra pages already loaded each time the screen
        // returns.
        currentPage = 1;
        noticeList(currentPage,mType);
    }

    /**
     *
     * 公告列表
     * @param page 分页
     * @param type 1 初始化和刷新 2 加载更多
     */
    private void noticeList(final int page, final int type) {
        String interfaceUrl = "http://api.example:81/index.php/v5/company/noticeList";
        String interfaceKey = Utils.md5Str(interfaceUrl, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id",(String) SPUtils.get(mApp,"userid","0"));
        if(getIntent().getStringExtra("TAG") != null){
            // Type "1" with club_id asks for one club's notices; type "0" asks for company notices
            // and sends no club id.
            object.addProperty("type","1");
            object.addProperty("club_id",club_id);
        }else {
            object.addProperty("type","0");
        }
        // Ten notices per page, so page 2 sends start 10 and limit 10.
        object.addProperty("start",""+(page-1)*10);
        object.addProperty("limit","10");
        Logger.i("请求参数"+object.toString());
        OkHttpUtils.get().url(interfaceUrl).tag(this).addParams("data",  object.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<NoticeListInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<NoticeListInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (type == 1) {
                    // Type 1 replaces the list and shows the empty image only when nothing came
                    // back; type 2 appends and always hides it.
                    adapter.setItemLast(response.data);
                    if(response.data.size() == 0){
                        null_iv.setVisibility(View.VISIBLE);
                    }else{
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // Exactly ten results keeps pull-up enabled; fewer means the last page, so only
                // pull-down remains.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Add button visibility is decided after each successful load. In club mode, an
                // app admin flag or club admin flag of "1" shows it; otherwise only the app admin
                // flag does. A failed load leaves its current visibility.
                if(getIntent().getStringExtra("TAG") != null){
                    if((SPUtils.get(mApp,"isAppAdmin","0").equals("1") || isClubAdmin.equals("1"))){
                        add_notice.setVisibility(View.VISIBLE);
                    }else {
                        add_notice.setVisibility(View.GONE);
                    }
                }else {
                    if(SPUtils.get(mApp,"isAppAdmin","0").equals("1")){
                        add_notice.setVisibility(View.VISIBLE);
                    }else {
                        add_notice.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error"+error);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Only load-more failures roll the page back, so the next pull-up retries the same
                // page.
                if (type == 2) {
                    currentPage = page - 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity so their callbacks do not touch its
        // views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
