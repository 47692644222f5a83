/*
 * Shows a ranking board for the signed-in user, either for a club (when a club_id argument is
 * given) or a general board that can be narrowed to the user's company. On creation the fragment
 * first requests the user's own single entry (allrank "0", limit 1) to fill the header row, and
 * only when that call returns does it request the first page of the full list (allrank "1", 10 per
 * page). Pulling down reloads page 1 and replaces the list; pulling up fetches the next page and
 * appends it. The field currentPage is shared by both paths and is rolled back when an append
 * fails, and the pull mode is reset after each page according to whether the page came back full.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.adapter.RankAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.RankInfo;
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

public class RankAllFragment extends Fragment {
    /**
     * Ranking category sent with every request and passed to the adapter; "run" and "step" also
     * pick the unit shown in the header.
     */
    private String rank_type;
    /**
     * Acts as a flag: set to "1" when any company_id argument is present, and the id actually sent
     * is then read from SPUtils, not from the arguments.
     */
    private String company_id = "0";
    /**
     * "0" means no club, which selects the userRank requests instead of the clubUserRank ones.
     */
    private String club_id = "0";
    private String is_join = "0";//是否参加跑团

    private ImageView head_iv,qy_iv;
    private TextView nickname_tv;
    private TextView ut;
    private TextView complete;
    private TextView complete_ut;
    private ProgressLayout progressLayout;

    private PullToRefreshListView pullToRefreshListView;
    private RankAdapter adapter;
    private ImageView null_iv;

    /**
     * One-based page index; request offsets are computed as (currentPage - 1) * 10.
     */
    private int currentPage = 1;
    private RelativeLayout mine;

    /**
     * Load type passed to the paged request after the header loads; it is never changed here, so
     * the first page always replaces the adapter's contents.
     */
    private int mType=1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and should carry rank_type, or later equals calls on
        // rank_type will fail.
        rank_type = getArguments().getString("rank_type");

        // company_id wins when both arguments are present; club_id and is_join are read only when
        // no company_id argument exists.
        if (getArguments().getString("company_id")!=null){
            company_id = "1";
        }else if (getArguments().getString("club_id")!=null){
            club_id = getArguments().getString("club_id");
            is_join = getArguments().getString("is_join");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i("RankAllFragment"+rank_type);
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_rank,null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays up until a paged list request succeeds or fails; the header request
        // alone does not hide it.
        progressLayout.showProgress();
        head_iv = (ImageView) view.findViewById(R.id.head_iv);
        qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
        nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
        ut = (TextView)view.findViewById(R.id.ut);
        complete = (TextView)view.findViewById(R.id.complete);
        complete_ut = (TextView)view.findViewById(R.id.complete_ut);
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        mine = (RelativeLayout) view.findViewById(R.id.mine);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new RankAdapter(getContext(),rank_type);
        pullToRefreshListView.setAdapter(adapter);

        // Same branch test as in the refresh listener, so the header request and later page
        // requests always hit the same endpoint.
        if (!club_id.equals("0")){
            clubUserRank();
        }else {
            userRank();
        }

        initEvents();

        //跳到自己的个人主页
        view.findViewById(R.id.head_iv_RL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                // Falls back to "0" as the user id when none is stored.
                intent.putExtra("userid", (String)SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
            }
        });

        return view;
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 so a later pull up continues from page 2.
                currentPage = 1;//初始化数据
                if (!club_id.equals("0")){
                    clubUserRank(currentPage,1);
                }else {
                    userRank(currentPage,1);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!club_id.equals("0")){
                    // currentPage is advanced before the request is sent; onError takes it back
                    // when type is 2, so a failed load can be retried for the same page.
                    clubUserRank(++currentPage,2);
                }else {
                    userRank(++currentPage,2);
                }
            }
        });
    }


    /**
     * Loads one page of ten club entries: type 1 replaces the list, type 2 appends. For example,
     * page 3 sends start "20" and limit "10".
     */
    private void clubUserRank(final int page, final int type) {
        String key = Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank",SPUtils.get(getContext(),"userid","0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String)SPUtils.get(getContext(),"userid","0"));
        json.addProperty("allrank", "1");
        json.addProperty("rank_type", rank_type);
        json.addProperty("rank_time", "0");
        json.addProperty("club_id", this.club_id);
        json.addProperty("start", (page-1)*10 + "");
        json.addProperty("limit", "10");
        Logger.i("请求参数"+json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/clubUserRank")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 is a fresh load. An empty result shows the empty image, disables
                        // both pull directions, hides the user's row and returns early, which
                        // skips the mode logic below.
                        if (type==1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                mine.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                return;
                            }else {
                                null_iv.setVisibility(View.GONE);
                            }
                        }else if (type==2){
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 may mean more rows exist, so pulling up is enabled. A
                        // shorter page is taken as the end, leaving only pull down. If the last
                        // page has exactly 10 rows, one more pull up returns 0 items and then
                        // disables pulling up.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Rolls back the pre-increment from onPullUpToRefresh; a failed first-page
                        // load leaves currentPage unchanged.
                        if (type == 2) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * Fetches only the current user's club entry (allrank "0", start "0", limit "1") for the
     * header. On success or failure it then starts the first page load, so the list always follows
     * the header.
     */
    private void clubUserRank() {
        String key = Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank",SPUtils.get(getContext(),"userid","0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String)SPUtils.get(getContext(),"userid","0"));
        json.addProperty("allrank", "0");
        json.addProperty("rank_type", rank_type);
        json.addProperty("rank_time", "0");
        json.addProperty("club_id", this.club_id);
        json.addProperty("start", "0");
        json.addProperty("limit", "1");
        Logger.i("请求参数"+json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/clubUserRank")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<RankInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<RankInfo> response) {
                        // A null context means the fragment is no longer attached. The method
                        // returns before touching views, and the list request is then never
                        // started.
                        if (getContext() == null) {
                            return;
                        }
                        RankInfo info = response.data;
                        Glide.with(getContext()).load(info.picture).crossFade().into(head_iv);

                        //显示榜单信息
                        if (info.isCertifiedCompany.equals("1")){
                            qy_iv.setImageResource(R.mipmap.ic_qiy);
                        }else if (info.isCertifiedCompany.equals("0")){
                            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                        }else {
                            qy_iv.setImageResource(0);
                        }
                        //没有参加跑团
                        if (is_join.equals("0")){
                            nickname_tv.setText(getContext().getResources().getString(R.string.no_join));
                            ut.setVisibility(View.GONE);
                        }else {
                            if (info.rank_id != null){
                                nickname_tv.setText(info.rank_id);
                                ut.setVisibility(View.VISIBLE);
                            }else {
                                nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                                ut.setVisibility(View.GONE);
                            }
                        }

                        complete.setTypeface(StringUtils.getTfNum(getContext()));
                        if (rank_type.equals("run")){
                            complete.setText(info.complete);
                            complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                        }else if (rank_type.equals("step")){
                            // More than four digits means at least 10000 steps, so the value is
                            // shown in units of ten thousand with one decimal. For example,
                            // "123456" becomes 123456 / 10000f = 12.3456, formatted as "12.3" with
                            // the wan_step label; "9876" is shown as is with the step label.
                            if (info.complete.length()>4){
                                String s = String.format("%.1f",Long.parseLong(info.complete)/10000f);
                                complete.setText(s);
                                complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                            }else {
                                complete.setText(info.complete);
                                complete_ut.setText(getContext().getResources().getString(R.string.step));
                            }
                        }else {
                            complete.setText(info.complete);
                        }
                        // Chained here so the paged list request starts only after the header
                        // request has finished.
                        clubUserRank(currentPage,mType);
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // The list is still loaded after a header failure, but only while the
                        // fragment is attached.
                        if (getContext() != null) {
                            clubUserRank(currentPage,mType);
                        }
                    }
                });
    }

    /**
     * Same paging and mode handling as the paged club request, against the general ranking
     * endpoint; without a company flag no company_id is sent, so the board is not narrowed.
     */
    private void userRank(final int page, final int type) {
        String key = Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank",SPUtils.get(getContext(),"userid","0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String)SPUtils.get(getContext(),"userid","0"));
        json.addProperty("allrank", "1");
        json.addProperty("rank_type", rank_type);
        json.addProperty("rank_time", "0");
        // The company id comes from stored preferences with a default of "0"; the argument value
        // read in onCreate is used only as the flag.
        if (company_id.equals("1")){
            json.addProperty("company_id", (String)SPUtils.get(getContext(),"company_id","0"));
        }
        json.addProperty("start", (page-1)*10 + "");
        json.addProperty("limit", "10");
        Logger.i("请求参数"+json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/userRank")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type==1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                mine.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                return;
                            }else {
                                null_iv.setVisibility(View.GONE);
                            }
                        }else if (type==2){
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 2) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * Header request for the general board (allrank "0", limit 1). It mirrors the club header
     * request, then chains into the first page load in both callbacks.
     */
    private void userRank() {
        String key = Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank",SPUtils.get(getContext(),"userid","0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String)SPUtils.get(getContext(),"userid","0"));
        json.addProperty("allrank", "0");
        json.addProperty("rank_type", rank_type);
        json.addProperty("rank_time", "0");
        if (company_id.equals("1")){
            json.addProperty("company_id", (String)SPUtils.get(getContext(),"company_id","0"));
        }
        json.addProperty("start", "0");
        json.addProperty("limit", "1");
        Logger.i("请求参数"+json.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/userRank")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<RankInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<RankInfo> response) {
                        if (getContext() == null) {
                            return;
                        }
                        RankInfo info = response.data;
                        Glide.with(getContext()).load(info.picture).crossFade().into(head_iv);

                        //显示榜单信息
                        if (info.isCertifiedCompany.equals("1")){
                            qy_iv.setImageResource(R.mipmap.ic_qiy);
                        }else if (info.isCertifiedCompany.equals("0")){
                            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                        }else {
                            qy_iv.setImageResource(0);
                        }

                        // Unlike the club header, there is no membership check here: a null
                        // rank_id alone switches to the no-rank text and hides ut.
                        if (info.rank_id != null){
                            nickname_tv.setText(info.rank_id);
                            ut.setVisibility(View.VISIBLE);
                        }else {
                            nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                            ut.setVisibility(View.GONE);
                        }
                        complete.setTypeface(StringUtils.getTfNum(getContext()));
                        if (rank_type.equals("run")){
                            complete.setText(info.complete);
                            complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                        }else if (rank_type.equals("step")){
                            if (info.complete.length()>4){
                                String s = String.format("%.1f",Long.parseLong(info.complete)/10000f);
                                complete.setText(s);
                                complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                            }else {
                                complete.setText(info.complete);
                                complete_ut.setText(getContext().getResources().getString(R.string.step));
                            }
                        }else {
                            complete.setText(info.complete);
                        }
                        // Starts the first page load only after the header has been filled, with
                        // mType 1, so the list is replaced.
                        userRank(currentPage,mType);
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        if (getContext() != null) {
                            // Even when the header fails, the list still loads, as long as the
                            // fragment is attached.
                            userRank(currentPage,mType);
                        }
                    }
                });
    }


}
