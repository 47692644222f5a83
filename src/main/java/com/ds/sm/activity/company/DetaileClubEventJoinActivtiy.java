/*
 * Shows the paged list of users who joined one club activity. The activity id and a joined-count
 * string arrive as Intent extras. onCreate shows the progress layout, builds the views, requests
 * page 1 in replace mode and then wires the pull listener. Pulling down resets to page 1 and
 * replaces the list, while pulling up requests the next page and appends it. Each response clears
 * the progress and refresh states, and a full page of 10 rows keeps pull-up enabled. Tapping a
 * row's avatar opens the person info screen for that user.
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

/**
 * 查看活动参与人员列表
 */
public class DetaileClubEventJoinActivtiy extends BaseActivity {

    private ClubPersonAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * One-based page number shared by both pull handlers and the error callback, which steps it
     * back when an append fails.
     */
    private int currentPage = 1;
    private String activity_id;
    private String activity_join_num;
    /**
     * Only the first request reads this; 1 means replace the list and 2 means append to it.
     */
    private int mType = 1;
    private ImageView null_iv;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubadmin);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        activity_id = getIntent().getStringExtra("activity_id");
        // Used only in the header title format and never compared with the size of the loaded
        // list.
        activity_join_num = getIntent().getStringExtra("activity_join_num");
        initViews();

        activityUserList(currentPage, mType);

        initEvents();
    }


    @Override
    protected void initViews() {
        /**
         * 初始化HeaderBar
         */
        HeaderLayout mHeaderBar = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderBar.setTitleText(String.format(getString(R.string.has_joined_num), activity_join_num), true);



        mHeaderBar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new ClubPersonAdapter();
        pullToRefreshListView.setAdapter(adapter);


    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                activityUserList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                activityUserList(currentPage, 2);
            }
        });
    }

    /**
     * The parameter currentPage shadows the field, so the error callback must qualify the field
     * with the outer instance to decrement it. type 1 replaces the adapter list and type 2 appends
     * to it.
     */
    private void activityUserList(int currentPage, int type) {
        String v = Utils.md5Str("http://i.sample-host.example:81/index.php/v5/club/activityUserList",
                SPUtils.get(mApp, "userid", "0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(v));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        obj.addProperty("activity_id", activity_id);
        // Offset is derived from the page with a fixed size of 10; for example page 3 gives start
        // "20" and limit "10". The full-page check in the callback assumes the same 10.
        obj.addProperty("start", (currentPage - 1) * 10 + "");
        obj.addProperty("limit", 10 + "");
        Logger.i("请求参数" + obj.toString());
        // The whole JSON body travels as one "data" query parameter of a GET request.
        OkHttpUtils.get().url("http://i.sample-host.example:81/index.php/v5/club/activityUserList").addParams("data", obj.toString()).build().execute(new
                JsonCallback<CodeMessage<ArrayList<ClubManagerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ClubManagerInfo>> clubCodeMessage) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // The adapter keeps the response list itself, so later appends grow
                            // that same list.
                            adapter.setItemLast(clubCodeMessage.data);
                            // The empty-state image is decided only on a replace, because only
                            // then does the list reflect the full result.
                            if (clubCodeMessage.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // On an append the image stays hidden even for zero rows, because
                            // earlier pages are still shown.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(clubCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A page of exactly 10 rows suggests more exist, so pull-up stays enabled.
                        // With 7 rows only pull-down remains. When the total is an exact multiple
                        // of 10, one extra pull-up returns 0 rows and then switches the mode.
                        if (clubCodeMessage.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only a failed append rolls the page back, so the next pull-up asks for
                        // the same page again. A failed refresh leaves the page at 1.
                        if (type == 2) {
                            DetaileClubEventJoinActivtiy.this.currentPage--;
                        }

                    }
                });

    }

    /**
     * The adapter is backed by listinfo. It does not notify on its own, so callers change the list
     * and then call notifyDataSetChanged.
     */
    class ClubPersonAdapter extends BaseAdapter {
        ArrayList<ClubManagerInfo> listinfo = new ArrayList<>();

        public ClubPersonAdapter() {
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
            // Views are inflated once per recycled row and their references are cached in the tag
            // for reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_clubperson, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.realname = (TextView) convertView.findViewById(R.id.realname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClubManagerInfo info = listinfo.get(position);
            // Rank is the one-based list position, not a value from the server.
            holder.rank_tv.setText((position + 1) + "");
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            // "1" shows the coloured certification icon and "0" the grey one. Any other value
            // clears the icon with resource 0, so a recycled row never keeps a stale icon.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level);
            holder.realname.setText(info.realname);
            // The listener is set again on every bind, so a recycled row opens the user of its
            // current item.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public void addItemLast(ArrayList<ClubManagerInfo> datas) {
            listinfo.addAll(datas);
        }

        public void setItemLast(ArrayList<ClubManagerInfo> mClubInfo) {
            listinfo = mClubInfo;
        }


        /**
         * Returns the live backing list, not a copy.
         */
        public ArrayList<ClubManagerInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private ImageView head_iv;
            private TextView rank_tv;
            private TextView realname;
            private RelativeLayout head_iv_RL;
        }
    }

}
