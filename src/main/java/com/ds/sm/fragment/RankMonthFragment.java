/*
 * Shows a leaderboard tab: a header row with the current user's own entry above a paged
 * pull-to-refresh list of ranked users. Arguments read in onCreate choose between the club
 * endpoint, used when a club id is given, and the user endpoint, which may be scoped to the user's
 * company. onCreateView first requests the one-row header entry, and that request's success or
 * error callback then requests the first list page, so the header and the list load in that order.
 * Pull-down reloads page 1 and pull-up appends the next page, with currentPage as shared state
 * that a failed append rolls back.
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

/**
 * 排行榜
 */

public class RankMonthFragment extends Fragment {
    /**
     * Sent as rank_type in every request and passed to the adapter; in the header it decides the
     * formatting: "run" adds a kilometre unit, "step" may switch to ten-thousand units, anything
     * else shows the raw value.
     */
    private String rank_type;
    /**
     * Used as a flag: it becomes "1" whenever the arguments carry any company_id, and then
     * user-endpoint requests add the company id stored in preferences rather than the argument's
     * value.
     */
    private String company_id="0";
    /**
     * "0" means no club; any other value routes the header, first-page, refresh and append loads
     * to the club endpoint.
     */
    private String club_id="0";
    /**
     * Read only by the club header, where "0" shows the not-joined text instead of a rank.
     */
    private String is_join="0";
    private PullToRefreshListView pullToRefreshListView;
    private RankAdapter adapter;
    private ProgressLayout progressLayout;
    /**
     * 1-based page index; each list request sends start = (page - 1) * 10, so page 3 asks for rows
     * 20 to 29.
     */
    private int currentPage=1;
    /**
     * Never changed here, so the list load chained after the header is always type 1, which
     * replaces the list.
     */
    private int mType= 1;
    private TextView nickname_tv,ut, complete,complete_ut;
    private ImageView head_iv,qy_iv,null_iv;
    private RelativeLayout mine;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rank_type=getArguments().getString("rank_type");
        if(getArguments().getString("company_id")!=null){
            company_id="1";

        }else if(getArguments().getString("club_id")!=null){
            club_id=getArguments().getString("club_id");
            is_join=getArguments().getString("is_join");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i("RankMonthFragment"+rank_type);
        View view= inflater.inflate(R.layout.fragment_rank, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until a list response or list error calls showContent; the header
        // callbacks never hide it.
        progressLayout.showProgress();
        head_iv = (ImageView) view.findViewById(R.id.head_iv);
        qy_iv= (ImageView) view.findViewById(R.id.qy_iv);
        nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
        ut= (TextView) view.findViewById(R.id.ut);
        complete = (TextView) view.findViewById(R.id.complete);
        complete_ut= (TextView) view.findViewById(R.id.complete_ut);
        null_iv= (ImageView) view.findViewById(R.id.null_iv);
        mine= (RelativeLayout) view.findViewById(R.id.mine);
        pullToRefreshListView= (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter=new RankAdapter(getContext(),rank_type);
        pullToRefreshListView.setAdapter(adapter);
        // Only the header request starts here; the first page of the list is requested from inside
        // its callbacks.
        if(!club_id.equals("0")){
            clubUserRank();
        }else{
            userRank();
        }
        initEvents();
        //点击头像进入个人主页
        view.findViewById(R.id.head_iv_RL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), MinePersonInfoActivity.class);
                // Opens the signed-in user's own profile using the id saved in preferences,
                // defaulting to "0".
                intent.putExtra("userid",(String) SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Wires pull-down to reload page 1 with replace mode and pull-up to fetch the next page with
     * append mode, using the same club or user choice as onCreateView.
     */
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
               // Resetting the page means a later pull-up continues from page 2 instead of the
               // last page reached before the refresh.
               currentPage = 1;
                if(!club_id.equals("0")){
                    clubUserRank(currentPage, 1);
                }else{
                    userRank(currentPage, 1);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(!club_id.equals("0")){
                    // Pre-increment advances the shared page before the request; if the request
                    // fails, onError sets it back to page - 1.
                    clubUserRank((++currentPage), 2);
                }else{
                    userRank((++currentPage), 2);
                }
            }
        });
    }
    /**
     * Loads one list page of the club ranking, ten rows at a time, with allrank "1". Type 1
     * replaces the adapter contents and type 2 appends; both end by stopping the refresh indicator
     * and updating the pull mode.
     */
    private void clubUserRank(final int page,final int type){
        String interfacekey= Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank", SPUtils.get(getContext(),"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String) SPUtils.get(getContext(),"userid","0"));
        jsonObject.addProperty("allrank","1");
        jsonObject.addProperty("rank_type",rank_type);
        jsonObject.addProperty("rank_time","2");
        jsonObject.addProperty("club_id",club_id);
        jsonObject.addProperty("start",""+ ((page-1)*10));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/rank/clubUserRank")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only a replace (type 1) can reveal the empty state, because an empty
                        // append just adds nothing.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            // An empty first page shows the placeholder image, turns off pulling
                            // in both directions and hides the user's own row. The early return
                            // skips the mode update below, so the list stays unpullable.
                            if(response.data.size()==0){
                                null_iv.setVisibility(View.VISIBLE);
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                mine.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                return;
                            }else{
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten means more rows may exist, so pull-up is enabled. A
                        // shorter page, for example 7 rows, leaves only pull-down, which ends
                        // paging.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        if (type == 2) {
                            // Undoes the increment made in onPullUpToRefresh, so the next pull-up
                            // retries the same page; replace loads leave the page at 1.
                            currentPage = page - 1;
                        }
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }
    /**
     * Loads the user's own club entry for the header. allrank "0" with start 0 and limit 1 makes
     * the response a single RankInfo instead of a list.
     */
    private void clubUserRank(){
        String interfacekey= Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank", SPUtils.get(getContext(),"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String) SPUtils.get(getContext(),"userid","0"));
        jsonObject.addProperty("allrank","0");
        jsonObject.addProperty("rank_type",rank_type);
        jsonObject.addProperty("rank_time","2");
        jsonObject.addProperty("club_id",club_id);
        jsonObject.addProperty("start","0");
        jsonObject.addProperty("limit","1");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/rank/clubUserRank")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<RankInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<RankInfo> response) {
                        // A fragment that is no longer attached has no context, so it returns
                        // before any view is touched and the chained list load is skipped.
                        if (getContext() == null) return;
                        RankInfo ranckInfo=response.data;
                        Glide.with(getContext()).load(ranckInfo.picture).crossFade().into(head_iv);
                        // Three badge states: "1" shows the coloured icon, "0" shows the grey
                        // icon, and any other non-null value clears the image.
                        if(ranckInfo.isCertifiedCompany.equals("1")){
                            qy_iv.setImageResource(R.mipmap.ic_qiy);
                        }else if(ranckInfo.isCertifiedCompany.equals("0")){
                            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                        }else{
                            qy_iv.setImageResource(0);
                        }
                        // Membership is checked first: a user outside the club gets the not-joined
                        // text even if rank_id is present, and the rank unit label is hidden.
                        if(is_join.equals("0")){
                            nickname_tv.setText(getContext().getResources().getString(R.string.no_join));
                            ut.setVisibility(View.GONE);
                        }else{
                            if(ranckInfo.rank_id!=null){
                                nickname_tv.setText(ranckInfo.rank_id);
                                ut.setVisibility(View.VISIBLE);
                            }else{
                                nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                                ut.setVisibility(View.GONE);
                            }
                        }

                        complete.setTypeface(StringUtils.getTfNum(getContext()));
                        if(rank_type.equals("run")){
                            complete.setText(ranckInfo.complete);
                            complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                        }else if(rank_type.equals("step")){
                            // Step totals longer than four digits are shown in ten-thousands with
                            // one decimal. For example, "123456" gives 12.3456, shown as "12.3",
                            // and "10000" gives "1.0". Shorter totals are shown as they are with
                            // the plain step unit. String.format uses the default locale, so the
                            // decimal separator can vary.
                            if(ranckInfo.complete.length()>4){
                                String yourDecimal = String.format("%.1f",Long.parseLong(ranckInfo.complete)/10000.0f);
                                complete.setText(yourDecimal);
                                complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                            }else{
                                complete.setText(ranckInfo.complete);
                                complete_ut.setText(getContext().getResources().getString(R.string.step));
                            }
                        }else{
                            complete.setText(ranckInfo.complete);
                        }
                        // Chains the first list page after the header is filled, so the list
                        // request starts only after a successful header response.
                        clubUserRank(currentPage, mType);
                    }
                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        if (getContext() == null) return;
                        // The list still loads when the header request fails, as long as the
                        // fragment is attached, so a header error does not leave the spinner up.
                        clubUserRank(currentPage, mType);
                    }
                });
    }


    /**
     * Same paging, replace or append, and pull-mode rules as the paged club request, but against
     * the user ranking. The request adds the company scope when the flag is set.
     */
    private void userRank(final int page,final int type){
        String interfacekey= Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank", SPUtils.get(getContext(),"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String) SPUtils.get(getContext(),"userid","0"));
        jsonObject.addProperty("allrank","1");
        jsonObject.addProperty("rank_type",rank_type);
        jsonObject.addProperty("rank_time","2");
        // Adds the company id from preferences, defaulting to "0", only when the company_id
        // argument was present; otherwise the request carries no company field.
        if(company_id.equals("1")){
            jsonObject.addProperty("company_id",(String) SPUtils.get(getContext(),"company_id","0"));
        }
        // Page 1 sends start "0" and page 2 sends start "10"; the limit matches the page-size test
        // of 10 in the callback.
        jsonObject.addProperty("start",""+ ((page-1)*10));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/rank/userRank")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            // This empty-result branch matches the club version, hiding the
                            // own-entry row and leaving the list unpullable.
                            if(response.data.size()==0){
                                null_iv.setVisibility(View.VISIBLE);
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                mine.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                return;
                            }else{
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        if (type == 2) {
                            // Returns the shared page counter to the last page that loaded, for
                            // the same reason as the club version.
                            currentPage = page - 1;
                        }
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }
    /**
     * Loads the user's own entry for the header of the user ranking as a single RankInfo (limit
     * 1). Unlike the club header, it has no membership check, so only rank_id decides between the
     * rank and the no-rank text.
     */
    private void userRank(){
        String interfacekey= Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank", SPUtils.get(getContext(),"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String) SPUtils.get(getContext(),"userid","0"));
        jsonObject.addProperty("allrank","0");
        jsonObject.addProperty("rank_type",rank_type);
        jsonObject.addProperty("rank_time","2");
        if(company_id.equals("1")){
            jsonObject.addProperty("company_id",(String) SPUtils.get(getContext(),"company_id","0"));
        }
        jsonObject.addProperty("start","0");
        jsonObject.addProperty("limit","1");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/rank/userRank")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<RankInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<RankInfo> response) {
                        if (getContext() == null) return;
                        RankInfo ranckInfo=response.data;
                        // Glide is bound to the current context, which the check above has just
                        // confirmed is non-null.
                        Glide.with(getContext()).load(ranckInfo.picture).crossFade().into(head_iv);
                        if(ranckInfo.isCertifiedCompany.equals("1")){
                            qy_iv.setImageResource(R.mipmap.ic_qiy);
                        }else if(ranckInfo.isCertifiedCompany.equals("0")){
                            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                        }else{
                            qy_iv.setImageResource(0);
                        }
                        if(ranckInfo.rank_id!=null){
                            nickname_tv.setText(ranckInfo.rank_id);
                            ut.setVisibility(View.VISIBLE);
                        }else{
                            nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                            ut.setVisibility(View.GONE);
                        }
                        complete.setTypeface(StringUtils.getTfNum(getContext()));
                        if(rank_type.equals("run")){
                            complete.setText(ranckInfo.complete);
                            complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                        }else if(rank_type.equals("step")){
                            // Uses the same ten-thousand step formatting as the club header:
                            // values longer than four characters are parsed as a long and divided
                            // by 10000.
                            if(ranckInfo.complete.length()>4){
                                String yourDecimal = String.format("%.1f",Long.parseLong(ranckInfo.complete)/10000.0f);
                                complete.setText(yourDecimal);
                                complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                            }else{
                                complete.setText(ranckInfo.complete);
                                complete_ut.setText(getContext().getResources().getString(R.string.step));
                            }
                        }else{
                            complete.setText(ranckInfo.complete);
                        }
                        // Starts the first list page with the current page and mType (1), so the
                        // list is replaced rather than appended.
                        userRank(currentPage, mType);

                    }
                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        if (getContext() == null) return;
                        // A header failure still triggers the list load when the fragment is
                        // attached, which lets the list callbacks dismiss the spinner.
                        userRank(currentPage, mType);
                    }
                });
    }
}
