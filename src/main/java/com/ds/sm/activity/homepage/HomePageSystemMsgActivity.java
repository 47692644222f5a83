/*
 * Shows the user's system notices in a pull-to-refresh list, pages of 10 at a time, and opens a
 * notice's detail on tap. onResume reloads the first page each time the screen becomes visible. A
 * pull-down also reloads the first page, and a pull-up appends the next page. appNoticeList uses
 * its type argument to choose between replacing (1) and appending (2) the adapter's list. The
 * shared currentPage field tracks which page was requested last. clearMsg posts a clear request
 * and reloads the list when it succeeds.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileAppNoticeActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.appNotice;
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

public class HomePageSystemMsgActivity extends BaseActivity {
    private TextView clear_tv;
    private ImageView null_iv;
    private PullToRefreshListView pullToRefreshListView;
    private NoticeAdapter adapter;
    /**
     * The page number, counted from 1, used to compute the request offset; a failed append rolls
     * it back.
     */
    private int currentPage = 1;
    /**
     * Never reassigned, so every call that passes mType loads in replace mode.
     */
    private int mType = 1;
    private ProgressLayout progressLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepageappmsg);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until the first list reply or error calls showContent.
        progressLayout.showProgress();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clear_tv = (TextView) findViewById(R.id.clear_tv);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new NoticeAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        clear_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Both clearMsg callbacks dismiss this dialog, on error and on success.
                StringUtils.showCustomProgressDialog(HomePageSystemMsgActivity.this);
                clearMsg();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its header at position 0, so position 1 maps to
                // adapter index 0.
                appNotice notice = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(mApp, DetaileAppNoticeActivity.class);
                intent.putExtra("notice_id", notice.id);
                intent.putExtra("content", notice.content);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                appNoticeList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is advanced before the request, and onError undoes this if the
                // append fails.
                currentPage++;
                appNoticeList(currentPage, 2);
            }
        });
    }


    /**
     * Reloading on every resume brings back a fresh first page, for example after returning from a
     * notice's detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        appNoticeList(currentPage, mType);
    }

    private void appNoticeList(int cPage, final int type) {
        String url = "http://api.example:81/index.php/v5/msg/appNoticeList";
        String interfaceKey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // The offset is derived from the page: page 1 gives start 0, and page 3 gives start 20,
        // each with limit 10.
        jsonObject.addProperty("start", "" + (cPage - 1) * 10);
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<appNotice>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<appNotice>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // An empty page shows this toast in both replace and append mode.
                if (response.data.size() == 0) {
                    StringUtils.showLongToast(mApp, getString(R.string.no_message));
                }
                // Replace mode swaps in the new list and shows the empty-state image only when
                // that list has no items.
                if (type == 1) {
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    // Append mode adds to what is already shown, so the empty-state image is
                    // always hidden.
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page means more may follow, so allow pulling up
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            @Override
            public void onError(String json) {
                Logger.i("error" + json);
                progressLayout.showContent();
                // Only an append changes currentPage before the request, so only it is rolled
                // back; the next pull-up then asks for the same page again.
                if (type == 2) {
                    currentPage--;
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void clearMsg() {
        String url = "http://api.example:81/index.php/v5/msg/clearMsg";
        String interfaceKey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("type", "3");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.dismissCustomProgressDialog();
                try {
                    Logger.i("onResponse: " + response);
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    if (code.equals("1")) {
                        StringUtils.showLongToast(mApp, getString(R.string.clean_success));
                        // After a successful clear, the list reloads in replace mode at the
                        // current page number.
                        appNoticeList(currentPage, mType);
                    } else {
                        String message = json.getString("message");
                        StringUtils.showLongToast(mApp, message);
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
        OkHttpUtils.getInstance().cancelTag(this);
    }

    class NoticeAdapter extends BaseAdapter {
        private ArrayList<appNotice> comments = new ArrayList<appNotice>();

        public NoticeAdapter() {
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
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored in each view's tag, so only new rows
         * inflate the layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice, null);
                holder = new ViewHolder();
                holder.flg = (TextView) convertView.findViewById(R.id.flg);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            appNotice entity = comments.get(position);
            // A flag of "1" shows the marker. INVISIBLE instead of GONE keeps its space, so titles
            // line up on every row.
            if(entity.flag.equals("1")){
                holder.flg.setVisibility(View.VISIBLE);
            }else{
                holder.flg.setVisibility(View.INVISIBLE);
            }
            holder.title_tv.setText(entity.title);
            holder.time_tv.setText(entity.add_date);
            return convertView;
        }

        public void addItemLast(ArrayList<appNotice> datas) {
            comments.addAll(datas);
        }

        /**
         * Stores the reply's list object directly, so the later addItemLast calls append to that
         * same list.
         */
        public void setItemLast(ArrayList<appNotice> datas) {
            comments = datas;
        }

        public ArrayList<appNotice> getListInfo() {
            return comments;
        }

        class ViewHolder {
            TextView flg;
            TextView title_tv;
            TextView time_tv;
        }
    }
}
