/*
 * Loads the user's training plans from the server and shows the current plan as a header card
 * above a paged list of past plans. A load on resume, pull-down or a TrainStar event calls
 * userTrainPlanHistory with type 1, which redraws the card and replaces the list. A pull-up calls
 * it with type 2, which appends the next page. Tapping a row's delete area stores that row's ids
 * in fields and opens createDialog. Confirming runs delUserTrainPlan and deleteFile, and a
 * successful delete reloads page one. The request callbacks, the card's click handler and the
 * adapter rows all share currentPage, plan_status and the stored ids.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.EvaluateTrainDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.HistoryPlan;
import com.ds.sm.entity.TrainStar;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 训练计划
 */
public class MinePlanActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ArrayList<HistoryPlan> list;
    private HistoryPlanAdapter adapter;
    private ListView listview;
    private ProgressLayout progressLayout;
    /**
     * Page numbers start at 1, and the request offset is (page - 1) * 10, so page 3 asks for rows
     * from 20.
     */
    private int currentPage = 1;
    private ImageView null_iv, train_bg_image;
    private RelativeLayout train_RL, train_layout;
    private TextView add_train, train_name_tv, train_des_tv, train_compelte_tv;
    /**
     * Type 1 replaces the card and the list. Appends pass the literal 2 instead of this field.
     */
    private int mType = 1;
    private ProgressBar train_progress;
    /**
     * Taken from the last type-1 response and sent to the detail screen when the header card is
     * tapped.
     */
    private String train_user_plan_id = "0";
    private String train_plan_id = "0";
    /**
     * "-1" is set when the server reports a train_user_plan_id of "0". Only "0" or "1" make the
     * header card open the detail screen, and every history row also forwards this value.
     */
    private String plan_status = "-1";
    /**
     * Written by a row's delete tap before the dialog opens. deleteFile reads delete_plan_id and
     * delUserTrainPlan reads user_plan_id.
     */
    private String delete_plan_id = "0", user_plan_id = "0";
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    AlertView delete_mAlertView;

    /**
     * Runs on the main thread because it touches views. Events are delivered only between the
     * register call in onCreate and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainStar user) {
        Logger.i("onUserEvent");
        currentPage = 1;
        userTrainPlanHistory(currentPage, mType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineplan);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays up until the first request returns, because both callbacks call
        // showContent.
        progressLayout.showProgress();
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        // Created after initViews because listview is assigned there. It must also exist before
        // onResume starts the first request, since the response writes into it.
        adapter = new HistoryPlanAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads page one, so changes made in screens opened from
        // here appear without a manual refresh.
        currentPage = 1;
        userTrainPlanHistory(currentPage, mType);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.train_plan), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Scrolls the refreshable scroll view to the top.
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        listview = (ListView) findViewById(R.id.listview);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        train_bg_image = (ImageView) findViewById(R.id.train_bg_image);
        train_RL = (RelativeLayout) findViewById(R.id.train_RL);
        add_train = (TextView) findViewById(R.id.add_train);
        train_name_tv = (TextView) findViewById(R.id.train_name_tv);
        train_des_tv = (TextView) findViewById(R.id.train_des_tv);
        train_compelte_tv = (TextView) findViewById(R.id.train_compelte_tv);
        train_layout = (RelativeLayout) findViewById(R.id.train_layout);
        train_progress = (ProgressBar) findViewById(R.id.train_progress);
    }

    @Override
    protected void initEvents() {
        add_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_tran = new Intent(mApp, HomePageTrainPlanActivity.class);
                startActivity(intent_tran);
            }
        });
        train_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "-1" or any status other than "0" or "1", the tap does nothing.
                if (plan_status.equals("0") || plan_status.equals("1")) {
                    Intent intent_tran = new Intent(mApp, DetaileTrainPlanActivtiy.class);
                    intent_tran.putExtra("train_plan_id", train_plan_id);
                    intent_tran.putExtra("train_user_plan_id", train_user_plan_id);
                    startActivity(intent_tran);
                }
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page one in replace mode, which drops any pages
                // that were appended.
                currentPage = 1;
                userTrainPlanHistory(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. onError moves it back if the request
                // fails, so the next pull asks for the same page again.
                currentPage = currentPage + 1;
                userTrainPlanHistory(currentPage, 2);
            }
        });
    }

    /**
     * Builds the signed query: interfacekey is the MD5 of a string derived from the URL and the
     * stored user id, sent with temptime, the user id and a 10-row window. The callback then
     * either redraws the card and replaces the list (type 1) or appends rows (type 2).
     */
    private void userTrainPlanHistory(final int page, final int type) {
        String desurl = "http://api.example:81/index.php/v5/plan/userTrainPlanHistory";
        String url = Utils.md5Str(desurl, SPUtils.get(mApp, "userid", "0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(url));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // For example, page 2 gives start "10" and limit "10".
        obj.addProperty("start", "" + (page - 1) * 10);
        obj.addProperty("limit", "10");
        Logger.i("请求参数" + obj.toString());
        // The whole JSON object is sent as one "data" query parameter on a GET request.
        OkHttpUtils.get().url(desurl).addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                // Only appends roll back. For example, if loading page 3 fails, currentPage
                // becomes 2 again.
                if (type == 2) {
                    currentPage = page - 1;
                }
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                Logger.i("userTrainPlanHistory" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        // A fresh empty list is made on every successful response, so when
                        // history_plan is null the size checks below see 0 rather than the
                        // previous page's items.
                        list = new ArrayList<>();
                        if (type == 1) {
                            JSONObject jsonarray = new JSONObject(data.getString("current_plan"));
                            train_user_plan_id = jsonarray.getString("train_user_plan_id");
                            // A train_user_plan_id of "0" means the server returned no current
                            // plan. The add button is shown, the card is hidden and plan_status
                            // becomes "-1".
                            if (train_user_plan_id.equals("0")) {
                                plan_status = "-1";
                                add_train.setVisibility(View.VISIBLE);
                                train_layout.setVisibility(View.GONE);
                                train_bg_image.setBackgroundResource(R.mipmap.ic_homepage_tran);
                            } else {
                                // Statuses other than "0" or "1" also show the add button, but
                                // plan_status keeps the server's value, which the history rows
                                // later pass on.
                                plan_status = jsonarray.getString("plan_status");
                                if (plan_status.equals("0") || plan_status.equals("1")) {
                                    add_train.setVisibility(View.GONE);
                                    train_layout.setVisibility(View.VISIBLE);
                                    String plan_name = jsonarray.getString("plan_name");
                                    String tip = jsonarray.getString("tip");
                                    // The same integer drives both the "Finsh n%" label and the
                                    // progress bar. For example, 40 shows "… 40%".
                                    int percent = jsonarray.getInt("progress");
                                    String cover = jsonarray.getString("cover");
                                    train_plan_id = jsonarray.getString("train_plan_id");
                                    // The cover is loaded into the card background. A failed load
                                    // falls back to the default training image.
                                    Glide.with(mApp).load(cover).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.ic_homepage_tran).crossFade().into(train_bg_image);
                                    train_name_tv.setText(plan_name);
                                    train_des_tv.setText(tip);
                                    train_compelte_tv.setText(getString(R.string.Finsh) + " " + percent + "%");
                                    train_progress.setProgress(percent);
                                } else {
                                    add_train.setVisibility(View.VISIBLE);
                                    train_layout.setVisibility(View.GONE);
                                    train_bg_image.setBackgroundResource(R.mipmap.ic_homepage_tran);
                                }
                            }
                            if (!data.isNull("history_plan")) {
                                Gson gson = new Gson();
                                list = gson.fromJson(data.get("history_plan").toString(), new TypeToken<ArrayList<HistoryPlan>>() {
                                }.getType());
                            }
                            // The adapter takes this list by reference, without copying it.
                            adapter.setItemLast(list);
                            // The empty-state image depends only on the history list, not on
                            // whether a current plan exists.
                            if (list.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // An append never shows the empty image, even when the page comes back
                            // empty.
                            null_iv.setVisibility(View.GONE);
                            if (!data.isNull("history_plan")) {
                                Gson gson = new Gson();
                                list = gson.fromJson(data.get("history_plan").toString(), new TypeToken<ArrayList<HistoryPlan>>() {
                                }.getType());
                            }
                            // The adapter copies these rows into its own list, which keeps the
                            // earlier pages.
                            adapter.addItemLast(list);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 rows suggests more may exist, so pull-up stays
                        // enabled. Any shorter page turns it off. For example, 7 rows leave only
                        // pull-down. If the final page holds exactly 10 rows, one more pull
                        // returns 0 rows and then turns pull-up off.
                        if (list.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // Any code other than "1" shows the server's message and leaves the card
                        // and list unchanged.
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * Shows an action sheet with one remove button and closes the row's swipe menu in both
     * outcomes. delete_plan_id and user_plan_id must already be set by the row tap.
     */
    private void createDialog(final SwipeMenuLayout swipeMenuLayout) {
        delete_mAlertView = new AlertView(getString(R.string.train_plan), null, getResources().getString(R.string.Cancel), new String[]{getString(R.string.remove)}, null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    // -1 only closes the swipe menu. 0 starts the delete.
                    case -1:
                        swipeMenuLayout.quickClose();
                        break;
                    case 0:
                        StringUtils.showCustomProgressDialog(MinePlanActivity.this);
                        // The server delete is asynchronous, so the local cache folder is cleared
                        // right away, before the server answers.
                        delUserTrainPlan();
                        deleteFile();
                        swipeMenuLayout.quickClose();
                        break;
                }
                // Runs for every position, so the sheet closes after both cancel and remove.
                delete_mAlertView.dismiss();
            }
        }).setCancelable(true);
        delete_mAlertView.show();
    }

    /**
     * Clears the cache folder named by the tapped row's train_plan_id under the app's training
     * directory.
     */
    private void deleteFile() {
        //删除文件
        File currentFile = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + delete_plan_id);
        Utils.clearFolder(currentFile);
    }

    /**
     * Sends the tapped row's user_plan_id by POST, using the same signed "data" format as the
     * history request.
     */
    private void delUserTrainPlan() {
        String desurl = "http://api.example:81/index.php/v5/plan/delUserTrainPlan";
        String url = Utils.md5Str(desurl, SPUtils.get(mApp, "userid", "0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(url));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        obj.addProperty("train_user_plan_id", user_plan_id);
        Logger.i("请求参数" + obj.toString());
        OkHttpUtils.post().url(desurl).addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("delUserTrainPlan: " + response);
                // The progress dialog opened in createDialog is closed before parsing, so it goes
                // away even if parsing fails.
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // On success, reloading page one refreshes both the card and the list. Other
                    // codes produce no message.
                    if (code.equals("1")) {
                        currentPage = 1;
                        userTrainPlanHistory(currentPage, mType);
                        StringUtils.showLongToast(mApp, getString(R.string.remove_success));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops TrainStar events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Backs the history ListView. listInfo starts empty, setItemLast swaps it for the caller's
     * list, and addItemLast appends to whichever list is current.
     */
    class HistoryPlanAdapter extends BaseAdapter {
        private ArrayList<HistoryPlan> listInfo = new ArrayList<>();

        public HistoryPlanAdapter() {
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_historyplan, null);
                holder = new ViewHolder();
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.planname_tv = (TextView) convertView.findViewById(R.id.planname_tv);
                holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
                holder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
                holder.plun_tv = (TextView) convertView.findViewById(R.id.plun_tv);
                holder.plun_RL = (RelativeLayout) convertView.findViewById(R.id.plun_RL);
                holder.train_layout = (RelativeLayout) convertView.findViewById(R.id.train_layout);
                holder.layout_liner = (LinearLayout) convertView.findViewById(R.id.layout_liner);
                holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HistoryPlan info = listInfo.get(position);
            holder.planname_tv.setText(info.plan_name);
            holder.date_tv.setText(info.start_day + "~" + info.end_day);
            holder.compelte_tv.setText(info.progress);
            // A star value of "0" shows the rating prompt, and a tap opens EvaluateTrainDialog for
            // that row's user_plan_id. Any other value is parsed as a float, so "4" shows 4.0
            // stars. Float.parseFloat throws on text that is not a number.
            if (info.evaluate_star.equals("0")) {
                holder.ratingBar.setVisibility(View.GONE);
                holder.plun_tv.setVisibility(View.VISIBLE);
                holder.plun_RL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EvaluateTrainDialog(MinePlanActivity.this, info.user_plan_id).show();
                    }
                });
            } else {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.plun_tv.setVisibility(View.GONE);
                holder.ratingBar.setRating(Float.parseFloat(info.evaluate_star));
                // The listener is cleared so a recycled row that once showed the prompt no longer
                // opens the rating dialog.
                holder.plun_RL.setOnClickListener(null);
                holder.plun_RL.setClickable(false);
            }
            holder.train_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_tran = new Intent(mApp, DetaileTrainPlanActivtiy.class);
                    intent_tran.putExtra("train_plan_id", info.train_plan_id);
                    intent_tran.putExtra("train_user_plan_id", info.user_plan_id);
                    // This sends the activity-wide plan_status of the current plan, not a status
                    // of this history row, so every row passes the same value.
                    intent_tran.putExtra("histroy_plan_status", plan_status);
                    startActivity(intent_tran);
                }
            });
            // The anonymous listener needs a final reference, because holder is reassigned in the
            // branches above.
            final ViewHolder finalHolder = holder;
            holder.layout_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are kept in activity fields because the dialog callbacks read them
                    // later, not through parameters.
                    delete_plan_id = info.train_plan_id;
                    user_plan_id = info.user_plan_id;
                    createDialog(finalHolder.swipeMenuLayout);
                }
            });
            return convertView;
        }

        public void addItemLast(ArrayList<HistoryPlan> datas) {
            // Appends in order after the rows already held. A refresh through setItemLast replaces
            // them.
            listInfo.addAll(datas);
        }

        public void setItemLast(ArrayList<HistoryPlan> datas) {
            // The reference is stored as is, so any later change to the caller's list also changes
            // what the adapter shows.
            listInfo = datas;
        }

        /**
         * Returns the adapter's live list, not a copy.
         */
        public ArrayList<HistoryPlan> getListInfo() {
            return listInfo;
        }

        /**
         * Caches a row's view lookups in its tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            RatingBar ratingBar;
            TextView planname_tv, date_tv, compelte_tv, plun_tv;
            RelativeLayout train_layout, plun_RL;
            LinearLayout layout_liner;
            SwipeMenuLayout swipeMenuLayout;
        }
    }
}
