/*
 * Shows a row of training categories above a paged, pull-to-refresh list of training plans, and
 * the server fills both. planTypev5 fetches the categories, puts an "all" entry with id "0" at the
 * front, marks the entry whose id equals the argument id, and then calls trainPlan. trainPlan
 * fetches one page of ten plans for a category and either replaces or extends the plan adapter's
 * list. The stauts map holds the selected flag for each category position; the category adapter,
 * the click handlers and the plan adapter's type-11 branch all share it. type_id and currentPage
 * carry the current category and page into every reload.
 */
package com.ds.sm.activity.homepage.fragment;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PlanType;
import com.ds.sm.entity.TrainPlanInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageAddTrainingFragment extends Fragment {
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout progressLayout;
    @Bind(R.id.my_trainplan_lv)
    ListView myTrainplanLv;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private TrainNameAdapter adapter;
    private HomeMyTrainPlanAdapter planAdapter;
    /**
     * Maps each category position to its selected flag. Every position whose id equals type_id is
     * true and the rest are false.
     */
    private HashMap<Integer, Boolean> stauts = new HashMap<>();
    /**
     * Starts as "0", the id planTypev5 gives the "all" entry. onCreateView overwrites it from the
     * arguments.
     */
    private String type_id = "0";
    /**
     * The 1-based page of the plan list; trainPlan turns it into a start offset.
     */
    private int currentPage = 1;
    /**
     * Passed as trainPlan's type. Nothing in this class ever changes it, so calls that use it
     * replace the list; only pull-up passes 2 explicitly, to append.
     */
    private int mType = 1;// 1刷新 2加载更多
    /**
     * Holds the server's categories with the "all" entry at index 0. It is null until planTypev5's
     * response arrives, and it is the same list object the category adapter shows.
     */
    private ArrayList<PlanType> nameList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage_addtraining, container, false);
        ButterKnife.bind(this, view);
        // The spinner stays up until the first plan page arrives in trainPlan's response.
        progressLayout.showProgress();
        // Needs an "id" string argument, which picks the category that is highlighted and loaded
        // first.
        type_id = getArguments().getString("id");
        adapter = new TrainNameAdapter();
        myTrainplanLv.setAdapter(adapter);
        planAdapter = new HomeMyTrainPlanAdapter();
        pullToRefreshListView.setAdapter(planAdapter);
        // Categories load first, and their response then makes the first plan request.
        planTypev5();
        initEvents();
        return view;
    }

    private void planTypev5() {
        // Utils.md5Str is applied to the endpoint and the stored user id (default "0"). Its result
        // is hashed again with getMD5Str and sent as interfacekey, together with temptime and the
        // user id.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/planTypeV5", SPUtils.get(getContext(), "userid", "0"));
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        requestParams.addProperty("temptime", Utils.getTempTime());
        requestParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + requestParams.toString());
        // All the parameters travel as one JSON string in the data query parameter of a GET.
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/plan/planTypeV5")
                .addParams("data", requestParams.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<PlanType>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<PlanType>> response) {
                        // Kept by reference, so the insertion below also changes response.data.
                        nameList = response.data;
                        PlanType planType = new PlanType();
                        planType.id = "0";
                        planType.name = getResources().getString(R.string.com_all);
                        // Position 0 of the row is now the "all" entry, whose id "0" becomes
                        // type_id when it is clicked.
                        nameList.add(0, planType);
                        // Example: with server ids "5" and "11" and type_id "11", the list becomes
                        // "0","5","11" and stauts becomes {0:false, 1:false, 2:true}.
                        for (int i = 0; i < nameList.size(); i++) {
                            if (type_id.equals(nameList.get(i).id))
                                stauts.put(i, true);
                            else
                                stauts.put(i, false);

                        }
                        // The adapter now shares nameList, so later flag changes need only
                        // notifyDataSetChanged.
                        adapter.setItemLast(nameList);
                        adapter.notifyDataSetChanged();
                        // The first plan request comes only after the categories succeed. On
                        // failure, only the log line runs and the category row stays empty.
                        trainPlan(type_id, currentPage, mType);
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                    }
                });

    }


    private void initEvents() {

        myTrainplanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the clicked one, so only that category is
                // highlighted.
                for (int i = 0; i < nameList.size(); i++) {
                    stauts.put(i, false);
                }
                type_id = nameList.get(position).id;
                stauts.put(position, true);
                adapter.notifyDataSetChanged();
                // Empties the plan list at once, so the old category's plans vanish while the new
                // page loads.
                planAdapter.setItemLast(new ArrayList<TrainPlanInfo>());
                planAdapter.notifyDataSetChanged();
                // A category change always restarts at page 1.
                currentPage = 1;
                trainPlan(type_id, currentPage, mType);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 and replaces the list.
                currentPage = 1;
                trainPlan(type_id, currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, and trainPlan's onError steps it back if
                // that page fails. Example: at page 2 this asks for page 3, offset 20.
                currentPage++;
                trainPlan(type_id, currentPage, 2);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes. On first display onCreateView has already
        // run, so both this request and the one after planTypev5's response fetch page 1.
        currentPage = 1;
        trainPlan(type_id,currentPage,mType);
    }

    /**
     * Loads the given page of category id. Type 1 replaces the plan list and type 2 appends to it;
     * the callbacks also end the pull-to-refresh state.
     */
    private void trainPlan(final String id, final int page, final int type) {
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/trainRecommendList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        requestParams.addProperty("temptime", Utils.getTempTime());
        requestParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        requestParams.addProperty("type_id", id);
        // Ten rows per page from a 1-based page: page 1 gives offset 0, page 3 gives 20.
        requestParams.addProperty("start", "" + (page - 1) * 10);
        requestParams.addProperty("limit", "10");
        Logger.i("请求参数" + requestParams.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/plan/trainRecommendList")
                .addParams("data", requestParams.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TrainPlanInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TrainPlanInfo>> response) {
                        // After onDestroyView the unbinder has nulled the views, so a late
                        // response is dropped here.
                        if (progressLayout == null) {
                            return;
                        }
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // Stores response.data itself, so a later type 2 call appends to that
                            // same list.
                            planAdapter.setItemLast(response.data);
                        } else if (type == 2) {
                            planAdapter.addItemLast(response.data);
                        }
                        planAdapter.notifyDataSetChanged();
                        // A full page of ten keeps pull-up enabled; a shorter page allows
                        // pull-down only, which ends paging. Example: 7 rows on page 3 stops page
                        // 4 from being requested.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // Undoes pull-up's increment, but only if currentPage has not moved since.
                        // Example: a failed page 3 sets it back to 2, so the next pull-up retries
                        // page 3.
                        if (type == 2 && currentPage == page) {
                            currentPage--;
                        }
                        // The views may already be unbound when the error arrives.
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        StringUtils.showLongToast(getContext(),error);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which trainPlan's response checks before it uses them.
        ButterKnife.unbind(this);
    }

    /**
     * Category row adapter: it draws each name and styles it from stauts by position.
     */
    private class TrainNameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listInfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_trainname, null);
                holder = new ViewHolder();
                holder.plan_name = (TextView) view.findViewById(R.id.plan_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.plan_name.setText(listInfo.get(i).name);
            // Selected: red text and no background; otherwise black text on adapter_trainame. The
            // flag is unboxed, so stauts needs an entry for position i.
            if (stauts.get(i)) {
                holder.plan_name.setTextColor(getResources().getColor(R.color.red_bg));
                holder.plan_name.setBackgroundResource(0);
            } else {
                holder.plan_name.setTextColor(getResources().getColor(R.color.black1));
                holder.plan_name.setBackgroundResource(R.drawable.adapter_trainame);
            }
            return view;
        }

        /**
         * Starts empty, so getCount is 0 until the categories arrive; setItemLast replaces it
         * whole.
         */
        private ArrayList<PlanType> listInfo = new ArrayList<>();


        public void addItemLast(ArrayList<PlanType> listInfo) {
            this.listInfo.addAll(listInfo);
        }

        /**
         * Keeps the caller's list object instead of copying it.
         */
        public void setItemLast(ArrayList<PlanType> listInfo) {
            this.listInfo = listInfo;
        }

        public ArrayList<PlanType> getListInfo() {
            return listInfo;
        }

        private class ViewHolder {
            private TextView plan_name;
        }

    }


    /**
     * Plan list adapter: each row shows the image, title and finish count, and a tap on the image
     * opens a screen chosen by the plan's type_id.
     */
    private class HomeMyTrainPlanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listInfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_addtrainplan, null);
                holder = new ViewHolder();
                holder.trainplan_iv = (ImageView) view.findViewById(R.id.trainplan_iv);

                holder.plan_name = (TextView) view.findViewById(R.id.plan_name);
                holder.plan_surbet = (TextView) view.findViewById(R.id.plan_surbet);
                holder.plan_person = (TextView) view.findViewById(R.id.plan_person);
                holder.collect_RL = (RelativeLayout) view.findViewById(R.id.collect_RL);
                holder.locked_RL = (RelativeLayout) view.findViewById(R.id.locked_RL);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TrainPlanInfo info = listInfo.get(i);

            // Glide shows bg_placeholder until the image loads, then cross-fades it in.
            Glide.with(getContext()).load(info.image_url).placeholder(R.mipmap.bg_placeholder).crossFade().into(holder.trainplan_iv);

            holder.plan_name.setText(info.title);
            holder.plan_person.setText(info.all_finish_times);
            // The type label is shown only while the "all" category is selected.
            if (type_id.equals("0")) {
                holder.plan_surbet.setVisibility(View.VISIBLE);
                holder.plan_surbet.setText(info.type);
            } else {
                holder.plan_surbet.setVisibility(View.GONE);
            }

            // Set again on every getView because rows are recycled, so the listener captures this
            // row's info.
            holder.trainplan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type ids 9, 12 and 15 open DetaileCourseActivity, with the plan's details as
                    // extras.
                    if (info.type_id.equals("9") || info.type_id.equals("12") || info.type_id.equals("15")) {
                        Intent intent = new Intent(getContext(), DetaileCourseActivity.class);
                        intent.putExtra("title", info.title);
                        intent.putExtra("join_num", info.join_num);
                        intent.putExtra("finish_times", info.finish_times);
                        intent.putExtra("type", info.type);
                        intent.putExtra("free", info.free);
                        intent.putExtra("ptrainer_quest_id", info.ptrainer_quest_id);
                        intent.putExtra("collect_quest_id", info.collect_quest_id);
                        intent.putExtra("image_url", info.image_url);
                        intent.putExtra("is_collect", info.is_collect);
                        intent.putExtra("filesize", info.filesize);
                        intent.putExtra("video_size", info.video_size);
                        intent.putExtra("kaluli", info.kaluli);
                        intent.putExtra("plan_intro", info.plan_intro);
                        intent.putExtra("cover", info.cover);
                        startActivity(intent);
                    } else if (info.type_id.equals("11")) {
                        // In any specific category, the else branch opens
                        // HomePageTrainPlanActivity for this plan's id instead.
                        if (type_id.equals("0")) {
                            // switch the category list to type "11" and reload it in place
                            for (int i= 0;i<nameList.size();i++){
                                stauts.put(i,false);
                                // If no category has id "11", nothing is highlighted, but type_id
                                // still becomes "11".
                                if(nameList.get(i).id.equals("11")){
                                    stauts.put(i,true);
                                }
                            }
                            type_id = "11";
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            // The plan list is not emptied first, so the old rows stay until the
                            // response replaces them.
                            trainPlan(type_id, currentPage, mType);
                            // Scrolls to the top so the reloaded page 1 is seen from its start.
                            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
                        } else {
                            Intent intent = new Intent(getContext(), HomePageTrainPlanActivity.class);
                            intent.putExtra("id", info.id);
                            intent.putExtra("title", info.title);
                            intent.putExtra("TAG", "addtrain");
                            startActivity(intent);
                        }

                    } else {

                        // Any other type id starts an intent aimed at DetaileTrainningFragment,
                        // with the same extras as the course branch.
                        Intent intent = new Intent(getContext(), DetaileTrainningFragment.class);
                        intent.putExtra("title", info.title);
                        intent.putExtra("join_num", info.join_num);
                        intent.putExtra("finish_times", info.finish_times);
                        intent.putExtra("type", info.type);
                        intent.putExtra("free", info.free);
                        intent.putExtra("ptrainer_quest_id", info.ptrainer_quest_id);
                        intent.putExtra("collect_quest_id", info.collect_quest_id);
                        intent.putExtra("image_url", info.image_url);
                        intent.putExtra("is_collect", info.is_collect);
                        intent.putExtra("filesize", info.filesize);
                        intent.putExtra("video_size", info.video_size);
                        intent.putExtra("kaluli", info.kaluli);
                        intent.putExtra("plan_intro", info.plan_intro);
                        intent.putExtra("cover", info.cover);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        /**
         * setItemLast replaces it on a refresh and addItemLast extends it on load-more.
         */
        private ArrayList<TrainPlanInfo> listInfo = new ArrayList<>();


        /**
         * Appends to the list currently held, which after setItemLast is the response list of the
         * last refresh.
         */
        public void addItemLast(ArrayList<TrainPlanInfo> listInfo) {
            this.listInfo.addAll(listInfo);
        }

        public void setItemLast(ArrayList<TrainPlanInfo> listInfo) {
            this.listInfo = listInfo;
        }

        public ArrayList<TrainPlanInfo> getListInfo() {
            return listInfo;
        }

        private class ViewHolder {
            ImageView trainplan_iv;
            RelativeLayout locked_RL;
            RelativeLayout collect_RL;
            TextView plan_name;
            TextView plan_surbet;
            TextView plan_person;
        }
    }

}
