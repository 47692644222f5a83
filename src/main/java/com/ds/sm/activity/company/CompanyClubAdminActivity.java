/*
 * Shows a club's administrators as a numbered pull-to-refresh list, ten per page, and opens a
 * member's profile when a row is tapped. onResume and pull-down reload page 1 with type 1, which
 * replaces the adapter's list. Pull-up increments currentPage and appends the next page with type
 * 2. clubManagerList builds the signed request, and its callback hides the progress layout, swaps
 * or extends the adapter data, toggles the empty-state image and sets the refresh mode from the
 * page size. club_id comes from the launching intent and is read in onCreate, before the first
 * request in onResume.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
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
import com.ds.sm.entity.ClubManagerInfo;
import com.ds.sm.entity.CodeMessage;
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

public class CompanyClubAdminActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * One-based page counter shared by the refresh listeners, onResume and the error callback,
     * which rolls it back after a failed append.
     */
    private int currentPage = 1;
    private ClubPersonAdapter adapter;
    private String club_id;
    /**
     * Passed by onResume; nothing in this class changes it, so every resume replaces the list.
     */
    private int mType = 1;
    private ImageView null_iv;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubadmin);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until the first response or error calls showContent.
        progressLayout.showProgress();
        // Read here because onResume, which sends the first request, runs after onCreate.
        club_id = getIntent().getStringExtra("club_id");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout bar = (HeaderLayout) findViewById(R.id.headerbar);
        bar.setTitleText(getString(R.string.admin), true);
        bar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        null_iv = (ImageView)findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new ClubPersonAdapter();
        // The adapter starts with an empty list, so no rows show until a response arrives.
        pullToRefreshListView.setAdapter(adapter);

    }

    @Override
    protected void initEvents() {
        //刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                currentPage = 1;
                clubManagerList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Incremented before the request; if a type 2 request fails, onError decrements it
                // so the next pull asks for the same page again.
                currentPage++;
                clubManagerList(currentPage, 2);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the page means that coming back from a profile reloads only the first page and
        // drops any appended pages.
        currentPage = 1;
        clubManagerList(currentPage, mType);
    }

    //获取管理员列表
    private void clubManagerList(int page,final int type) {
        String interfaceKey = "http://api.example:81/index.php/v5/club/clubManagerList";
        // The request key combines the endpoint with the stored user id through Utils.md5Str and
        // is hashed again by Utils.getMD5Str below; the user id falls back to "0" when none is
        // stored.
        interfaceKey = Utils.md5Str(interfaceKey, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("club_id", club_id);
        object.addProperty("start", ((page - 1) * 10)+"");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        // The whole JSON payload travels as one query parameter named data.
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/club/clubManagerList")
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ClubManagerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ClubManagerInfo>> object) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // The adapter keeps the response list itself as its backing list, so
                            // later appends go into that object.
                            adapter.setItemLast(object.data);
                            if (object.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            }else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // The empty image stays hidden after an append, even an empty one,
                            // because earlier rows are still shown.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(object.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 suggests there may be more rows, so pull-up stays
                        // enabled; a short page turns it off. With 25 managers the pages hold 10,
                        // 10 and 5, and the third switches to PULL_FROM_START. With exactly 20,
                        // pull-up stays on and the next pull returns 0 rows.
                        if (object.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only an append moved the counter, so only an append rolls it back.
                        if (type == 2) {
                            currentPage--;
                        }
                    }
                });
    }

    class ClubPersonAdapter extends BaseAdapter {
        ArrayList<ClubManagerInfo> listinfo;

        public ClubPersonAdapter() {
            listinfo = new ArrayList<>();
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A view is inflated only when none is recycled, and its holder is stored in the
                // tag for reuse.
                convertView = View.inflate(parent.getContext(), R.layout.adapter_clubperson, null);
                holder = new ViewHolder();
                holder.view_RL = (RelativeLayout) convertView.findViewById(R.id.view_RL);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.realname = (TextView)convertView.findViewById(R.id.realname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClubManagerInfo info = listinfo.get(position);

            // The rank is the list position plus one, so it follows the order the server returns.
            holder.rank_tv.setText((position + 1)+"");
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);

            // "1" shows the coloured badge and "0" the grey one; any other value clears the image
            // with resource 0, so a recycled row never keeps an old badge.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }

            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(getString(R.string.homepage_vigor_level)+" " + info.vigor_level);
            holder.realname.setText(info.realname);
            //昵称跳转
            holder.view_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳到个人信息
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }



        /**
         * Appends to whatever list is current, which may be the object taken from the last
         * response.
         */
        public void addItemLast(ArrayList<ClubManagerInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Swaps the reference only; the caller must call notifyDataSetChanged afterwards.
         */
        public void setItemLast(ArrayList<ClubManagerInfo> listInfo2) {
            listinfo = listInfo2;
        }

        public ArrayList<ClubManagerInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private RelativeLayout view_RL;
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView realname;
        }
    }

}
