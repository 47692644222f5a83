/*
 * Shows a paged list of company clubs loaded from a server endpoint. Pulling down reloads page
 * one, and pulling up appends the next page of ten. onResume and the refresh listener keep
 * currentPage up to date and call clubList with type 1 (replace) or 2 (append). Its callback fills
 * the adapter, shows or hides the empty-state image, and allows pull-up only after a full page of
 * ten arrives. Tapping a row opens a detail screen and passes it that row's ClubAllInfo.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ClubAllInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CompanyClubListActivity extends BaseActivity {

    private TextView setup_tv;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * 1-based page index. clubList turns it into an offset, start = (page - 1) * 10, so page 3
     * asks for start 20.
     */
    private int currentPage = 1;
    private AllclubAdapter adapter;
    /**
     * Nothing here changes mType from 1, so each onResume does a replacing load.
     */
    private int mType = 1;//1下拉刷新，2：上拉刷新

    private ImageView null_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclublist);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView back_iv = (ImageView) findViewById(R.id.iv_back);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setup_tv = (TextView) findViewById(R.id.setup_tv);
        //判断是否能创建俱乐部
        String canCreateClub = (String) SPUtils.get(mApp, "canCreateClub", "0");
        if (canCreateClub.equals("0")) {
            setup_tv.setVisibility(View.GONE);
        } else {
            setup_tv.setVisibility(View.VISIBLE);
        }


        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        adapter = new AllclubAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        setup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubNewBuildActivity.class);
                startActivity(intent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                currentPage = 1;
                clubList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载更多
                currentPage++;
                clubList(currentPage, 2);
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the adapter index, so subtracting one maps it
                // back to listinfo.
                ClubAllInfo allInfo = adapter.getListInfo().get(position - 1);

                Intent intent = new Intent(mApp, DetaileClubActivity.class);
                intent.putExtra("ClubAllInfo", allInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume, with a replacing load, throws away pages appended
        // earlier. Returning from the create or detail screen therefore shows a fresh first page.
        currentPage = 1;
        clubList(currentPage, mType);
    }

    private void clubList(int currentPage, final int type) {
        String url = "http://api.example:81/index.php/v5/club/clubList";
        // The request key is a double MD5: md5Str combines the URL with the stored user id
        // (default "0"), and getMD5Str hashes that result again.
        String keyNoMd5 = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        String key = Utils.getMD5Str(keyNoMd5);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", key);
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // start is a row offset and limit the page size; both are sent as strings.
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object goes out as a single "data" query parameter on a GET request.
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ClubAllInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ClubAllInfo>> response) {
                        // Ends the refresh indicator before either branch runs, so it stops
                        // whether the load replaced or appended.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // A replacing load shows the empty image only when page one comes back
                            // with no rows.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // An append means earlier rows are already shown, so the empty image
                            // stays hidden even if this page is empty.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 hints that more rows may exist, so pull-up stays
                        // enabled. A short page, such as 7, ends paging. If the total is an exact
                        // multiple of ten, one more pull returns 0 rows and then disables it.
                        if (response.data.size() == 10) {
                            //允许上拉上拉刷新
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            //禁止上拉刷新
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String response) {
                        Logger.i("error" + response);
                        pullToRefreshListView.onRefreshComplete();
                        // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks
                        // for the same page again. A failed pull-down leaves currentPage at 1.
                        if (type == 2) {
                            CompanyClubListActivity.this.currentPage--;
                        }
                    }
                });

    }

    /**
     * Backs the list with listinfo and reuses row views through a ViewHolder stored in each view's
     * tag.
     */
    class AllclubAdapter extends BaseAdapter {

        ArrayList<ClubAllInfo> listinfo = new ArrayList<ClubAllInfo>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and caches child views only when no recycled view is given; otherwise it reads
         * the holder back from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_myclub, null);
                viewHolder = new ViewHolder();
                viewHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                viewHolder.sub_tv = (TextView) convertView.findViewById(R.id.sub_tv);
                viewHolder.jion_tv = (TextView) convertView.findViewById(R.id.jion_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ClubAllInfo clubMyInfo = listinfo.get(position);
            Glide.with(mApp)
                    .load(clubMyInfo.club_logo)
                    .error(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(viewHolder.head_iv);
            viewHolder.nickname_tv.setText(clubMyInfo.club_name);
            viewHolder.sub_tv.setText(getString(R.string.total_person_num) + " " +
                    clubMyInfo.club_user_num + "    " + getString(R.string.activity) + " " + clubMyInfo.activity_num);

            // is_join "2" marks a joined club. The label is hidden explicitly in the other case
            // because a recycled row may still be showing it from a previous item.
            if (clubMyInfo.is_join.equals("2")) {
                //已加入
                viewHolder.jion_tv.setText(R.string.has_joined);
                viewHolder.jion_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.jion_tv.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Appends into whatever list is current, which after setItemLast is the list object from
         * the earlier response.
         */
        public void addItemLast(ArrayList<ClubAllInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Replaces the reference without copying, so the adapter and the response share the same
         * list.
         */
        public void setItemLast(ArrayList<ClubAllInfo> datas) {
            listinfo = datas;
        }

        public ArrayList<ClubAllInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private ImageView head_iv;
            private TextView nickname_tv, sub_tv, jion_tv;
        }
    }
}
