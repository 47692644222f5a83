/*
 * Shows the user's training screen: a swipeable header for the current training plan above a paged
 * list of the user's other plans. Every request sends a single data parameter holding a JSON
 * string with a key, a time value and the stored user id. onCreateView and onResume call
 * userCurrentTrainPlan, whose reply either fills the header through setheaddata or hides it, and
 * in both cases goes on to userTrainPlanList, which replaces or appends adapter rows and decides
 * whether pull-up paging stays on. Row and header actions (open, give up, pin, exit) post to the
 * server and on success reload page one and remove cached files. A shared set of open swipe rows
 * lets one opening row or a scroll close the others.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActionListInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.HomeTrainPlan;
import com.ds.sm.entity.TrainPlanInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.SwipeListLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * desc   :训练管理界面,在将改变训练计划中的列表
 */

public class HomePageMyTrainingFragment extends Fragment {


    /**
     * 1-based page index for userTrainPlanList; pull-down resets it to 1, pull-up increments it,
     * and each successful pin or delete sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Row swipe layouts currently tracked as open; MyOnSlipStatusListener adds to it, and it is
     * emptied when a row or the header opens or the list starts a touch scroll.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Load mode passed as type to userTrainPlanList; it stays 1, which replaces the rows, while
     * pull-up passes 2 directly to append.
     */
    private int mType = 1;
    HomeMyTrainPlanAdapter adapter;
    /**
     * Current plan from the last userCurrentTrainPlan reply; null until a reply with is_end other
     * than "1" arrives, and setheaddata hides the header while it is null.
     */
    HomeTrainPlan plan;
    /**
     * Action sheet shown by createOutDialog or createDialog, kept in a field so the item listener
     * can dismiss it.
     */
    AlertView mAlertView;
    /**
     * Actions fetched by ptrainerActionList and read later by deleteFile to find cached videos;
     * null until that reply arrives.
     */
    private ArrayList<ActionListInfo> listInfos;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.null_iv)
    ImageView null_iv;

    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout progressLayout;
    @Bind(R.id.out_RL)
    RelativeLayout outRL;
    @Bind(R.id.trainplan_iv)
    ImageView trainplanIv;
    @Bind(R.id.train_name_tv)
    TextView trainNameTv;
    @Bind(R.id.train_des_tv)
    HondaTextView trainDesTv;
    @Bind(R.id.train_progress)
    ProgressBar trainProgress;
    @Bind(R.id.train_compelte_tv)
    HondaTextView trainCompelteTv;
    @Bind(R.id.sll_main_layout)
    SwipeListLayout sllMainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mytrainingfollow, container, false);
        ButterKnife.bind(this, view);
        // The spinner stays until a list reply or a header request error calls showContent.
        progressLayout.showProgress();
        adapter = new HomeMyTrainPlanAdapter();

        listview.setAdapter(adapter);
        // Starts the request chain; the header reply in turn triggers the first list load.
        userCurrentTrainPlan();
        initEvents();
        return view;
    }

    /**
     * Fills the header from plan or hides it, then always loads the list at currentPage with
     * mType, so every header reply carrying a plan also refreshes the list.
     */
    private void setheaddata() {
        if (plan != null) {
            sllMainLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(plan.cover).placeholder(R.mipmap.bg_placeholder).crossFade().into(trainplanIv);
            trainNameTv.setText(plan.plan_name);
            trainDesTv.setText(plan.tip);
            // The percentage is built from the integer, e.g. progress 40 gives the Finsh text
            // followed by " 40%", and the same value drives the ProgressBar.
            trainCompelteTv.setText(getString(R.string.Finsh) + " " + plan.progress + "%");
            trainProgress.setProgress(plan.progress);
        } else {
            sllMainLayout.setVisibility(View.GONE);
        }
        userTrainPlanList(currentPage, mType);
    }

    private void initEvents() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {


            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Closing tracked rows as soon as a finger scroll starts keeps a swiped-open row
                // from staying open while it scrolls away.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets
                                ) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);

                        }
                    }
                }

            }

            public void onScroll(AbsListView absListView, int i, int i1, int i2) {


            }
        });
        // OnRefreshListener2 separates the two gestures: pull-down reloads page one in replace
        // mode, and pull-up fetches the next page and appends it.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                currentPage = 1;

                userTrainPlanList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // E.g. from page 2, pull-up requests page 3, whose start offset is 20.
                currentPage++;

                userTrainPlanList(currentPage, 2);
            }

        });
        sllMainLayout.setOnSwipeStatusListener(new SwipeListLayout.OnSwipeStatusListener() {
            @Override
            public void onStartOpenAnimation() {
            }

            @Override
            public void onStartCloseAnimation() {
            }

            @Override
            public void onStatusChanged(SwipeListLayout.Status status) {
                // When the header swipe opens, open rows are closed and dropped from the set; the
                // header itself is never added to it.
                if (status == SwipeListLayout.Status.Open) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets
                                ) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);

                        }
                    }
                }
            }
        });
        // Tapping the header cover opens the plan detail screen with both of plan's ids.
        trainplanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DetaileTrainPlanActivtiy.class);
                intent.putExtra("train_plan_id", plan.train_plan_id);
                intent.putExtra("train_user_plan_id", plan.train_user_plan_id);
                getContext().startActivity(intent);
            }
        });
        // The header's out_RL gives up the current plan at once, without the action sheet that the
        // long press shows.
        outRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveUpTrainPlan();
            }
        });
        // A long press on the header cover offers the same give-up action through an action sheet.
        trainplanIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                createOutDialog();
                return true;
            }
        });
    }

    private void createOutDialog() {
        // One-item action sheet: position 0 runs giveUpTrainPlan, and the sheet is dismissed after
        // every item callback.
        mAlertView = new AlertView(getString(R.string.my_train), getString(R.string.Cancel), null,
                new String[]{getString(R.string.exit)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        giveUpTrainPlan();
                        break;
                }
                mAlertView.dismiss();
            }

        }).setCancelable(true);
        mAlertView.show();
    }

    /**
     * 放弃当前训练计划
     */
    private void giveUpTrainPlan() {
        // interfacekey is Utils.getMD5Str applied to Utils.md5Str of the endpoint URL and the
        // stored user id, which falls back to "0" when none is stored; every request below builds
        // its key the same way.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/giveUpTrainPlan", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        person.addProperty("train_user_plan_id", plan.train_user_plan_id);
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/plan/giveUpTrainPlan")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("giveUpTrainPlan" + response);
                        try {
                            JSONObject person = new JSONObject(response);
                            String code = person.getString("code");
                            String message = person.getString("message");
                            // Only code "1" together with data.status "1" hides the header and
                            // deletes the plan's cache folder, named by train_plan_id. Any other
                            // code shows the server message, and a status other than "1" changes
                            // nothing.
                            if (code.equals("1")) {
                                JSONObject data_json = new JSONObject(person.getString("data"));
                                String status = data_json.getString("status");
                                if (status.equals("1")) {
                                    sllMainLayout.setVisibility(View.GONE);
                                    File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + plan.train_plan_id);
                                    // isInsideDir guards the recursive delete, so an id whose
                                    // canonical path leaves the train cache directory deletes
                                    // nothing.
                                    if (isInsideDir(AppDirConstants.CACHE_APP_TRAIN_DIR, file)) {
                                        delete(file);
                                    }
                                }
                            } else {
                                StringUtils.showLongToast(getContext(), message);
                            }
                        } catch (Exception e) {
                            // Parse failures, including missing keys, are only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; pending callbacks use the null progressLayout as their
        // sign that the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so the header is re-read on first display
        // and again whenever the fragment becomes active.
        userCurrentTrainPlan();


    }

    /**
     * 获得用户当前正在训练的训练
     */
    private void userCurrentTrainPlan() {
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/userCurrentTrainPlan", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/plan/userCurrentTrainPlan")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // progressLayout is null after onDestroyView has unbound the views;
                        // returning avoids touching a destroyed layout.
                        if (progressLayout == null) {
                            return;
                        }
                        progressLayout.showContent();
                        StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("userCurrentTrainPlan" + response);
                        try {
                            JSONObject person = new JSONObject(response);
                            String code = person.getString("code");
                            String message = person.getString("message");
                            if (code.equals("1")) {
                                JSONObject data_json = new JSONObject(person.getString("data"));
                                String is_end = data_json.getString("is_end");
                                // When is_end is "1" the header is hidden, plan keeps whatever
                                // value it had, and the list is still loaded.
                                if (is_end.equals("1")) {
                                    sllMainLayout.setVisibility(View.GONE);
                                    userTrainPlanList(currentPage, mType);
                                    return;
                                }
                                String train_user_plan_id = data_json.getString("train_user_plan_id");
                                String train_plan_id = data_json.getString("train_plan_id");
                                String plan_name = data_json.getString("plan_name");
                                int progress = data_json.getInt("progress");
                                String cover = data_json.getString("cover");
                                String tip = data_json.getString("tip");
                                String download_size = data_json.getString("download_size");
                                // A fresh HomeTrainPlan replaces plan on each reply, so the header
                                // click handlers read the latest ids.
                                plan = new HomeTrainPlan();
                                plan.train_user_plan_id = train_user_plan_id;
                                plan.train_plan_id = train_plan_id;
                                plan.plan_name = plan_name;
                                plan.is_end = is_end;
                                plan.cover = cover;
                                plan.tip = tip;
                                plan.progress = progress;
                                plan.download_size = download_size;


                                // setheaddata also loads the list, so both branches of this reply
                                // end in userTrainPlanList.
                                setheaddata();
                            } else {
                                StringUtils.showLongToast(getContext(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户训练计划列表
     */
    private void userTrainPlanList(final int i, final int type) {
        // Requests ten plans starting at (i - 1) * 10, e.g. page 1 gives start 0 and page 3 gives
        // start 20; type 1 replaces the adapter rows and type 2 appends them.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/userTrainPlanList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        person.addProperty("type_id", 0 + "");
        person.addProperty("start", "" + (i - 1) * 10);
        person.addProperty("limit", "10");
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/plan/userTrainPlanList")
                .addParams("data", person.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TrainPlanInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TrainPlanInfo>> response) {
                        // Same guard as the header callback: a reply arriving after onDestroyView
                        // must not touch the unbound views.
                        if (progressLayout == null) {
                            return;
                        }
                        progressLayout.showContent();
                        // Ends the pull animation for either gesture before the rows change.
                        pullToRefreshScrollView.onRefreshComplete();

                        // Replace mode shows null_iv only for an empty page; append mode always
                        // hides it, because earlier rows remain.
                        if (type == 1) {
                            // setItemLast adopts response.data as the adapter's own list object,
                            // so later appends go into that same list.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }


                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                            null_iv.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 enables pull-up; a short page, e.g. 7 rows, leaves
                        // only pull-down. If the last page holds exactly 10 rows, one more pull-up
                        // returns 0 rows and then turns pull-up off.
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // JsonCallback errors only log and toast the message.
                        Logger.i("error" + message);
                        StringUtils.showLongToast(getContext(), message);
                    }
                });
    }

    /**
     * Row action sheet built with an exit item and a set_first item. The listener maps position 0
     * to topTrainPlan and position 1 to leaving the plan: type ids 9, 12 and 15 first fetch the
     * action list, and all others delete directly.
     */
    private void createDialog(final String collect_quest_id, final String ptrainer_quest_id, final String type_id, final String title) {
        mAlertView = new AlertView(getString(R.string.my_train), getString(R.string.Cancel),
                new String[]{getString(R.string.exit)}, new String[]{getString(R.string.set_first)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        topTrainPlan(collect_quest_id, type_id);
                        break;
                    case 1:
                        if ((type_id.equals("9") || type_id.equals("12")) || type_id.equals("15")) {
                            ptrainerActionList(collect_quest_id, ptrainer_quest_id);
                        } else {
                            delUserTrainPlan(collect_quest_id, ptrainer_quest_id, title);
                        }

                        break;
                }
                mAlertView.dismiss();
            }

        }).setCancelable(true);
        mAlertView.show();
    }

    private void topTrainPlan(String collect_quest_id, String type_id) {
        // Pins the plan given by collect_quest_id and type_id. Any server reply, whatever its
        // code, reloads page one and shows the success toast; only transport errors show
        // data_failed.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/topTrainPlan", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        person.addProperty("collect_quest_id", collect_quest_id);
        person.addProperty("type_id", type_id);
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/plan/topTrainPlan")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        currentPage = 1;
                        userTrainPlanList(currentPage, mType);
                        StringUtils.showLongToast(getContext(), getString(R.string.handle_success));
                    }
                });
    }

    private void delUserTrainPlan(final String collect_quest_id, final String ptrainer_quest_id, final String title) {
        // Removes the plan for collect_quest_id. On code "1" it reloads page one and deletes the
        // cached folder named ptrainer_quest_id + "_" + title, e.g. id 7 and title Core give the
        // folder 7_Core/ under the train cache directory.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/plan/delUserTrainPlanV5", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        person.addProperty("collect_quest_id", collect_quest_id);
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/plan/delUserTrainPlanV5")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject person = new JSONObject(response);
                            String code = person.getString("code");
                            String message = person.getString("message");
                            if (code.equals("1")) {
                                currentPage = 1;
                                userTrainPlanList(currentPage, mType);
                                StringUtils.showLongToast(getActivity(), getString(R.string.success_exit));
                                File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title + "/");

                                // The canonical check keeps a title with path parts such as "../"
                                // from pointing the recursive delete outside the cache directory.
                                if (isInsideDir(AppDirConstants.CACHE_APP_TRAIN_DIR, file)) {
                                    delete(file);
                                }
                            } else {
                                StringUtils.showLongToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the header callbacks, a parse failure here also shows a
                            // toast.
                            StringUtils.showLongToast(getActivity(), getString(R.string.data_failed));
                        }
                    }
                });
    }

    private static boolean isInsideDir(String baseDir, File file) {
        try {
            // Resolves both paths canonically, so "..", "." and symbolic links are collapsed, and
            // accepts only a path strictly below baseDir. E.g. with base /c/train, /c/train/../x
            // resolves to /c/x and is rejected, /c/train2/a fails the base + separator prefix,
            // base itself is rejected, and an IOException gives false.
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 递归删除文件及文件夹
     *
     * @param file 要删除的根目录
     */
    public void delete(java.io.File file) {
        // Plain files are deleted at once; a directory is emptied depth-first by recursing into
        // each child and then removed itself. A path that is neither a file nor a directory, such
        // as a missing one, is left alone, and no delete result is checked.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the directory cannot be listed; the directory delete is
            // still attempted.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    private void ptrainerActionList(final String collect_quest_id, String ptrainer_quest_id) {
        // First step of removing a custom plan: fetches up to 100 actions of ptrainer_quest_id
        // into listInfos, and only on code "1" calls deleteMyPtrainerQuest, whose success runs
        // deleteFile. The order matters because deleteFile reads listInfos.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/ptrainerActionList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        person.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        person.addProperty("start", "0");
        person.addProperty("limit", "100");
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/ptrainer/ptrainerActionList")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("ptrainerActionList" + response);
                        try {
                            JSONObject person = new JSONObject(response);
                            String code = person.getString("code");
                            if (code.equals("1")) {
                                JSONObject data_json = new JSONObject(person.getString("data"));
                                {
                                    listInfos = new ArrayList<ActionListInfo>();
                                    // Gson parses the action_list array into ActionListInfo
                                    // objects, replacing the empty list created on the line
                                    // before.
                                    listInfos = new Gson().fromJson(data_json.get("action_list").toString(), new TypeToken<ArrayList<ActionListInfo>>() {
                                    }.getType());
                                    deleteMyPtrainerQuest(collect_quest_id);
                                }
                            } else {
                                StringUtils.showLongToast(getContext(), person.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除自定制作的计划
     */
    private void deleteMyPtrainerQuest(String collect_quest_id) {
        // Deletes the custom plan collect_quest_id; on code "1" it reloads page one and removes
        // the cached videos named in listInfos.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/deleteMyPtrainerQuest", SPUtils.get(getActivity(), "userid", "0"));
        JsonObject person = new JsonObject();
        person.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        person.addProperty("temptime", Utils.getTempTime());
        person.addProperty("client_user_id", (String) SPUtils.get(getActivity(), "userid", "0"));
        person.addProperty("collect_quest_id", collect_quest_id);
        Logger.i("请求参数" + person.toString());

        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/ptrainer/deleteMyPtrainerQuest")
                .addParams("data", person.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(getActivity(), getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("deleteMyPtrainerQuest" + response);
                        try {
                            JSONObject person = new JSONObject(response);
                            String code = person.getString("code");
                            String message = person.getString("message");
                            if (code.equals("1")) {
                                currentPage = 1;
                                userTrainPlanList(currentPage, mType);
                                StringUtils.showLongToast(getActivity(), getString(R.string.success_exit));
                                // Must run after ptrainerActionList's reply, because it reads the
                                // action list stored there.
                                deleteFile();
                            } else {
                                StringUtils.showLongToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(getActivity(), getString(R.string.data_failed));
                        }
                    }
                });
    }

    public void deleteFile() {
        // Deletes each cached video named in listInfos, and only when the video cache folder
        // exists as a directory. Names that resolve outside that folder and files that do not
        // exist are skipped, and the folder and any unlisted files stay.
        File file = new File(AppDirConstants.CACHE_APP_VIDEO_DIR);
        if (file.isDirectory()) {
            for (int i = 0; i < listInfos.size(); i++) {
                File file1 = new File(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(i).video_name);
                if (isInsideDir(AppDirConstants.CACHE_APP_VIDEO_DIR, file1) && file1.exists()) {
                    file1.delete();
                }
            }
        }
    }

    /**
     * Backs listview with TrainPlanInfo rows; the fragment fills it through setItemLast or
     * addItemLast and then calls notifyDataSetChanged itself.
     */
    private class HomeMyTrainPlanAdapter extends BaseAdapter {
        private ArrayList<TrainPlanInfo> listInfo = new ArrayList<>();

        public HomeMyTrainPlanAdapter() {

        }

        public int getCount() {
            return listInfo.size();
        }

        public Object getItem(int position) {
            return listInfo.get(position);
        }

        public long getItemId(int position) {
            // Uses the position as the id, so ids change when rows are replaced or reordered.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row brings its ViewHolder in the tag; only a new row is inflated and has
            // its children looked up.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_homemytrainplan, null);
                holder = new ViewHolder();
                holder.sll_main = (SwipeListLayout) convertView
                        .findViewById(R.id.sll_main);
                holder.trainplan_iv = (ImageView) convertView.findViewById(R.id.trainplan_iv);
                holder.plan_name = (TextView) convertView. findViewById(R.id.plan_name);
                holder.train_day_tv = (TextView) convertView.findViewById(R.id.train_day_tv);
                holder.today_finished_RL = (RelativeLayout) convertView. findViewById(R.id.today_finished_RL);
                holder.out_RL = (RelativeLayout) convertView.findViewById(R.id.out_RL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TrainPlanInfo info = listInfo.get(position);
            Glide.with(getContext()).load(info.image_url).placeholder(R.mipmap.bg_placeholder).crossFade().into(holder.trainplan_iv);

            holder.plan_name.setText(info.title);
            holder.train_day_tv.setText(" " + info.finish_day + " ");
            // Only today_finished "1" shows the finished marker; any other value hides it.
            if (info.today_finished.equals("1")) {
                holder.today_finished_RL.setVisibility(View.VISIBLE);
            } else {
                holder.today_finished_RL.setVisibility(View.GONE);
            }

            // Final copy for the listeners, which are set again on every bind so that a recycled
            // row acts on its current info rather than the one it was built for.
            final ViewHolder viewHolder = holder;
            viewHolder.trainplan_iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    viewHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    Intent intent;
                    // Type ids 9, 12 and 15 open DetaileCourseActivity; every other type uses the
                    // other target class, with the same extras.
                    if (info.type_id.equals("9") || info.type_id.equals("12") || info.type_id.equals("15")) {
                        intent = new Intent(getContext(), DetaileCourseActivity.class);
                    } else {
                        intent = new Intent(getContext(), DetaileTrainningFragment.class);
                    }
                    intent.putExtra("title", info.title);
                    intent.putExtra("join_num", info.join_num);
                    intent.putExtra("finish_times", info.finish_times);
                    intent.putExtra("finish_day", info.finish_day);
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
                    startActivity(intent);
                }
            });
            // Each bind installs a new listener bound to this row's layout, so the shared set
            // tracks the view that actually opened.
            viewHolder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewHolder.sll_main));
            // Closes the row, then leaves the plan: types 9, 12 and 15 go through
            // ptrainerActionList and deleteMyPtrainerQuest, and all others through
            // delUserTrainPlan.
            viewHolder.out_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    if (info.type_id.equals("9") || info.type_id.equals("12") || info.type_id.equals("15")) {
                        ptrainerActionList(info.collect_quest_id, info.ptrainer_quest_id);
                    } else {
                        delUserTrainPlan(info.collect_quest_id, info.ptrainer_quest_id, info.title);
                    }
                }
            });
            // A long press offers the same actions plus pinning through createDialog.
            viewHolder.trainplan_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    createDialog(info.collect_quest_id, info.ptrainer_quest_id, info.type_id, info.title);
                    return true;
                }
            });
            return convertView;
        }


        /**
         * Appends a page; the caller calls notifyDataSetChanged afterwards.
         */
        public void addItemLast(ArrayList<TrainPlanInfo> list) {
            listInfo.addAll(list);
        }

        /**
         * Swaps in the caller's list object, so a later addItemLast modifies that same list.
         */
        public void setItemLast(ArrayList<TrainPlanInfo> listInfo) {
            this.listInfo = listInfo;
        }

        public ArrayList<TrainPlanInfo> getListInfo() {
            return listInfo;
        }

        private class ViewHolder {
            private SwipeListLayout sll_main;
            private TextView plan_name;
            private ImageView trainplan_iv;
            private TextView train_day_tv;
            private RelativeLayout today_finished_RL;
            private RelativeLayout out_RL;
        }


    }

    /**
     * Per-row swipe listener that keeps the shared set in step with its row's open state.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            //解决了一个item展开，其他item未关闭 以及 同时只能一个item展开的问题
            if (status == SwipeListLayout.Status.Open) {
                // The header swipe is closed here too, although it is never added to the set.
                sllMainLayout.setStatus(SwipeListLayout.Status.Close, true);
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets
                            ) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Any status other than Open drops this row from the set; a row that is not in the
                // set is left as is.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }
    }


}
