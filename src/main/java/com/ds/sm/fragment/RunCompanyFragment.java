/*
 * Shows a paged ranking of companies for one challenge and sport, fetched from the runDonationRank
 * endpoint ten rows at a time. onCreate reads challenge_id, sport_id and today_rank from the
 * arguments, onCreateView builds the list and requests page 1, and initEvents wires pull-down
 * (reload from page 1) and pull-up (next page) to the same request method. The request's type
 * argument decides whether the callback replaces the adapter's list or appends to it. currentPage
 * is shared state: the pull handlers move it and the error handler rolls it back. Tapping a row
 * opens a company detail screen with the row's company fields and the fragment's own ids.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.DeataileRunPerson2Activity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DonationCompany;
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

public class RunCompanyFragment extends Fragment {

    RunPersonAdapter adapter;
    /**
     * One-based page number; the request turns it into a row offset, and pull-up advances it
     * before the call is made.
     */
    private int currentPage = 1;
    private ImageView null_iv;
    private String challenge_id, sport_id, today_rank;
    private ProgressLayout progressLayout;
    /**
     * Request type for the first load: 1 replaces the list contents, 2 appends to them.
     */
    private int mType = 1;
    private PullToRefreshListView pullToRefreshListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three ids are read once here and sent with every request. The fragment must be
        // created with an arguments bundle, and sport_id must be present because getView compares
        // it with equals.
        challenge_id = getArguments().getString("challenge_id");
        sport_id = getArguments().getString("sport_id");
        today_rank = getArguments().getString("today_rank");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The response, or an error, calls showContent, which ends the spinner.
        progressLayout.showProgress();
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        adapter = new RunPersonAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The first load uses type 1, so the result replaces the adapter's initially empty list
        // and also decides whether pull-up is enabled.
        runDonationRank(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0
                DonationCompany item = adapter.getListInfo().get(position - 1);
                // The detail screen receives the tapped company's id, icon, name and join count
                // together with this fragment's challenge_id, sport_id and today_rank.
                Intent intent = new Intent(getContext(), DeataileRunPerson2Activity.class);
                intent.putExtra("company_id", item.company_id);
                intent.putExtra("sport_id", sport_id);
                intent.putExtra("challenge_id", challenge_id);
                intent.putExtra("company_icon", item.company_icon);
                intent.putExtra("company_name", item.company_name);
                intent.putExtra("join_num", item.join_num);
                intent.putExtra("today_rank", today_rank);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down resets to page 1 and uses type 1, so the reply replaces whatever pages
                // were loaded before.
                currentPage = 1;
                runDonationRank(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up advances the page before requesting it with type 2. If the request
                // fails, onError takes the increment back, so the next pull-up asks for the same
                // page again.
                currentPage++;
                runDonationRank(currentPage, 2);
            }
        });

    }

    /**
     * Builds the request JSON and sends it as the single "data" query parameter of a GET. The
     * currentPage parameter shadows the field, so the offset uses the value passed in: start is
     * (currentPage - 1) * 10, e.g. page 3 asks for 10 rows starting at 20. type is final because
     * the anonymous callback reads it to choose between replacing and appending.
     */
    private void runDonationRank(int currentPage, final int type) {
        String interface_name = "v5/challenge/runDonationRank";
        String url = "http://api.example:81/index.php/" + interface_name;
        // interfacekey is Utils.getMD5Str applied to the value Utils.md5Str builds from the URL
        // and the stored user id, with "0" passed as the default id; the same stored id is sent as
        // client_user_id.
        String md5data = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md5data));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("challenge_id", challenge_id);
        object.addProperty("sport_id", sport_id);
        object.addProperty("today_rank", today_rank);
        object.addProperty("start", "" + (currentPage - 1) * 10);
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DonationCompany>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DonationCompany>> response) {
                        // Both outcomes stop the spinner and the pull animation before the list is
                        // touched.
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 hands the reply's list object itself to the adapter, and only
                        // then does a zero-row reply show the empty-state image; type 2 appends
                        // and always hides it.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page means more may follow, so allow loading the next one
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // With fewer than 10 rows, for example 7, the mode falls back to
                            // pull-down only, so no further page is requested until a refresh
                            // brings back a full page.
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only load-more moved currentPage forward, so only it is undone; a failed
                        // refresh leaves currentPage at 1 and the old rows on screen.
                        if (type == 2) {
                            RunCompanyFragment.this.currentPage--;
                        }
                    }
                });
    }

    /**
     * Holds the rows shown in the list; the fragment's callback fills it through setItemLast or
     * addItemLast and then calls notifyDataSetChanged.
     */
    class RunPersonAdapter extends BaseAdapter {
        ArrayList<DonationCompany> listinfo = new ArrayList<DonationCompany>();

        public RunPersonAdapter() {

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
            // A row view is inflated only when the list has none to recycle; its child views are
            // looked up once and kept in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_runcompany, null);
                holder = new ViewHolder();
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
                holder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
                holder.util_tv = (TextView) convertView.findViewById(R.id.util_tv);
                holder.join_tv = (TextView) convertView.findViewById(R.id.join_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DonationCompany info = listinfo.get(position);
            // Rank is position + 1. The first three ranks get their own colours and every later
            // rank is grey. The colour is set on every bind because a recycled view keeps the
            // previous row's colour.
            if (position == 0) {
                holder.rank_tv.setTextColor(getResources().getColor(R.color.pink));
                holder.rank_tv.setText("" + (position + 1));
            } else if (position == 1) {
                holder.rank_tv.setTextColor(getResources().getColor(R.color.bule_bg));
                holder.rank_tv.setText("" + (position + 1));
            } else if (position == 2) {
                holder.rank_tv.setTextColor(getResources().getColor(R.color.yellow2));
                holder.rank_tv.setText("" + (position + 1));
            } else {
                holder.rank_tv.setTextColor(getResources().getColor(R.color.gray));
                holder.rank_tv.setText("" + (position + 1));
            }

            Glide.with(getContext())
                    .load(info.company_icon)
                    .crossFade()
                    .into(holder.head_iv);
            holder.company_name.setText(info.company_name);

            // When sport_id is "4" the total is shown unchanged with the kilometre label; any
            // other sport treats it as a step count.
            if (sport_id.equals("4")) {
                holder.compelte_tv.setText(info.total_complete);
                holder.util_tv.setText(getContext().getResources().getString(R.string.kilometer));
            } else {
                // Step counts above four digits are shown in units of ten thousand
                if (info.total_complete.length() > 4) {
                    // Example: "123456" has six characters, so it becomes 123456 / 10000f =
                    // 12.3456, formatted as "12.3" with the ten-thousand-step label, while "9999"
                    // has four characters and is shown as is. The string must hold digits only
                    // here, since Long.parseLong throws on anything else.
                    long total_complete = Long.parseLong(info.total_complete);
                    float k = total_complete / 10000f;
                    String s = String.format("%.1f", k);
                    holder.compelte_tv.setText(s);
                    holder.util_tv.setText(getContext().getResources().getString(R.string.wan_step));
                } else {
                    holder.compelte_tv.setText(info.total_complete);
                    holder.util_tv.setText(getContext().getResources().getString(R.string.step));
                }
            }
            // The join_num string resource is a format pattern that receives the row's join count.
            holder.join_tv.setText(String.format(getString(R.string.join_num), info.join_num));

            return convertView;
        }

        /**
         * Appends a further page to the current list.
         */
        public void addItemLast(ArrayList<DonationCompany> data2) {
            listinfo.addAll(data2);
        }

        /**
         * Replaces the list reference with the caller's list rather than copying it, so later
         * appends add to that same list object.
         */
        public void setItemLast(ArrayList<DonationCompany> data2) {
            listinfo = data2;
        }

        /**
         * Returns the live list, not a copy, which the item-click handler indexes directly.
         */
        public ArrayList<DonationCompany> getListInfo() {
            return listinfo;
        }

        /**
         * Caches one row's child views so each bind only sets values.
         */
        class ViewHolder {
            private TextView rank_tv;
            private ImageView head_iv;
            private TextView company_name;
            private TextView compelte_tv;
            private TextView util_tv;
            private TextView join_tv;
        }
    }
}
