/*
 * Lets the user pick staff for an event team, either from a paged list of all staff or from a
 * paged keyword search, and then sends the chosen user ids to move them into that team. onCreate
 * reads team_id and event_id from the intent and loads the first page. Each of the two
 * PullToRefreshListViews has its own page counter, adapter and selection store, and the search box
 * switches which panel is visible. The add button gathers user ids from both selections and shows
 * a confirmation AlertView when any chosen member is already in another team. A successful move
 * posts a MoveUserTeam event on EventBus and closes the screen.
 */
package com.ds.sm.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.StaffManagerInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ClearEditText;
import com.ds.sm.view.HondaTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 活动团队管理 添加新成员
 */
public class DetaileEventTeamAddStaffActivity extends BaseActivity {


    @Bind(R.id.search)
    ClearEditText search;

    @Bind(R.id.all_person)
    HondaTextView allPerson;
    @Bind(R.id.all_staff_ListView)
    PullToRefreshListView allStaffListView;
    @Bind(R.id.search_staff_ListView)
    PullToRefreshListView searchStaffListView;
    @Bind(R.id.add_sffa_tv)
    HondaTextView addSffaTv;


    /**
     * Each field holds the page most recently parsed from a response and is then handed to its
     * adapter, which either adopts it or appends it.
     */
    private ArrayList<StaffManagerInfo> allStaffList, searchStaffList;
    private StaffAdapter adapter;
    private SearchAdapter searchAdapter;
    /**
     * Pull-up raises this counter before it sends a request. A failed type-2 load lowers it again,
     * so the next pull-up asks for the same page.
     */
    private int currentPage = 1;//第几页
    /**
     * 1 replaces the adapter contents and 2 appends to them; the request methods pass this value
     * through to their callbacks.
     */
    private int mType = 1;//请求事件：1、下拉刷新 2、上拉加载

    /**
     * Positions tapped in the full list, kept in tap order. mapList maps the same positions to
     * their row data. The add button walks this list and looks each key up in mapList, so the two
     * must always be changed together.
     */
    private ArrayList<Integer>      keyMapList = new ArrayList<>();// 选中集合 Key
    private HashMap<Integer, StaffManagerInfo> mapList = new HashMap<>();//选中数据集合

    /**
     * The search-list counterpart of keyMapList, paired with searchMap in the same way and in the
     * same tap order.
     */
    private ArrayList<Integer>      keySearchList = new ArrayList<>();// 搜索选中集合 Key

    private HashMap<Integer, StaffManagerInfo> searchMap = new HashMap<>();//搜索选中数据集合
    /**
     * Emptied and refilled on every add-button tap. A non-empty result routes the move through
     * sureDialog instead of sending it straight away.
     */
    private ArrayList<StaffManagerInfo> haveInfo = new ArrayList<>();//存在于其他队伍的成员

    /**
     * The two containers for the full list and the search results; the search box text decides
     * which one is visible.
     */
    private LinearLayout all_staff, search_staff;
    /**
     * Read once from the intent extras in onCreate and sent with every request the screen makes.
     */
    String team_id,event_id;

