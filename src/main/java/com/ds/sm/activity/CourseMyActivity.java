/*
 * Shows a pull-to-refresh list of course entries, fetched ten at a time from the my7minutePtrainer
 * endpoint, and opens DetaileCourseActivity for a tapped entry. onCreate shows a progress view,
 * builds the list and adapter, then requests page 1. Pull-down, pull-up and any String posted on
 * the EventBus all go through my7minutePtrainer, whose type argument decides whether the response
 * replaces (1) or extends (2) the adapter's list. currentPage is shared state: the refresh
 * listener moves it before each request, and the error callback rolls back a failed pull-up. The
 * size of each response also decides whether pull-up stays enabled.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CourseHomeInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseMyActivity extends BaseActivity {
    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * 1-based number of the last page requested; page n maps to start (n-1)*10 in the request.
     */
    private int currentPage = 1;
    private CouresAdapter adapter;
    /**
     * Load mode used for EventBus reloads; 1 means the response replaces the list.
     */
    private int mType = 1;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String str){
        Logger.i("onUserEvent+String");
        currentPage=1;
        my7minutePtrainer(currentPage,mType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursemy);
        // Paired with the unregister in onDestroy; String events arrive only while registered.
        EventBus.getDefault().register(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // 先显示菊花,然后隐藏内容
        progressLayout.showProgress();
        initViews();
        // Runs after initViews because the request callback uses pullToRefreshListView and
        // adapter, which initViews creates.
        my7minutePtrainer(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout allcoures = (RelativeLayout) findViewById(R.id.allcoures);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new CouresAdapter();
        pullToRefreshListView.setAdapter(adapter);
        allcoures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp, CourseAllActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row as position 0, so the adapter
                // index is one less; a tap at position 2 reads item 1.
                CourseHomeInfo courseHomeInfo =adapter.getListInfo().get(position-1);
                Intent intent=new Intent(mApp, DetaileCourseActivity.class);
                intent.putExtra("title", courseHomeInfo.title);
                intent.putExtra("join_num", courseHomeInfo.finish_times);
                intent.putExtra("finish_times", courseHomeInfo.finish_times);
                intent.putExtra("type", courseHomeInfo.type);
                intent.putExtra("ptrainer_quest_id", courseHomeInfo.ptrainer_quest_id);
                intent.putExtra("collect_quest_id", courseHomeInfo.collect_quest_id);
                intent.putExtra("image_url", courseHomeInfo.image_url);
                intent.putExtra("is_collect",courseHomeInfo.is_collect);
                intent.putExtra("filesize",courseHomeInfo.filesize);
                intent.putExtra("kaluli", courseHomeInfo.kaluli);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down restarts at page 1 in replace mode.
                currentPage = 1;
                my7minutePtrainer(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-up advances the page before requesting it in append mode; onError rolls the
                // page back if the request fails.
                currentPage++;
                my7minutePtrainer(currentPage, 2);
            }
        });
    }
    /**
     * Requests page i of the user's list and applies it to the adapter: type 1 replaces the rows,
     * type 2 appends them. The request is tagged with the activity so onDestroy can cancel it.
     */
    private void my7minutePtrainer(int i, final int type) {
        String method = "http://api.example:81/index.php/v5/ptrainer/my7minutePtrainer";
        // The signature combines the endpoint URL with the stored userid (default "0"), and
        // Utils.getMD5Str turns it into interfacekey.
        String sign = Utils.md5Str(method, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(sign));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Offset derived from the page number: page 3 gives start 20 with limit 10, i.e. items 20
        // to 29.
        data.addProperty("start", (i - 1) * 10 + "");
        data.addProperty("limit", 10 + "");
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url(method).tag(this).addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<CourseHomeInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<CourseHomeInfo>> response) {
                // Stops the refresh indicator in both outcomes, including the first load, which no
                // pull started.
                pullToRefreshListView.onRefreshComplete();
                if (type == 1) {
                    adapter.setItemLast(response.data);
                } else if (type == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 suggests more may follow, so pull-up stays enabled. A short
                // page, e.g. 4 items, is treated as the last and leaves only pull-down. A total
                // that is an exact multiple of 10 ends with one more pull-up that returns 0 items.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Replaces the spinner shown in onCreate; on later loads the content is already
                // showing.
                progressLayout.showContent();
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
                pullToRefreshListView.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh. A failed move from page 2 to 3
                // leaves currentPage at 2, so the next pull-up asks for page 3 again.
                if (type == 2 && currentPage > 1) {
                    currentPage--;
                }
                progressLayout.showContent();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tagged with this activity so their callbacks do not update
        // the closed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Holds the rows shown by the list; the activity replaces or appends the backing list and then
     * calls notifyDataSetChanged itself.
     */
    class CouresAdapter extends BaseAdapter {
        private ArrayList<CourseHomeInfo> listinfo = new ArrayList<>();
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
            ViewHolder viewHolder = null;
            // Inflates a row and caches its four child views once per row view; recycled rows get
            // them back through the tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_coures, null);
                viewHolder = new ViewHolder();
                viewHolder.seven_name = (TextView) convertView.findViewById(R.id.seven_name);
                viewHolder.seven_tag = (TextView) convertView.findViewById(R.id.seven_tag);
                viewHolder.seven_num = (TextView) convertView.findViewById(R.id.seven_num);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CourseHomeInfo courseHomeInfo = listinfo.get(position);
            // Image loading is tied to the application context rather than to this activity.
            Glide.with(mApp).load(courseHomeInfo.image_url).crossFade().into(viewHolder.image);
            viewHolder.seven_name.setText(courseHomeInfo.title);
            viewHolder.seven_tag.setText(courseHomeInfo.type);
            viewHolder.seven_num.setText(getString(R.string.total_train)+courseHomeInfo.finish_times+getString(R.string.times));
            return convertView;
        }

        class ViewHolder {
            private TextView seven_name;
            private TextView seven_tag;
            private TextView seven_num;
            private ImageView image;
        }

        public void addItemLast(ArrayList<CourseHomeInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Adopts the caller's list object as the backing list, so later appends modify that same
         * list.
         */
        public void setItemLast(ArrayList<CourseHomeInfo> listinfo) {
            this.listinfo = listinfo;
        }

        /**
         * Returns the live backing list; the item click handler indexes into it.
         */
        public ArrayList<CourseHomeInfo> getListInfo() {
            return listinfo;
        }
    }
}
