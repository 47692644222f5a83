/*
 * Shows the user's running summary (total, week, month and year distance) and a paged history
 * grouped by month, where each month row holds its own nested list of individual runs. onCreate
 * shows a progress view, wires the views and the refresh listener, then requests page 1. The
 * response fills the summary text views, parses the history array with Gson into Runhistory
 * objects and hands them to RunListAdapter, whose rows each build a RunInfoAdapter over that
 * month's runs. Pull-down reloads page 1 and replaces the list, while pull-up requests the next
 * page of six and appends it. The request is tagged with the activity so onDestroy can cancel it.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.RunInfo;
import com.ds.sm.entity.Runhistory;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class MineRunActivity extends BaseActivity {
    private TextView total_tv, week_run, mooth_run, year_run;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RunListAdapter adapter;
    private ListView listView;
    /**
     * Latest parsed page of month groups. It is recreated on every successful response and handed
     * to the adapter.
     */
    private ArrayList<Runhistory> list;
    private ProgressLayout progressLayout;
    private ImageView null_iv;

    /**
     * Current page, starting at 1. Pull-up increments it before requesting, and a failed append
     * decrements it.
     */
    private int currentPage = 1;
    /**
     * Mode for the first load and for pull-down, where 1 means replace. Pull-up passes 2 (append)
     * directly.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view is switched to content only in onResponse, so it stays visible until a
        // response arrives.
        progressLayout.showProgress();
        initViews();
        initEvents();
        userRunRecord(currentPage, mType);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText("", true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        total_tv = (TextView) findViewById(R.id.total_tv);
        week_run = (TextView) findViewById(R.id.week_run);
        mooth_run = (TextView) findViewById(R.id.mooth_run);
        year_run = (TextView) findViewById(R.id.year_run);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RunListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                userRunRecord(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                userRunRecord(currentPage, 2);
            }
        });
    }

    /**
     * The parameters shadow the fields, so the callbacks act on the page and mode captured for
     * this request.
     */
    private void userRunRecord(final int currentPage, final int mType) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/userRunRecord", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Pages hold six month groups, so page 2 starts at (2 - 1) * 6 = 6 with limit 6.
        jsonObject.addProperty("start", (currentPage - 1) * 6 + "");
        jsonObject.addProperty("limit", "6");
        Logger.i("请求参数" + jsonObject.toString());
        // Tagging the request with this activity is what lets cancelTag in onDestroy drop it when
        // the screen closes.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/user/userRunRecord").tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mType == 2) {
                    // Only an append rolls back, so a failed page 3 leaves the field at 2 and the
                    // next pull-up retries page 3.
                    MineRunActivity.this.currentPage--;
                }
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("onResponse: " + response);
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.getString("code");
                    if (code.equals("1")) {
                        // The data field is read as a string and parsed again as a JSON object
                        // holding week, month, year, total_run and an optional history array. Any
                        // missing key throws into the catch below.
                        JSONObject date_jo = new JSONObject(jo.getString("data"));
                        String week = date_jo.getString("week");
                        String month = date_jo.getString("month");
                        String year = date_jo.getString("year");
                        String total_run = date_jo.getString("total_run");
                        total_tv.setText(total_run);
                        week_run.setText(week + getString(R.string.homepage_km_ut));
                        mooth_run.setText(month + getString(R.string.homepage_km_ut));
                        year_run.setText(year + getString(R.string.homepage_km_ut));
                        // Starts empty so that a null history still yields a list. In replace mode
                        // that clears the adapter, and the short page limits refresh to pull-down.
                        list = new ArrayList<Runhistory>();

                        if (!date_jo.isNull("history")) {
                            Object history = date_jo.get("history");
                            Type listType = new TypeToken<ArrayList<Runhistory>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Gson maps the history JSON text onto Runhistory objects, each
                            // carrying month, total_run and its own list of RunInfo entries.
                            list = gson.fromJson(history.toString(), listType);
                        }
                        if (mType == 1) {
                            adapter.setItemLast(list);
                        } else if (mType == 2) {
                            adapter.addItemLast(list);
                        }
                        adapter.notifyDataSetChanged();

                        // Exactly six groups means another page may follow, so pull-up is enabled;
                        // fewer means the end was reached.
                        if (list.size() == 6) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    } else {
                        // Non-success codes show the server's message as a long toast and leave
                        // the list unchanged.
                        String message = jo.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    // A malformed body is only logged. The refresh was already completed above, so
                    // the gesture still ends.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Outer adapter with one row per month group. setItemLast swaps in the given list and
     * addItemLast appends to it; callers notify afterwards.
     */
    class RunListAdapter extends BaseAdapter {
        ArrayList<Runhistory> listinfo = new ArrayList<>();
        /**
         * Holds only the inner adapter created for the most recently bound row, while each row's
         * ListView keeps its own reference.
         */
        RunInfoAdapter runInfoAdapter;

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_runlist, null);
                holder = new ViewHolder();
                holder.mooth_tv = (TextView) convertView.findViewById(R.id.mooth_tv);
                holder.km_tv = (TextView) convertView.findViewById(R.id.km_tv);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Runhistory runhistory = listinfo.get(position);
            holder.mooth_tv.setText(runhistory.month + getString(R.string.month));
            holder.km_tv.setText(runhistory.total_run + getString(R.string.homepage_km_ut));
            // A fresh inner adapter is built on every bind, including recycled rows, so the nested
            // list always shows the runs of the current position. runhistory.list must not be
            // null, since getCount calls size on it.
            runInfoAdapter = new RunInfoAdapter(runhistory.list);
            holder.listView.setAdapter(runInfoAdapter);
            return convertView;
        }

        class ViewHolder {
            private TextView mooth_tv, km_tv;
            private ListView listView;

        }

        public void addItemLast(ArrayList<Runhistory> datas) {
            listinfo.addAll(datas);

        }

        public void setItemLast(ArrayList<Runhistory> datas) {
            this.listinfo = datas;
        }

        public ArrayList<Runhistory> getListInfo() {
            return listinfo;
        }
    }

    /**
     * Inner adapter listing the runs of one month, using the list it is given directly.
     */
    class RunInfoAdapter extends BaseAdapter {
        ArrayList<RunInfo> listinfo;

        public RunInfoAdapter(ArrayList<RunInfo> listinfo) {
            this.listinfo = listinfo;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_runinfo, null);
                holder = new ViewHolder();
                holder.total_tv = (TextView) convertView.findViewById(R.id.total_tv);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.space = (TextView) convertView.findViewById(R.id.space);
                holder.source = (TextView) convertView.findViewById(R.id.source);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RunInfo runInfo = listinfo.get(position);
            holder.total_tv.setText(runInfo.complete);
            holder.date.setText(runInfo.add_date);
            // total_time and pace are turned into display text by DateUtils.Spacetime and
            // DateUtils.Space, while the other fields are shown as received.
            holder.time.setText(DateUtils.Spacetime(runInfo.total_time));
            holder.space.setText(DateUtils.Space(runInfo.pace));
            holder.source.setText(runInfo.source);
            return convertView;
        }

        class ViewHolder {
            private TextView total_tv, time, date, space, source;


        }


    }
}
