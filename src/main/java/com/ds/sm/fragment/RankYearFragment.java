/*
 * Shows a paged leaderboard of users for one rank type. The board is either unfiltered, filtered
 * by the stored company id, or limited to one club, chosen from the fragment arguments in
 * onCreate. Opening the view first fetches the current user's own single rank row to fill the
 * header card. That request's callback, on success or failure, then loads the first list page of
 * ten into RankAdapter. Pull-down reloads page one and replaces the list, while pull-up increments
 * the shared currentPage field and appends; each list response resets the pull mode, so pull-up
 * stays on only while full pages arrive.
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

public class RankYearFragment extends Fragment {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Used as a flag: onCreate sets it to "1" when a company_id argument is present, and userRank
     * then sends the id kept in SPUtils rather than this value.
     */
    private String company_id="0";
    /**
     * "0" means no club; any other value routes every load to the clubUserRank requests instead of
     * userRank.
     */
    private String club_id="0";
    /**
     * Only read by the club header, where "0" shows the no_join text instead of a rank.
     */
    private String is_join = "0";
    private ProgressLayout progressLayout;
    /**
     * Sent as rank_type with every request and also decides how the header formats complete; "run"
     * and "step" get unit labels.
     */
    private String rank_type;
    /**
     * One-based page number of the list; the request start offset is (currentPage - 1) * 10, so
     * page 3 asks from row 20.
     */
    private int currentPage = 1;
    private RankAdapter adapter;
    private ImageView head_iv, qy_iv, null_iv;
    private TextView ut, complete_ut;
    private TextView nickname_tv, complete;
    private RelativeLayout mine;
    /**
     * Load type the header callbacks pass to the list request; 1 replaces the adapter contents and
     * 2 appends.
     */
    private int mType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and rank_type is expected to be set since later
        // code calls equals on it.
        rank_type = getArguments().getString("rank_type");
        // A company_id argument wins over club_id, and only its presence is read, not its value.
        if (getArguments().getString("company_id") != null){

            company_id="1";
        } else if (getArguments().getString("club_id") != null){

            club_id = getArguments().getString("club_id");
            is_join = getArguments().getString("is_join");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i("RankYearFragment" + rank_type);
        View view = inflater.inflate(R.layout.fragment_rank, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until a list response or list error calls showContent; the header
        // callbacks never hide it.
        progressLayout.showProgress();
        head_iv = (ImageView)view.findViewById(R.id.head_iv);
        qy_iv = (ImageView)view.findViewById(R.id.qy_iv);
        nickname_tv = (TextView)view.findViewById(R.id.nickname_tv);
        ut = (TextView)view.findViewById(R.id.ut);
        complete = (TextView)view.findViewById(R.id.complete);
        complete_ut = (TextView)view.findViewById(R.id.complete_ut);
        null_iv = (ImageView)view.findViewById(R.id.null_iv);
        mine = (RelativeLayout)view.findViewById(R.id.mine);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new RankAdapter(getContext(),rank_type);
        pullToRefreshListView.setAdapter(adapter);
        // Only the header request starts here; its callback chains the first list page.
        if (!club_id.equals("0")){
            clubUserRank();
        } else {
            userRank();
        }
        initEvents();
        // Tapping the header avatar opens the profile of the signed-in user, whose id SPUtils
        // holds under "userid" with "0" as default.
        view.findViewById(R.id.head_iv_RL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                intent.putExtra("userid",(String) SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
            }
        });
        return view;
    }

    protected void initEvents() {

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Resets to page one before the request, so the list request replaces rather than
                // appends.
                currentPage = 1;
                if (!club_id.equals("0")){
                    clubUserRank(currentPage,1);
                } else {
                    userRank(currentPage,1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

                if (!club_id.equals("0")){
                    // The increment happens before the call; the list onError undoes it, so a
                    // failed page is asked for again on the next pull.
                    clubUserRank(++currentPage,2);
                } else {
                    userRank(++currentPage,2);

                }
            }
        });
    }
    /**
     * Loads one page of ten club ranking rows. The currentPage parameter shadows the field, so the
     * undo in onError must go through RankYearFragment.this; i is 1 to replace the adapter data
     * and 2 to append.
     */
    private void clubUserRank(int currentPage,int i){
        String method_name = "http://api.example:81/index.php/v5/rank/clubUserRank";
        // The stored user id is hashed with the method URL by Utils.md5Str and then
        // Utils.getMD5Str to form interfacekey, while temptime is sent separately from
        // Utils.getTempTime.
        Object temptime = SPUtils.get(getContext(), "userid", "0");
        String str = Utils.md5Str(method_name, temptime);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("interfacekey", Utils.getMD5Str(str));
        postParams.addProperty("temptime", Utils.getTempTime());
        postParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // allrank "1" with start and limit asks for the list; the header variant sends "0" with
        // limit 1.
        postParams.addProperty("allrank", "1");
        postParams.addProperty("rank_type", rank_type);
        postParams.addProperty("rank_time","3");
        postParams.addProperty("club_id", club_id);
        postParams.addProperty("start",""+(currentPage - 1) * 10);
        postParams.addProperty("limit", "10");
        Logger.i("请求参数" + postParams.toString());
        OkHttpUtils.get().url(method_name).addParams("data", postParams.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> entity) {

                // Ends the spinner and the pull gesture before the data is applied, for both load
                // types.
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (i == 1) {

                    adapter.setItemLast(entity.data);
                    // An empty first page shows null_iv, hides the header card and turns off both
                    // pulls. It returns before the mode switch below, which would turn pull-down
                    // back on.
                    if (entity.data.size() == 0) {

                        null_iv.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mine.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        return;
                    } else {

                        null_iv.setVisibility(View.GONE);
                    }

                } else if (i == 2) {

                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(entity.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of ten means more rows may exist, so pull-up is enabled; fewer means
                // the end, leaving only pull-down. Example: pages of 10, 10, then 4 rows give
                // BOTH, BOTH, then PULL_FROM_START.
                if (entity.data.size() == 10) {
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
                // Only an append undoes the page increment; a failed reload stays on page one and
                // leaves the current rows in place.
                if (i == 2) {
                    RankYearFragment.this.currentPage--;
                }
            }
        });
    }
    /**
     * Fetches the user's own club rank row with limit 1 for the header card, then starts the first
     * list page with the field values currentPage and mType.
     */
    private void clubUserRank(){
        String method_name = "http://api.example:81/index.php/v5/rank/clubUserRank";
        Object temptime = SPUtils.get(getContext(), "userid", "0");
        String str = Utils.md5Str(method_name, temptime);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("interfacekey", Utils.getMD5Str(str));
        postParams.addProperty("temptime", Utils.getTempTime());
        postParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        postParams.addProperty("allrank", "0");
        postParams.addProperty("rank_type", rank_type);
        postParams.addProperty("rank_time","3");
        postParams.addProperty("club_id", club_id);
        postParams.addProperty("start","0");
        postParams.addProperty("limit", "1");
        Logger.i("请求参数" + postParams.toString());
        OkHttpUtils.get().url(method_name).addParams("data", postParams.toString()).build().execute(new JsonCallback<CodeMessage<RankInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<RankInfo> entity) {
                // A detached fragment has no context; returning here also skips the chained list
                // request.
                if (getContext() == null) {
                    return;
                }
                RankInfo data = entity.data;
                Glide.with(getContext()).load(data.picture).crossFade().into(head_iv);
                // isCertifiedCompany "1" and "0" pick a coloured or grey icon for qy_iv; any other
                // value clears the image with resource 0.
                if (data.isCertifiedCompany.equals("1")){

                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                } else if (data.isCertifiedCompany.equals("0")){

                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {

                    qy_iv.setImageResource(0);
                }
                // For a club the user has not joined, no rank is shown; otherwise a null rank_id
                // means the user is not on the board.
                if (is_join.equals("0")) {
                    nickname_tv.setText(getContext().getResources().getString(R.string.no_join));
                    ut.setVisibility(View.GONE);
                } else {
                    if(data.rank_id != null){
                        nickname_tv.setText(data.rank_id);
                        ut.setVisibility(View.VISIBLE);
                    } else {
                        nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                        ut.setVisibility(View.GONE);
                    }
                }
                complete.setTypeface(StringUtils.getTfNum(getContext()));
                // "run" shows complete as is with a km label; "step" may switch to the wan_step
                // unit; other types show the raw value and leave complete_ut as the layout has it.
                if (rank_type.equals("run")){
                    complete.setText(data.complete);
                    complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                } else if (rank_type.equals("step")){
                    // Expects complete to be an integer string. Example: "123456" becomes 12.3456
                    // after dividing by 10000 and prints as "12.3" in the default locale's format;
                    // "9876" has four characters and stays in steps.
                    if (data.complete.length() > 4){

                        String s = String.format("%.1f", Long.parseLong(data.complete) / 10000f);
                        complete.setText(s);
                        complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                    } else {
                        complete.setText(data.complete);
                        complete_ut.setText(getContext().getResources().getString(R.string.step));
                    }
                }else{
                    complete.setText(data.complete);
                }
                // Chaining the list load here keeps the header request ahead of the list on first
                // open.
                clubUserRank(currentPage,mType);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
                // Even when the header fails, the list is still loaded as long as the fragment is
                // attached.
                if (getContext() != null) {
                    clubUserRank(currentPage,mType);
                }
            }
        });
    }
    /**
     * Same paging as the club list, against the userRank endpoint. The mType parameter shadows the
     * field and decides replace (1) or append (2).
     */
    private void userRank(int currentPage, int mType) {
        String method_name = "http://api.example:81/index.php/v5/rank/userRank";
        Object temptime = SPUtils.get(getContext(), "userid", "0");
        String str = Utils.md5Str(method_name, temptime);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("interfacekey", Utils.getMD5Str(str));
        postParams.addProperty("temptime", Utils.getTempTime());
        postParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        postParams.addProperty("allrank", "1");
        postParams.addProperty("rank_type", rank_type);
        postParams.addProperty("rank_time","3");
        // The company id is added only when the company flag is set, read from SPUtils with "0" as
        // default; otherwise no company filter is sent.
        if (company_id.equals("1")) {

            postParams.addProperty("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
        }
        postParams.addProperty("start",""+(currentPage - 1) * 10);
        postParams.addProperty("limit", "10");
        Logger.i("请求参数" + postParams.toString());
        OkHttpUtils.get().url(method_name).addParams("data", postParams.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> entity) {

                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Same empty-page handling as the club list: a blank first page disables pulling
                // and hides the header card.
                if (mType == 1) {

                    adapter.setItemLast(entity.data);
                    if (entity.data.size() == 0) {

                        null_iv.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mine.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        return;
                    } else {

                        null_iv.setVisibility(View.GONE);
                    }

                } else if (mType == 2) {

                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(entity.data);
                }
                adapter.notifyDataSetChanged();
                if (entity.data.size() == 10) {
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
                // As in clubUserRank, only a failed append undoes the page counter, through the
                // outer field because the parameter shadows it.
                if (mType == 2) {
                    RankYearFragment.this.currentPage--;
                }
            }
        });
    }
    /**
     * Header request for the board without a club. Unlike the club version it has no joined check,
     * so rank_id alone decides the name line.
     */
    private void userRank(){
        String method_name = "http://api.example:81/index.php/v5/rank/userRank";
        Object temptime = SPUtils.get(getContext(), "userid", "0");
        String str = Utils.md5Str(method_name, temptime);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("interfacekey", Utils.getMD5Str(str));
        postParams.addProperty("temptime", Utils.getTempTime());
        postParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        postParams.addProperty("allrank", "0");
        postParams.addProperty("rank_type", rank_type);
        postParams.addProperty("rank_time","3");
        if (company_id.equals("1")) {

            postParams.addProperty("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
        }
        postParams.addProperty("start","0");
        postParams.addProperty("limit", "1");
        Logger.i("请求参数" + postParams.toString());
        OkHttpUtils.get().url(method_name).addParams("data", postParams.toString()).build().execute(new JsonCallback<CodeMessage<RankInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<RankInfo> entity) {
                if (getContext() == null) {
                    return;
                }
                RankInfo data = entity.data;
                Glide.with(getContext()).load(data.picture).crossFade().into(head_iv);
                if (data.isCertifiedCompany.equals("1")){

                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                } else if (data.isCertifiedCompany.equals("0")){

                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {

                    qy_iv.setImageResource(0);
                }
                if(data.rank_id != null){
                    nickname_tv.setText(data.rank_id);
                    ut.setVisibility(View.VISIBLE);
                } else {
                    nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                    ut.setVisibility(View.GONE);
                }
                complete.setTypeface(StringUtils.getTfNum(getContext()));
                if (rank_type.equals("run")){
                    complete.setText(data.complete);
                    complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                } else if (rank_type.equals("step")){
                    // Same step formatting as the club header: five or more digits become tens of
                    // thousands with one decimal.
                    if (data.complete.length() > 4){

                        String s = String.format("%.1f", Long.parseLong(data.complete) / 10000f);
                        complete.setText(s);
                        complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                    } else {
                        complete.setText(data.complete);
                        complete_ut.setText(getContext().getResources().getString(R.string.step));
                    }
                }else{
                    complete.setText(data.complete);
                }
                // Loads the first list page only after the header is filled; the field mType is 1,
                // so the list is replaced.
                userRank(currentPage,mType);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
                // A failed header still starts the list load, unless the fragment has already been
                // detached.
                if (getContext() != null) {
                    userRank(currentPage,mType);
                }
            }
        });
    }
}
