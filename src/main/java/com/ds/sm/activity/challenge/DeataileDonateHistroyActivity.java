/*
 * Shows one challenge's donation history as a paged list, with a total value and its unit at the
 * top. onCreate reads the challenge_id, sport_id and total_complete extras, sets up the header and
 * totals, and loads page 1. Pull-down reloads page 1 and replaces the list. Pull-up asks for the
 * next page and appends it. The response handler turns load-more on only when a full page of 10
 * rows comes back. currentPage is shared by the pull listener and the error handler, which rolls
 * it back when a load-more fails. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.ds.sm.activity.challenge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DonationUserHistory;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 *
 *挑战历史界面
 */
public class DeataileDonateHistroyActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ProgressLayout progressLayout;
    private TextView total_tv;
    private TextView util_tv;
    private String challenge_id;
    private String sport_id;
    private String total_complete;
    private ListView listView;
    private RunPersonAdapter adapter;
    private ImageView null_iv;

    /**
     * 1-based page index. runDonationUserHistory turns it into the offset (currentPage - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * This field only ever holds 1, because pull-up passes 2 straight to runDonationUserHistory
     * instead of changing it.
     */
    private int mType;//1刷新 2加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailedonatehistroy);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays up until the first request succeeds or fails, since both callbacks
        // call showContent.
        progressLayout.showProgress();
        challenge_id = getIntent().getStringExtra("challenge_id");
        sport_id = getIntent().getStringExtra("sport_id");
        total_complete = getIntent().getStringExtra("total_complete");
        mType = 1;
        initViews();
        initEvents();
        runDonationUserHistory(currentPage, mType);
    }

    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.mine_donate_record),true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        listView = (ListView) findViewById(R.id.listView);
        total_tv = (TextView) findViewById(R.id.total_tv);
        util_tv = (TextView) findViewById(R.id.util_tv);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        // sport_id and total_complete must be present, because equals and length are called on
        // them. Sport "4" shows kilometres as received. Every other sport is treated as steps.
        if (sport_id.equals("4")) {
            total_tv.setText(total_complete);
            util_tv.setText(getString(R.string.kilometer));
        } else {
            // Strings longer than 4 characters are shown in units of ten thousand. For example,
            // "123456" gives 123456 / 10000f = 12.3456, shown as "12.3" with the wan_step unit.
            // "9876" is shown unchanged with the step unit. The string must parse as a long.
            if (total_complete.length()>4) {
                float  steps = Long.parseLong(total_complete)/10000f;
                total_tv.setText(String.format("%.1f",steps));
                util_tv.setText(R.string.wan_step);
            }else{
                total_tv.setText(total_complete);
                util_tv.setText(getString(R.string.step));
            }
        }
        adapter = new RunPersonAdapter();
        listView.setAdapter(adapter);

    }

    protected void initEvents() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page 1 and uses mType 1, so the response replaces
                // the list.
                currentPage = 1;
                runDonationUserHistory(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request is sent. onError undoes this when the
                // request fails, so the next pull-up asks for the same page again.
                currentPage += 1;
                runDonationUserHistory(currentPage, 2);
            }
        });
    }


    /**
     * Sends one page request. interfacekey is the MD5 of md5Str(url, userid), and userid falls
     * back to "0". The parameter currentPage hides the field, so the error path uses the qualified
     * field name. type 1 replaces the list and type 2 appends to it.
     */
    private void runDonationUserHistory(final int currentPage, final int type) {
        String key_string = Utils.md5Str("http://api.example:81/index.php/v5/challenge/runDonationUserHistory", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(key_string));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("challenge_id", challenge_id);
        data.addProperty("sport_id", sport_id);
        // For example, page 3 gives start "20" with limit "10", which returns rows 21 to 30.
        data.addProperty("start", (currentPage - 1) * 10 + "");
        data.addProperty("limit", "10");
        Logger.i("请求参数" + data.toString());
        // The tag is what lets onDestroy cancel this request.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/challenge/runDonationUserHistory")
                .tag(this)
                .addParams("data", data.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<DonationUserHistory>>>() {

            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DonationUserHistory>> response) {

                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                // On a refresh, an empty result shows the placeholder and turns pulling off
                // entirely. Exactly 10 rows allows both directions. Fewer than 10 rows means the
                // last page was reached, so only pull-down remains.
                if (type == 1) {
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        null_iv.setVisibility(View.GONE);
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if (type == 2) {
                    // A load-more that returns fewer than 10 rows, including 0, turns pull-up off
                    // while keeping the rows already shown.
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                    if (response.data.size() == 10) {
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                // Runs after both the replace and the append paths, so the list redraws with
                // whichever data the adapter now holds.
                adapter.notifyDataSetChanged();
            }


            @Override
            public void onError(String msg) {
                Logger.i("error" + msg);
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                // Only a failed load-more rolls back the page. A failed refresh leaves currentPage
                // at 1 and keeps the rows already in the list.
                if (type == 2) {
                    DeataileDonateHistroyActivity.this.currentPage -= 1;
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so its callback does not reach views of a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Rows are taken from listinfo. setItemLast swaps in the response list, and addItemLast
     * appends to whichever list is current.
     */
    class RunPersonAdapter extends BaseAdapter {
        ArrayList<DonationUserHistory> listinfo = new ArrayList<DonationUserHistory>();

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches the row's three TextViews only when no recycled view is passed
            // in. A recycled view gets its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_donatehistroy, null);
                viewHolder = new ViewHolder();

                viewHolder.adddate_tv = (TextView) convertView.findViewById(R.id.adddate_tv);
                viewHolder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
                viewHolder.util_tv = (TextView) convertView.findViewById(R.id.util_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DonationUserHistory info = listinfo.get(position);

            viewHolder.adddate_tv.setText(info.add_date);

            // Each row uses the same unit rule as the header total, but reads info.kilometers or
            // info.steps. For step counts, info.steps must be non-null and numeric.
            if (sport_id.equals("4")) {
                viewHolder.compelte_tv.setText(info.kilometers);
                viewHolder.util_tv.setText(getString(R.string.kilometer));
            } else {
                if (info.steps.length() > 4) {
                    float  steps = Long.parseLong(info.steps)/10000f;
                    viewHolder.compelte_tv.setText(String.format("%.1f",steps));
                    viewHolder.util_tv.setText(getString(R.string.wan_step));
                } else {
                    viewHolder.compelte_tv.setText(info.steps);
                    viewHolder.util_tv.setText(getString(R.string.step));
                }
            }
            return convertView;
        }


        class ViewHolder {
            private TextView adddate_tv;
            private TextView compelte_tv;
            private TextView util_tv;
        }


        public void addItemLast(ArrayList<DonationUserHistory> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Keeps the given list itself rather than a copy, so a later addItemLast appends into the
         * response's list.
         */
        public void setItemLast(ArrayList<DonationUserHistory> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<DonationUserHistory> getListInfo() {
            return listinfo;
        }
    }
}
