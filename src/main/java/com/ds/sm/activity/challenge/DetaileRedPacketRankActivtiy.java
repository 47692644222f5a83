/*
 * Shows a paged, pull-to-refresh ranking list for one challenge, with rows drawn by
 * RedPacketRankAdapter. onCreate reads the challenge id and today_rank from the Intent, shows a
 * progress state and requests the first page. Pulling down reloads page 1 and replaces the rows,
 * while pulling up asks for the next page and appends it. Each response decides whether pull-up
 * stays enabled, and tapping a row opens that user's profile.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.adapter.RedPacketRankAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.RedRankInfo;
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

public class DetaileRedPacketRankActivtiy extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private RedPacketRankAdapter adapter;
    private String challenge_id, today_rank;
    private ProgressLayout progressLayout;
    /**
     * currentPage counts from 1. For mType, 1 means replace the rows and 2 means append; only the
     * first load reads this field.
     */
    private int currentPage = 1,mType=1;
    private ImageView null_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyredpacketrank);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        challenge_id = getIntent().getStringExtra("challenge_id");
        today_rank = getIntent().getStringExtra("today_rank");
        initViews();
        challengeMoneyRank(currentPage,mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView header_iv_back = (ImageView) findViewById(R.id.header_iv_back);
        header_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        // A today_rank of "1" selects the today title; any other value gives the total title.
        if (today_rank.equals("1")) {
            header_tv_title.setText(R.string.today_rank_list);
        } else {
            header_tv_title.setText(R.string.total_rank_list);
        }
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new RedPacketRankAdapter(mApp,"2");
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                challengeMoneyRank(currentPage,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. onError rolls it back, so a failed
                // load-more can be retried for the same page.
                currentPage += 1;
                challengeMoneyRank(currentPage,2);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position to index the adapter's list, matching
                // the offset that the pull-to-refresh list's header row adds.
                RedRankInfo info = adapter.getListInfo().get(position-1);
                Intent intent = new Intent(mApp,MinePersonInfoActivity.class);
                intent.putExtra("userid",info.user_id);
                startActivity(intent);
            }
        });
    }


    private void challengeMoneyRank(final int currentPage,final int type) {
        String baseUrl = "http://api.app.example:81/index.php/v5/challenge/challengeMoneyRank";
        String messsageKey = Utils.md5Str(baseUrl, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(messsageKey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("challenge_id", challenge_id);
        json.addProperty("today_rank", today_rank);
        // The offset is (page - 1) × 10 with a fixed limit of 10, so page 3 asks for rows 20 to
        // 29.
        json.addProperty("start", "" + (currentPage - 1) * 10);
        json.addProperty("limit", "" + 10);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url(baseUrl).tag(this).addParams("data", json.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RedRankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RedRankInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Type 1 replaces the adapter contents and shows the empty image when nothing came
                // back. Type 2 appends and always hides that image.
                if(type==1){
                    adapter.setItemLast(response.data);
                    if(response.data.size()==0){
                        null_iv.setVisibility(View.VISIBLE);
                    }else {
                        null_iv.setVisibility(View.GONE);
                    }
                }else if(type==2){
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 rows means more may follow, so pull-up stays enabled; a
                // shorter page leaves only pull-down. If exactly 10 rows remain, one more pull-up
                // returns an empty page and then disables it.
                if(response.data.size()==10){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String e) {
                Logger.i("error"+e);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Only load-more requests moved currentPage forward, so only they undo it; a
                // failed refresh stays on page 1.
                if(type==2){
                    DetaileRedPacketRankActivtiy.this.currentPage -= 1;
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches the views after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
