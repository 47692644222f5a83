/*
 * Shows a weekly leaderboard of one rank_type, either inside a club when a club_id argument is
 * given or across users, optionally narrowed to the stored company. Each screen load runs two
 * requests in a fixed order: a one-row request for the current user's own entry fills the header
 * row, and only its callback (success or error) then starts the paged list request. Pull-down
 * reloads page 1 and pull-up appends the next page of 10. The currentPage field is shared by both
 * gestures and is rolled back when an append fails.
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

//周
public class RankWeekFragment extends Fragment {

    /**
     * Defaults of "0" mean "not set"; company_id is only a flag ("1"), while the real company id
     * is read from SPUtils when a request is built.
     */
    private String company_id = "0", club_id="0", is_join="0";
    private ImageView head_iv;//头像
    private ImageView qy_iv;//企业标识
    private TextView nickname_tv;//昵称
    private TextView ut;//排名单位
    private TextView complete;//完成量
    private TextView complete_ut;//完成量单位
    /**
     * One-based page index; the list requests turn it into a row offset of (page - 1) * 10.
     */
    private int currentPage = 1;//当前处于那页数据
    private PullToRefreshListView pullToRefreshListView;
    private RankAdapter adapter;//适配器
    private ImageView null_iv;//无数据时显示
    private ProgressLayout progressLayout;
    /**
     * Sent as rank_type in every request and used to pick the unit shown next to the user's own
     * total ("run", "step" or other).
     */
    private String rank_type;
    /**
     * Row holding the current user's own entry; it is hidden when the first page of the list comes
     * back empty.
     */
    private RelativeLayout mine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and carry rank_type, because getArguments() is dereferenced
        // here without a check.
        rank_type = getArguments().getString("rank_type");
        // A company_id argument takes precedence, so club_id and is_join are read only when no
        // company_id is passed.
        if (getArguments().getString("company_id")!=null){
            company_id = "1";
        } else if (getArguments().getString("club_id")!=null){
            club_id = getArguments().getString("club_id");
            is_join = getArguments().getString("is_join");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.i("RankWeekFragment"+rank_type);
        View view = inflater.inflate(R.layout.fragment_rank, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);

        // The progress view stays up through the own-entry request and is only replaced with
        // content once the list request answers.
        progressLayout.showProgress();

        head_iv = (ImageView) view.findViewById(R.id.head_iv);
        qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
        nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
        ut = (TextView) view.findViewById(R.id.ut);
        complete = (TextView) view.findViewById(R.id.complete);
        complete_ut = (TextView) view.findViewById(R.id.complete_ut);
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        mine = (RelativeLayout) view.findViewById(R.id.mine);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new RankAdapter(getContext(),rank_type);
        pullToRefreshListView.setAdapter(adapter);
        // A club ranking is chosen whenever club_id was given; otherwise the user ranking is used,
        // with or without the company filter.
        if (!club_id.equals("0")){
            clubUserRank();
        } else {
            userRank();
        }
        initEvents();
        // Tapping the header avatar opens the profile screen for the stored user id, which falls
        // back to "0" when none is stored.
        view.findViewById(R.id.head_iv_RL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                intent.putExtra("userid",(String)SPUtils.get(getContext(),"userid","0"));
                startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Always 1 in this class, so the list load chained after the own-entry request takes the
     * replace path (setItemLast) rather than appending.
     */
    private int mType = 1;
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts from page 1 and replaces the adapter contents (type
                // 1).
                currentPage = 1;
                if (!club_id.equals("0")){
                    clubUserRank(currentPage,1);
                } else {
                    userRank(currentPage,1);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!club_id.equals("0")){
                    // The field is incremented before the call, so the request asks for the next
                    // page; onError undoes this when a type 2 load fails.
                    clubUserRank(++currentPage,2);
                } else {
                    userRank(++currentPage,2);
                }
            }
        });
    }

    //圈子排名 列表
    private void clubUserRank(final int currentPage, final int type) {
        // The request key is built from the endpoint URL and the stored user id, passed through
        // Utils.md5Str and then again through Utils.getMD5Str when it is added to the request
        // data.
        String interfaceKey = Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        data.addProperty("allrank", "1");//列表
        data.addProperty("rank_type", rank_type);//类型
        data.addProperty("rank_time", "1");//周
        data.addProperty("club_id", club_id);
        // Offset for the page, e.g. page 3 gives start "20" with limit "10", covering rows 20 to
        // 29.
        data.addProperty("start", (currentPage-1)*10+"");
        data.addProperty("limit", "10");
        Logger.i("请求参数"+data.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/clubUserRank").addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                // Runs on every list response, so the first load also clears the progress view set
                // in onCreateView.
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();//停止刷新
                // Type 1 replaces the list and checks for emptiness; type 2 appends the page to
                // what is already shown.
                if (type == 1) {
                    adapter.setItemLast(response.data);//覆盖更新
                    if (response.data.size()==0){
                        //若数据为空
                        null_iv.setVisibility(View.VISIBLE);
                        // An empty first page turns off both pull gestures and returns early, so
                        // the mode switch at the end of the method does not turn them back on.
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mine.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                }else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 suggests more rows may exist, so pull-up is enabled. A shorter
                // page leaves only pull-down, which stops further appends.
                if (response.data.size()==10){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                if (type == 2) {
                    // The parameter shadows the field, so the outer instance is named explicitly.
                    // After a failed append from page 4, the field goes back to 3 and the next
                    // pull-up asks for page 4 again.
                    RankWeekFragment.this.currentPage = currentPage - 1;
                }
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    //圈子排名 我自己部分
    private void clubUserRank() {
        // Fetches only the current user's own club entry (start 0, limit 1) to fill the header
        // row. The list request is started from its callback.
        String interfaceKey = Utils.md5Str("http://api.example:81/index.php/v5/rank/clubUserRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        data.addProperty("allrank", "0");//我的
        data.addProperty("rank_type", rank_type);//类型
        data.addProperty("rank_time", "1");//周
        data.addProperty("club_id", club_id);
        data.addProperty("start", "0");
        data.addProperty("limit", "1");
        Logger.i("请求参数"+data.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/clubUserRank").addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<RankInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<RankInfo> response) {
                // The fragment may already be detached when the response arrives. In that case
                // nothing is drawn and the list request is not chained.
                if (getContext() == null) return;
                RankInfo item = response.data;
                Glide.with(getContext()).load(item.picture).crossFade().into(head_iv);
                // "1" and "0" pick the coloured and grey badge. Any other value sets resource 0,
                // which clears the badge image.
                if (item.isCertifiedCompany.equals("1")) {
                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                } else if (item.isCertifiedCompany.equals("0")) {
                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {
                    qy_iv.setImageResource(0);
                }

                // When the user has not joined the club, the no_join text is shown even if a
                // rank_id came back.
                if (is_join.equals("0")){
                    nickname_tv.setText(getContext().getResources().getString(R.string.no_join));
                    ut.setVisibility(View.GONE);
                } else {
                    if (item.rank_id!=null){
                        nickname_tv.setText(item.rank_id);
                        ut.setVisibility(View.VISIBLE);
                    } else {
                        nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                        ut.setVisibility(View.GONE);
                    }
                }

                complete.setTypeface(StringUtils.getTfNum(getContext()));
                if (rank_type.equals("run")) {
                    complete.setText(item.complete);
                    complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                } else if (rank_type.equals("step")) {
                    // Step totals longer than four digits are shown in units of ten thousand with
                    // one decimal, e.g. "12345" becomes 1.2345 and is shown as "1.2" with
                    // wan_step. "15678" is shown as "1.6".
                    if ((item.complete).length() > 4) {
                        String s = String.format("%.1f", (float)Long.parseLong(item.complete)/10000);
                        complete.setText(s);
                        complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                    } else {
                        complete.setText(item.complete);
                        complete_ut.setText(getContext().getResources().getString(R.string.step));
                    }
                } else {
                    complete.setText(item.complete);
                }
                // Chains the list load only after the header row is filled, using the current page
                // and mType.
                clubUserRank(currentPage, mType);
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                if (getContext() == null) return;
                // A failed own-entry request still loads the list, so the ranking appears even
                // without the header data.
                clubUserRank(currentPage, mType);
            }
        });
    }


    //公司个人排名 列表
    private void userRank(final int currentPage, final int type) {
        // Same paging, empty handling and rollback as the club list, but against the user ranking
        // endpoint and without club_id.
        String interfaceKey = Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        data.addProperty("allrank", "1");//列表
        data.addProperty("rank_type", rank_type);//类型
        data.addProperty("rank_time", "1");//周
        // The company filter sends the stored company id, defaulting to "0", not the flag held in
        // company_id.
        if (company_id.equals("1")) {
            data.addProperty("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
        }
        data.addProperty("start", (currentPage-1)*10+"");
        data.addProperty("limit", "10");
        Logger.i("请求参数"+data.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/userRank").addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RankInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();//停止刷新
                if (type == 1) {
                    adapter.setItemLast(response.data);//覆盖更新
                    if (response.data.size()==0){
                        //若数据为空
                        null_iv.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mine.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                }else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                if (response.data.size()==10){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // Same rollback as the club list: only a failed append undoes the pre-increment
                // done in onPullUpToRefresh.
                if (type == 2) {
                    RankWeekFragment.this.currentPage = currentPage - 1;
                }
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    //公司个人排名 我自己部分
    private void userRank() {
        // Own-entry request for the user ranking. It mirrors the club version but has no is_join
        // check and uses the company filter instead of club_id.
        String interfaceKey = Utils.md5Str("http://api.example:81/index.php/v5/rank/userRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        data.addProperty("allrank", "0");//我的
        data.addProperty("rank_type", rank_type);//类型
        data.addProperty("rank_time", "1");//周
        if (company_id.equals("1")) {
            data.addProperty("company_id", (String) SPUtils.get(getContext(), "company_id", "0"));
        }
        data.addProperty("start", "0");
        data.addProperty("limit", "1");
        Logger.i("请求参数"+data.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/userRank").addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<RankInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<RankInfo> response) {
                if (getContext() == null) return;
                RankInfo item = response.data;
                Glide.with(getContext()).load(item.picture).crossFade().into(head_iv);
                if (item.isCertifiedCompany.equals("1")) {
                    qy_iv.setImageResource(R.mipmap.ic_qiy);
                } else if (item.isCertifiedCompany.equals("0")) {
                    qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {
                    qy_iv.setImageResource(0);
                }

                // A null rank_id means the user is not on this week's board, so the no_sbang text
                // replaces the rank and the rank unit is hidden.
                if (item.rank_id!=null){
                    nickname_tv.setText(item.rank_id);
                    ut.setVisibility(View.VISIBLE);
                } else {
                    nickname_tv.setText(getContext().getResources().getString(R.string.no_sbang));
                    ut.setVisibility(View.GONE);
                }
                complete.setTypeface(StringUtils.getTfNum(getContext()));
                if (rank_type.equals("run")) {
                    complete.setText(item.complete);
                    complete_ut.setText(getContext().getResources().getString(R.string.homepage_km_ut));
                } else if (rank_type.equals("step")) {
                    // Same ten-thousand scaling as the club header, e.g. "20000" is shown as "2.0"
                    // with the wan_step unit.
                    if ((item.complete).length() > 4) {
                        String s = String.format("%.1f", (float)Long.parseLong(item.complete)/10000);
                        complete.setText(s);
                        complete_ut.setText(getContext().getResources().getString(R.string.wan_step));
                    } else {
                        complete.setText(item.complete);
                        complete_ut.setText(getContext().getResources().getString(R.string.step));
                    }
                } else {
                    complete.setText(item.complete);
                }
                // The list request starts only after the header row has been filled.
                userRank(currentPage, mType);
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // Skips the chained list load when the fragment is no longer attached. Otherwise
                // the list is still loaded after an error.
                if (getContext() == null) return;
                userRank(currentPage, mType);
            }
        });
    }

}
