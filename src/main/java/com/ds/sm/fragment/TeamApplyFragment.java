/*
 * Shows the people who have applied to join a team for an event and lets the current user pass or
 * refuse each one, and turn the team's review setting on or off. onCreateView reads the arguments
 * stored by onCreate, sets the switch, loads the first page through applyTeamUsers and then
 * attaches the listeners in initEvents. Paging state lives in currentPage and is moved by the
 * pull-to-refresh callbacks. Tapping a row opens an action sheet whose choice goes to
 * removeOrPassTeam, which reloads page one on success. Both server actions report their result to
 * other screens by posting an EventBus event.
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
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PassTeam;
import com.ds.sm.entity.StaffInfo;
import com.ds.sm.entity.TeamReview;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.SwipeListLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TeamApplyFragment extends Fragment {

    /**
     * The list sits inside a PullToRefreshScrollView, so paging is driven by that view's pull
     * gestures and not by the list's own scrolling.
     */
    private ListView listView;
    private StaffListAdapter adapter;
    /**
     * One-based page number; applyTeamUsers turns it into a start offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Swipe rows that are currently open. MyOnSlipStatusListener closes the others when a row
     * opens, and the scroll listener closes them all when the user starts dragging the list.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Read from the fragment arguments in onCreate; team_review is compared with "1" to set the
     * switch's first state.
     */
    private String event_id, team_id, team_review;
    /**
     * Load type for the first request: 1 replaces the list, 2 appends to it.
     */
    private int mType = 1;
    private ProgressLayout progressLayout;
    private SwitchButton switchButton;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ImageView null_iv;
    /**
     * True only while revertSwitch flips the switch back, so the change listener repaints the
     * switch but skips the server call.
     */
    private boolean mReverting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must hold all three keys. team_review is dereferenced in onCreateView, so
        // a missing value there fails at that point.
        event_id = getArguments().getString("event_id");
        team_id = getArguments().getString("team_id");
        team_review = getArguments().getString("team_review");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showProgress stays on until the first applyTeamUsers callback calls showContent.
        View view = inflater.inflate(R.layout.fragment_teamapply, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
        switchButton = (SwitchButton) view.findViewById(R.id.sb);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new StaffListAdapter();
        listView.setAdapter(adapter);
        // The switch is set here, before initEvents attaches its listener, so the starting state
        // does not fire openReview. The background is set by hand because the listener is not
        // attached yet to do it.
        if (team_review.equals("1")) {
            switchButton.setChecked(true);
            switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_bule_bg));
        } else {
            switchButton.setChecked(false);
            switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_gray_bg));
        }
        // The first load uses page 1 with type 1, so it replaces the empty adapter list.
        applyTeamUsers(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        // The background always follows the checked state, including during a revert. Only a
        // change made by the user goes on to show the progress dialog and call openReview.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_bule_bg));
                } else {
                    switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_gray_bg));
                }
                // revertSwitch sets mReverting around setChecked. This check relies on the
                // listener running inside that setChecked call.
                if (mReverting) return;
                StringUtils.showCustomProgressDialog(getActivity());
                openReview();
                Logger.i("isChecked" + isChecked);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a finger drag starts, any open swipe row is closed with animation and
                // dropped from the set, so no row is left showing its buttons while the list
                // moves.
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

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull down resets to the first page with type 1, which replaces the adapter's
                // list.
                currentPage = 1;
                applyTeamUsers(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. If the request fails, applyTeamUsers'
                // onError sets currentPage back, so the next pull asks for the same page again.
                currentPage++;
                applyTeamUsers(currentPage, 2);
            }
        });


    }

    /**
     * Flips the switch back to its previous state after a failed openReview, without sending
     * another request.
     */
    private void revertSwitch() {
        mReverting = true;
        switchButton.setChecked(!switchButton.isChecked());
        mReverting = false;
    }

    private void openReview() {
        // The interface key is an MD5 of a signature made from this endpoint and the stored user
        // id, which defaults to "0". The request names only the team, not the wanted switch state;
        // the resulting state comes back in the response's review field.
        String interfaceUrl = "http://api.example:81/index.php/v5/event/openReview";
        String sign = Utils.md5Str(interfaceUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(sign));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("team_id", team_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/event/openReview")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                        // On a network error the switch is flipped back so it matches the state
                        // before the tap.
                        revertSwitch();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("openReview" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // A code of "1" means success. data.review then holds the new state:
                            // "0" shows the closed message, and any other value shows the opened
                            // message. That value is also sent to listeners as a TeamReview event.
                            if (code.equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String status = jsonObject1.getString("review");
                                if (status.equals("0")) {
                                    StringUtils.showLongToast(getContext(), getString(R.string.close_check));
                                } else {
                                    StringUtils.showLongToast(getContext(), getString(R.string.start_check));
                                }
                                TeamReview teamReview = new TeamReview();
                                teamReview.review = status;
                                EventBus.getDefault().post(teamReview);
                            } else {
                                // Any other code is a refusal, so the switch is flipped back and
                                // the server's message is shown. A parse failure in the catch only
                                // shows a toast and leaves the switch as the user set it.
                                revertSwitch();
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

    /**
     * Fetches one page of ten applicants. type 1 replaces the adapter list and type 2 appends to
     * it. The page offset is computed here; for example, page 3 sends start "20" with limit "10".
     */
    private void applyTeamUsers(final int page, final int type) {
        String interfaceUrl = "http://api.example:81/index.php/v5/event/applyTeamUsers";
        String sign = Utils.md5Str(interfaceUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(sign));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        jsonObject.addProperty("team_id", team_id);
        jsonObject.addProperty("start", (page - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/event/applyTeamUsers")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<StaffInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<StaffInfo>> information) {
                        // Both the first load and later refreshes end here, so the progress layout
                        // is cleared and the pull indicator is stopped whatever the type.
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 1) {//下拉刷新
                            // The adapter takes the response list itself as its backing list, so
                            // later pages from addItemLast are appended to that same list. The
                            // empty-state image is shown only when a refresh returns no rows.
                            adapter.setItemLast(information.data);
                            if (information.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {//上拉加载
                            // Appending never shows the empty image, even when the extra page is
                            // empty, because earlier rows are still on screen.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(information.data);
                        }
                        adapter.notifyDataSetChanged();
                        //返回满页时才允许上拉加载
                        if (information.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only a failed load-more rolls the page back; for example, a pull from
                        // page 2 to page 3 that fails sets currentPage to 2 again. A failed
                        // refresh keeps the current list.
                        if (type == 2) {
                            currentPage = page - 1;
                        }
                    }

                });
    }

    private AlertView mAlertView;

    /**
     * Action sheet for a tap on the row body, offering both pass and refuse for the given user.
     */
    private void createDialog(final String user_id) {
        mAlertView = new AlertView(getString(R.string.audit), null, getContext().getResources().getString(R.string.Cancel), null,
                new String[]{getString(R.string.pass), getString(R.string.refuse)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Position 0 sends status "1" (pass) and position 1 sends "0" (refuse). Any other
                // position sends nothing, but the sheet is dismissed in every case.
                switch (position) {
                    case 0:
                        StringUtils.showCustomProgressDialog(getActivity());
                        removeOrPassTeam("1", user_id);
                        break;
                    case 1:
                        StringUtils.showCustomProgressDialog(getActivity());
                        removeOrPassTeam("0", user_id);
                        break;
                }
                mAlertView.dismiss();

            }
        }).setCancelable(true);
        mAlertView.show();

    }

    private AlertView mAlertView2;

    /**
     * Action sheet with only the pass choice, opened from the row's RL_delete button. Its position
     * 0 therefore maps to status "1".
     */
    private void createDialog2(final String user_id) {
        mAlertView2 = new AlertView(getString(R.string.audit), null, getContext().getResources().getString(R.string.Cancel), null,
                new String[]{getString(R.string.pass)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        StringUtils.showCustomProgressDialog(getActivity());
                        removeOrPassTeam("1", user_id);
                        break;
                }
                mAlertView2.dismiss();

            }
        }).setCancelable(true);
        mAlertView2.show();

    }

    private AlertView mAlertView3;

    /**
     * Action sheet with only the refuse choice, opened from the row's RL_top button. Its position
     * 0 therefore maps to status "0".
     */
    private void createDialog3(final String user_id) {
        mAlertView3 = new AlertView(getString(R.string.audit), null, getContext().getResources().getString(R.string.Cancel), null,
                new String[]{getString(R.string.refuse)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        StringUtils.showCustomProgressDialog(getActivity());
                        removeOrPassTeam("0", user_id);
                        break;
                }
                mAlertView3.dismiss();
            }
        }).setCancelable(true);
        mAlertView3.show();

    }


    /**
     * Sends the decision for one applicant: status "1" passes and "0" refuses. The request carries
     * the same signed fields as the other calls, plus the target user id.
     */
    private void removeOrPassTeam(final String status, final String to_user_id) {
        String interfaceUrl = "http://api.example:81/index.php/v5/event/removeOrPassTeam";
        String sign = Utils.md5Str(interfaceUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(sign));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        jsonObject.addProperty("team_id", team_id);
        jsonObject.addProperty("status", status);
        jsonObject.addProperty("to_user_id", to_user_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/event/removeOrPassTeam")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_error));
                        // A network error only dismisses the progress dialog and shows a toast;
                        // the list is not reloaded.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("removeOrPassTeam" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                StringUtils.showLongToast(getContext(), getString(R.string.handle_success));
                                //通知更新审核列表
                                currentPage = 1;
                                applyTeamUsers(currentPage, 1);
                                PassTeam passTeam = new PassTeam();
                                passTeam.tag = "apply";
                                passTeam.status = status;
                                // bo is set only when the handled user is the signed-in user, so
                                // listeners can tell a change to the user's own membership from a
                                // change to someone else's.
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

    /**
     * Backing list for the ListView. The list is replaced by setItemLast on refresh and extended
     * by addItemLast on load-more. The fragment calls notifyDataSetChanged after either change.
     */
    private class StaffListAdapter extends BaseAdapter {
        ArrayList<StaffInfo> listinfo = new ArrayList<>();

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
            // The row position doubles as the id; rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled through ViewHolder. Every field and click listener is set again
            // below on each call, so a reused view never keeps the data or the position of its
            // last row.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.adapter_applystaff, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.view_layout = (LinearLayout) convertView.findViewById(R.id.view_layout);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.RL_top = (RelativeLayout) convertView.findViewById(R.id.RL_top);
                holder.RL_delete = (RelativeLayout) convertView.findViewById(R.id.RL_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The rank shown is the one-based list position, so the first row shows 1.
            holder.rank_tv.setText((position + 1) + "");

            Glide.with(getContext()).load(listinfo.get(position).picture).crossFade().into(holder.head_iv);
            // "1" shows the certified-company badge and "0" shows the grey badge. Any other value
            // clears the image with resource 0, so a recycled row does not keep an old badge.
            if (listinfo.get(position).isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(listinfo.get(position).nickname);
            holder.level_tv.setText(getString(R.string.virour_level) + " " + listinfo.get(position).vigor_level);
            // time_tv shows the applicant's realname field.
            holder.time_tv.setText(listinfo.get(position).realname);

            // The listeners below capture position and this holder. Each one closes the row's
            // swipe panel before opening its dialog, so the row is not left open behind the action
            // sheet.
            final ViewHolder mHolder = holder;
            holder.view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog(listinfo.get(position).user_id);
                }
            });

            // A new listener is bound to this row's SwipeListLayout each time, so the shared sets
            // collection always refers to the layout now on screen.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));

            holder.RL_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("tv_top" + position);
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog3(listinfo.get(position).user_id);
                }
            });

            holder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("tv_top" + position);
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog2(listinfo.get(position).user_id);
                }
            });

            // Tapping the avatar opens the applicant's profile, passing the user id under the
            // "userid" extra.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", listinfo.get(position).user_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public void addItemLast(ArrayList<StaffInfo> list) {
            listinfo.addAll(list);
        }

        public void setItemLast(ArrayList<StaffInfo> list) {
            // Keeps a reference to the caller's list rather than copying its rows.
            this.listinfo = list;
        }

        public ArrayList<StaffInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView rank_tv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView time_tv;
            private SwipeListLayout sll_main;
            private LinearLayout view_layout;
            private RelativeLayout RL_top;
            private RelativeLayout RL_delete;
            private RelativeLayout head_iv_RL;
        }


    }

    /**
     * Keeps the fragment's sets collection in step with swipe state. When a row opens, every other
     * open row is closed and removed, and then this row is added, so only this row is left in the
     * set. When a row closes, it is removed.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //有删除框打开的时候，关闭另一个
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this fragment when it is destroyed. All three
        // request builders use tag(this).
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
