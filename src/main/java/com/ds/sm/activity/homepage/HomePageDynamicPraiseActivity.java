/*
 * Lists the users who liked one feed post, identified by the friend_news_id extra, in a
 * pull-to-refresh list with pages of ten. onCreate shows a progress view and loads page 1. Pulling
 * down resets currentPage to 1 and replaces the list, while pulling up increments it and appends.
 * praiseList builds a signed JSON query and sends it as a GET tagged with the activity, so
 * onDestroy can cancel it. Its callback fills PraiseAdapter and decides whether more pages can be
 * pulled. Tapping an avatar opens that user's profile.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PraiseUsersInfo;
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
 * 动态 点赞列表
 */
public class HomePageDynamicPraiseActivity extends BaseActivity {

    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;
    private PraiseAdapter adapter;
    /**
     * 1-based page number, which praiseList turns into an offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    private String friend_news_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagedynamicpraise);
        friend_news_id = getIntent().getStringExtra("friend_news_id");
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        initViews();
        initEvents();
        // The first load uses the replace mode (type 1), the same as a pull-down.
        praiseList(currentPage, 1);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.praise_list), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new PraiseAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                praiseList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advanced before the request; onError rolls it back, so a failed pull-up retries
                // the same page.
                currentPage++;
                praiseList(currentPage, 2);
            }
        });
    }

    private void praiseList(int page, final int type) {
        String url = "http://api.example:81/index.php/v5/social/praiseList";
        // interfacekey is derived from the URL and the stored user id (default "0"), then hashed
        // again with getMD5Str before being sent.
        String interfacekey = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("friend_news_id", friend_news_id);
        // Page 3 gives start "20" with limit "10", that is, items 21 to 30.
        jsonObject.addProperty("start", "" + (page - 1) * 10);
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<PraiseUsersInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<PraiseUsersInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // A fresh load swaps in the response list itself, and a pull-up appends to
                // whatever list is current.
                if (type == 1) {
                    adapter.praise_users = response.data;
                } else {
                    adapter.praise_users.addAll(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 means more may exist, so pull-up stays enabled (BOTH). A
                // shorter page, including an empty one, leaves only pull-down.
                pullToRefreshListView.setMode(response.data.size() == 10 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // Only a pull-up advanced the counter, so only that case steps it back.
                if (type == 2) {
                    currentPage--;
                }
                // Both calls are needed on failure too, or the progress view and the refresh
                // spinner would stay on screen.
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any praiseList request still pending, since each one is tagged with this
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Backs the list with praise_users, which praiseList replaces or extends before calling
     * notifyDataSetChanged.
     */
    class PraiseAdapter extends BaseAdapter {
        ArrayList<PraiseUsersInfo> praise_users = new ArrayList<>();

        @Override
        public int getCount() {
            return praise_users.size();
        }

        @Override
        public Object getItem(int position) {
            return praise_users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list passes a convertView. Every field below is set on each
            // call, so a recycled row shows no stale data.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fans, null);
            }
            final PraiseUsersInfo info = praise_users.get(position);
            Glide.with(mApp).load(info.picture).crossFade().into((ImageView) convertView.findViewById(R.id.head_iv));
            ImageView qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
            // isCertifiedCompany "1" shows the coloured badge and "0" the grey one. Any other
            // value, including null, clears the image.
            if ("1".equals(info.isCertifiedCompany)) {
                qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if ("0".equals(info.isCertifiedCompany)) {
                qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                qy_iv.setImageResource(0);
            }
            ((TextView) convertView.findViewById(R.id.nickname_tv)).setText(info.nickname);
            ((TextView) convertView.findViewById(R.id.level_tv)).setText(getString(R.string.virour_level) + " " + info.vigor_level);
            ((TextView) convertView.findViewById(R.id.time_tv)).setText(info.add_date);
            ((RelativeLayout) convertView.findViewById(R.id.head_iv_RL)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is final per row, so this listener opens the profile of the user in
                    // this row, passed as the userid extra.
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
