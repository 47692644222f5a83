/*
 * Shows a club's pending member applications in a pull-to-refresh list, lets the manager approve
 * or reject each applicant from a swipe menu, and toggles whether the club requires review.
 * onCreate reads club_id and review from the launching Intent, builds the views, requests page 1,
 * then wires the listeners. Every request sends one "data" parameter holding JSON with a hashed
 * interface key, a timestamp, the stored user id and club_id. A successful approve or reject
 * reloads page 1 and posts a RemoveOrPassClub event on EventBus; a successful review toggle posts
 * a TeamReview event. The set of open swipe rows is shared by the scroll listener and each row's
 * swipe listener.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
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
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ClubManagerInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.RemoveOrPassClub;
import com.ds.sm.entity.TeamReview;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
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

/**
 * 团队申请成员列表
 */

public class CompanyClubPersonApplyActivity extends BaseActivity {
    /**
     * 1-based page index; page n asks for start (n-1)*10 with limit 10, so page 3 gives start 20.
     * Pull-down resets it to 1, pull-up adds 1, and a failed load-more takes 1 back.
     */
    private int currentPage = 1;
    /**
     * Only read by the first request in onCreate; the refresh listeners and the reload after an
     * approve or reject pass 1 or 2 directly.
     */
    private int mType = 1;//1刷新 2加载
    private AlertView mAlertView;
    /**
     * Kept in a field so the sheet's own click callback can dismiss it; mAlertView2 is the approve
     * sheet and mAlertView3 the reject sheet.
     */
    private AlertView mAlertView2;
    private AlertView mAlertView3;
    private String club_id;
    /**
     * Review flag from the Intent; "1" starts the switch checked and any other value starts it
     * unchecked. It is read only in initViews.
     */
    private String review;
    /**
     * True only while revertSwitch runs, so the programmatic setChecked redraws the switch without
     * sending another review request.
     */
    private boolean revertingSwitch;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView listView;
    private SwitchButton switchButton;
    private ClubPersonAdapter adapter;
    /**
     * Swipe rows currently opened; they are closed and removed when the list starts a touch scroll
     * or another row opens.
     */
    private Set<SwipeListLayout> sets = new HashSet();
    private ProgressLayout progressLayout;
    /**
     * 数据为空时显示的空布局
     */
    private ImageView null_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubpersonapply);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The loading view stays until the first list response; both the success and error
        // callbacks of applyClubUsers call showContent.
        progressLayout.showProgress();

        Intent intent = getIntent();
        club_id = intent.getStringExtra("club_id");
        review = intent.getStringExtra("review");
        // initViews must run before the request and initEvents, because both use the adapter, the
        // scroll view and the switch that it assigns.
        initViews();
        applyClubUsers(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.member_admin), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        switchButton = (SwitchButton) findViewById(R.id.sb);
        listView = (ListView) findViewById(R.id.listView);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        //团队审核
        if (review.equals("1")) {
            //是否开启团队审核
            switchButton.setChecked(true);
            // The initial state is set before initEvents adds the change listener, so it sends no
            // request; the blue background marks review on and the gray one marks off.
            switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_bule_bg));
        } else {
            switchButton.setChecked(false);
            switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_gray_bg));
        }
        // The adapter starts empty; applyClubUsers fills it and calls notifyDataSetChanged.
        adapter = new ClubPersonAdapter();
        listView.setAdapter(adapter);
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    @Override
    protected void initEvents() {
        // Fires both for user toggles and for revertSwitch; the background is updated in both
        // cases so it always matches the checked state, but only user toggles go on to the
        // request.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //团队审核
                if (isChecked) {
                    switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_bule_bg));
                } else {
                    switchButton.setBackDrawable(getResources().getDrawable(R.mipmap.iv_team_gray_bg));
                }
                if (revertingSwitch) {
                    return;
                }
                StringUtils.showCustomProgressDialog(CompanyClubPersonApplyActivity.this);
                // The request carries only club_id and no checked value; the toast and event use
                // the review value the server returns.
                openClubReview();
                Logger.i("isChecked" + isChecked);
            }
        });

        // Any open swipe row is closed as soon as the user starts dragging the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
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
        // Pull-down reloads page 1 and replaces the list; pull-up fetches the next page and
        // appends it. Whether pull-up is offered is set by the mode chosen in applyClubUsers.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                applyClubUsers(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage = currentPage + 1;
                applyClubUsers(currentPage, 2);
            }
        });
    }

    /**
     * Flips the switch back to its state before the failed toggle, with the flag set so the
     * listener skips the request.
     */
    private void revertSwitch() {
        revertingSwitch = true;
        switchButton.setChecked(!switchButton.isChecked());
        revertingSwitch = false;
    }

    /**
     * 团队管理员开启团队审核
     */
    private void openClubReview() {
        String url = "http://api.example:81/index.php/v5/club/openClubReview";
        // The key is md5Str over this URL and the stored user id (default "0"), then hashed again
        // with getMD5Str on the next line.
        String useridkey = Utils.md5Str("http://api.example:81/index.php/v5/club/openClubReview", SPUtils.get(mApp, "userid", "0"));
        JsonObject userBean = new JsonObject();
        userBean.addProperty("interfacekey", Utils.getMD5Str(useridkey));
        userBean.addProperty("temptime", Utils.getTempTime());
        userBean.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        userBean.addProperty("club_id", club_id);
        Logger.i("请求参数" + userBean.toString());
        // The whole JSON object is posted as the single form field "data".
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data", userBean.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                        // On a network error nothing changed, so the switch is put back to its
                        // earlier state.
                        revertSwitch();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Logger.i("openReview" + s);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            // code "1" means success; data is itself a JSON string holding review,
                            // where "0" means review is now off and any other value means on.
                            if (code.equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONObject object = new JSONObject(data);
                                String review = object.getString("review");
                                if (review.equals("0")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.close_check));
                                } else {
                                    StringUtils.showLongToast(mApp, getString(R.string.start_check));
                                }
                                TeamReview teamReview = new TeamReview();
                                teamReview.review = review;
                                // Lets other screens that subscribe to TeamReview update their
                                // review state.
                                EventBus.getDefault().post(teamReview);
                            } else {
                                // A non-success code also undoes the toggle and shows the server's
                                // message.
                                revertSwitch();
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that cannot be parsed only shows the data_failed toast.
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }

                    }
                });
    }

    /**
     * 团队申请成员列表
     *
     * @param currentPage
     */
    private void applyClubUsers(int currentPage, int type) {
        String url = "http://api.example:81/index.php/v5/club/applyClubUsers";
        String useridkey = Utils.md5Str("http://api.example:81/index.php/v5/club/applyClubUsers", SPUtils.get(mApp, "userid", "0"));
        JsonObject userBean = new JsonObject();
        userBean.addProperty("interfacekey", Utils.getMD5Str(useridkey));
        userBean.addProperty("temptime", Utils.getTempTime());
        userBean.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        userBean.addProperty("club_id", club_id);
        // Offset for the 10-item page: page 1 gives 0, page 2 gives 10.
        userBean.addProperty("start", "" + ((currentPage - 1) * 10));
        userBean.addProperty("limit", "" + 10);
        Logger.i("请求参数" + userBean.toString());
        // GET request whose response JsonCallback maps into a CodeMessage holding a list of
        // ClubManagerInfo.
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", userBean.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ClubManagerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ClubManagerInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // type 1 replaces the rows and shows the empty image when the page has
                        // none; type 2 appends and always hides the empty image.
                        if (type == 1) {
                            // The adapter takes the response list itself as its data, so the old
                            // rows are dropped.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                //显示空布局
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        //加载更多判断
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // A failed load-more rolls the outer page counter back, so the next
                        // pull-up asks for the same page; the parameter with the same name hides
                        // the field, hence the qualified access.
                        if (type == 2) {
                            CompanyClubPersonApplyActivity.this.currentPage--;
                        }
                    }
                });
    }

    /**
     * Approve sheet: its one button at position 0 sends status "2" for this user_id, and cancel
     * just closes it.
     */
    private void createDialog2(final String user_id) {
        mAlertView2 = new AlertView(getString(R.string.audit), null, getResources().getString(R.string.Cancel), null,
                new String[]{getString(R.string.pass)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(CompanyClubPersonApplyActivity.this);
                    removeOrPassClub("2", user_id);
                }
                mAlertView2.dismiss();
            }
        }).setCancelable(true);
        mAlertView2.show();
    }

    /**
     * Reject sheet: its one button at position 0 sends status "0" for this user_id.
     */
    private void createDialog3(final String user_id) {
        mAlertView3 = new AlertView(getString(R.string.audit), null, getResources().getString(R.string.Cancel), null,
                new String[]{getString(R.string.refuse)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(CompanyClubPersonApplyActivity.this);
                    removeOrPassClub("0", user_id);
                }
                mAlertView3.dismiss();
            }
        }).setCancelable(true);
        mAlertView3.show();
    }

    /**
     * Sends the decision for one applicant; status comes from the sheets ("2" approve, "0"
     * reject). On success it reloads page 1 and posts the status on EventBus.
     */
    private void removeOrPassClub(final String status, String to_user_id) {
        String url = "http://api.example:81/index.php/v5/club/removeOrPassClub";
        String useridkey = Utils.md5Str("http://api.example:81/index.php/v5/club/removeOrPassClub", SPUtils.get(mApp, "userid", "0"));
        JsonObject userBean = new JsonObject();
        userBean.addProperty("interfacekey", Utils.getMD5Str(useridkey));
        userBean.addProperty("temptime", Utils.getTempTime());
        userBean.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        userBean.addProperty("club_id", club_id);
        userBean.addProperty("status", status);
        userBean.addProperty("to_user_id", to_user_id);
        Logger.i("请求参数" + userBean.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data", userBean.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        // A network error only closes the progress dialog and shows a toast; the
                        // list is left as it was.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Logger.i("removeOrPassClub" + s);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.handle_success));
                                // The reload replaces the list, so any later pages loaded before
                                // are dropped and paging starts over.
                                currentPage = 1;
                                applyClubUsers(currentPage, 1);
                                RemoveOrPassClub removeOrPassType = new RemoveOrPassClub();
                                removeOrPassType.status = status;
                                EventBus.getDefault().post(removeOrPassType);
                            } else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }

                    }
                });
    }

    /**
     * Binds each applicant to a row with rank, avatar, company badge, nickname, vigor level and
     * realname, plus a swipe menu holding the reject and approve actions.
     */
    class ClubPersonAdapter extends BaseAdapter {
        ArrayList<ClubManagerInfo> listinfo = new ArrayList<ClubManagerInfo>();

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
            // Positions serve as ids, so an id only holds until the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View mView, ViewGroup parent) {
            // Views are inflated once per recycled row and cached in the tag, so later binds only
            // look up the holder.
            ViewHolder holder = null;
            if (mView == null) {
                mView = View.inflate(parent.getContext(), R.layout.adapter_applystaff, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) mView.findViewById(R.id.head_iv_RL);
                holder.view_layout = (LinearLayout) mView.findViewById(R.id.view_layout);
                holder.sll_main = (SwipeListLayout) mView.findViewById(R.id.sll_main);
                holder.head_iv = (ImageView) mView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) mView.findViewById(R.id.qy_iv);
                holder.rank_tv = (TextView) mView.findViewById(R.id.rank_tv);
                holder.nickname_tv = (TextView) mView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) mView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) mView.findViewById(R.id.time_tv);
                holder.RL_top = (RelativeLayout) mView.findViewById(R.id.RL_top);
                holder.RL_delete = (RelativeLayout) mView.findViewById(R.id.RL_delete);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            final ClubManagerInfo bean = listinfo.get(position);
            // Rank is the 1-based position, so the first row shows 1.
            holder.rank_tv.setText(position + 1 + "");
            Glide.with(mApp)
                    .load(bean.picture)
                    .crossFade()
                    .into(holder.head_iv);
            //是否是企业用户 1是 0不是
            if (bean.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                // Any value other than "1" or "0" clears the badge, so a recycled row does not
                // keep the previous applicant's image.
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(bean.nickname);
            String level = getString(R.string.virour_level);
            holder.level_tv.setText(level + " " + bean.vigor_level);
            // The view named time_tv is filled with the applicant's realname.
            holder.time_tv.setText(bean.realname);
            // Tapping the row body opens the applicant's profile with their user_id.
            holder.view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", listinfo.get(position).user_id);
                    startActivity(intent);
                }
            });
            // A new listener is set on each bind, tying this row's swipe layout to the shared set
            // of open rows.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            final ViewHolder viewHolder = holder;
            // RL_top opens the reject sheet (status "0"), and RL_delete below opens the approve
            // sheet (status "2"); both close the swipe row before showing the sheet.
            holder.RL_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //拒绝
                    Logger.i("tv_top" + position);
                    viewHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog3(listinfo.get(position).user_id);
                }
            });
            holder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i("tv_top" + position);
                    viewHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog2(listinfo.get(position).user_id);
                }
            });
            return mView;
        }

        /**
         * Appends a further page to the current rows.
         */
        public void addItemLast(ArrayList<ClubManagerInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Replaces the rows with the given list object instead of copying its items.
         */
        public void setItemLast(ArrayList<ClubManagerInfo> datas) {
            this.listinfo = datas;
        }

        /**
         * Returns the adapter's own list, so changes to it show in the rows after the next
         * notifyDataSetChanged.
         */
        public ArrayList<ClubManagerInfo> getListInfo() {
            return listinfo;
        }

        /**
         * Caches one row's views so getView does not search the layout again on recycle.
         */
        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView rank_tv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView time_tv;
            private RelativeLayout RL_top;
            private RelativeLayout RL_delete;
            private SwipeListLayout sll_main;
            private LinearLayout view_layout;
        }
    }

    /**
     * Keeps at most the latest opened row in sets: opening a row first closes and removes every
     * other recorded row, and any other status removes the row.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //有侧滑菜单被打开
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }

                }
                // The newly opened row is recorded so a later scroll or another opening can close
                // it.
                sets.add(slipListLayout);
            } else {
                // Closing a row that is not in the set changes nothing.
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
}
