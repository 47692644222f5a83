/*
 * Shows a paged list of training plans from the sevenTrainingList endpoint in a pull-to-refresh
 * list, ten per page. The adapter and refresh listeners are set up in onViewCreated, but loading
 * starts in onResume, which resets to page 1 and replaces the list each time the fragment resumes.
 * Pull-down reloads page 1, and pull-up advances currentPage and appends. Both go through
 * sevenTrainingList, whose callback chooses replace or append and sets the pull mode from the page
 * size. Tapping a row's image first checks storage write permission; if it is granted, the image
 * opens DetaileCourseActivity with the plan's fields as extras.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.TrainPlanInfo;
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

public class HomePageSevenFragment extends Fragment {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    //当前的页面
    private int currentPage = 1;
    //列表的类型;
    private int mType = 1;

    /**
     * Set in onViewCreated, which runs before onResume, so the first load in onResume always has
     * an adapter to fill.
     */
    ListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dynamicfollow, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        adapter = new ListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page on each resume keeps paging consistent with the freshly replaced
        // list, for example after returning from the detail screen.
        currentPage = 1;
        sevenTrainingList(currentPage, mType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void initEvents() {

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with type 1, so the response replaces what is
                // shown.
                currentPage = 1;
                sevenTrainingList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onError steps it back if the append
                // fails.
                ++currentPage;
                sevenTrainingList(currentPage, 2);
            }
        });
    }

    private void sevenTrainingList(final int page, final int type) {
        String Url = "http://api.app.example:81/index.php/v5/plan/sevenTrainingList";
        // The signature is built from the URL and the stored user id, which defaults to "0" when
        // none is saved; that id is also sent as client_user_id.
        String md5 = Utils.md5Str(Url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset is (page - 1) * 10, so page 2 requests start 10 with limit 10.
        object.addProperty("start", "" + (page - 1) * 10);
        object.addProperty("limit", "" + 10);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.get().url(Url)
                .addParams("data", object.toString())
                .build().
                execute(new JsonCallback<CodeMessage<ArrayList<TrainPlanInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TrainPlanInfo>> response) {
                        // The views may already be unbound by onDestroyView when the response
                        // arrives; in that case the callback returns before touching the list.
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 makes the adapter use the response list itself, and type 2
                        // appends to the current list.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 results keeps pull-up available for another page, and fewer
                        // results (for example 4) leave only pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        // A failed append steps the page back as long as it is above 1. For
                        // example, a failed page 3 leaves currentPage at 2, so the next pull-up
                        // asks for page 3 again.
                        if (type == 2 && currentPage > 1) {
                            --currentPage;
                        }
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                });
    }

    //动态请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the storage request made from the row image click. The result
        // only shows a toast, so the user has to tap the image again to open the course.
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which happens when the request is cancelled, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(getContext(), getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(getContext(), getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    /**
     * Holds the training plans shown in the list; callers must call notifyDataSetChanged after
     * changing its data.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<TrainPlanInfo> listinfo = new ArrayList<>();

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
            // A new row is inflated and its child views are cached in a ViewHolder tag, and a
            // recycled row reads its holder back.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_item_seven, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the click listener below can read it; each getView call attaches a
            // new listener for the plan currently bound to that row.
            final TrainPlanInfo trainPlanInfo = listinfo.get(position);
            Glide.with(getActivity()).load(trainPlanInfo.image_url).placeholder(R.mipmap.bg_placeholder).error
                    (R.mipmap.bg_placeholder).crossFade().into(
                    holder.image);

            holder.name_tv.setText(trainPlanInfo.title);
            // Shows the completion count followed by a fixed Chinese suffix.
            holder.des_tv.setText(trainPlanInfo.all_finish_times + "人次已完成");
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否有读写sd卡权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                                .READ_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                    // Every extra is copied straight from the tapped plan, so
                    // DetaileCourseActivity receives the plan's data without fetching it again.
                    Intent intent = new Intent(getContext(), DetaileCourseActivity.class);
                    intent.putExtra("title", trainPlanInfo.title);
                    intent.putExtra("join_num", trainPlanInfo.join_num);
                    intent.putExtra("finish_times", trainPlanInfo.finish_times);
                    intent.putExtra("finish_day", trainPlanInfo.finish_day);
                    intent.putExtra("type", trainPlanInfo.type);
                    intent.putExtra("free", trainPlanInfo.free);
                    intent.putExtra("ptrainer_quest_id", trainPlanInfo.ptrainer_quest_id);
                    intent.putExtra("collect_quest_id", trainPlanInfo.collect_quest_id);
                    intent.putExtra("image_url", trainPlanInfo.image_url);
                    intent.putExtra("is_collect", trainPlanInfo.is_collect);
                    intent.putExtra("filesize", trainPlanInfo.filesize);
                    intent.putExtra("video_size", trainPlanInfo.video_size);
                    intent.putExtra("kaluli", trainPlanInfo.kaluli);
                    intent.putExtra("plan_intro", trainPlanInfo.plan_intro);
                    intent.putExtra("cover", trainPlanInfo.cover);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView name_tv;
            private TextView des_tv;
        }

        public void addItemLast(ArrayList<TrainPlanInfo> list) {
            this.listinfo.addAll(list);
        }

        public void setItemLast(ArrayList<TrainPlanInfo> list) {
            // Adopts the caller's list as its own, so a later append adds to that same list
            // object.
            this.listinfo = list;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<TrainPlanInfo> getListInfo() {
            return listinfo;
        }
    }
}
