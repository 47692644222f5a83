/*
 * Shows a paged list of users who finished a training plan, loaded from a remote endpoint 20 rows
 * at a time. onCreate reads the plan id from the arguments. onCreateView binds the views, shows a
 * progress state and requests page 1. The pull listener then asks for page 1 again, replacing the
 * list, or for the next page, appending to it. Each response passes through userPlanFinishList's
 * callback, which fills the inner adapter, toggles the empty-state image and decides whether
 * pull-up stays enabled, while the adapter renders rows and opens a person-info screen when an
 * avatar is tapped.
 */
package com.ds.sm.activity.homepage.fragment;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.TrainingFinishUser;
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

public class TrainingFinishUserFragment extends Fragment {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.null_iv)
    ImageView null_iv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout progressLayout;

    TrainingFinishUserAdapter adapter;
    /**
     * 1-based number of the last page requested; a pull-up increments it before the request and a
     * failed pull-up rolls it back.
     */
    private int currentPage = 1;
    /**
     * Load type for the first request: 1 replaces the adapter's list, 2 appends to it.
     */
    private int mType = 1;

    /**
     * Plan id read from the fragment arguments in onCreate and sent as train_plan_id with every
     * request.
     */
    String ptrainer_quest_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ptrainer_quest_id=this.getArguments().getString("ptrainer_quest_id");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainingfinishuser, null);
        // Fields bound here stay valid until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        // Progress stays visible until the first response or error calls showContent.
        progressLayout.showProgress();
        adapter = new TrainingFinishUserAdapter();
        pullToRefreshListView.setAdapter(adapter);

        userPlanFinishList(currentPage, mType);
        initEvents();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; callbacks still in flight check for this and return
        // early.
        ButterKnife.unbind(this);
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pull-down resets to page 1 and reloads with type 1, replacing the list.
                currentPage = 1;
                userPlanFinishList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // The page advances before the request and onError reverts it on failure, so if
                // page 3 fails the field returns to 2 and the next pull-up retries page 3.
                currentPage = currentPage + 1;
                userPlanFinishList(currentPage, 2);
            }
        });
    }

    /**
     * Requests one page for this plan and user and applies the result to the adapter; the
     * parameter currentPage shadows the field, so the callbacks see the page of this particular
     * request.
     */
    private void userPlanFinishList(final int currentPage, final int type) {
        // request key is derived from the endpoint URL and the user id
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/userPlanFinishList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        // The md5Str value, hashed again by Utils.getMD5Str, is sent as interfacekey together with
        // a timestamp from Utils.getTempTime.
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("train_plan_id", ptrainer_quest_id);
        // Offset of the page's first row: page 1 gives "0", page 3 gives (3 - 1) * 20 = "40"; the
        // limit matches the 20-row page size tested in the response.
        jsonObject.addProperty("start", (currentPage - 1) * 20 + "");
        jsonObject.addProperty("limit", "20");
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object travels as a single query parameter named data.
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/plan/userPlanFinishList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TrainingFinishUser>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TrainingFinishUser>> response) {
                        // Null after onDestroyView, so a response arriving once the view is gone
                        // is dropped.
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 replaces the list and shows null_iv only when it is empty; type 2
                        // appends and always hides null_iv.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 20 means more rows may exist, so pull-up is enabled; a
                        // short page, e.g. 7 rows, ends paging and leaves only pull-down.
                        if (response.data.size() == 20) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Runs before the null check so the page counter is restored even when the
                        // view is gone; the field is qualified because the parameter shadows it.
                        if (type == 2) {
                            TrainingFinishUserFragment.this.currentPage = currentPage - 1;
                        }
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        // An error leaves the existing rows untouched and only ends the progress
                        // and refresh indicators.
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Backs the list's rows; the fragment changes them only through setItemLast and addItemLast
     * and then calls notifyDataSetChanged.
     */
    class TrainingFinishUserAdapter extends BaseAdapter {
        ArrayList<TrainingFinishUser> listinfo = new ArrayList<>();

        private TrainingFinishUserAdapter() {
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
            // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_trainingfinishuser, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.complete = (TextView) convertView.findViewById(R.id.complete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TrainingFinishUser info = listinfo.get(position);
            Glide.with(getContext())
                    .load(info.picture)
                    .crossFade()
                    .into(holder.head_iv);

            // "1" and "0" each pick a badge image and any other value clears it with resource id
            // 0, so a recycled row never keeps a previous user's badge.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(getString(R.string.homepage_vigor_level) + " " + info.vigor_level);
            holder.complete.setText(info.finish_times);
            // A fresh listener is set on every bind so a recycled row opens the user now at its
            // position, passing user_id as the userid extra.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }


        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView complete;
        }

        public void addItemLast(ArrayList<TrainingFinishUser> datas) {
            listinfo.addAll(datas);
        }

        public void setItemLast(ArrayList<TrainingFinishUser> datas) {
            // Keeps the passed list itself as the backing list, so later addItemLast calls add to
            // that same object.
            this.listinfo = datas;
        }

        /**
         * Returns the backing list itself, not a copy.
         */
        public ArrayList<TrainingFinishUser> getListInfo() {
            return listinfo;
        }
    }
}
