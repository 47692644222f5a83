/*
 * Lets the user edit the team list of one event. It loads the event's teams from the server into
 * an editable list, lets rows be added or removed, and sends the whole list back when the finish
 * text is pressed. The event id comes from the launching intent and is sent with every request,
 * together with the user id and a key computed from the request URL. MoreAdapter owns the list
 * that the rows' text fields write into, so the save and delete calls read their data straight
 * from it. Deleting a team already on the server needs a confirmation and a server call, while a
 * new row is simply dropped. When the screen is destroyed, it posts an empty TeamManage on the
 * default EventBus.
 */
package com.ds.sm.activity.company;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.TeamManage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加/编辑 团队--个人（一）/ 编辑
 */

public class TeamAndPersonalEidtActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.add_team_RL)
    RelativeLayout addTeamRL;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.next_bt)
    HondaTextView nextBt;
    /**
     * Owns the team list that is shown and edited. It is created in initViews, so it exists before
     * the load request returns.
     */
    MoreAdapter adapter;
    String event_id;
    /**
     * Kept in a field so that the dialog's item listener can dismiss the dialog it belongs to.
     */
    AlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcompanybuildfirsteevent);
        ButterKnife.bind(this);
        event_id = getIntent().getStringExtra("event_id");
        // Views are set up before the load request, so the request's callback finds the adapter
        // already in place.
        initViews();
        initEvents();
        eventTeamManageList();
    }

    @Override
    protected void initViews() {
        nextBt.setVisibility(View.GONE);
        addTeamRL.setVisibility(View.VISIBLE);
        checkTv.setText(getString(R.string.finish));
        adapter = new MoreAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        checkTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<TeamManage> list = adapter.getItems();
                ArrayList<String> teamName = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    // Spaces are removed before the check, so a name made only of spaces counts as
                    // empty, and names that differ only in spaces count as duplicates. The stored
                    // names are left unchanged.
                    String team = list.get(i).getTeam_name().replaceAll(" ", "");
                    if (team.equals("")) {
                        StringUtils.showLongToast(mApp, "请填写完团队名");
                        return;
                    } else {
                        teamName.add(team);
                    }
                }
                // For example, names "A B" and "AB" both become "AB", so the save is refused.
                if (hasSame(teamName)) {
                    StringUtils.showLongToast(mApp, "团队名有重复");

                } else {
                    // editTeam dismisses this progress dialog in both its error and response
                    // callbacks.
                    StringUtils.showCustomProgressDialog(TeamAndPersonalEidtActivity.this);
                    editTeam();
                }
            }
        });
    }


    /**
     * Detects duplicates by comparing the list size with the size of a HashSet built from it. A
     * null or empty list counts as having none.
     */
    private boolean hasSame(List<? extends Object> list) {
        if (list == null)
            return false;
        HashSet<? extends Object> set = new HashSet<>(list);
        if (list.size() != set.size()) {
            return true;
        }
        return false;
    }

    private void eventTeamManageList() {
        String interfaceurl = "http://api.example:81/index.php/v5/event/eventTeamManageList";
        // The key is derived from the URL and the stored user id (default "0"), then hashed again
        // when it is added to the parameters.
        String interfacekey = Utils.md5Str(interfaceurl, SPUtils.get(mApp, "userid", "0"));
        JsonObject mJsonObject = new JsonObject();//封装参数
        mJsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        mJsonObject.addProperty("temptime", Utils.getTempTime());
        mJsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        mJsonObject.addProperty("event_id", event_id);
        Logger.i("请求参数" + mJsonObject.toString());
        // All parameters travel as one JSON string in the data parameter of a GET request.
        OkHttpUtils.
                get().
                url(interfaceurl).
                addParams("data", mJsonObject.toString()).
                build().
                execute(new JsonCallback<CodeMessage<ArrayList<TeamManage>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TeamManage>> response) {
                        // The adapter takes the response's list object itself, so later edits and
                        // added rows change that same list.
                        adapter.setItems(response.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // After a failed load, the finish text is disabled, so the list cannot be
                        // saved from this screen.
                        checkTv.setEnabled(false);
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.add_team_RL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_team_RL:
                // A new row gets team id "0", which marks it as local only: deleting it skips the
                // dialog and the server request.
                ArrayList<TeamManage> list2 = new ArrayList<>();
                TeamManage m = new TeamManage();
                m.setTeam_id("0");
                m.setTeam_name("");
                list2.add(m);
                adapter.addItems(list2);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    class MoreAdapter extends BaseAdapter {
        private ArrayList<TeamManage> items = new ArrayList<>();

        public void setItems(ArrayList<TeamManage> items) {
            this.items = items;
        }

        public void addItems(ArrayList<TeamManage> items) {
            this.items.addAll(items);
        }

        public ArrayList<TeamManage> getItems() {
            return items;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Views are inflated only when no recycled row is passed in, so the text watcher
                // is attached once per inflated row, not once per bind.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detailcompanybuildfirst, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.delete_tv);
                holder.et = (EditText) convertView.findViewById(R.id.name_tv);
                final EditText et = holder.et;
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes the trimmed text, as it is typed, into the item of the row the field shows now.
                        items.get((Integer) et.getTag()).setTeam_name(s.toString().trim());
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeamManage info = items.get(position);
            holder.et.setEnabled(true);
            holder.et.setBackgroundColor(0xFFE9E9E9);
            holder.tv.setVisibility(View.VISIBLE);
            // The tag must be set before setText, because setText fires afterTextChanged, which
            // uses the tag to pick the item. Otherwise a recycled row would write its new text
            // into the item it showed before.
            holder.et.setTag(position);
            holder.et.setText(info.getTeam_name());
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id "0" means the row was only added locally, so it is removed at once. Other
                    // rows need confirmation and a server call.
                    if (info.getTeam_id().equals("0")) {
                        items.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        sureDialog(info.getTeam_id(), position);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
            EditText et;
        }

    }

    private void sureDialog(final String team_id, final int index) {
        // Item position 0 starts the delete, and the dialog is dismissed whichever item is chosen.
        alertView = new AlertView("是否删除改团队?", null, null, new String[]{getString(R.string.delete)}, new String[]{getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    delTeam(team_id, index);
                }
                alertView.dismiss();
            }
        }).setCancelable(true);
        alertView.show();
    }


    private void delTeam(final String team_id, final int index) {
        String interfaceurl = "http://api.example:81/index.php/v5/event/delTeam";
        String interfacekey = Utils.md5Str(interfaceurl, SPUtils.get(mApp, "userid", "0"));
        JsonObject mJsonObject = new JsonObject();//封装参数
        mJsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        mJsonObject.addProperty("temptime", Utils.getTempTime());
        mJsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        mJsonObject.addProperty("event_id", event_id);
        mJsonObject.addProperty("team_id", team_id);
        Logger.i("请求参数" + mJsonObject.toString());
        OkHttpUtils
                .post()
                .url(interfaceurl)
                .addParams("data", mJsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Code "1" means success. A body without a code, or one that is not
                            // JSON, lands in the catch and shows the failure toast.
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                ArrayList<TeamManage> m = adapter.getItems();
                                // The row is found again by team id rather than by the index
                                // passed in, since the list may change while the request is
                                // pending. Only the first match is removed.
                                for (int i = 0; i < m.size(); i++) {
                                    if (team_id.equals(m.get(i).getTeam_id())) {
                                        m.remove(i);
                                        break;
                                    }
                                }
                                // setItems gets back the same list object, so this step only
                                // refreshes the rows.
                                adapter.setItems(m);
                                adapter.notifyDataSetChanged();
                            } else {
                                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            // When Utils.isShouldHideInput accepts the focused view and the touch, the soft
            // keyboard is hidden. The event is still passed on as usual.
            if (Utils.isShouldHideInput(v, event)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void editTeam() {
        String interfaceurl = "http://api.example:81/index.php/v5/event/editTeam";
        String interfacekey = Utils.md5Str(interfaceurl, SPUtils.get(mApp, "userid", "0"));
        JsonObject mJsonObject = new JsonObject();//封装参数
        mJsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        mJsonObject.addProperty("temptime", Utils.getTempTime());
        mJsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        mJsonObject.addProperty("event_id", event_id);
        Gson gson = new Gson();
        // Gson serializes every TeamManage in the adapter, including new rows with team id "0",
        // into the team_arr array.
        JsonElement team_arr = gson.toJsonTree(adapter.getItems());
        mJsonObject.add("team_arr", team_arr);
        Logger.i("请求参数" + mJsonObject.toString());
        OkHttpUtils
                .post()
                .url(interfaceurl)
                .addParams("data", mJsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                // The screen closes only on success. Any failure leaves it open
                                // with the edits intact.
                                finish();
                            } else {
                                StringUtils.showLongToast(mApp, getString(R.string.data_failed));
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
        // Posted after super.onDestroy on every close, whether or not anything was saved. The
        // empty TeamManage carries no data; only the event itself signals the close.
        EventBus.getDefault().post(new TeamManage());
    }
}
