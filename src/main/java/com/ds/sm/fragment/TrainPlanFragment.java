/*
 * Shows one day of a training plan as two lists: the day's actions and the articles linked to it,
 * both filled from a single request. The factory stores the day and plan ids as arguments.
 * onCreate copies them into fields and registers on EventBus, and onCreateView builds both
 * adapters and starts the load. The load callback swaps each adapter's list, then shows or hides
 * the rest-day image and the article footer. Marking an action done sends a second request; on a
 * new completion it reloads the lists and posts a progress event. EventBus events from elsewhere
 * either open the task screen at the first action or refresh today's lists.
 */
package com.ds.sm.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.activity.homepage.DetaileTrainDesTaskActivtiy;
import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.entity.DownGif;
import com.ds.sm.entity.TrainActionListInfo;
import com.ds.sm.entity.TrainArticleInfo;
import com.ds.sm.entity.TrainCalendarInfo;
import com.ds.sm.entity.TrainProgress;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance covers one plan day; istoday and has_today decide whether finish buttons and the
 * back-to-today link appear.
 */
public class TrainPlanFragment extends Fragment {

    private TextView back_today;
    private ListView listView,listView2;
    private View bottom_view2;
    private ActionListAdapter adapter;
    private ArticleAdapter articleAdapter;
    private ImageView rest_day_iv;
    /**
     * These flags are strings compared with "0" and "1", not booleans; plan_status "0" is the only
     * value that lets today's finish buttons show.
     */
    private String plan_status="0";
    /**
     * Sent to the server as train_day, so it selects which day's actions come back.
     */
    private String action_day="0";
    private String train_user_plan_id="0";
    private String train_plan_id="0";
    /**
     * "1" marks the page for today: it enables finish buttons, mirrors the action list into
     * todaylistInfos, and makes the page refresh on an article event.
     */
    private String istoday = "0";
    /**
     * Only when true does onCreateView set back_today's visibility; otherwise the layout's own
     * setting stays.
     */
    private boolean has_today = false;
    /**
     * Only todaylistInfos gets a list here; listInfos stays null until the first response.
     * todaylistInfos is cleared and refilled in place, so the same object is kept for the
     * fragment's life.
     */
    private ArrayList<TrainActionListInfo> listInfos,todaylistInfos = new ArrayList<TrainActionListInfo>();
    /**
     * Article list from the same response, shown by articleAdapter.
     */
    private ArrayList<TrainArticleInfo> listInfos_2;

