/*
 * Shows a paged list of question-and-answer entries in a ListView inside a pull-to-refresh scroll
 * view, fetched ten at a time from the faq endpoint. onCreate loads page 1, pull-down reloads page
 * 1 and replaces the list, and pull-up advances currentPage and appends the next page. Each
 * request sends a JSON payload as the data query parameter. The response callback feeds FaqAdapter
 * and then sets the refresh mode according to whether a full page came back, and the error
 * callback rolls currentPage back after a failed append.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FaqInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class MineQuestionActivity extends BaseActivity {


    private PullToRefreshScrollView pullToRefreshScrollView;

    private FaqAdapter adapter;
    private ListView listView;

    /**
     * Page number of the last requested page, starting at 1. Pull-up increments it before the
     * request, and a failed append decrements it again.
     */
    private int currentPage = 1;
    /**
     * Load mode read by onCreate and pull-down, where 1 replaces the adapter contents. Pull-up
     * passes 2 (append) directly without changing this field.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initViews();
        // The first load runs before initEvents attaches the refresh listener, using page 1 in
        // replace mode.
        faq(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.mine_problem),true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FaqAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                faq(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                faq(currentPage, 2);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks see the page and mode
     * of this call, not later values of the fields.
     */
    private void faq(final int currentPage, final int mType) {
        // The interfacekey value is derived from the endpoint string and the stored user id ("0"
        // when none is stored) through Utils.md5Str and then Utils.getMD5Str before being added to
        // the payload.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/faq", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("device_type", "2");
        // Offset of the first row: for page 3 this is (3 - 1) * 10 = 20, and limit 10 asks for
        // rows 20 to 29.
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/user/faq").addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FaqInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<FaqInfo>> response) {
                // Stops the refresh indicator before updating the list, so the gesture ends in
                // both replace and append mode.
                pullToRefreshScrollView.onRefreshComplete();
                if (mType == 1) {
                    adapter.setItemLast(response.data);
                } else if (mType == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 means more rows may exist, so pull-up is enabled. A shorter
                // page, such as 7 rows, leaves only pull-down, which reloads from page 1.
                if (response.data.size() == 10) {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.i("error" + msg);
                pullToRefreshScrollView.onRefreshComplete();
                // Only an append rolls back: if loading page 3 fails the field returns to 2, so
                // the next pull-up asks for page 3 again.
                if (mType == 2) {
                    MineQuestionActivity.this.currentPage = currentPage - 1;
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
     * Holds the question rows. setItemLast swaps in the list it receives and addItemLast appends
     * to the current one; callers must call notifyDataSetChanged afterwards.
     */
    class FaqAdapter extends BaseAdapter{
        ArrayList<FaqInfo> listinfo = new ArrayList<>();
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
            // Rows are inflated once and their text views cached in a ViewHolder tag, so recycled
            // rows only get their text replaced.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_faq, null);
                holder = new ViewHolder();
                holder.qestion = (TextView) convertView.findViewById(R.id.qestion);
                holder.answer = (TextView) convertView.findViewById(R.id.answer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FaqInfo faqInfo = listinfo.get(position);
            holder.qestion.setText(faqInfo.question);
            holder.answer.setText(faqInfo.answer);
            return convertView;
        }

        class ViewHolder {
            private TextView qestion;
            private TextView answer;

        }

        public FaqAdapter() {
            super();
        }
        public void addItemLast(ArrayList<FaqInfo> datas) {
            listinfo.addAll(datas);

        }
        public void setItemLast(ArrayList<FaqInfo> datas) {
            this.listinfo=datas;
        }

        public ArrayList<FaqInfo> getListInfo() {
            return listinfo;
        }
    }
}
