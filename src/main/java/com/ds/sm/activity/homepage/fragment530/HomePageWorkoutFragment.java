/*
 * Shows a paged list of workout plans fetched from a server and opens a plan's detail screen when
 * one is tapped. onViewCreated creates the adapter and loads page 1. Pull-down reloads page 1 and
 * replaces the adapter's list, and pull-up requests the next page and appends it. currentPage is
 * shared between the refresh listeners and the network callback, which rolls it back when an
 * append fails. Item taps check the plan's free flag and the storage permission before starting
 * DetailWorkoutActivity with the plan id and name.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.StationPlanInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class HomePageWorkoutFragment extends Fragment {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;//工位健身

    /**
     * 1-based page number that sets the request offset as (currentPage - 1) * 10; pull-down resets
     * it to 1 and pull-up increments it.
     */
    private int currentPage = 1;//页码
    /**
     * Load type used only for the first request; 1 replaces the adapter list and 2 appends to it.
     */
    private int mType = 1;//刷新

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the view with id pullToRefreshListView, because ButterKnife.bind
        // assigns it as a required view.
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Created in onViewCreated, so the listeners and the network callback that use it only work
     * once the view exists.
     */
    ListAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The first load uses type 1, so its response replaces the still empty list.
        stationPlanList(currentPage, mType);
        initEvents();
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page and replaces the list (type 1).
                currentPage = 1;
                stationPlanList(currentPage, 1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, and onError undoes this so the same page
                // is retried. For example, with currentPage 2 a pull-up asks for page 3, and a
                // failure sets it back to 2.
                currentPage = currentPage + 1;
                stationPlanList(currentPage, 2);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than the adapter index, so position 1 maps
                // to the first plan.
                int index = position - 1;
                StationPlanInfo info = adapter.getListInfo().get(index);
                // A free value of "0" blocks the plan with a toast and opens nothing; the adapter
                // shows the lock icon for any value other than "1".
                if (info.free.equals("0")) {
                    StringUtils.showLongToast(getContext(), "工位健身企业客户，才可以使用此同步课程");
                    return;
                }
                // Without write-storage permission the tap only requests it with request code 1
                // and does not open the plan, so the user must tap again after granting it.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                } else {
                    // DetailWorkoutActivity receives the plan's id and plan_name as extras.
                    Intent intent = new Intent(getContext(), DetailWorkoutActivity.class);
                    intent.putExtra("id", info.id);
                    intent.putExtra("plan_name", info.plan_name);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in the item click handler; the result only shows a toast
        // and does not reopen the tapped plan.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(getContext(), getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(getContext(), getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * 获取工位健身列表
     */
    private void stationPlanList(int page, final int type) {
        // Fetches one page of up to 10 plans and, depending on type, replaces (1) or appends (2)
        // the adapter data; all parameters travel as one JSON string in the "data" query
        // parameter.
        String url = "http://api.example:81/index.php/v5/plan/stationPlanList";
        // The key is computed from the URL and the stored user id, read with default "0", and is
        // passed through Utils.getMD5Str once more before it is sent.
        String interfacekey = Utils.md5Str(url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jo.addProperty("temptime", Utils.getTempTime());
        jo.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset into the full list: page 1 gives 0 and page 3 gives 20; with limit 10, each page
        // covers the next ten rows.
        jo.addProperty("start", "" + (page - 1) * 10);
        jo.addProperty("limit", "10");
        Logger.i("请求参数" + jo.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jo.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<StationPlanInfo>>>() {
                             @Override
                             public void onJsonResponse(CodeMessage<ArrayList<StationPlanInfo>> response) {
                                 // ButterKnife.unbind in onDestroyView nulls this field through
                                 // the view binder, so a response that arrives after the view is
                                 // gone stops here.
                                 if (pullToRefreshListView == null) {
                                     return;
                                 }
                                 // Ends the refresh indicator for either pull direction before the
                                 // data is touched.
                                 pullToRefreshListView.onRefreshComplete();
                                 if (type == 1) {
                                     // The adapter keeps the response list object itself as its
                                     // backing list, in place of the previous items.
                                     adapter.setItemLast(response.data);
                                 } else if (type == 2) {
                                     adapter.addItemLast(response.data);
                                 }
                                 adapter.notifyDataSetChanged();
                                 // A full page of 10 enables pull-up, and fewer rows (for example
                                 // 7) leave only pull-down. If the last page holds exactly 10
                                 // rows, pull-up stays on, and the next pull-up returns an empty
                                 // page that switches it off.
                                 if (response.data.size() == 10) {
                                     pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                 } else {
                                     pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                 }
                             }

                             @Override
                             public void onError(String error) {
                                 Logger.i("error" + error);
                                 // Only a failed append rolls back the page counter; a failed
                                 // reload leaves it at 1.
                                 if (type == 2) {
                                     currentPage = currentPage - 1;
                                 }
                                 // The rollback above still runs after the view is gone; only the
                                 // view call is skipped.
                                 if (pullToRefreshListView != null) {
                                     pullToRefreshListView.onRefreshComplete();
                                 }

                             }
                         }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls pullToRefreshListView through the view binder's unbind, which the network
        // callbacks check before they use it.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the loaded StationPlanInfo rows; the fragment replaces or appends to its list and
     * reads it back on item click.
     */
    class ListAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount returns 0 until the first response arrives.
         */
        ArrayList<StationPlanInfo> listinfo = new ArrayList<>();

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
            // Rows are recycled: a row is inflated, and its child views cached in a ViewHolder
            // tag, only when there is no view to reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_item_workout, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.image_lock = (ImageView) convertView.findViewById(R.id.image_lock);
                holder.workout_des_tv = (TextView) convertView.findViewById(R.id.workout_des_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StationPlanInfo info = listinfo.get(position);
            // Glide loads the cover into the row image and shows the placeholder both while
            // loading and when the load fails.
            Glide.with(getActivity()).load(info.cover)
                    .placeholder(R.mipmap.bg_placeholder)
                    .error(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(holder.image);
            holder.workout_des_tv.setText(info.plan_name);
            // Only a free value of "1" hides the lock; any other value, including "0", shows it.
            if (info.free.equals("1")) {
                holder.image_lock.setVisibility(View.GONE);
            } else {
                holder.image_lock.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Appends to the current backing list; after setItemLast, that is the list object taken
         * from the response.
         */
        public void addItemLast(ArrayList<StationPlanInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Stores the given list object without copying it, so later appends change that same list.
         */
        public void setItemLast(ArrayList<StationPlanInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<StationPlanInfo> getListInfo() {
            return listinfo;
        }

        /**
         * Caches the three child views of one row so getView can skip the lookups.
         */
        class ViewHolder {
            private ImageView image;
            private ImageView image_lock;
            private TextView workout_des_tv;

        }
    }
}
