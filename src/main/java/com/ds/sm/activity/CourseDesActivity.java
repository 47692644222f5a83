/*
 * Shows a course's description, five star ratings and a paged list of its actions for the
 * ptrainer_quest_id passed in the intent. onCreate reads the id, and ptrainerInfo fetches the
 * detail. On success it calls ptrainerActionList for the first page; later pages come only from
 * pull-up on the scroll view. The pull listener and the callbacks share currentPage, and the
 * callbacks roll it back when a page fails. The action list is parsed by hand from the raw
 * response, while the detail uses the typed JsonCallback.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ActionListInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CourseDetaileInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class CourseDesActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ActionAdapter adapter;
    /**
     * Actions from the latest response; each response that parses with code "1" sets it to a new
     * empty list before filling it.
     */
    private ArrayList<ActionListInfo> listInfos;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    private RatingBar ratingBar5;
    /**
     * Course id from the launching intent, sent with both requests.
     */
    private String ptrainer_quest_id;
    private int currentPage = 1;
    /**
     * Load mode for the first action page, where 1 replaces and 2 appends; it stays 1.
     */
    private int mType = 1;
    private ListView action_list;
    private TextView coures_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedes);
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        initViews();
        ptrainerInfo();
        initEvents();
    }

    @Override
    protected void initViews() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Pulling stays off until a full page of actions shows there may be more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coures_des = (TextView) findViewById(R.id.coures_des);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
        ratingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
        action_list = (ListView) findViewById(R.id.action_list);
        adapter = new ActionAdapter();
        action_list.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        // onPullDownToRefresh is empty. The mode here is only ever set to DISABLED or
        // PULL_FROM_END, so pull-down is not offered.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances the page and requests it in append mode. Both failure paths step
                // currentPage back, so the same page is retried.
                currentPage = currentPage + 1;
                ptrainerActionList(currentPage, 2);
            }
        });
    }

    //类型列表下课程列表详情
    private void ptrainerInfo() {
        // Uses the same interfacekey scheme as the other requests: a hash of the endpoint string
        // with the stored user id, hashed again.
        String mToken = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/ptrainerInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("interfacekey", Utils.getMD5Str(mToken));
        jsonObject1.addProperty("temptime", Utils.getTempTime());
        jsonObject1.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject1.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        Logger.i("请求参数" + jsonObject1.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/ptrainer/ptrainerInfo")
                .addParams("data", jsonObject1.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CourseDetaileInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CourseDetaileInfo>> response) {
                        // Only the first detail record is used. star is a comma-separated string
                        // of at least five integers, one per rating bar in order. For example,
                        // "4,5,3,5,2" sets bars one to five to 4, 5, 3, 5 and 2.
                        CourseDetaileInfo courseDetaileInfo = response.data.get(0);
                        String star = courseDetaileInfo.star;
                        coures_des.setText(courseDetaileInfo.des);
                        ratingBar1.setRating(Integer.parseInt(star.split(",")[0]));
                        ratingBar2.setRating(Integer.parseInt(star.split(",")[1]));
                        ratingBar3.setRating(Integer.parseInt(star.split(",")[2]));
                        ratingBar4.setRating(Integer.parseInt(star.split(",")[3]));
                        ratingBar5.setRating(Integer.parseInt(star.split(",")[4]));
                        // The action list is requested only after the detail succeeds, so nothing
                        // further loads when the detail fails.
                        ptrainerActionList(currentPage, mType);
                    }

                    @Override
                    public void onError(String error) {
                        // Detail errors are only logged and leave the screen empty.
                        Logger.i("error" + error);
                    }
                });
    }

    //类型列表下课程列表下动作列表
    private void ptrainerActionList(final int page, final int type) {
        String mToken = Utils.md5Str("http://api.example:81/index.php/v5/ptrainer/ptrainerActionList", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("interfacekey", Utils.getMD5Str(mToken));
        jsonObject1.addProperty("temptime", Utils.getTempTime());
        jsonObject1.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject1.addProperty("ptrainer_quest_id", ptrainer_quest_id);
        jsonObject1.addProperty("start", "" + ((page - 1) * 10));
        jsonObject1.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject1.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/ptrainer/ptrainerActionList")
                .addParams("data", jsonObject1.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure this stops the pull animation, undoes an append's
                        // page increment and shows a generic data error.
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 2) {
                            currentPage = page - 1;
                        }
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("ptrainerActionList" + response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // A code field of "1" marks success. data is itself a JSON object
                            // whose "action_list" may be null, in which case the list stays empty.
                            if (code.equals("1")) {
                                JSONObject jsonObject3 = new JSONObject(jsonObject.getString("data"));
                                listInfos = new ArrayList<>();
                                if (!jsonObject3.isNull("action_list")) {
                                    listInfos = new Gson().fromJson(jsonObject3.get("action_list").toString(), new TypeToken<ArrayList<ActionListInfo>>() {
                                    }.getType());
                                }
                                pullToRefreshScrollView.onRefreshComplete();
                                if (type == 1) {
                                    adapter.setItemLast(listInfos);
                                } else if (type == 2) {
                                    adapter.addItemLast(listInfos);
                                }
                                adapter.notifyDataSetChanged();
                                // Exactly 10 actions enables pull-up for the next page, and fewer
                                // disables pulling, which ends paging. For example, 4 actions on
                                // page 3 stops further loads.
                                if (listInfos.size() == 10) {
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                } else {
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            } else {
                                // On a server-reported failure this does the same rollback as the
                                // network error but shows the server's message.
                                pullToRefreshScrollView.onRefreshComplete();
                                if (type == 2) {
                                    currentPage = page - 1;
                                }
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    private class ActionAdapter extends BaseAdapter {

        /**
         * Action rows. setItemLast keeps the given list by reference, and addItemLast appends to
         * the current list.
         */
        private ArrayList<ActionListInfo> infoList;

        public ActionAdapter() {
            infoList = new ArrayList<ActionListInfo>();
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is inflated and tagged only when no recycled row is passed in.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_actionlist, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.tile = (TextView) convertView.findViewById(R.id.tile);
                holder.times = (TextView) convertView.findViewById(R.id.times);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(mApp).load(infoList.get(position).action_picture).crossFade().into(holder.image);
            holder.tile.setText(infoList.get(position).action_name);
            // The duration text is video_time followed by the localized "second" string.
            holder.times.setText(infoList.get(position).video_time + getString(R.string.second));
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tile;
            private TextView times;
        }

        public void addItemLast(ArrayList<ActionListInfo> datas) {
            this.infoList.addAll(datas);
        }

        public void setItemLast(ArrayList<ActionListInfo> infoList) {
            this.infoList = infoList;
        }

        public ArrayList<ActionListInfo> getListInfo() {
            return infoList;
        }
    }
}
