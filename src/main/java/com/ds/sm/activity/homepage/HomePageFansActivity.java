/*
 * Shows the current user's fans as a paged pull-to-refresh list and lets the user clear them with
 * a server call. onCreate shows a progress view, builds the views, then requests page 1. Pull-down
 * resets currentPage to 1 and reloads; pull-up increments it and appends. Each request signs a
 * JSON payload with the stored user id and sends it as a single data parameter, and the response
 * either replaces or extends FansAdapter's list. A successful clear reloads page 1, and onDestroy
 * cancels requests tagged with the activity.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FansInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主页 粉丝页面
 */
public class HomePageFansActivity extends BaseActivity {

    /**
     * Switches from the progress spinner to the list once the first response or error arrives.
     */
    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;
    private FansAdapter adapter;
    /**
     * 1-based page index. fansList turns it into a row offset of (page - 1) * 10, and it is
     * stepped back by one when a load-more request fails.
     */
    private int currentPage = 1;//当前页数默认为第一页
    /**
     * Not reassigned in this class, so first loads, pull-down refreshes and post-clear reloads
     * always replace the list, while load-more passes 2 directly.
     */
    private int mType = 1;//类型 1刷新 2加载
    /**
     * Empty-state image, shown only when a replacing load returns no fans.
     */
    private ImageView null_iv;
    private TextView clear_tv;//清空消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_homepagefans);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // initViews runs before the request so the adapter and null_iv already exist when the
        // response callback uses them; initEvents then wires refresh and clear.
        initViews();
        fansList(currentPage, mType);//我的粉丝
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //清空消息
        clear_tv = (TextView) findViewById(R.id.clear_tv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        adapter = new FansAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        clear_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The progress dialog opened here is dismissed in both the error and the response
                // callbacks of clearMsg.
                StringUtils.showCustomProgressDialog(HomePageFansActivity.this);
                clearMsg();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            //可以加载更多  刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                // Pull-down always restarts from page 1 so the result replaces the list instead of
                // appending to it.
                currentPage = 1;
                fansList(currentPage, mType);//我的粉丝
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {//加载
                // Advance before requesting; if the request fails, onError steps currentPage back
                // so the same page is asked for again on the next pull-up.
                currentPage++;
                fansList(currentPage, 2);//我的粉丝
            }
        });
    }

    /**
     * 我的粉丝
     */
    private void fansList(int page, final int type) {
        String lind_str = "http://api.example:81/index.php/v5/msg/fansList";
        // The interfacekey is derived from the endpoint URL and the stored user id (default "0"),
        // then passed through Utils.getMD5Str again before it goes into the payload alongside
        // temptime.
        String interfacekey = Utils.md5Str(lind_str, SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Offset for the requested page: page 3 gives start = (3 - 1) * 10 = 20 with limit 10.
        json.addProperty("start", (page - 1) * 10 + "");//开始数
        json.addProperty("limit", "10");//每页数
        Logger.i("请求参数" + json.toString());
        // The whole JSON object travels as one query parameter named data; the tag lets onDestroy
        // cancel the call.
        OkHttpUtils.get()
                .url(lind_str)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<FansInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<FansInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // An empty page shows this toast for both refresh and load-more.
                        if (response.data.size() == 0) {
                            StringUtils.showLongToast(mApp, getString(R.string.no_message));
                        }
                        if (type == 1) {
                            // Replacing load: the adapter takes the response list itself as its
                            // backing list, and the empty-state image follows whether that list is
                            // empty.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // Appending never shows the empty-state image, even when the extra
                            // page is empty.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 means more may exist, so pull-up stays enabled; fewer
                        // means the end was reached. For example, 10 rows on page 1 gives BOTH,
                        // and 4 rows on page 2 falls back to PULL_FROM_START.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String response) {
                        Logger.i("error" + response);
                        progressLayout.showContent();
                        // Only load-more advanced currentPage, so only it is rolled back; a failed
                        // refresh leaves the page at 1.
                        if (type == 2) {
                            currentPage--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }


    //清空消息
    private void clearMsg() {
        // Same signed payload shape as fansList plus a type field of "2", sent by POST. On code
        // "1" it toasts success and reloads page 1; otherwise it toasts the server's message.
        String lind_str = "http://api.example:81/index.php/v5/msg/clearMsg";
        String interfacekey = Utils.md5Str(lind_str, SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("type", "2");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post()
                .url(lind_str)
                .tag(this)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        // Parse failures, such as a missing code field, are only printed and leave
                        // the list as it was.
                        try {
                            Logger.i("onResponse: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.clean_success));
                                currentPage = 1;
                                fansList(currentPage, mType);//我的粉丝
                            } else {
                                String msg = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any still-pending fansList or clearMsg request, since both were tagged with this
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Adapter over the fans list. The activity replaces the list with setItemLast or extends it
     * with addItemLast, then calls notifyDataSetChanged itself, because neither method notifies.
     */
    class FansAdapter extends BaseAdapter {

        private ArrayList<FansInfo> comments = new ArrayList<>();

        public FansAdapter() {
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids do not follow a fan across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and looks up child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_fans, null);
                viewHolder = new ViewHolder();
                viewHolder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                viewHolder.head_iv = (ImageView) convertView
                        .findViewById(R.id.head_iv);
                viewHolder.qy_iv = (ImageView) convertView
                        .findViewById(R.id.qy_iv);
                viewHolder.nickname_tv = (TextView) convertView
                        .findViewById(R.id.nickname_tv);
                viewHolder.level_tv = (TextView) convertView
                        .findViewById(R.id.level_tv);
                viewHolder.time_tv = (TextView) convertView
                        .findViewById(R.id.time_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final FansInfo commentInfo = comments.get(position);

            Glide.with(mApp)
                    .load(commentInfo.picture)
                    .crossFade()
                    .into(viewHolder.head_iv);
            viewHolder.nickname_tv.setText(commentInfo.nickname);
            // Each branch sets an image so a recycled row never keeps the badge of the fan it
            // showed before. Any value other than "1" or "0" clears the image with resource 0.
            if (commentInfo.isCertifiedCompany.equals("1")) {//已认证
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (commentInfo.isCertifiedCompany.equals("0")) {//未认证展示
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {//不展示
                viewHolder.qy_iv.setImageResource(0);
            }

            viewHolder.level_tv.setText(getString(R.string.virour_level) + " " + commentInfo.vigor_level);
            viewHolder.time_tv.setText(commentInfo.add_date);

            // The listener is set again on every bind so a recycled row opens the profile of the
            // fan it now shows, passing that fan's user_id as the userid extra.
            viewHolder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", commentInfo.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public void addItemLast(ArrayList<FansInfo> datas) {
            comments.addAll(datas);
        }

        public void setItemLast(ArrayList<FansInfo> datas) {
            // Keeps a reference to the passed list rather than copying it, so later addItemLast
            // calls append to the response's own list.
            comments = datas;
        }

        public ArrayList<FansInfo> getListInfo() {
            return comments;
        }


        class ViewHolder {
            ImageView head_iv, qy_iv;
            TextView nickname_tv, level_tv, time_tv;
            private RelativeLayout head_iv_RL;
        }
    }
}
