/*
 * Shows a paged pull-to-refresh list of elite articles and opens the detail screen for a tapped
 * item. The first page is requested in onResume, so the list is rebuilt from page 1 each time the
 * screen returns to the foreground. elite builds the same signed JSON payload as
 * HomePageFansActivity and, depending on type, either replaces or extends EliteAdapter's list.
 * Pull-down resets to page 1 and pull-up appends the next page. onDestroy cancels requests tagged
 * with the activity.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileArticleActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EliteInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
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
 * 个人社交砺志
 */
public class HomePageLizhiActivity extends BaseActivity {

    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;
    private EliteAdapter adapter;
    /**
     * 1-based page index. elite sends start = (page - 1) * 10, and a failed load-more steps it
     * back by one.
     */
    private int currentPage = 1;//当前页数默认为第一页
    /**
     * Stays 1 in this class, so onResume and pull-down always replace the list; load-more passes 2
     * directly.
     */
    private int mType = 1;//类型 1刷新 2加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_homepagelizhi);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        initViews();
        // No request here: onResume runs after onCreate and fetches page 1.
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.dynamic_characters), true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new EliteAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 with type 1 discards pages loaded before the screen was left, so
        // every resume rebuilds the list from the top.
        currentPage = 1;
        elite(currentPage, mType);//砺志
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts the refresh list's leading row, so i - 1 maps it to
                // the adapter index: tapping the first article gives i = 1 and index 0.
                EliteInfo info = adapter.getListInfo().get(i - 1);
                Intent intent = new Intent(mApp, DetaileArticleActivity.class);
                // The detail screen receives the article id plus its picture and title.
                intent.putExtra("elite_id", info.elite_id);
                intent.putExtra("pic", info.pic);
                intent.putExtra("title", info.title);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            //可以加载更多  刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                currentPage = 1;
                elite(currentPage, mType);//砺志
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {//加载
                // Advance first; onError undoes this if the page fails to load.
                currentPage++;
                elite(currentPage, 2);//砺志
            }
        });
    }

    /**
     * 砺志
     */
    private void elite(int page, final int type) {
        String lind_str = "http://api.example:81/index.php/v5/social/elite";
        String interfacekey = Utils
                .md5Str(lind_str, SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // For page 2 this sends start = 10 and limit 10, which covers rows 10 to 19.
        json.addProperty("start", (page - 1) * 10 + "");//开始数
        json.addProperty("limit", "10");//每页数
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get()
                .url(lind_str)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<EliteInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<EliteInfo>> response) {
                        // Ends the pull animation before the list changes, for refresh and
                        // load-more alike.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // A replacing load hands the response list itself to the adapter.
                            // Unlike the fans screen, an empty page gets no empty-state image or
                            // toast.
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 rows keep pull-up enabled for another page; fewer, such as 7,
                        // restrict the list to pull-down only.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The progress view is dismissed only after the adapter is filled, so the
                        // first content shown is already populated.
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String response) {
                        // Undo the increment done by onPullUpToRefresh so the failed page is
                        // requested again next time.
                        if (type == 2) {
                            currentPage--;
                        }
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        pullToRefreshListView.onRefreshComplete();
                        progressLayout.showContent();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending elite request, which was tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Adapter over the article list. Callers must call notifyDataSetChanged after setItemLast or
     * addItemLast, because those only change the backing list.
     */
    class EliteAdapter extends BaseAdapter {

        private ArrayList<EliteInfo> comments = new ArrayList<>();

        public EliteAdapter() {
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Child views are found once per inflated row and reused through the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_elite, null);
                viewHolder = new ViewHolder();
                viewHolder.title_tv = (TextView) convertView
                        .findViewById(R.id.title_tv);
                viewHolder.time_tv = (TextView) convertView
                        .findViewById(R.id.time_tv);
                viewHolder.his_tv = (TextView) convertView
                        .findViewById(R.id.his_tv);
                viewHolder.zan_tv = (TextView) convertView
                        .findViewById(R.id.zan_tv);
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.lizhi_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            EliteInfo commentInfo = comments.get(position);

            Glide.with(mApp)
                    .load(commentInfo.pic)
                    .crossFade()
                    .into(viewHolder.imageView);
            viewHolder.title_tv.setText(commentInfo.title);
            // time_tv receives the brief text, not a date; hits and parise_num fill his_tv and
            // zan_tv.
            viewHolder.time_tv.setText(commentInfo.brief);
            viewHolder.his_tv.setText(commentInfo.hits);
            viewHolder.zan_tv.setText(commentInfo.parise_num);

            return convertView;
        }

        public void addItemLast(ArrayList<EliteInfo> datas) {
            comments.addAll(datas);
        }

        public void setItemLast(ArrayList<EliteInfo> datas) {
            // Adopts the passed list without copying it; getListInfo returns this same list, which
            // the item click handler indexes.
            comments = datas;
        }

        public ArrayList<EliteInfo> getListInfo() {
            return comments;
        }


        class ViewHolder {
            ImageView imageView;
            TextView title_tv, time_tv, his_tv, zan_tv;
        }
    }
}