    /**
     * The event's payload is ignored; the static start_train flag in the plan activity decides
     * whether anything happens. Clearing it after launch means a second event does nothing until
     * that flag is set again. The task screen always opens at index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainActionListInfo info) {
        Logger.i("onUserEvent");
        if(DetaileTrainPlanActivtiy.start_train){
        Intent intent = new Intent(getContext(), DetaileTrainDesTaskActivtiy.class);
        intent.putExtra("train_plan_id",train_plan_id);
        intent.putExtra("train_user_plan_id",train_user_plan_id);
        intent.putExtra("plan_status",plan_status);
        intent.putExtra("index",0);
        intent.putExtra("istoday",istoday);
        if(istoday.equals("1")){
            intent.putExtra("list",todaylistInfos);
        }else{
            intent.putExtra("list",listInfos);
        }
        getContext().startActivity(intent);
            DetaileTrainPlanActivtiy.start_train=false;
        }
    }
    /**
     * The payload is ignored; only the page for today reloads, so pages for other days leave their
     * lists as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainArticleInfo info) {
        Logger.i("onUserEvent");
        if(istoday.equals("1")){
            train_action_list();
        }
    }

    /**
     * Each Bundle key must match what onCreate reads, since onCreate takes every field from the
     * arguments.
     */
    public static TrainPlanFragment newInstance(String plan_status,String action_day, String train_user_plan_id, String train_plan_id,String istoday, boolean has_today) {
        Bundle bundle = new Bundle();
        TrainPlanFragment fragment = new TrainPlanFragment();
        bundle.putString("action_day",action_day);
        bundle.putString("train_user_plan_id",train_user_plan_id);
        bundle.putString("train_plan_id",train_plan_id);
        bundle.putString("istoday",istoday);
        bundle.putBoolean("has_today",has_today);
        bundle.putString("plan_status",plan_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events arriving while the fragment
        // exists, even when its view is rebuilt.
        EventBus.getDefault().register(this);
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance or given the same arguments.
        action_day = getArguments().getString("action_day");
        train_user_plan_id = getArguments().getString("train_user_plan_id");
        train_plan_id = getArguments().getString("train_plan_id");
        istoday = getArguments().getString("istoday");
        has_today = getArguments().getBoolean("has_today");
        plan_status = getArguments().getString("plan_status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_trainplan,null);
        rest_day_iv = (ImageView) view.findViewById(R.id.rest_day_iv);
        back_today = (TextView) view.findViewById(R.id.back_today);
        listView = (ListView) view.findViewById(R.id.listView);
        listView2 = (ListView) view.findViewById(R.id.listView2);
        bottom_view2 = view.findViewById(R.id.bottom_view2);
        adapter = new ActionListAdapter();
        listView.setAdapter(adapter);
        articleAdapter = new ArticleAdapter();
        listView2.setAdapter(articleAdapter);
        // The load starts on every view creation; both lists stay empty until the callback runs.
        train_action_list();
        // With has_today false neither branch runs and back_today keeps its layout visibility.
        if(has_today){
            if(istoday.equals("1")){
                back_today.setVisibility(View.GONE);
            }else{
                back_today.setVisibility(View.VISIBLE);
            }
        }
        initEvents();
        return view;
    }

    protected void initEvents() {
        back_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts an empty TrainCalendarInfo; the outcome depends on its
                // subscribers.
                EventBus.getDefault().post(new TrainCalendarInfo());
            }
        });
    }

    /**
     * Builds one JSON object holding a key hashed from the URL and user id, a timestamp, the user
     * id, both plan ids and the day. It is sent as the single "data" query parameter of a GET, and
     * the callback replaces both lists.
     */
    private void train_action_list() {
        String url = "http://api.example:81/index.php/v5/plan/train_action_list";
        // The user id falls back to "0" when none is stored, and that value enters both the hash
        // and client_user_id.
        String Md5Str = Utils.md5Str(url,SPUtils.get(getContext(),"userid","0"));
        JsonObject postValue = new JsonObject();
        postValue.addProperty("interfacekey",Utils.getMD5Str(Md5Str));
        postValue.addProperty("temptime",Utils.getTempTime());
        postValue.addProperty("client_user_id",(String)SPUtils.get(getContext(),"userid","0"));
        postValue.addProperty("train_user_plan_id",train_user_plan_id);
        postValue.addProperty("train_plan_id",train_plan_id);
        postValue.addProperty("train_day",action_day);
        Logger.i("请求参数"+postValue.toString());
        // onError does nothing, so after a network failure the adapters and the visibility of the
        // image and footer stay as they were.
        OkHttpUtils.get().url(url).addParams("data",postValue.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                Logger.i("train_action_list"+response);
                try {
                    // Both lists are reset before parsing, so a code other than "1" or a missing
                    // key leaves them empty. For example, a reply with code "0" leaves listInfos
                    // at size 0, and the finally block then shows rest_day_iv and hides
                    // bottom_view2.
                    listInfos = new ArrayList<>();
                    listInfos_2 = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if(code.equals("1")){
                        // getString turns a nested object back into its JSON text, so "data" is
                        // parsed again here whether it arrives as an object or as a string.
                        JSONObject data = new JSONObject(object.getString("data"));
                        if(!data.isNull("action_list")) {
                            listInfos = new Gson().fromJson(data.get("action_list").toString(), new TypeToken<ArrayList<TrainActionListInfo>>() {
                            }.getType());
                            // Today's copy is the list the start-training event hands to the task
                            // screen.
                            if(istoday.equals("1")){
                                todaylistInfos.clear();
                                todaylistInfos.addAll(listInfos);
                            }
                        }
                        // setItemLast keeps the reference, so the adapter and listInfos share one
                        // list object after this.
                        adapter.setItemLast(listInfos);
                        adapter.notifyDataSetChanged();

                        if(!data.isNull("train_article")) {
                            listInfos_2 = new Gson().fromJson(data.get("train_article").toString(), new TypeToken<ArrayList<TrainArticleInfo>>() {
                            }.getType());
                        }
                        articleAdapter.setItemLast(listInfos_2);
                        articleAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // finally also runs after a JSONException; the lists were reset first, so a
                    // malformed reply shows the rest-day image and hides the footer.
                    if(listInfos.size() == 0){
                        rest_day_iv.setVisibility(View.VISIBLE);
                    }else{
                        rest_day_iv.setVisibility(View.GONE);
                    }

                    if(listInfos_2.size() == 0){
                        bottom_view2.setVisibility(View.GONE);
                    }else{
                        bottom_view2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the storage request made when a row is tapped. The result only
        // shows a toast, so the user must tap the row again to open it.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(getActivity(), getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(getActivity(),getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * Receives a single action id from the tapped row and sends it as train_action_ids in a POST.
     * The progress dialog shown by the row's click is dismissed in both callbacks.
     */
    private void finishTrainAction(String action_ids){
        String url = "http://api.example:81/index.php/v5/plan/finishTrainAction";
        String Md5Str = Utils.md5Str(url,SPUtils.get(getContext(),"userid","0"));
        JsonObject postValue = new JsonObject();
        postValue.addProperty("interfacekey",Utils.getMD5Str(Md5Str));
        postValue.addProperty("temptime",Utils.getTempTime());
        postValue.addProperty("client_user_id",(String)SPUtils.get(getContext(),"userid","0"));
        postValue.addProperty("train_user_plan_id",train_user_plan_id);
        postValue.addProperty("train_action_ids",action_ids);
        Logger.i("请求参数"+postValue.toString());
        OkHttpUtils.post().url(url).addParams("data",postValue.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // has been removed.
                if (isAdded()) StringUtils.showLongToast(getActivity(), getString(R.string.data_error));
            }
            @Override
            public void onResponse(String response, int id) {
                Logger.i("finishTrainAction"+response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if(code.equals("1")){
                        JSONObject data = new JSONObject(object.getString("data"));
                       String status = data.getString("status");//1--新完成任务
                       String vigor = data.getString("vigor");//精力
                        // Only status "1" triggers a reload; any other status leaves the lists
                        // unchanged.
                        if(status.equals("1")){
                            // Only the toast and reload need an attached fragment; TrainProgress
                            // is posted even after the fragment has been removed.
                            if (isAdded()) {
                                StringUtils.showLongToast(getActivity(), String.format(getString(R.string.get_vigor),vigor));
                                train_action_list();
                            }
                            EventBus.getDefault().post(new TrainProgress());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for the day's actions; each row carries a status icon, a finish button and connector
     * views above and below.
     */
    class ActionListAdapter extends BaseAdapter {
        /**
         * Starts empty, so the list view shows nothing until setItemLast supplies the response
         * list.
         */
        private ArrayList<TrainActionListInfo> list = new ArrayList<>();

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trainaction, null);
                holder = new ViewHolder();
                holder.view1=convertView.findViewById(R.id.view1);
                holder.view2=convertView.findViewById(R.id.view2);
                holder.image_stus= (ImageView)convertView.findViewById(R.id.image_stus);
                holder.action_name=(TextView)convertView.findViewById(R.id.action_name);
                holder.finish_tv=(TextView)convertView.findViewById(R.id.finish_tv);
                holder.finish_RL=(RelativeLayout)convertView.findViewById(R.id.finish_RL);
                holder.bottom_view=convertView.findViewById(R.id.bottom_view);
                holder.train_layout = (RelativeLayout) convertView.findViewById(R.id.train_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Connector views depend on position. For three rows, row 0 hides view1, row 1 shows
            // both, and row 2 hides view2 and bottom_view. A one-row list takes the first branch,
            // so its view2 and bottom_view stay visible.
            if(position == 0){
                holder.view1.setVisibility(View.GONE);
                holder.view2.setVisibility(View.VISIBLE);
                holder.bottom_view.setVisibility(View.VISIBLE);
            }else if(position == list.size() - 1){
                holder.view1.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.GONE);
                holder.bottom_view.setVisibility(View.GONE);
            }else{
                holder.view1.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.VISIBLE);
                holder.bottom_view.setVisibility(View.VISIBLE);
            }
            final TrainActionListInfo info = list.get(position);
            holder.action_name.setText(info.action_name);
            // Every branch sets finish_RL's visibility, because recycled rows would otherwise keep
            // the last row's state.
            if(info.locked.equals("1")){ //锁定
                holder.image_stus.setImageResource(R.mipmap.iv_im_locked);
                holder.finish_RL.setVisibility(View.INVISIBLE);
            }else{
                // Finish buttons can appear only on today's page, and only while plan_status is
                // "0".
                if(istoday.equals("1")) {
                    if (plan_status.equals("0")) {
                        holder.finish_RL.setVisibility(View.VISIBLE);
                    } else {
                        holder.finish_RL.setVisibility(View.INVISIBLE);
                    }
                    // Unfinished actions get an enabled blue button; finished ones get a disabled
                    // grey button, which stops taps from resending the request.
                    if (info.finished.equals("0")) { //是否完成任务
                        holder.image_stus.setImageResource(R.mipmap.iv_notrian);
                        holder.finish_RL.setEnabled(true);
                        holder.finish_tv.setTextColor(Color.parseColor("#0096d6"));
                        holder.finish_tv.setBackgroundResource(R.drawable.action_compelte_shape);
                    } else {
                        holder.image_stus.setImageResource(R.mipmap.iv_train_finsh);
                        holder.finish_RL.setEnabled(false);
                        holder.finish_tv.setTextColor(Color.parseColor("#d5d5d5"));
                        holder.finish_tv.setBackgroundResource(R.drawable.action_finish_shape);
                    }
                }else{
                    holder.finish_RL.setVisibility(View.INVISIBLE);
                }
            }
            // The listener is set on every bind so it captures this row's info and not the one
            // from a recycled view.
            holder.finish_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.showCustomProgressDialog(getActivity());
                    finishTrainAction(info.action_id);
                }
            });
            holder.train_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage permission must be granted before a row does anything; without it
                    // the tap only requests it with code 1.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1); //申请权限
                    }else{
                        // These static flags are in the plan activity. While isPlay is set, a tap
                        // posts DownGif only if isDown is false and does nothing otherwise; the
                        // task screen opens only when isPlay is false.
                        if(DetaileTrainPlanActivtiy.isPlay){
                            if(!DetaileTrainPlanActivtiy.isDown){
                                EventBus.getDefault().post(new DownGif());
                            }
                        }else {
                            Intent intent = new Intent(getContext(), DetaileTrainDesTaskActivtiy.class);
                            intent.putExtra("train_plan_id", train_plan_id);
                            intent.putExtra("train_user_plan_id", train_user_plan_id);
                            // Passes the tapped position and the adapter's own list, so the task
                            // screen starts at the tapped action.
                            intent.putExtra("index", position);
                            intent.putExtra("istoday", istoday);
                            intent.putExtra("list", list);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }
        public ArrayList<TrainActionListInfo> getListInfo() {
            return list;
        }
        /**
         * Appends to the current list, which may be the same object as the fragment's listInfos.
         */
        public void addItemLast(ArrayList<TrainActionListInfo>  datas) {
            list.addAll(datas);
        }

        /**
         * Stores the given list without copying it; passing null would break getCount, which calls
         * size.
         */
        public void setItemLast(ArrayList<TrainActionListInfo> datas) {
            list = datas;
        }

        class ViewHolder {
            View view1,view2;
            ImageView image_stus;
            TextView action_name;
            TextView finish_tv;
            RelativeLayout finish_RL;
            View bottom_view;
            RelativeLayout train_layout;
        }
    }

    /**
     * Adapter for the day's articles; each row shows a title, and tapping it opens the link
     * screen.
     */
    class ArticleAdapter extends BaseAdapter {
        private ArrayList<TrainArticleInfo> list = new ArrayList<>();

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trainarticle, null);
                holder = new ViewHolder();
                 holder.title=(TextView)convertView.findViewById(R.id.title);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // info is final so the click listener below opens this row's article, even after the
            // view is recycled.
            final TrainArticleInfo info =  list.get(position);
            holder.title.setText(info.title);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                    // The article's content is passed under the key project_link, with the title
                    // passed alongside.
                    intent.putExtra("project_link", info.content);
                    intent.putExtra("title",info.title);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        public ArrayList<TrainArticleInfo> getListInfo() {
            return list;
        }
        public void addItemLast(ArrayList<TrainArticleInfo>  datas) {
            list.addAll(datas);
        }

        public void setItemLast(ArrayList<TrainArticleInfo> datas) {
            list = datas;
        }

        class ViewHolder {
            TextView title;
            LinearLayout layout;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; after this, no events reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
