/*
 * Shows the user's point records from the server in a pull-to-refresh list, ten records per page.
 * onCreateView builds the list and requests page one. Pulling down resets currentPage to 1 and
 * replaces the adapter's records; pulling up advances currentPage and appends the next page. The
 * listeners and the response callback share currentPage, and a failed load-more winds it back.
 * Pull-up is offered only after a response of exactly ten records, and requests tagged with this
 * fragment are cancelled in onDestroy.
 */
package com.ds.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PointInfo;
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

/**
 * 积分
 *
 */
public class MineWalletPointFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the position under and onCreate reads back into ID.
     */
    private static final String ARG_POSITION = "position";
    private int ID;
    private PullToRefreshListView pullToRefreshListView;
    private PointAdapter adapter;
    /**
     * One-based page index; pointDetail turns it into a start offset of (page - 1) * 10.
     */
    private int currentPage;
    private ProgressLayout progressLayout;
    private ImageView null_iv;
    /**
     * Mode for the first request: 1 replaces the list, 2 appends to it.
     */
    private int mType;

    public MineWalletPointFragment() {
        currentPage = 1;
        mType = 1;
    }

    /**
     * @param position 用来标记类型
     */
    public static MineWalletPointFragment newInstance(int position) {
        MineWalletPointFragment f = new MineWalletPointFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, as newInstance does, so creating the
        // fragment without arguments throws here.
        ID = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View xml = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        progressLayout = (ProgressLayout) xml.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until the first response or error calls showContent.
        progressLayout.showProgress();
        null_iv = (ImageView) xml.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) xml.findViewById(R.id.pullToRefreshListView);
        adapter = new PointAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The first load asks for page 1 in replace mode, so its result becomes the adapter's
        // list.
        pointDetail(currentPage, mType);
        initEvents();
        return xml;
    }

    protected void initEvents() {

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                pointDetail(currentPage, 1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onError steps it back in mode 2 so the
                // same page is asked for again next time.
                currentPage++;
                pointDetail(currentPage, 2);
            }
        });
    }

    /**
     * 积分详情
     * mType 1 刷新 2加载
     */
    private void pointDetail(int pageNo, final int mType) {
        String url = "http://api.example:81/index.php/v5/pcenter/pointDetail";
        // interfacekey is Utils.getMD5Str applied to a value Utils.md5Str derives from the URL and
        // the stored user id, which defaults to "0".
        String secret = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(secret));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Example: page 3 sends start "20" with limit "10".
        object.addProperty("start", (pageNo - 1) * 10 + "");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        // Tagging the request with the fragment lets onDestroy cancel it through cancelTag.
        OkHttpUtils.get().url(url).tag(MineWalletPointFragment.this).addParams("data", object.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<PointInfo>>>() {

            @Override
            public void onJsonResponse(CodeMessage<ArrayList<PointInfo>> response) {
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Mode 1 replaces the records and shows the empty image only when zero records
                // came back; mode 2 appends and always hides it.
                if (mType == 1) {
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (mType == 2) {
                    null_iv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of ten suggests more records, so both pulls are allowed; a short
                // page, say 7 records, leaves only pull-down.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.i("error" + msg);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                if (mType == 2) {
                    // Only a failed load-more rolls the page back; a failed refresh keeps page 1.
                    currentPage--;
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no callback touches this fragment's views after it is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private class PointAdapter extends BaseAdapter {

        /**
         * Rows shown by the list; setItemLast swaps in a new list and addItemLast appends to the
         * current one.
         */
        ArrayList<PointInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.adapter_cash, null);
                holder = new ViewHolder();
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.complete_tv = (TextView) convertView.findViewById(R.id.complete_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name_tv.setText(listinfo.get(position).source);
            holder.level_tv.setText(listinfo.get(position).add_date);
            // A record of type "0" or "5" shows its points with a minus sign; every other type
            // gets a plus.
            if (listinfo.get(position).type.equals("0") || listinfo.get(position).type.equals("5")) {
                holder.complete_tv.setText("-" + listinfo.get(position).point);
            } else {
                holder.complete_tv.setText("+" + listinfo.get(position).point);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView name_tv;
            private TextView level_tv;
            private TextView complete_tv;
        }

        public void addItemLast(ArrayList<PointInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Keeps the given list object itself, so later addItemLast calls add to that same list.
         */
        public void setItemLast(ArrayList<PointInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<PointInfo> getListInfo() {
            return listinfo;
        }

    }
}
