/*
 * Shows a paged ranking of one challenge team's members by total power, loaded ten rows at a time.
 * onCreate reads the team id and rank flag from the arguments. onCreateView builds the list and
 * sends the first load, and initEvents wires pull-down (reload from page 1) and pull-up (next
 * page) to challengePowerRank. Each response either replaces or extends the PersonAdapter list,
 * depending on the type flag, and the page size decides whether pull-up stays enabled. The
 * currentPage field is shared by the pull handlers and the error callback, which rolls back a
 * failed page advance.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PowerRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 战力排行
 */

public class LinGangRankFragment extends Fragment {
    /**
     * Read from the arguments in onCreate and sent unchanged with every request; getArguments is
     * dereferenced directly, so the fragment must be created with a Bundle.
     */
    private String challenge_team_id;
    private String today_rank;

    /**
     * 1-based page index; page n asks the server for rows starting at (n - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Load type for the first request: 1 replaces the list, 2 appends to it.
     */
    private int mType = 1;
    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;//list
    PersonAdapter adapter;  //竞榜适配器
    private ImageView null_iv;//空布局


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        challenge_team_id = getArguments().getString("challenge_team_id");
        today_rank = getArguments().getString("today_rank");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until the first response or error calls showContent.
        progressLayout.showProgress();
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new PersonAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The first load runs before the refresh listener is set; with page 1 and type 1 it
        // replaces the empty adapter list.
        challengePowerRank(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset before the request so a later pull-up continues from page 2.
                currentPage = 1;
                challengePowerRank(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pre-increments the shared field so the request asks for the next page; onError
                // moves it back if this append fails.
                challengePowerRank(++currentPage, 2);
            }
        });
    }

    /**
     * The currentPage parameter shadows the field, so the error callback reaches the field through
     * LinGangRankFragment.this. Example: page 3 sends start "20" and limit "10", asking for rows
     * 21 to 30.
     */
    private void challengePowerRank(int currentPage, final int type) {
        String mUrl = "http://api.example:81/index.php/v5/challenge/challengePowerRank";
        //签名
        String result = Utils.md5Str(mUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(result));//请求参数加密
        object.addProperty("temptime", Utils.getTempTime());//请求参数加密
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("challenge_team_id", challenge_team_id);//战队ID
        object.addProperty("today_rank", today_rank);
        object.addProperty("start", (currentPage - 1) * 10 + "");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        // The whole JSON object travels as one query parameter named data on a GET request.
        OkHttpUtils
                .get()
                .url(mUrl)
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<PowerRankInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<PowerRankInfo>> userInfo) {
                        progressLayout.showContent();
                        // Ends the pull animation whichever direction started it.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // A reload swaps in the response list; the empty image shows only when
                            // page 1 came back with no rows.
                            adapter.setItemLast(userInfo.data);
                            if (userInfo.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // An appended page never shows the empty image, even with zero rows,
                            // because earlier rows remain on screen.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(userInfo.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 10 means more rows may exist, so pull-up stays on; a
                        // short page, e.g. 7 rows, leaves only pull-down. If the last page holds
                        // exactly 10 rows, the next pull-up returns zero rows and that turns
                        // pull-up off.
                        if (userInfo.data.size() == 10) {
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
                        // Only a failed append rolls the page back, so a retry asks for the same
                        // page; a failed reload leaves currentPage at 1.
                        if (type == 2) {
                            LinGangRankFragment.this.currentPage--;
                        }
                    }
                });
    }


    /**
     * Holds the ranking rows in server order and binds one row per member with rank, avatar,
     * company badge, nickname and total power.
     */
    class PersonAdapter extends BaseAdapter {

        ArrayList<PowerRankInfo> listinfo = new ArrayList<>();

        public PersonAdapter() {
        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_personlg, null);
                viewHolder = new ViewHolder();
                viewHolder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                viewHolder.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                viewHolder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                viewHolder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                viewHolder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                viewHolder.compelte_tv = (TextView) view.findViewById(R.id.compelte_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final PowerRankInfo info = listinfo.get(i);
            // Rank is the list position plus one, so row 0 shows "1"; the server's order decides
            // who appears first.
            viewHolder.rank_tv.setText(i + 1 + "");
            Glide.with(getContext()).load(info.picture).crossFade().into(viewHolder.head_iv);
            // "1" shows the coloured company icon, "0" the grey one, and any other value clears
            // the image so a recycled row keeps no old icon; equals is called on the field, so it
            // must be non-null.
            if (info.isCertifiedCompany.equals("1")) {
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else {
                if (listinfo.get(i).isCertifiedCompany.equals("0")) {
                    viewHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {
                    viewHolder.qy_iv.setImageResource(0);
                }
            }
            viewHolder.nickname_tv.setText(info.nickname);
            // Digits use the typeface from StringUtils.getTfNum, with a space padding each side of
            // the total.
            viewHolder.compelte_tv.setTypeface(StringUtils.getTfNum(getContext()));
            viewHolder.compelte_tv.setText(" "+info.total_power+" ");
            //用户详情
            viewHolder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    getContext().startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Appends into the list object currently held, which after a reload is the response list
         * itself.
         */
        public void addItemLast(ArrayList<PowerRankInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Keeps the response list itself rather than a copy; callers call notifyDataSetChanged
         * afterwards.
         */
        public void setItemLast(ArrayList<PowerRankInfo> datas) {
            listinfo = datas;
        }

        public ArrayList<PowerRankInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView compelte_tv;
        }
    }
}
