/*
 * Shows the members of one event team as a paged list and lets the viewer remove a member.
 * teamUsers fetches pages of 10 members and either replaces or extends the adapter's list,
 * depending on its type argument. Each row can be swiped open or tapped to open an action sheet
 * (createDialog). The sheet calls removeOrPassTeam, which on success reloads the first page and
 * broadcasts a PassTeam event. currentPage and the set of open swipe rows are shared by the
 * scroll, refresh and swipe callbacks, and the EventBus registration and tagged HTTP requests live
 * from onCreate to onDestroy.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.PassTeam;
import com.ds.sm.entity.StaffInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.SwipeListLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TeamAllStaffFragment extends Fragment {
    private StaffListAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ProgressLayout progressLayout;
    private String event_id;
    private String team_id;
    /**
     * One-based page number. teamUsers turns it into the request offset as (page - 1) * 10, so
     * page 1 starts at 0 and page 3 starts at 20.
     */
    private int currentPage = 1;
    /**
     * Never reassigned, so the event-driven reloads always use type 1, which replaces the list
     * instead of appending to it.
     */
    private int mType = 1;
    private ImageView null_iv;
    private AlertView mAlertView;

    /**
     * Another screen reports a member move; reloading page 1 as a replace makes the list match the
     * server again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MoveUserTeam moveUserTeam) {
        currentPage = 1;
        teamUsers(currentPage, mType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PassTeam passTeam) {
        // Only an approved application ("apply" with status "1") triggers a reload. The "all"
        // event this fragment posts after a removal does not match here, so that removal does not
        // cause a second reload.
        if (passTeam.tag.equals("apply")) {
            if (passTeam.status.equals("1")) {
                currentPage = 1;
                teamUsers(currentPage, mType);
            }
        }
    }

    /**
     * Swipe rows that are currently open. MyOnSlipStatusListener and the scroll listener keep this
     * to at most one entry by closing the others.
     */
    private Set<SwipeListLayout> sets = new HashSet();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry both ids, because every request this fragment sends includes
        // them.
        event_id = getArguments().getString("event_id");
        team_id = getArguments().getString("team_id");
        // The registration stays active until onDestroy, so events can arrive and trigger reloads
        // at any point in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays up until the first teamUsers callback, success or error, calls
        // showContent.
        progressLayout.showProgress();

        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new StaffListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The initial load is a replace (type 1) of page 1.
        teamUsers(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        // The listener does nothing; taps are handled by the click listeners set on each row's own
        // views in getView.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down starts paging over from page 1 and replaces the whole list.
                currentPage = 1;
                teamUsers(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request is sent. If the request fails, onError
                // rolls it back so the same page is requested again on the next pull.
                teamUsers(++currentPage, 2);
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //在滑动前判断listview是否已经有打开项
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Loads one page of team members. With type 1 the adapter list is replaced and the empty image
     * reflects the result; with type 2 the page is appended. For example, teamUsers(2, 2) sends
     * start "10" and limit "10" and adds up to ten rows after the existing ones.
     */
    private void teamUsers(final int currentp, final int type) {
        String TEAM_USERS_STR = "http://api.example:81/index.php/v5/event/teamUsers";
        // The interfacekey is derived from the endpoint string and the stored user id, where "0"
        // is used when no id is stored. The same id is sent as client_user_id.
        String md5Str = Utils.md5Str(TEAM_USERS_STR, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        jsonObject.addProperty("team_id", team_id);
        jsonObject.addProperty("start", (currentp - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        // The request is sent as a GET with the JSON as one "data" parameter. Tagging it with this
        // fragment lets onDestroy cancel it.
        OkHttpUtils.get().url(TEAM_USERS_STR).tag(this).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<StaffInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<StaffInfo>> codeMessage) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // The empty image is decided only on a replace. An append hides it
                // unconditionally, since rows already exist.
                if (type == 1) {
                    adapter.setItemLast(codeMessage.data);
                    if (codeMessage.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(codeMessage.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 means more rows may exist, so pull-up loading is enabled. A
                // shorter page, for example 7 rows, leaves only pull-down refresh. Exactly 10
                // remaining rows will still allow one more pull-up, which returns an empty page.
                if (codeMessage.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String code) {
                Logger.i("error" + code);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (type == 2) {
                    // Undoes the pre-increment from onPullUpToRefresh. For example, a failed load
                    // of page 3 sets the page back to 2. A failed replace leaves the page
                    // unchanged.
                    currentPage = currentp - 1;
                }
            }
        });
    }

    /**
     * Enforces that only one row is open at a time. When a row opens, every row in the set is
     * closed and removed, and the new row is added. When a row leaves the Open state, it is
     * removed from the set.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的items处于打开状态，则关闭
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    /**
     * Backs the list with StaffInfo rows. Its list is set or extended only through setItemLast and
     * addItemLast, which are called from the teamUsers callback.
     */
    private class StaffListAdapter extends BaseAdapter {
        ArrayList<StaffInfo> listinfo = new ArrayList<StaffInfo>();

        public StaffListAdapter() {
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
        public View getView(final int position, View conertView, ViewGroup parent) {
            final ViewHolder holder;
            if (null == conertView) {
                conertView = View.inflate(getContext(), R.layout.adapter_stafflist, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) conertView.findViewById(R.id.head_iv_RL);
                holder.view_layout = (LinearLayout) conertView.findViewById(R.id.view_layout);
                holder.sll_main = (SwipeListLayout) conertView.findViewById(R.id.sll_main);
                holder.head_iv = (ImageView) conertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) conertView.findViewById(R.id.qy_iv);
                holder.rank_tv = (TextView) conertView.findViewById(R.id.rank_tv);
                holder.nickname_tv = (TextView) conertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) conertView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) conertView.findViewById(R.id.time_tv);
                holder.RL_delete = (RelativeLayout) conertView.findViewById(R.id.RL_delete);
                conertView.setTag(holder);
            } else {
                holder = (ViewHolder) conertView.getTag();
            }
            // Rank is simply the one-based list position, not a value sent by the server.
            holder.rank_tv.setText("" + (position + 1));
            Glide.with(getContext()).load(listinfo.get(position).picture).crossFade().into(holder.head_iv);
            // "1" shows the colored badge and "0" shows the grey badge. Any other value clears the
            // image with resource 0, so a recycled row does not keep the previous member's badge.
            if (listinfo.get(position).isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(listinfo.get(position).nickname);
            holder.level_tv.setText(getString(R.string.virour_level) + " " + listinfo.get(position).vigor_level);
            // time_tv is filled with the member's realname field.
            holder.time_tv.setText(listinfo.get(position).realname);
            // The row body and the revealed delete area both close the swipe first and then open
            // the same remove sheet for this row's user.
            holder.view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog(listinfo.get(position).user_id);
                }
            });
            // A new listener is attached on every bind because rows are recycled, so each listener
            // must refer to the row's current SwipeListLayout.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            holder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog(listinfo.get(position).user_id);
                }
            });
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", listinfo.get(position).user_id);
                    startActivity(intent);
                }
            });
            return conertView;
        }

        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private LinearLayout view_layout;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView rank_tv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView time_tv;
            private RelativeLayout RL_delete;
            private SwipeListLayout sll_main;
        }

        /**
         * Appends one page to the current list; the list only grows.
         */
        public void addItemLast(ArrayList<StaffInfo> listinfo) {
            this.listinfo.addAll(listinfo);
        }

        /**
         * Replaces the list with the caller's list object itself, so later appends extend that
         * same list.
         */
        public void setItemLast(ArrayList<StaffInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<StaffInfo> getListInfo() {
            return listinfo;
        }
    }

    /**
     * Shows an action sheet whose only action, at index 0, is remove. Cancel and other positions
     * do nothing.
     */
    private void createDialog(final String user_id) {
        mAlertView = new AlertView(getString(R.string.memeber), null, getContext().getResources().getString(R.string.Cancel), new String[]{getString(R.string.remove)}, null,
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0://移除
                        // The progress dialog opened here is dismissed in both removeOrPassTeam
                        // callbacks.
                        StringUtils.showCustomProgressDialog(getActivity());
                        removeOrPassTeam(user_id);
                        break;
                    default:
                        break;
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }


    /**
     * 移除或者踢出队伍
     */
    private void removeOrPassTeam(final String to_user_id) {
        String TEAM_USERS_STR = "http://api.example:81/index.php/v5/event/removeOrPassTeam";
        String md5Str = Utils.md5Str(TEAM_USERS_STR, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        jsonObject.addProperty("team_id", team_id);//队伍id	Int
        jsonObject.addProperty("status", "0");//0 踢出，1允许加入
        jsonObject.addProperty("to_user_id", to_user_id);

        Logger.i("请求参数" + jsonObject.toString());
        // Unlike teamUsers, this request is a POST with a plain string callback, and the JSON
        // response is parsed by hand below.
        OkHttpUtils.post().url(TEAM_USERS_STR).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_error));
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("removeOrPassTeam" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Code "1" means the removal succeeded. Any other code shows the server's
                    // message and leaves the list as it is.
                    if (code.equals("1")) {
                        StringUtils.showLongToast(getContext(), getString(R.string.remove_success));
                        // The list is reloaded from page 1 as a replace so the removed member
                        // disappears and the ranks are renumbered.
                        currentPage = 1;
                        teamUsers(currentPage, 1);
                        PassTeam passTeam = new PassTeam();
                        passTeam.tag = "all";
                        passTeam.status = "0";
                        // bo is set only when the removed user is the signed-in user, which lets
                        // subscribers tell that the viewer removed themselves.
                        if (to_user_id.equals(SPUtils.get(getContext(), "userid", "0"))) {
                            passTeam.bo = true;
                        }
                        EventBus.getDefault().post(passTeam);
                    } else {
                        String message = jsonObject.getString("message");
                        StringUtils.showLongToast(getContext(), message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so pending callbacks do not touch views
        // after destruction. It then stops event delivery.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
