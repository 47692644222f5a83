/*
 * Shows the user's offline fitness test reports in a paged, pull-to-refresh list, and lets the
 * user add a report by typing its number or delete one from a row's swipe menu. lineFitnessList
 * fetches one page of ten from the server, then either replaces or appends to the lineAdapter's
 * list depending on the type it is given, and turns pull-up paging on or off. After a successful
 * add or delete, the code calls lineFitnessList again with page one, so the list reloads from the
 * start. currentPage is shared state, changed by the refresh listener and by these callbacks.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.LineFitnessInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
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

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageTestOfflineActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private EditText number_et;
    private TextView add_bt;
    /**
     * Holds the items from the latest list response. It is replaced with an empty list at the
     * start of each response, so the finally block never sees null, even when parsing fails or the
     * code is not "1".
     */
    private ArrayList<LineFitnessInfo> listInfos;
    private ListView listview;
    private TextView all__news;
    private TextView null_tips;
    /**
     * One-based page number. The request offset is (page - 1) * 10, so page 3 asks for items
     * starting at 20.
     */
    private int currentPage = 1;
    private lineAdapter adapter;
    /**
     * The shown code never reassigns this, so it stays 1. That makes the first load and the
     * reloads after add or delete replace the list rather than append to it.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagetestoffline);
        initViews();
        initEvents();
        lineFitnessList(currentPage, mType);

    }


    @Override
    protected void initViews() {
        HeaderLayout headerbar = findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.fitness_report), true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        number_et = findViewById(R.id.number_et);
        add_bt = findViewById(R.id.add_bt);
        all__news = findViewById(R.id.all__news);
        null_tips = findViewById(R.id.null_tips);
        listview = findViewById(R.id.listview);
        // The adapter starts with an empty list, so getCount returns 0 until the first response
        // arrives.
        adapter = new lineAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as it is, with no trimming or empty check here; the
                // server's status decides the outcome.
                String number = number_et.getText().toString();
                addLineFitnessReport(number);
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down resets to page 1 and passes type 1, which replaces the whole list.
                currentPage = 1;
                lineFitnessList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. onError subtracts it back for type 2,
                // so a failed load-more asks for the same page next time.
                currentPage++;
                lineFitnessList(currentPage, 2);
            }
        });
    }

    /**
     * 线下体测列表
     */
    private void lineFitnessList(final int page, final int type) {
        // The interfacekey is built from the endpoint and the stored user id through Utils.md5Str
        // and then Utils.getMD5Str. The user id defaults to "0" when none is stored.
        String key = Utils.md5Str("http://api.example:81/index.php/v5/fitness/lineFitnessList", SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Converts the page to a start offset; page 1 gives "0" and page 2 gives "10", with a
        // fixed limit of ten.
        json.addProperty("start", (page - 1) * 10 + "");
        json.addProperty("limit", "10");
        Logger.i("请求参数" + json.toString());

        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/fitness/lineFitnessList")
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the refresh indicator on failure as well, so the view does not
                        // stay stuck in its refreshing state.
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 2) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("lineFitnessList" + response);
                        pullToRefreshScrollView.onRefreshComplete();
                        listInfos = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Only code "1" counts as success. Any other code leaves listInfos
                            // empty, so a type 1 request shows the empty tip.
                            if (code.equals("1")) {
                                JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                String number = obj.getString("report_num");
                                // report_num is put into the total text through the format string
                                // resource.
                                all__news.setText(String.format(getString(R.string.fitness_report_total), number));
                                // A missing or JSON null list leaves listInfos as the empty list
                                // created above.
                                if (!obj.isNull("list")) {
                                    Gson gson = new Gson();
                                    ArrayList<LineFitnessInfo> listInfoss = gson.fromJson(obj.get("list").toString(), new TypeToken<ArrayList<LineFitnessInfo>>() {
                                    }.getType());
                                    listInfos = listInfoss;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block also runs after a JSONException, so the adapter is
                            // always updated. Type 1 replaces the data and shows or hides the
                            // empty tip; type 2 appends and leaves the tip as it was.
                            if (type == 1) {
                                adapter.setItemLast(listInfos);
                                if (listInfos.size() == 0) {
                                    null_tips.setVisibility(View.VISIBLE);
                                } else {
                                    null_tips.setVisibility(View.GONE);
                                }
                            } else if (type == 2) {
                                adapter.addItemLast(listInfos);
                            }
                            adapter.notifyDataSetChanged();
                            // A full page of exactly ten means more may follow, so both pull
                            // directions are enabled. A shorter page, such as 7 items, is treated
                            // as the last one, and only pull-down stays enabled.
                            if (listInfos.size() == 10) {
                                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        }
                    }
                });

    }

    /**
     * Adapter over its own list. Each row shows the report date and number, a tap on the row opens
     * the detail screen, and a tap on the delete area opens the confirm sheet.
     */
    class lineAdapter extends BaseAdapter {

        private ArrayList<LineFitnessInfo> list = new ArrayList<>();


        public lineAdapter() {
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given and caches its child views in a
            // ViewHolder stored as the tag. Recycled rows reuse these cached views and skip the
            // findViewById calls.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_line, null);
                holder = new ViewHolder();
                holder.date_tv = convertView.findViewById(R.id.date_tv);
                holder.number_tv = convertView.findViewById(R.id.number_tv);
                holder.layout_rl = convertView.findViewById(R.id.layout_rl);
                holder.RL_delete = convertView.findViewById(R.id.RL_delete);
                holder.swipeMenuLayout = convertView.findViewById(R.id.swipeMenuLayout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because row views are recycled. Each closure
            // captures this row's info and position.
            final LineFitnessInfo info = list.get(position);
            holder.date_tv.setText(info.report_date);
            holder.number_tv.setText(info.fitness_number);
            holder.layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, DetaileTestOfflineActivity.class);
                    // The detail screen receives the report id and the row index as extras.
                    intent.putExtra("fitness_id", info.id);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
            // holder is assigned in two branches, so it is not effectively final. This final copy
            // lets the delete listener reach the row's swipe layout.
            final ViewHolder finalHolder = holder;
            holder.RL_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog(info.id, finalHolder.swipeMenuLayout);
                }
            });
            return convertView;
        }

        /**
         * Appends a loaded page to the end of the current data.
         */
        public void addItemLast(ArrayList<LineFitnessInfo> datas) {
            list.addAll(datas);
        }

        /**
         * Replaces the list reference with the caller's list object itself, so the adapter and
         * listInfos then point to the same ArrayList.
         */
        public void setItemLast(ArrayList<LineFitnessInfo> datas) {
            list = datas;
        }

        public ArrayList<LineFitnessInfo> getListInfo() {
            return list;
        }

        class ViewHolder {
            TextView date_tv, number_tv;
            RelativeLayout layout_rl;
            RelativeLayout RL_delete;
            SwipeMenuLayout swipeMenuLayout;

        }
    }

    /**
     * Kept as a field so that the item listener below can dismiss the sheet after handling a
     * choice.
     */
    AlertView delete_mAlertView;

    /**
     * 删除线下体测dialog
     */

    private void createDialog(final String fitness_id, final SwipeMenuLayout swipeMenuLayout) {
        // Action sheet with a title, a cancel button and a single remove entry, cancelable by
        // touching outside.
        delete_mAlertView = new AlertView(getString(R.string.homepage_training_plan),
                null,
                getResources().getString(R.string.Cancel),
                new String[]{getString(R.string.remove)},
                null,
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        // Position -1 only closes the row's swipe menu. Position 0, the single
                        // remove entry, shows a progress dialog, starts the delete request and
                        // closes the menu. Any other value does nothing.
                        switch (position) {
                            case -1:
                                swipeMenuLayout.quickClose();
                                break;
                            case 0:
                                StringUtils.showCustomProgressDialog(HomePageTestOfflineActivity.this);
                                delLineFitness(fitness_id);
                                swipeMenuLayout.quickClose();
                                break;
                            default:
                                break;
                        }
                        // The sheet is dismissed whichever position was chosen.
                        delete_mAlertView.dismiss();
                    }
                }).setCancelable(true);

        delete_mAlertView.show();

    }

    /**
     * 删除线下体测
     */
    private void delLineFitness(final String fitness_id) {
        // The key is built the same way as for the list request, but from the delete endpoint.
        String key = Utils.md5Str("http://api.example:81/index.php/v5/fitness/delLineFitness", SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("fitness_id", fitness_id);
        Logger.i("请求参数" + json.toString());

        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/fitness/delLineFitness")
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closes the progress dialog opened in createDialog on failure, as
                        // onResponse does on success.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("delLineFitness: " + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // On success, reloads from page 1 with mType, which replaces the list,
                            // then shows a toast. Other codes are ignored without any message.
                            if (code.equals("1")) {
                                currentPage = 1;
                                lineFitnessList(currentPage, mType);
                                StringUtils.showLongToast(mApp, getString(R.string.remove_success));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 创建线下体测
     */

    private void addLineFitnessReport(final String number) {
        // The key is built the same way as for the other requests, from the add endpoint and the
        // user id.
        String key = Utils.md5Str("http://api.example:81/index.php/v5/fitness/addLineFitnessReport", SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("fitness_number", number);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/fitness/addLineFitnessReport")
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored here; the user sees no message.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addLineFitnessReport" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                // Status "1" means the report was added: a toast is shown and the
                                // list reloads from page 1. Status "-1" shows the already-added
                                // message, and any other status shows the code-not-exist message.
                                // A non-"1" code shows nothing.
                                String status = obj.getString("status");
                                if (status.equals("1")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.add_success));
                                    currentPage = 1;
                                    lineFitnessList(currentPage, mType);
                                } else if (status.equals("-1")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.has_added_the_report));
                                } else {
                                    StringUtils.showLongToast(mApp, getString(R.string.code_not_exist));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * On each touch down, asks Utils.isShouldHideInput whether the focused view and the touch
     * point call for closing the keyboard, and hides it through the focused view's window token.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so normal touch handling continues whether or not the
        // keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
}
