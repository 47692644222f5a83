/*
 * Shows a paged ranking list for one challenge, whose id comes from the launching intent under
 * "challenge_id". Each page of 20 rows is fetched by knowledgeEliteRank, which either replaces or
 * appends to the adapter's list depending on its mode argument. Pull-down reloads page one and
 * pull-up asks for the next page. The shared currentPage counter is rolled back if a load-more
 * request fails. Tapping a row opens MinePersonInfoActivity for that row's user_id, and requests
 * carry this activity as their tag so onDestroy can cancel any still in flight.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.KnowledgeRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 知识达人排行
 */
public class KnowledgeRankNewActivity extends BaseActivity {
    /**
     * One-based page counter shared by the refresh listeners and the error callback; page n maps
     * to a start offset of (n - 1) * 20.
     */
    private int currentPage = 1;
    private KnowledgeRankAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Load mode for the first request only: 1 replaces the list and 2 appends; the refresh
     * listeners pass their own mode instead of this field.
     */
    private int mType = 1;
    private String challenge_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledgeranknew);

        // May be null if the intent lacks the extra; it is sent as-is in every request.
        challenge_id = getIntent().getStringExtra("challenge_id");

        // initViews must run before the first request so the list view and adapter exist when the
        // callback touches them.
        initViews();
        knowledgeEliteRank(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView header_iv_back = (ImageView) findViewById(R.id.header_iv_back);
        header_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new KnowledgeRankAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }
    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset to the first page so the reply replaces the whole list (mode 1).
                currentPage = 1;
                knowledgeEliteRank(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advance the page before requesting; if the request fails, onError moves it back
                // so the next pull-up asks for the same page again.
                currentPage += 1;
                knowledgeEliteRank(currentPage, 2);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row in position, so position 1 is
                // adapter index 0.
                KnowledgeRankInfo knowledgeRankInfo = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(mApp,MinePersonInfoActivity.class);
                intent.putExtra("userid",knowledgeRankInfo.user_id);
                startActivity(intent);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, so the callbacks use the page and mode
     * captured for this request, not whatever the fields hold when the reply arrives.
     */
    private void knowledgeEliteRank(final int currentPage, final int mType) {
        // The interface key is built from the endpoint URL and the stored user id (default "0") by
        // Utils.md5Str, then passed through Utils.getMD5Str before being sent.
        String key = Utils.md5Str("http://i.app.example:81/index.php/v5/challenge/knowledgeEliteRank", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));//用户id
        jsonObject.addProperty("challenge_id", challenge_id);
        jsonObject.addProperty("allrank", 1 + "");

        // Offset for the requested page: page 3 gives start 40 with limit 20.
        jsonObject.addProperty("start", ((currentPage - 1) * 20) + "");
        jsonObject.addProperty("limit", "20");
        Logger.i("请求参数" + jsonObject.toString());
        // All parameters travel as one JSON string in the "data" query parameter; the tag lets
        // onDestroy cancel this call.
        OkHttpUtils.get().url("http://i.app.example:81/index.php/v5/challenge/knowledgeEliteRank").addParams("data", jsonObject.toString()).tag(this).build().execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeRankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<KnowledgeRankInfo>> response2) {
                // Stop the refresh indicator before updating data, whatever the mode.
                pullToRefreshListView.onRefreshComplete();
                if (mType == 1) {
                    adapter.setItemLast(response2.data);
                } else if (mType == 2) {
                    adapter.addItemLast(response2.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 20 means more rows may follow, so pull-up is enabled; a shorter
                // page, such as 7 rows, leaves only pull-down.
                if (response2.data.size() == 20) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                pullToRefreshListView.onRefreshComplete();
                // Only a failed load-more undoes the page increment; a failed reload leaves the
                // page at 1.
                if (mType == 2) {
                    KnowledgeRankNewActivity.this.currentPage = currentPage - 1;
                }
            }
        });
    }

    /**
     * Holds the ranking rows in server order; a row's position is its rank minus one.
     */
    class KnowledgeRankAdapter extends BaseAdapter {
        ArrayList<KnowledgeRankInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listinfo.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_knowledgerank, null);
                holder = new ViewHolder();
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.complete = (TextView) convertView.findViewById(R.id.complete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            KnowledgeRankInfo info = listinfo.get(position);
            // Rows are recycled, so the text is cleared before deciding between a medal icon and a
            // number.
            holder.rank_tv.setText("");
            if (position == 0) {
                Drawable nav_up = getResources().getDrawable(R.mipmap.knowledgequestion_rank_1);
                // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to
                // its intrinsic minimum size first.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up, null, null, null);
            } else if (position == 1) {
                Drawable nav_up = getResources().getDrawable(R.mipmap.knowledgequestion_rank_2);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up, null, null, null);
            } else if (position == 2) {
                Drawable nav_up = getResources().getDrawable(R.mipmap.knowledgequestion_rank_3);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up, null, null, null);
            } else {
                // Remove any medal left from a recycled top-three row; position 3 shows rank "4".
                holder.rank_tv.setCompoundDrawables(null, null, null, null);
                holder.rank_tv.setText(position + 1 + "");
            }
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            // A value of "1" shows the coloured badge, "0" the grey one, and anything else clears
            // the image with resource 0.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }

            holder.nickname_tv.setText(info.nickname);
            holder.complete.setTextColor(0xFF0096D6);
            holder.complete.setText(info.allhit);
            return convertView;
        }

        /**
         * Appends a further page to the current list.
         */
        public void addItemLast(ArrayList<KnowledgeRankInfo> listinfo2) {
            listinfo.addAll(listinfo2);
        }

        /**
         * Replaces the list reference with the reply's list instead of copying into the old one;
         * getListInfo then returns this new list.
         */
        public void setItemLast(ArrayList<KnowledgeRankInfo> listinfo2) {
            listinfo = listinfo2;
        }

        public ArrayList<KnowledgeRankInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView complete;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so no callback touches views after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
