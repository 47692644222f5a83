/*
 * Lists a club's members ten at a time in a ListView inside a pull-to-refresh scroll view, along
 * with the pending application count. App or club admins also get an entry to the applications
 * screen and a swipe-to-remove action on each row. onResume and pull-down reload page 1 and
 * replace the adapter's list, while pull-up appends the next page; currentPage is shared across
 * these paths. Removing a member goes through an action-sheet dialog and a POST to
 * removeOrPassClub with status "0", then reloads page 1 and posts a RemoveOrPassClub event on
 * EventBus. The sets field tracks open swipe rows so that opening one row or starting a scroll
 * closes the others.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ClubManagerInfo;
import com.ds.sm.entity.RemoveOrPassClub;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.SwipeListLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//成员管理
public class CompanyClubPersonActivity extends BaseActivity {
    private ProgressLayout progressLayout;
    private HeaderLayout headerLayout;
    /**
     * currentPage is the 1-based page last requested; mType 1 replaces the list, 2 appends to it.
     */
    private int currentPage=1,mType=1;
    private RelativeLayout GL_RL;
    private TextView cygl_chid_tv;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView listView;
    private ClubPersonAdapter adapter;
    /**
     * Holds the latest parsed page; on a refresh the adapter keeps this same list object as its
     * own.
     */
    private ArrayList<ClubManagerInfo> listInfo;
    private AlertView mAlertView;
    /**
     * All three come from the launching intent; isClubAdmin "1" unlocks the same admin UI as the
     * stored isAppAdmin flag, and review is only passed on to the applications screen.
     */
    private String club_id,isClubAdmin,review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubperson);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        club_id = getIntent().getStringExtra("club_id");
        isClubAdmin = getIntent().getStringExtra("isClubAdmin");
        review = getIntent().getStringExtra("review");
        initViews();
        initEvents();
    }
    @Override
    protected void initViews() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.all_members),true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GL_RL = (RelativeLayout) findViewById(R.id.GL_RL);
        cygl_chid_tv = (TextView) findViewById(R.id.cygl_chid_tv);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ClubPersonAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        // This row is hidden until a successful refresh finds the user is an admin.
        GL_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mApp,CompanyClubPersonApplyActivity.class);
                mIntent.putExtra("club_id",club_id);
                mIntent.putExtra("review",review);
                startActivity(mIntent);
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                currentPage = 1;
                clubUsers(currentPage,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advance before requesting; onError steps back on failure so the same page is
                // retried.
                currentPage = currentPage + 1;
                clubUsers(currentPage, 2);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // As soon as the user starts dragging the list, every open swipe row is closed and
                // dropped from sets.
                if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
                    if(sets.size()>0){
                        for(SwipeListLayout s:sets){
                            s.setStatus(SwipeListLayout.Status.Close,true);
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
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        clubUsers(currentPage, mType);
        // Return to the top because the list is being rebuilt from page 1.
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }
    private void clubUsers(int page, final int type) {
        String firstStr = "http://api.example:81/index.php/v5/club/clubUsers";
        // interfacekey is derived from the endpoint string and the stored user id (default "0")
        // through Utils.md5Str and then Utils.getMD5Str.
        String md5Str = Utils.md5Str(firstStr, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(mApp,"userid","0"));
        jsonObject.addProperty("club_id",club_id);
        // Ten members per page: page 2 gives start 10, limit 10.
        jsonObject.addProperty("start",""+(page-1)*10);
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/clubUsers").addParams("data", jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only a failed pull-up is rolled back, and never below page 1, so the
                        // next pull-up asks for the same page again.
                        if (type == 2 && currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        StringUtils.showLongToast(mApp,getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("clubUsers" + response);
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is signalled by code "1"; any other code shows the server's
                            // message field as a toast.
                            if (jsonObject.getString("code").equals("1")){
                                // getString yields the data field as text, which is parsed again
                                // into an object carrying apply_user_num and list.
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                String num = object.getString("apply_user_num");
                                // The pending application count is substituted into the
                                // apply_person_num format string.
                                cygl_chid_tv.setText(String.format(getString(R.string.apply_person_num),num));
                                // Start from an empty list so a null list field yields zero
                                // members, which also disables pull-up below.
                                listInfo = new ArrayList<>();
                                if (!object.isNull("list")){
                                    listInfo = new Gson().fromJson(object.get("list").toString(), new TypeToken<ArrayList<ClubManagerInfo>>() {}.getType());
                                }
                                if (type == 1){

                                    adapter.setItemLast(listInfo);
                                    // The applications row's visibility is only recomputed on a
                                    // type 1 load, from either admin flag being "1".
                                    if ((SPUtils.get(mApp,"isAppAdmin","0")).equals("1")||isClubAdmin.equals("1")){
                                        GL_RL.setVisibility(View.VISIBLE);
                                    }else{
                                        GL_RL.setVisibility(View.GONE);
                                    }
                                }else if (type == 2){
                                    adapter.addItemLast(listInfo);
                                }
                                adapter.notifyDataSetChanged();
                                // Exactly 10 results keep pull-up enabled; fewer means the last
                                // page was reached and only pull-down remains.
                                if (listInfo.size()==10){
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                }else{
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }else{
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp,message);
                            }
                        } catch (Exception e) {
                            // Any JSON error, such as a missing code or data field, ends here with
                            // a generic failure toast.
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                        }
                    }

                });
    }
    /**
     * Adapter over the member list; each row shows rank, avatar, certification badge, nickname,
     * level and realname, and wires the profile click, admin swipe and delete handlers.
     */
    class ClubPersonAdapter extends BaseAdapter {
        /**
         * Replaced wholesale by setItemLast and extended by addItemLast; callers call
         * notifyDataSetChanged afterwards.
         */
        ArrayList<ClubManagerInfo> listinfo = new ArrayList<>();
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
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are looked up only when a row is first inflated; recycled rows reuse the
            // ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_stafflist, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.view_layout = (LinearLayout) convertView.findViewById(R.id.view_layout);
                holder.laout = (LinearLayout) convertView.findViewById(R.id.laout);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.RL_delete = (RelativeLayout) convertView.findViewById(R.id.RL_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClubManagerInfo mInfo = listinfo.get(position);
            // Rank is the 1-based position, so the row at position 0 shows 1.
            holder.rank_tv.setText(""+(position+1));
            Glide.with(mApp).load(mInfo.picture).crossFade().into(holder.head_iv);
            // isCertifiedCompany "1" shows the coloured badge, "0" the grey one, and any other
            // value clears the image via resource 0.
            if (mInfo.isCertifiedCompany.equals("1")){
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            }else if (listinfo.get(position).isCertifiedCompany.equals("0")){
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            }else{
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(mInfo.nickname);
            holder.level_tv.setText(getString(R.string.virour_level)+" "+mInfo.vigor_level);
            holder.time_tv.setText(mInfo.realname);

            //点击事件
            holder.view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is looked up by position when tapped, so the profile opened
                    // matches the row's current data.
                    Intent mIntent = new Intent(mApp,MinePersonInfoActivity.class);
                    mIntent.putExtra("userid",listinfo.get(position).user_id);
                    startActivity(mIntent);
                }
            });
            //是否显示左滑移除
            final ViewHolder mHolder = holder;
            // App or club admins get a swipe listener on the row; everyone else has laout hidden
            // instead.
            if (SPUtils.get(mApp, "isAppAdmin", "0").equals("1") || isClubAdmin.equals("1")) {
                mHolder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(mHolder.sll_main));
            }else{
                mHolder.laout.setVisibility(View.GONE);
            }
            //移除操作
            mHolder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close the swiped row, then ask for confirmation with this member's user_id.
                    mHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    createDialog(listinfo.get(position).user_id);
                }
            });

            return convertView;
        }
        /**
         * Appends a pulled-up page to the current list.
         */
        public void addItemLast(ArrayList<ClubManagerInfo> listInfo) {
            this.listinfo.addAll(listInfo);
        }

        /**
         * Keeps the given list itself as the backing list instead of copying its items.
         */
        public void setItemLast(ArrayList<ClubManagerInfo> listInfo) {
            this.listinfo = listInfo;
        }

        public ArrayList<ClubManagerInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private TextView rank_tv, nickname_tv,level_tv,time_tv;
            private ImageView head_iv,qy_iv;
            private SwipeListLayout sll_main;
            private RelativeLayout head_iv_RL,RL_delete;
            private LinearLayout view_layout,laout;
        }

    }
    //左滑删除
    private Set<SwipeListLayout> sets = new HashSet<>();

    /**
     * Swipe listener bound to one row; opening that row leaves it as the only entry in sets.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;
        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) { this.slipListLayout = slipListLayout; }
        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row first closes and drops every row already in sets, then records this
            // one.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Any status other than Open removes the row from the tracked set.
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

    //弹出窗口
    private void createDialog(final String user_id){
        // Action sheet titled with the member string, with a cancel button and a single remove
        // item.
        mAlertView = new AlertView(getString(R.string.memeber)
                , null, getResources().getString(R.string.Cancel)
                , new String[]{getString(R.string.remove)}
                , null
                , this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position"+position);
                // Position 0 is the only remove item; a progress dialog stays up until
                // removeOrPassClub gets an error or a response.
                if (position == 0){
                    StringUtils.showCustomProgressDialog(CompanyClubPersonActivity.this);
                    removeOrPassClub(user_id);
                }

            }
        }).setCancelable(true);
        mAlertView.show();
    }
    /**
     * Sends removal of to_user_id from club_id with status "0", the same status later carried by
     * the EventBus event.
     */
    private void removeOrPassClub(String user_id) {
        String firstStr = "http://api.example:81/index.php/v5/club/removeOrPassClub";
        String md5Str = Utils.md5Str(firstStr, SPUtils.get(mApp,"userid","0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(mApp,"userid","0"));
        jsonObject.addProperty("club_id",club_id);
        jsonObject.addProperty("status","0");
        jsonObject.addProperty("to_user_id",user_id);
        Logger.i("请求参数" + jsonObject.toString());
        // The JSON payload travels as the form parameter data of a POST request.
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/club/removeOrPassClub").addParams("data", jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(mApp,getResources().getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i("removeOrPassTeam"+response);
                        // The progress dialog opened from the action sheet is dismissed on both
                        // the error and the response path.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")){
                                StringUtils.showLongToast(mApp,getString(R.string.remove_success));
                                // Reload page 1 as a replace so the removed member disappears and
                                // the rank numbers are recomputed.
                                currentPage = 1;
                                clubUsers(currentPage,1);
                                // Other EventBus subscribers learn of the removal through a
                                // RemoveOrPassClub event whose status is "0".
                                RemoveOrPassClub mInfo = new RemoveOrPassClub();
                                mInfo.status = "0";
                                EventBus.getDefault().post(mInfo);
                            }else{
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


}
