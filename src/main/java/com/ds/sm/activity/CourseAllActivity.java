/*
 * Shows a horizontal row of course categories above a pull-to-refresh course list, and fetches
 * both from the server. onCreate registers on EventBus, then ptrainerType loads the categories,
 * prepends an "all" entry with id "0" and triggers ptrainerList for the first page. Category taps,
 * pulls and EventBus string events all go back through ptrainerList. The listeners and the network
 * callbacks share the selected category index (purposeIndex), the selection map (states) and the
 * page counter (currentPage). Requests are tagged with the activity so onDestroy can cancel them,
 * and it also drops the EventBus registration.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CourseAllInfo;
import com.ds.sm.entity.PtrainerInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseAllActivity extends BaseActivity {
    private ProgressLayout progressLayout;

    /**
     * Any String posted on the default EventBus triggers this on the main thread. It reloads page
     * one of the selected category in replace mode (1) and discards the pages loaded so far. It
     * reads listInfo, which is only filled after the category request succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//订阅接收事件，执行在主线程中
    public void onUserEvent(String str) {
        Logger.i("onUserEvent+String");
        currentPage = 1;
        ptrainerList(currentPage, 1, listInfo.get(purposeIndex).id);
    }

    private PullToRefreshListView pullToRefreshListView;
    private GridView character_gv;
    private CouresAdapter adapter;
    private TypeAdapter typeAdapter;
    /**
     * Categories from the server with the synthetic "all" entry at index 0; positions here match
     * the grid cells and the keys of states.
     */
    private ArrayList<PtrainerInfo> listInfo;
    /**
     * Selection flag per category position. TypeAdapter unboxes the entry for every position it
     * draws, so each index in listInfo needs an entry; ptrainerType and the grid click handler
     * both fill every index.
     */
    private HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
    /**
     * Index into listInfo of the highlighted category; the pull handlers and onUserEvent send its
     * id.
     */
    private int purposeIndex = 0;
    /**
     * One-based page number; ptrainerList turns it into a start offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Load mode passed to ptrainerList, where 1 replaces the list and 2 appends; it stays 1 here.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseall);
        // Registration happens before any request starts and is undone in onDestroy.
        EventBus.getDefault().register(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until a course list response, a course list error or a
        // category error switches it.
        progressLayout.showProgress();
        initViews();
        // ptrainerType only starts the request, so the listeners below are attached before the
        // categories arrive.
        ptrainerType();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getResources().getString(R.string.homepage_choose2), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseAllActivity.this.finish();
            }
        });
        character_gv = (GridView) findViewById(R.id.character_gv);
        typeAdapter = new TypeAdapter();
        character_gv.setAdapter(typeAdapter);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new CouresAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page one and replaces the list (mode 1) for the selected
                // category.
                currentPage = 1;
                ptrainerList(currentPage, 1, listInfo.get(purposeIndex).id);
            }

            /**
             * 加载更多
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request fails, ptrainerList's
                // error path steps currentPage back so the next pull-up retries the same page. For
                // example, at page 2 a pull-up asks for page 3 (start 20), and on error
                // currentPage returns to 2.
                currentPage = currentPage + 1;
                ptrainerList(currentPage, 2, listInfo.get(purposeIndex).id);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the adapter index, so position - 1 picks
                // the course. Its fields are passed to DetaileCourseActivity as extras.
                CourseAllInfo courseAllInfo = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(mApp, DetaileCourseActivity.class);
                intent.putExtra("title", courseAllInfo.title);
                intent.putExtra("join_num", courseAllInfo.join_num);
                intent.putExtra("finish_times", courseAllInfo.finish_times);
                intent.putExtra("type", courseAllInfo.type);
                intent.putExtra("ptrainer_quest_id", courseAllInfo.ptrainer_quest_id);
                intent.putExtra("image_url", courseAllInfo.image_url);
                intent.putExtra("is_collect", courseAllInfo.is_collect);
                intent.putExtra("filesize", courseAllInfo.filesize);
                intent.putExtra("kaluli", courseAllInfo.kaluli);
                startActivity(intent);
            }
        });
        character_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped category as selected, redraws the grid, and reloads page
                // one of that category in replace mode.
                purposeIndex = position;
                for (int i = 0; i < listInfo.size(); i++) {
                    states.put(i, false);
                }
                states.put(position, true);
                typeAdapter.notifyDataSetChanged();
                currentPage = 1;
                ptrainerList(currentPage, mType, listInfo.get(position).id);
            }
        });
    }

    //类型列表
    private void ptrainerType() {
        // interfacekey is built by hashing the endpoint string with the stored user id (default
        // "0") and then hashing that result again; ptrainerList uses the same scheme.
        String mToken = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/ptrainerType", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("interfacekey", Utils.getMD5Str(mToken));
        jsonObject1.addProperty("temptime", Utils.getTempTime());
        jsonObject1.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject1.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/ptrainer/ptrainerType")
                .tag(this)
                .addParams("data", jsonObject1.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<PtrainerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<PtrainerInfo>> response) {
                        // A synthetic first category with id "0" gives the grid an "all courses"
                        // option. The first list request below uses this same id.
                        PtrainerInfo ptrainerInfo = new PtrainerInfo();
                        ptrainerInfo.id = "0";
                        ptrainerInfo.quest_name = getString(R.string.all_course);
                        response.data.add(0, ptrainerInfo);
                        listInfo = response.data;
                        // Only index 0 starts selected, which matches purposeIndex = 0.
                        for (int i = 0; i < response.data.size(); i++) {
                            if (i == 0) {
                                states.put(i, true);
                            } else {
                                states.put(i, false);
                            }
                        }
                        // Sizes the grid as one row wide enough for every category: 105dp per
                        // entry around 100dp columns. For example, 6 categories make the grid
                        // 630dp wide. Setting numColumns to the count keeps them on a single row.
                        int columnWidth = Utils.dip2px(mApp, 100);
                        int gridviewWidth = response.data.size() * (Utils.dip2px(mApp, 105));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        character_gv.setLayoutParams(layoutParams);
                        character_gv.setColumnWidth(columnWidth);
                        character_gv.setStretchMode(GridView.NO_STRETCH);
                        character_gv.setNumColumns(response.data.size());
                        typeAdapter.setItemLast(response.data);
                        typeAdapter.notifyDataSetChanged();
                        // With the categories ready, this loads the first course page for "all".
                        ptrainerList(currentPage, mType, "0");
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // On a category failure the progress layout shows the error text, and no
                        // course list is requested.
                        progressLayout.showErrorText(error);
                        StringUtils.showLongToast(mApp, error);
                    }
                });
    }

    //类型列表下课程列表
    private void ptrainerList(final int page, final int type, String id) {

        String mToken = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/ptrainerList", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("interfacekey", Utils.getMD5Str(mToken));
        jsonObject1.addProperty("temptime", Utils.getTempTime());
        jsonObject1.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject1.addProperty("course_type", id);
        // Offset in items: page 1 gives 0, page 4 gives 30.
        jsonObject1.addProperty("start", "" + ((page - 1) * 10));
        jsonObject1.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject1.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/ptrainer/ptrainerList")
                .tag(this)
                .addParams("data", jsonObject1.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CourseAllInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CourseAllInfo>> response) {
                        // Ends the pull animation whether the load came from a pull or from code.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 means more may exist, so pull-up is enabled. Fewer
                        // leaves only pull-down, which stops further paging; for example, a page
                        // with 7 courses ends paging.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        pullToRefreshListView.onRefreshComplete();
                        progressLayout.showContent();
                        // Undoes the increment made by onPullUpToRefresh so the failed page is
                        // requested again; replace loads keep their page.
                        if (type == 2) {
                            currentPage = page - 1;
                        }
                        StringUtils.showLongToast(mApp, error);
                    }
                });
    }

    //课程列表
    class CouresAdapter extends BaseAdapter {

        /**
         * Course rows shown. setItemLast swaps in the caller's list by reference, and addItemLast
         * appends to whichever list is current.
         */
        private ArrayList<CourseAllInfo> listinfo = new ArrayList<CourseAllInfo>();

        public CouresAdapter() {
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
            ViewHolder holder = null;
            // Row views are recycled. A new row is inflated and its holder stored as the tag only
            // when none is passed in; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_coures, null);
                holder = new ViewHolder();
                holder.seven_name = (TextView) convertView.findViewById(R.id.seven_name);
                holder.seven_tag = (TextView) convertView.findViewById(R.id.seven_tag);
                holder.seven_num = (TextView) convertView.findViewById(R.id.seven_num);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CourseAllInfo courseAllInfo = listinfo.get(position);
            // Glide loads the cover into the recycled ImageView with a cross-fade, using the
            // application context.
            Glide.with(mApp).load(courseAllInfo.image_url).crossFade().into(holder.image);
            holder.seven_name.setText(courseAllInfo.title);
            holder.seven_tag.setText(courseAllInfo.type);
            holder.seven_num.setText(courseAllInfo.join_num);
            return convertView;
        }

        class ViewHolder {
            private TextView seven_name;
            private TextView seven_tag;
            private TextView seven_num;
            private ImageView image;
        }

        /**
         * Appends into the list last set, which is the response list from the previous replace
         * load.
         */
        public void addItemLast(ArrayList<CourseAllInfo> datas) {
            this.listinfo.addAll(datas);
        }

        public void setItemLast(ArrayList<CourseAllInfo> listinfo) {
            this.listinfo = listinfo;
        }

        /**
         * Returns the live list, which the item-click handler indexes.
         */
        public ArrayList<CourseAllInfo> getListInfo() {
            return listinfo;
        }
    }

    //类型列表
    private class TypeAdapter extends BaseAdapter {

        private ArrayList<PtrainerInfo> infoList;

        public TypeAdapter() {
            infoList = new ArrayList<PtrainerInfo>();
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_type, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Colors each cell by its entry in states: blue background and white text when
            // selected, transparent background and gray text otherwise.
            if (states.get(position)) {
                holder.text.setBackgroundColor(getResources().getColor(R.color.bule_bg));
                holder.text.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.text.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.text.setTextColor(getResources().getColor(R.color.gray_line_bg));
            }
            holder.text.setText(infoList.get(position).quest_name);
            return convertView;
        }

        class ViewHolder {
            private TextView text;
        }

        /**
         * Keeps the caller's list by reference, so after ptrainerType the activity's listInfo and
         * this adapter share one list.
         */
        public void setItemLast(ArrayList<PtrainerInfo> infoList) {
            this.infoList = infoList;
        }

        public ArrayList<PtrainerInfo> getListInfo() {
            return infoList;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending category and course requests tagged with this activity, then stops
        // EventBus delivery.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
