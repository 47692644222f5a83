/*
 * Lists a club's activities with pull-to-refresh paging, opens an activity's details on tap, and
 * lets app or club administrators create activities and delete one by swiping its row open.
 * onResume and pull-down reload page 1 with type 1, which replaces the rows. Pull-up appends the
 * next page with type 2. Deleting goes createDialog, then delActivity, and on success reloads page
 * 1. The sets field holds the swipe rows that are currently open, so opening another row or
 * starting a touch scroll closes them.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActivityListInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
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

import org.json.JSONObject;

public class CompanyClubEventActivtiy extends BaseActivity {
    private String club_id;
    private PullToRefreshListView pullToRefreshListView;
    private int currentPage = 1;
    private AllclubAdapter adapter;
    private int mType = 1;
    private TextView setup_tv;
    private AlertView mAlertView;
    private ImageView null_iv;
    private String isClubAdmin;
    /**
     * Shared by the scroll listener and every row's MyOnSlipStatusListener; it should hold only
     * rows in the Open state.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubevent);
        club_id = getIntent().getStringExtra("club_id");
        // A value of "1" here, or a stored isAppAdmin of "1", unlocks the create button and row
        // swiping.
        isClubAdmin=getIntent().getStringExtra("isClubAdmin");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setup_tv=(TextView) findViewById(R.id.setup_tv);
        // isAppAdmin falls back to "0" when it is not stored, so only an explicit "1" counts for
        // that flag.
        if (SPUtils.get(mApp,"isAppAdmin","0").equals("1")||isClubAdmin.equals("1")) {
            setup_tv.setVisibility(View.VISIBLE);
        }else {
            setup_tv.setVisibility(View.GONE);
        }
        null_iv=(ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new AllclubAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        setup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //创建活动
                Intent intent = new Intent(mApp,CompanyClubEventNewActivity.class);
                intent.putExtra("club_id", club_id);
                startActivity(intent);
            }
        });
        //刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                currentPage = 1;
                // Type 1 replaces the adapter's list rather than appending to it.
                activityList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Moved ahead before the request; onError undoes it if the append fails.
                currentPage++;
                activityList(currentPage, 2);
            }
        });

        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reacts only when the user starts dragging the list. It closes every open swipe
                // row and clears the set, so no row stays open while the list scrolls.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        activityList(currentPage, mType);
    }
    //获取活动列表
    private void activityList(int page, final int type) {
        String interfaceKey = "http://api.example:81/index.php/v5/club/activityList";
        // The key combines the endpoint with the stored user id, which falls back to "0", and is
        // hashed again by Utils.getMD5Str below.
        interfaceKey = Utils.md5Str(interfaceKey, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("club_id", club_id);
        object.addProperty("start", ((page - 1) * 10)+"");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/club/activityList")
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ActivityListInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ActivityListInfo>> object) {
                        // This screen has no progress layout; onRefreshComplete only ends the pull
                        // indicator.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(object.data);
                            // The empty image is decided only on a full reload, since an empty
                            // append still leaves earlier rows.
                            if (object.data.size()==0) {
                                null_iv.setVisibility(View.VISIBLE);
                            }else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(object.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 rows keeps pull-up available; fewer rows leaves only
                        // pull-down. With 13 activities the second page holds 3 and pull-up turns
                        // off.
                        if (object.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        pullToRefreshListView.onRefreshComplete();
                        // The guard keeps the counter at 1 or more while a failed append is rolled
                        // back.
                        if (type == 2 && currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    class AllclubAdapter extends BaseAdapter {
        ArrayList<ActivityListInfo> listinfo;

        public AllclubAdapter() {
            listinfo = new ArrayList<>();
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
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_clubactivity, null);
                holder = new ViewHolder();
                holder.view_layout=(LinearLayout)convertView.findViewById(R.id.view_layout);
                holder.laout = (LinearLayout) convertView.findViewById(R.id.laout);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.sub_tv = (TextView) convertView.findViewById(R.id.sub_tv);
                holder.jion_tv = (TextView) convertView.findViewById(R.id.jion_tv);
                holder.RL_delete = (RelativeLayout) convertView.findViewById(R.id.RL_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Read per bind; the click listener below captures this item, so a recycled row opens
            // the activity it now shows.
            final ActivityListInfo info = listinfo.get(position);

            // The placeholder appears when the cover image fails to load.
            Glide.with(mApp).load(info.small_cover_picture).error(R.mipmap.bg_placeholder).crossFade().into(holder.head_iv);

            holder.nickname_tv.setText(info.activity_name);
            holder.sub_tv.setText(String.format(getString(R.string.sign_up_num),info.activity_join_num));
            // The colour and text are set on every bind so recycled rows don't keep old values.
            holder.jion_tv.setTextColor(Color.parseColor("#abacad"));
            holder.jion_tv.setText(info.start_time);
            // A final copy lets the click listeners reach this row's holder.
            final ViewHolder mHolder = holder;
            //跳转
           holder.view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is closed before leaving, so it is not left open on return.
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    //跳到活动详情
                    Intent intent = new Intent(mApp,DetaileClubEventActivtiy.class);
                    intent.putExtra("id", info.id);
                    startActivity(intent);
                }
            });
           // For administrators the row reports its swipe state into sets. For everyone else the
           // laout container is hidden.
           if (SPUtils.get(mApp,"isAppAdmin","0").equals("1")||isClubAdmin.equals("1")) {
               mHolder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(mHolder.sll_main));
            }else {
                holder.laout.setVisibility(View.GONE);
            }

            holder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    // The id is looked up by position when the button is clicked, not when the row
                    // was bound.
                    createDialog(listinfo.get(position).id);
                }
            });
            return convertView;
        }
        /**
         * Appends to the current backing list, which may be the object from the last full reload.
         */
        public void addItemLast(ArrayList<ActivityListInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Swaps the reference only; the caller runs notifyDataSetChanged.
         */
        public void setItemLast(ArrayList<ActivityListInfo> listInfo2) {
            listinfo = listInfo2;
        }

        public ArrayList<ActivityListInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private SwipeListLayout sll_main;
            private RelativeLayout  RL_delete;
            private ImageView head_iv;
            private TextView nickname_tv;
            private TextView sub_tv;
            private TextView jion_tv;
            private LinearLayout laout;
            private LinearLayout view_layout;
        }
    }
    /**
     * Shows an action sheet with Cancel and a single remove item. Choosing remove opens the
     * progress dialog and starts the delete request.
     */
    private void createDialog(final String activity_id) {
        mAlertView = new AlertView(getString(R.string.activity_remove_or_not), null, getResources().getString(R.string.Cancel), new String[]{getString(R.string.remove)},
                null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Index 0 is the only remove item; any other position does nothing.
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(CompanyClubEventActivtiy.this);
                    delActivity(activity_id);
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }
    //删除活动
    private void delActivity(String activity_id) {
        String interfaceKey = "http://api.example:81/index.php/v5/club/delActivity";
        interfaceKey = Utils.md5Str(interfaceKey, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("club_id", club_id);
        object.addProperty("activity_id", activity_id);
        Logger.i("请求参数" + object.toString());
        // Sent as a POST with the JSON payload in one parameter named data.
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/club/delActivity")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog is closed on network failure as well as after any
                        // response.
                        StringUtils.showLongToast(mApp,getResources().getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("delActivity" + response);
                        // Closed before parsing, so it goes away however the body turns out.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Code "1" means success, and page 1 is reloaded with type 1 so the
                            // removed row disappears. Any other code shows the server's message. A
                            // body that is not JSON or lacks code or message lands in the catch
                            // and shows a generic error.
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp,getString(R.string.remove_success));
                                currentPage = 1;
                                activityList(currentPage, 1);
                            }else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp,message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp,getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Each admin row gets its own instance tied to that row's SwipeListLayout, so status changes
     * can be matched to the row.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes and forgets every other open row, then records this one.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        CompanyClubEventActivtiy.this.sets.remove(s);
                    }
                }
                CompanyClubEventActivtiy.this.sets.add(slipListLayout);
            } else {
                // Any non-open status drops the row, so sets tracks only open rows.
                if (sets.contains(slipListLayout))
                    CompanyClubEventActivtiy.this.sets.remove(slipListLayout);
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
