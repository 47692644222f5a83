/*
 * Shows a paged ranking of individual users for one challenge and sport, fetched ten rows at a
 * time from the runDonationUserRank endpoint. onCreate reads challenge_id, sport_id and today_rank
 * from the arguments, onCreateView requests page 1, and the pull-down and pull-up handlers call
 * runDonationUserRank with type 1 to replace or type 2 to append. currentPage is shared between
 * the pull handlers and the error callback, which undoes a failed page advance. Rows have no
 * item-click handler; instead each row's avatar area opens that user's profile screen.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DonationUser;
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

public class RunPersonFragment extends Fragment {
    RunPersonAdapter adapter;
    /**
     * One-based page number; pull-up increments it before requesting, and onError decrements it
     * again when that request fails.
     */
    private int currentPage = 1;
    private ImageView null_iv;
    private String challenge_id, sport_id, today_rank;
    private ProgressLayout progressLayout;
    /**
     * Type used for the first load; 1 means the reply replaces the list.
     */
    private int mType = 1;
    private PullToRefreshListView pullToRefreshListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and sent with every request. The fragment needs an arguments bundle with these
        // keys, and sport_id must be non-null since getView calls equals on it.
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
        // Page 1 with type 1: the reply replaces the adapter's empty list and decides whether
        // pull-up is enabled.
        runDonationUserRank(currentPage, mType);
        initEvents();
        return view;
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Refresh starts from page 1 with type 1, discarding previously appended pages
                // when the reply arrives.
                currentPage = 1;
                runDonationUserRank(currentPage, 1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Load-more requests the next page with type 2, so the reply is appended.
                currentPage++;
                runDonationUserRank(currentPage, 2);
            }
        });

    }

    /**
     * Sends the request JSON as the single "data" query parameter of a GET. The row offset is
     * (currentPage - 1) * 10 using the parameter, which shadows the field, so page 2 sends start
     * 10 and limit 10. type is final so the anonymous callback can read it.
     */
    private void runDonationUserRank(int currentPage, final int type) {
        String interface_name = "v5/challenge/runDonationUserRank";
        String url = "http://api.example:81/index.php/" + interface_name;
        // interfacekey is Utils.getMD5Str applied to what Utils.md5Str builds from the URL and the
        // stored user id, with "0" passed as the default.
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
                .execute(new JsonCallback<CodeMessage<ArrayList<DonationUser>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DonationUser>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // On type 1 the adapter takes the reply's list object itself, and the
                        // empty image shows only for a zero-row reply; type 2 appends and always
                        // hides it.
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
                            // Fewer than 10 rows, for example 4, ends paging, so only pull-down
                            // remains available.
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Rolling back only for type 2 keeps the page in step with the rows
                        // actually shown, so the next pull-up retries the failed page.
                        if (type == 2) {
                            RunPersonFragment.this.currentPage--;
                        }
                    }
                });
    }

    /**
     * Adapter over the user rows; the fragment's callback fills it with setItemLast or addItemLast
     * and then calls notifyDataSetChanged.
     */
    class RunPersonAdapter extends BaseAdapter {
        ArrayList<DonationUser> listinfo = new ArrayList<DonationUser>();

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
            // Child views are inflated and looked up only for a fresh row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_runperson, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
                holder.util_tv = (TextView) convertView.findViewById(R.id.util_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the avatar click listener below can capture this row's user.
            final DonationUser info = listinfo.get(position);
            // Rank text is position + 1. Positions 0 to 2 get distinct colours and the rest are
            // grey, set on each bind so recycled rows do not keep an old colour.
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
                    .load(info.picture)
                    .crossFade()
                    .into(holder.head_iv);
            // isCertifiedCompany "1" shows the coloured badge and "0" the grey one. Any other
            // value clears the image with resource id 0, so a recycled row does not keep the
            // previous badge.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else {
                if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                    holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {
                    holder.qy_iv.setImageResource(0);
                }
            }
            holder.nickname_tv.setText(info.nickname);

            // Sport "4" shows the raw total with the kilometre label; other sports use step units.
            if (sport_id.equals("4")) {
                holder.compelte_tv.setText(info.total_complete);
                holder.util_tv.setText(getString(R.string.kilometer));
            } else {
                // Step counts above four digits are shown in units of ten thousand
                if (info.total_complete.length() > 4) {
                    // Example: "250000" has six characters, so it is shown as "25.0" with the
                    // ten-thousand-step label, while "8000" stays "8000" with the step label. The
                    // value must be all digits for Long.parseLong.
                    long total_complete = Long.parseLong(info.total_complete);
                    float k = total_complete / 10000f;
                    String s = String.format("%.1f", k);
                    holder.compelte_tv.setText(s);
                    holder.util_tv.setText(getString(R.string.wan_step));
                } else {
                    holder.compelte_tv.setText(info.total_complete);
                    holder.util_tv.setText(getString(R.string.step));
                }
            }

            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // user it now shows, passed as the userid extra.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Appends the next page to the current list.
         */
        public void addItemLast(ArrayList<DonationUser> data2) {
            listinfo.addAll(data2);
        }

        /**
         * Keeps the caller's list object instead of copying it, so later appends go into that same
         * list.
         */
        public void setItemLast(ArrayList<DonationUser> data2) {
            listinfo = data2;
        }

        /**
         * Returns the live backing list, not a copy.
         */
        public ArrayList<DonationUser> getListInfo() {
            return listinfo;
        }

        /**
         * Cached child views of one row, stored in the row's tag.
         */
        class ViewHolder {
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView compelte_tv;
            private TextView util_tv;
            private RelativeLayout head_iv_RL;
        }
    }
}