    /**
     * Page counter and load type for search results. They follow the same rules as currentPage and
     * mType.
     */
    private int currentPage2 = 1;//第几页
    private int mType2 = 1;//请求事件：1、下拉刷新 2、上拉加载



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileeventteamaddstaff);
        // Binding has to run before initViews and initEvents, because both use the bound fields.
        ButterKnife.bind(this);
        team_id = getIntent().getStringExtra("team_id");
        event_id = getIntent().getStringExtra("event_id");
        initViews();
        initEvents();
        // The first load asks for page 1 with type 1, so the adapter takes the response list as
        // its contents.
        staffManagerList(currentPage, mType);
    }

    @Override
    protected void initViews() {
        //返回
        findViewById(R.id.header_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetaileEventTeamAddStaffActivity.this.finish();
            }
        });
        //全部成员
        all_staff = (LinearLayout) findViewById(R.id.all_staff);
        search_staff = (LinearLayout) findViewById(R.id.search_staff);
        // The adapters are attached once here; later loads only swap or extend their lists and
        // notify them.
        adapter = new StaffAdapter();
        allStaffListView.setAdapter(adapter);
        searchAdapter = new SearchAdapter();
        searchStaffListView.setAdapter(searchAdapter);
    }

    @Override
    protected void initEvents() {
        addSffaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing add with nothing selected in either list only shows a toast and sends
                // no request.
                if (keyMapList.size() == 0&&keySearchList.size() == 0 ){
                    StringUtils.showLongToast(mApp, "暂未选择成员");
                    return;
                }
                // user_arr and haveInfo are shared fields, so clearing them first stops ids from
                // an earlier tap being sent again.
                user_arr.clear();
                haveInfo.clear();
                if (keyMapList.size() != 0){
                    for (int i = 0; i < keyMapList.size(); i++) {
                        StaffManagerInfo info = mapList.get(keyMapList.get(i));
                        // in_other_team "1" marks a member of another team. Such members are still
                        // added to user_arr, but they also go into haveInfo so the dialog can list
                        // them.
                        if (info.in_other_team.equals("1")){
                            haveInfo.add(info);
                        }
                        user_arr.add(info.user_id);
                    }
                }
                // Search selections are appended after the full-list ones, so user_arr lists
                // full-list ids first, each part in tap order.
                if (keySearchList.size() != 0){
                    for (int i = 0; i < keySearchList.size(); i++) {
                        StaffManagerInfo info = searchMap.get(keySearchList.get(i));
                        if (info.in_other_team.equals("1")){
                            haveInfo.add(info);
                        }
                        user_arr.add(info.user_id);
                    }
                }
                if (haveInfo.size() == 0){
                    moveUserTeam();
                }else {
                    sureDialog();
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit drops the search selections, because positions in searchMap refer to
                // results that no longer match the text.
                all_staff.setVisibility(View.GONE);
                keySearchList.clear();
                searchMap.clear();
                searchAdapter.notifyDataSetChanged();
                // An empty box brings back the full list. Any text shows the search panel, even
                // before a search has been sent.
                if (s.length() == 0) {
                    all_staff.setVisibility(View.VISIBLE);
                    search_staff.setVisibility(View.GONE);
                } else {
                    all_staff.setVisibility(View.GONE);
                    search_staff.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key-down event runs a search, so the key-up of the same press
                // does not send the request twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Utils.isNetConnected(mApp)) {
                        // The trimmed keyword needs at least two characters. " a " trims to "a"
                        // and only gets a toast; "ab" is searched.
                        if (search.getText().toString().trim().length() > 1) {
                            // Writing the trimmed text back fires onTextChanged, which clears the
                            // search selections and shows the search panel.
                            search.setText(search.getText().toString().trim());
                            // a new search starts from the first page
                            currentPage2 = 1;
                            SearchManagerList(currentPage2, mType2, search.getText().toString().trim());
                            // Starting a search also drops the full-list selections.
                            keyMapList.clear();
                            mapList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.input_2num_or_more));
                        }
                        // The keyboard is hidden after both an accepted keyword and a rejected
                        // one, but only when the device is online.
                        im.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }
                }
                // Returning false leaves the key event unconsumed, so the edit box still gets its
                // default handling.
                return false;
            }
        });
        searchStaffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down goes back to page 1 with mType2 (1), so the response replaces the
                // list. The old selections are cleared because their positions would point at
                // different rows.
                currentPage2 = 1;
                keySearchList.clear();
                searchMap.clear();
                SearchManagerList(currentPage2, mType2, search.getText().toString().trim());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page with type 2, so the response is appended. A
                // failure lowers currentPage2 back.
                currentPage2++;
                SearchManagerList(currentPage2, 2, search.getText().toString().trim());
            }
        });

        //全部成员 刷新
        allStaffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A full-list refresh reloads page 1 and clears the full-list selections for the
                // same reason as the search refresh.
                currentPage = 1;
                keyMapList.clear();
                mapList.clear();
                staffManagerList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                staffManagerList(currentPage, 2);
            }
        });

    }

    /**
     * 接口 成员列表
     */
    private void staffManagerList(int currentPage, final int type) {
        // interfacekey is built by Utils.md5Str from the endpoint and the stored user id ("0" when
        // none is stored), then passed through Utils.getMD5Str before it is sent.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/event/staffManagerList", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("team_id", team_id);//团队id
        jsonObject.addProperty("event_id", event_id);//活动id
        // start is a row offset with 10 rows per page. Page 1 gives "0" and page 3 gives "20".
        jsonObject.addProperty("start", (currentPage-1)*10+"");//默认0 代表从0开始
        jsonObject.addProperty("limit", "10");//每页10条
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object travels as one "data" query parameter on a GET request.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/event/staffManagerList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        allStaffListView.onRefreshComplete();
                        if (type == 2) {
                            // The page parameter hides the field of the same name, so the outer
                            // instance is named to undo the pull-up increment.
                            DetaileEventTeamAddStaffActivity.this.currentPage--;
                        }
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject jsonObject = new JSONObject(object.getString("data"));

                            // data.all_staff is shown as the total head count in allPerson,
                            // whatever page was loaded.
                            String num = jsonObject.getString("all_staff");
                            allPerson.setText(num+getString(R.string.person));

                            allStaffList = new ArrayList<>();
                            // A null or missing stafflist leaves an empty list. Type 1 then
                            // empties the adapter, and type 2 appends nothing.
                            if (!jsonObject.isNull("stafflist")) {
                                allStaffList = (ArrayList<StaffManagerInfo>) new Gson()
                                        .fromJson(jsonObject.get("stafflist").toString(), new TypeToken<ArrayList<StaffManagerInfo>>() {
                                        }.getType());
                            }
                            allStaffListView.onRefreshComplete();
                            if (type == 1) {
                                adapter.setItemLast(allStaffList);
                            } else if (type == 2) {
                                adapter.addItemLast(allStaffList);
                            }
                            adapter.notifyDataSetChanged();

                            // A full page of 10 rows suggests more may follow, so pull-up is
                            // enabled. With fewer rows, for example 7, only pull-down stays. If
                            // the total is an exact multiple of 10, one more pull-up returns an
                            // empty page.
                            if (allStaffList.size() == 10) {
                                allStaffListView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                allStaffListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            allStaffListView.onRefreshComplete();
                            if (type == 2) {
                                DetaileEventTeamAddStaffActivity.this.currentPage--;
                            }
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });

    }

    /**
     *接口 搜索用户列表
     */
    private void SearchManagerList(int currentPage, final int type, String keywords) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/event/staffManagerList", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("team_id", team_id);//团队id
        jsonObject.addProperty("event_id", event_id);//活动id
        // Uses the same endpoint and paging as staffManagerList and adds searchkey. It does not
        // update the allPerson count.
        jsonObject.addProperty("searchkey", keywords);//搜索关键字
        jsonObject.addProperty("start", (currentPage-1)*10+"");//默认0 代表从0开始
        jsonObject.addProperty("limit", "10");//每页10条
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/event/staffManagerList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        searchStaffListView.onRefreshComplete();
                        if (type == 2) {
                            // This method has no parameter that hides currentPage2, so the field
                            // is lowered directly.
                            currentPage2--;
                        }
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject jsonObject = new JSONObject(object.getString("data"));
                            searchStaffList = new ArrayList<>();
                            if (!jsonObject.isNull("stafflist")) {
                                searchStaffList = (ArrayList<StaffManagerInfo>) new Gson()
                                        .fromJson(jsonObject.get("stafflist").toString(), new TypeToken<ArrayList<StaffManagerInfo>>() {
                                        }.getType());
                            }
                            searchStaffListView.onRefreshComplete();
                            if (type == 1) {
                                searchAdapter.setItemLast(searchStaffList);
                            } else if (type == 2) {
                                searchAdapter.addItemLast(searchStaffList);
                            }
                            searchAdapter.notifyDataSetChanged();

                            // The same page-size rule as the full list: exactly 10 rows keeps
                            // pull-up available.
                            if (searchStaffList.size() == 10) {
                                searchStaffListView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                searchStaffListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            searchStaffListView.onRefreshComplete();
                            if (type == 2) {
                                currentPage2--;
                            }
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });

    }

    /**
     * Kept as a field so the click listener can dismiss the same dialog it belongs to.
     */
    AlertView alertView;

    /**
     * 移动用户已存在队伍 提示
     */
    private void sureDialog() {

        String name = "";
        // Each nickname is followed by "、", including the last, so two members A and B give "A、B、"
        // at the start of the message.
        for (int i = 0; i < haveInfo.size(); i++) {
            name = name + haveInfo.get(i).nickname+ "、";
        }
        alertView = new AlertView(name+"已经加入其它团队，确认要移动到当前团队吗？", null, null, new String[]{getString(R.string.sure)},
                new String[]{getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Position 0 runs the move; any other position only closes the dialog.
                if (position == 0) {
                    moveUserTeam();
                }
                alertView.dismiss();
            }
        }).setCancelable(true);
        alertView.show();
    }

    /**
     * The user ids collected by the add button; moveUserTeam sends this list and also reads its
     * size.
     */
    List<String> user_arr = new ArrayList<>();
    /**
     * 接口 移动用户到团队
     */
    private void moveUserTeam() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/event/moveUserTeam", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("team_id", team_id);//团队id
        jsonObject.addProperty("event_id", event_id);//活动id
        // toJsonTree turns the id list into a JSON array nested inside the data object, not a
        // string.
        jsonObject.add("user_arr", new Gson().toJsonTree(user_arr));//移动的用户id数组
        Logger.i("请求参数" + jsonObject.toString());
        // The move is sent as a POST with the same single "data" parameter layout as the list
        // requests.
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/event/moveUserTeam")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Success needs both a top-level code of "1" and data.status of "1".
                            // When code is "1" but status is not, no toast is shown and the screen
                            // stays open.
                            if (object.getString("code").equals("1")) {

                                JSONObject jsonObject = new JSONObject(object.getString("data"));
                                if (jsonObject.getString("status").equals("1")) {

                                    MoveUserTeam m = new MoveUserTeam();
                                    // addNum counts every id sent. For example, two full-list
                                    // picks plus one search pick give 3.
                                    m.addNum = user_arr.size();
                                    EventBus.getDefault().post(m);//通知更新数据
                                    StringUtils.showLongToast(mApp, "添加成功");
                                    finish();
                                }

                            } else {
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, Utils.isShouldHideInput decides from the focused view and the touch
        // whether to hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    //全部
    class StaffAdapter extends BaseAdapter {

        /**
         * setItemLast replaces this reference and addItemLast extends it, so getCount always
         * reflects the latest load.
         */
        ArrayList<StaffManagerInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses a recycled row and its ViewHolder tag when there is one, so findViewById runs
            // only for newly inflated rows.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_staffmanager, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
                holder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) view.findViewById(R.id.level_tv);
                holder.complete_ut = (ImageView) view.findViewById(R.id.complete_ut);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final StaffManagerInfo info = listinfo.get(position);
            Glide.with(mApp)
                    .load(info.picture).crossFade()
                    .into(holder.head_iv);
            holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(info.realname);

            // Each row gets one of three marks. A member already in this team is fixed as "no". A
            // selected row shows "choose". Any other row shows "null". The tag stores the same
            // resource id so the click handler can read the state.
            if (info.in_my_team.equals("1")) {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_no);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_no);
            } else if (mapList.get(position) != null && mapList.get(position).id.equals(info.id)) {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_choose);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_choose);
            } else {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_null);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_null);
            }

            // A final copy of the holder, so the click listener can change this row's mark.
            final ViewHolder mHolder = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Members already in this team cannot be selected, and taps on them are
                    // ignored.
                    if (info.in_my_team.equals("1")){
                        return;
                    }

                    // Any mark other than "null" counts as selected here, so the tap deselects.
                    if (getDrawableId(mHolder.complete_ut) != R.mipmap.iv_saffmanager_null) {
                        mHolder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_null);
                        mHolder.complete_ut.setTag(R.mipmap.iv_saffmanager_null);

                        // mapList.remove takes the boxed position as a key. Below,
                        // keyMapList.remove(i) takes i as an index, and the == compares values
                        // because position is an int.
                        mapList.remove(position);
                        for (int i = 0; i < keyMapList.size(); i++) {
                            if (keyMapList.get(i) == position) {
                                keyMapList.remove(i);
                                break;
                            }
                        }
                    } else {
                        mHolder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_choose);
                        mHolder.complete_ut.setTag(R.mipmap.iv_saffmanager_choose);

                        // Selecting records the row under its position and appends the position to
                        // the tap-order list.
                        mapList.put(position, info);
                        keyMapList.add(position);
                    }
                }
            });

            // Tapping the avatar area opens the member's profile, passing user_id as "userid".
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid",info.user_id);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Reads back the resource id that getView stored as the tag. This only works because every
         * branch of getView sets the tag before the listener can run.
         */
        private int getDrawableId(ImageView view) {
            return (int) view.getTag();
        }

        class ViewHolder {
            private RelativeLayout layout;
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private ImageView complete_ut;
        }

        public void addItemLast(ArrayList<StaffManagerInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Adopts the given list itself, so the adapter and the activity field point to the same
         * list object until the next load.
         */
        public void setItemLast(ArrayList<StaffManagerInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<StaffManagerInfo> getListInfo() {
            return listinfo;
        }
    }


    //搜索用
    class SearchAdapter extends BaseAdapter {

        /**
         * The search adapter's rows. The search response handlers replace or extend this list the
         * same way StaffAdapter's list is handled.
         */
        ArrayList<StaffManagerInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_staffmanager, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
                holder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) view.findViewById(R.id.level_tv);
                holder.complete_ut = (ImageView) view.findViewById(R.id.complete_ut);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final StaffManagerInfo info = listinfo.get(position);
            Glide.with(mApp)
                    .load(info.picture).crossFade()
                    .into(holder.head_iv);
            holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(info.realname);

            // The same three-state marking as StaffAdapter, checked against searchMap instead of
            // mapList.
            if (info.in_my_team.equals("1")) {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_no);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_no);
            } else if (searchMap.get(position) != null && searchMap.get(position).id.equals(info.id)) {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_choose);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_choose);
            } else {
                holder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_null);
                holder.complete_ut.setTag(R.mipmap.iv_saffmanager_null);
            }

            final ViewHolder mHolder = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info.in_my_team.equals("1")){
                        return;
                    }

                    // Deselects when the stored mark is anything but "null", keeping searchMap and
                    // keySearchList in step.
                    if (getDrawableId(mHolder.complete_ut) != R.mipmap.iv_saffmanager_null) {
                        mHolder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_null);
                        mHolder.complete_ut.setTag(R.mipmap.iv_saffmanager_null);

                        // As in StaffAdapter, this removes by key from the map but by index from
                        // the list.
                        searchMap.remove(position);
                        for (int i = 0; i < keySearchList.size(); i++) {
                            if (keySearchList.get(i) == position) {
                                keySearchList.remove(i);
                                break;
                            }
                        }
                    } else {
                        mHolder.complete_ut.setBackgroundResource(R.mipmap.iv_saffmanager_choose);
                        mHolder.complete_ut.setTag(R.mipmap.iv_saffmanager_choose);

                        // Selecting stores the row under its search-list position and appends that
                        // position to keySearchList.
                        searchMap.put(position, info);
                        keySearchList.add(position);
                    }
                }
            });

            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid",info.user_id);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Relies on getView having stored a resource id in the tag.
         */
        private int getDrawableId(ImageView view) {
            return (int) view.getTag();
        }

        class ViewHolder {
            private RelativeLayout layout;
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private ImageView complete_ut;
        }

        public void addItemLast(ArrayList<StaffManagerInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Takes over the passed list reference rather than copying it.
         */
        public void setItemLast(ArrayList<StaffManagerInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<StaffManagerInfo> getListInfo() {
            return listinfo;
        }
    }
}
