/*
 * Shows a ranked list of teams for one event, with the event id taken from the fragment arguments.
 * eventTeamList fetches ten teams per page. Its callback either replaces mTeamData in mode 1
 * (first load, pull-down, or a TeamManage or MoveUserTeam event) or appends to it in mode 2
 * (pull-up), then redraws mTeamAdapter. currentPage is shared between the refresh listeners and
 * the callbacks, which roll it back when a load-more fails. Tapping a team opens
 * DetaileEventTeamActivity with that team's fields plus the user_is_join flag from the last
 * successful response.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.company.DetaileEventTeamActivity;
import com.ds.sm.activity.company.TeamAndPersonalRankActivity1;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.TeamManage;
import com.ds.sm.entity.TeamRankInfo;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamOrPersonalRankFragment3 extends Fragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.id_stickynavlayout_pullToRefreshListView)
    PullToRefreshListView mIdStickynavlayoutPullToRefreshListView;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Read from the arguments in initdata and sent with every request and with the team detail
     * intent.
     */
    private String event_id;
    /**
     * Set only when the host is TeamAndPersonalRankActivity1; otherwise it stays null.
     */
    private TeamAndPersonalRankActivity1 mActivity;
    /**
     * Taken from the most recent successful response and forwarded on item click; null until one
     * arrives.
     */
    private String mUser_is_join;
    /**
     * One-based page index; the request offset is (currentPage-1)*10.
     */
    private int currentPage = 1;
    private int mType = 1;

    /**
     * Reads mTeamData, which initdata creates just before it attaches this adapter; if the
     * fragment has no arguments, neither step happens.
     */
    private BaseAdapter mTeamAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mTeamData.size();
        }

        @Override
        public Object getItem(int position) {
            return mTeamData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.adapter_teamlist, null);
                holder = new ViewHolder();
                holder.team_flg = (TextView) convertView.findViewById(R.id.flg);
                holder.team_rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.team_nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.team_person_tv = (TextView) convertView.findViewById(R.id.person_tv);
                holder.team_compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
                holder.team_label_tv = (TextView) convertView.findViewById(R.id.label_tv);
                holder.team_ut_tv = (TextView) convertView.findViewById(R.id.ut_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeamRankInfo.DataBean.ListBean listBean = mTeamData.get(position);
            // Teams whose is_join is "1" show the flag; the others hide it with INVISIBLE, which
            // keeps its space in the row layout.
            if (listBean.getIs_join().equals("1")) {
                holder.team_flg.setVisibility(View.VISIBLE);
            } else {
                holder.team_flg.setVisibility(View.INVISIBLE);
            }

            // Every branch sets the rank to position+1; only the colour differs: pink, bule_bg and
            // yellow2 for the first three rows, and gray from the fourth on. Both colour and text
            // are set each time because rows are recycled.
            if (position == 0) {
                holder.team_rank_tv.setTextColor(getContext().getResources().getColor(R.color.pink));
                holder.team_rank_tv.setText(position + 1 + "");
            } else if (position == 1) {
                holder.team_rank_tv.setTextColor(getContext().getResources().getColor(R.color.bule_bg));
                holder.team_rank_tv.setText(position + 1 + "");
            } else if (position == 2) {
                holder.team_rank_tv.setTextColor(getContext().getResources().getColor(R.color.yellow2));
                holder.team_rank_tv.setText(position + 1 + "");
            } else {
                holder.team_rank_tv.setTextColor(getContext().getResources().getColor(R.color.gray));
                holder.team_rank_tv.setText(position + 1 + "");
            }
            holder.team_nickname_tv.setText(listBean.getTeam_name());
            holder.team_person_tv.setText(listBean.getTeam_users() + getString(R.string.person));
            holder.team_compelte_tv.setText(listBean.getAvg_value());
            holder.team_label_tv.setText(listBean.getLabel());
            // The unit label is hidden when empty or null and shown again otherwise, since a
            // recycled row may carry the other state.
            if(TextUtils.isEmpty(listBean.getUnit())){
                holder.team_ut_tv.setVisibility(View.GONE);
            }else{
                holder.team_ut_tv.setVisibility(View.VISIBLE);
                holder.team_ut_tv.setText(listBean.getUnit());
            }
            return convertView;
        }

        class ViewHolder {
            TextView team_flg;
            TextView team_rank_tv;
            TextView team_nickname_tv;
            TextView team_person_tv;
            TextView team_compelte_tv;
            TextView team_label_tv;
            TextView team_ut_tv;
        }
    };
    /**
     * Null until initdata runs with arguments; shared by the adapter, the response callback and
     * onItemClick.
     */
    private List<TeamRankInfo.DataBean.ListBean> mTeamData;

    /**
     * EventBus picks between these two overloads by event type. Both reload page 1 with the mType
     * field, which is never changed from 1, so the list is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TeamManage event) {
        currentPage=1;
        eventTeamList(currentPage, mType);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MoveUserTeam event) {
        currentPage=1;
        eventTeamList(currentPage, mType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teamorpersonrank_layout1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // views are bound.
        EventBus.getDefault().register(this);
        initdata();
        initEvents();
    }

    private void initEvents() {
        if (getActivity() instanceof TeamAndPersonalRankActivity1) {
            mActivity = (TeamAndPersonalRankActivity1) getActivity();
        }
        //初始化listview
        mIdStickynavlayoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads page 1 in replace mode.
                currentPage = 1;
                eventTeamList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances the page before requesting it in append mode; onError steps it back if
                // the load fails.
                currentPage = currentPage + 1;
                eventTeamList(currentPage, 2);
            }
        });

        mIdStickynavlayoutPullToRefreshListView.setOnItemClickListener(this);

    }

    private void initdata() {
        Bundle bundle = getArguments();
        // Without arguments there is no event id, so nothing is set up: no adapter, no list and no
        // request.
        if (bundle == null) {
            return;
        }
        event_id = bundle.getString("event_id");
        // At first only pull-up is offered; the response callback keeps it on after a full page
        // and disables pulling otherwise.
        mIdStickynavlayoutPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mTeamData = new ArrayList<>();
        mIdStickynavlayoutPullToRefreshListView.setAdapter(mTeamAdapter);
        eventTeamList(currentPage, mType);
        mIdStickynavlayoutProgressLayout.showProgress();
    }

    /**
     * Signs the request with the stored user id and asks for ten teams of event_id from offset
     * (start-1)*10, so page 2 sends start 10. In onResponse, mType chooses between replacing (1)
     * and appending (2).
     */
    private void eventTeamList(int start, final int mType) {
        String url = "http://api.example:81/index.php/v5/event/eventTeamList";
        String s = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(s));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        jsonObject.addProperty("start", (start-1) * 10+"");
        jsonObject.addProperty("limit", 10+"");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("error" + e.getMessage());
                // A failed pull-up gives back its page step before the null check, so the counter
                // matches what was loaded even if the view is gone.
                if (mType == 2) {
                    currentPage = currentPage - 1;
                }
                if (mIdStickynavlayoutPullToRefreshListView == null) {
                    return;
                }
                mIdStickynavlayoutPullToRefreshListView.onRefreshComplete();
                mIdStickynavlayoutProgressLayout.showContent();
            }

            @Override
            public void onResponse(final String response, int id) {
                Logger.i("eventTeamList" + response);
                // The list is null after onDestroyView unbinds the views, and a late response is
                // then dropped.
                if (mIdStickynavlayoutPullToRefreshListView == null) {
                    return;
                }
                mIdStickynavlayoutPullToRefreshListView.onRefreshComplete();
                mIdStickynavlayoutProgressLayout.showContent();
                String code = GsonUtil.getFieldValue(response.toString(), "code");
                // Only a code of "1" changes the list; any other code just ends the refresh and
                // leaves the data as it was.
                if (code.equals("1")) {
                    TeamRankInfo teamRankInfo = GsonUtil.parseJsonToBean(response.toString(), TeamRankInfo.class);
                    // A success body without data also leaves the list untouched.
                    if(teamRankInfo.getData()==null){
                        return;
                    }
                    List<TeamRankInfo.DataBean.ListBean> list = teamRankInfo.getData().getList();
                    mUser_is_join = teamRankInfo.getData().getUser_is_join();
                    if (mType == 1) {
                        mTeamData.clear();
                        mTeamData.addAll(list);
                        // The empty-state image is set only on a replacing load; an appending load
                        // always hides it.
                        if(list.size()==0){
                            mNullIv.setVisibility(View.VISIBLE);
                        }else{
                            mNullIv.setVisibility(View.GONE);
                        }

                    } else if (mType == 2) {
                        mNullIv.setVisibility(View.GONE);
                        mTeamData.addAll(list);
                    }
                    mTeamAdapter.notifyDataSetChanged();
                    // A full page of ten keeps pull-up enabled; a shorter page is taken as the
                    // end, so pulling is disabled altogether.
                    if (list.size() == 10) {
                        mIdStickynavlayoutPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        mIdStickynavlayoutPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats the click position as one ahead of the mTeamData index, so the first
        // team arrives as position 1.
        TeamRankInfo.DataBean.ListBean data = mTeamData.get(position - 1);
        Intent intent = new Intent(getContext(), DetaileEventTeamActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("team_id", data.getTeam_id());
        intent.putExtra("is_join", data.getIs_join());
        intent.putExtra("team_review", data.getTeam_review());
        // user_is_join comes from the list response, not from the clicked team, unlike is_join
        // above.
        intent.putExtra("user_is_join", mUser_is_join);
        intent.putExtra("team_name", data.getTeam_name());
        startActivity(intent);
    }
}
