/*
 * Lets the user pick a check-in topic tag. On creation it loads the server's tag list into a flow
 * of clickable chips and shows recently used tags cached in SPUtils under "topic_laction" as a
 * JSON array. Typing switches the screen from the chips to a search area; pressing Enter runs a
 * paged search into a pull-to-refresh list, and the add-topic row can create a new tag from the
 * last searched text. A picked or created tag is posted on EventBus as a TagInfo, usually recorded
 * at the front of the recent list, and the activity then finishes. Requests are tagged with the
 * activity so onDestroy can cancel them.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.TagInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.FlowTagLayout;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择话题CheckinTopicActivity
 */

public class CheckinTopicActivity extends BaseActivity {
    private TextView back_tv;
    /**
     * flowTagLayout receives one chip per tag from tagList; shiyong_layout receives one chip per
     * cached recent tag.
     */
    private FlowTagLayout flowTagLayout, shiyong_layout;
    /**
     * topic_tv keeps the trimmed text of the last Enter-key search and is the name addTag sends;
     * last_yongs and clear_flow are the label and clear button of the recent-tag section.
     */
    private TextView topic_tv, addtopic_tv, last_yongs, clear_flow;
    /**
     * In-memory recent tags, newest first, at most ten. It stays null until indataFlow runs, which
     * is why keepfulltopic loads it itself when needed.
     */
    private List<TagInfo> lactonList;
    private LinearLayout search_layout;//输入内容后显示的搜索结果布局
    private LinearLayout addtopic_layout;//添加话题布局
    private LinearLayout layout_flow;//输入搜索内容时隐藏的话题布局
    private EditText topic_et_search;
    private PullToRefreshListView pullToRefreshListView;
    private SerachListAdapter serachListAdapter;
    /**
     * One-based page of search results; searchTag turns it into an offset, e.g. page 3 gives start
     * 40 with a limit of 20.
     */
    private int currentPage = 1;
    /**
     * Never reassigned, so an Enter-key search always uses PullDown and replaces the list instead
     * of appending.
     */
    private int mType = PullDown;
    private static final int PullDown = 0x01;
    private static final int PullUp = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before tagList and initEvents, because both the listeners and the
        // tagList callback use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkintopic);
        initViews();
        tagList();
        initEvents();
    }

    @Override
    protected void initViews() {
        back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_flow = (LinearLayout) findViewById(R.id.layout_flow);

        flowTagLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
        topic_tv = (TextView) findViewById(R.id.topic_tv);
        addtopic_tv = (TextView) findViewById(R.id.addtopic_tv);
        last_yongs = (TextView) findViewById(R.id.last_yongs);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        addtopic_layout = (LinearLayout) findViewById(R.id.addtopic_layout);
        topic_et_search = (EditText) findViewById(R.id.topic_et_search);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        shiyong_layout = (FlowTagLayout) findViewById(R.id.shiyong_layout);
        clear_flow = (TextView) findViewById(R.id.clear_flow);

        // The adapter is attached here with an empty list; searchTag responses fill it later.
        serachListAdapter = new SerachListAdapter();
        pullToRefreshListView.setAdapter(serachListAdapter);

    }

    @Override
    protected void initEvents() {
        clear_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the string "null", the marker that indataFlow and keepfulltopic both read
                // as "no cached recent tags". The button is only made visible after indataFlow has
                // set lactonList.
                SPUtils.put(CheckinTopicActivity.this, "topic_laction", "null");
                lactonList.clear();
                last_yongs.setVisibility(View.GONE);
                shiyong_layout.setVisibility(View.GONE);
                clear_flow.setVisibility(View.GONE);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the adapter index, so position 1 maps to the
                // first search result.
                TagInfo tagInfo = serachListAdapter.getListInfo().get(position - 1);
                EventBus.getDefault().post(tagInfo);
                keepfulltopic(tagInfo);
                finish();
            }
        });

        // Creates a tag from topic_tv, not from the edit box, so the name is the last text
        // searched with Enter even if the box has been edited since.
        addtopic_tv.setOnClickListener(new NoDoubleClickListener() {// 创建话题
            @Override
            protected void onNoDoubleClick(View v) {
                if (!Utils.isNetConnected(mApp)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                addTag(topic_tv.getText().toString());
            }
        });
        topic_et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit hides the add row until the next search response shows it again.
                // Empty text brings back the tag chips; any other text shows the search area.
                addtopic_layout.setVisibility(View.GONE);
                if (s.length() == 0) {
                    search_layout.setVisibility(View.GONE);
                    layout_flow.setVisibility(View.VISIBLE);
                } else {
                    search_layout.setVisibility(View.VISIBLE);
                    layout_flow.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        final InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        topic_et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key press (ACTION_DOWN) triggers a search; key release and other
                // keys fall through unchanged.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        & (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (Utils.isNetConnected(mApp)) {
                        // At least two characters after trimming are required, e.g. "a" shows a
                        // toast while "ab" searches.
                        if (topic_et_search.getText().toString().trim().length() > 1) {
                            topic_tv.setText(topic_et_search.getText().toString().trim());
                            // 新的搜索从第一页开始
                            currentPage = 1;
                            searchTag(currentPage, mType);
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.input_2num_or_more));
                        }
                        imm.hideSoftInputFromWindow(topic_et_search
                                .getWindowToken(), 0);
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }

                }
                // Returning false lets the key event continue to the EditText's default handling.
                return false;
            }

        });
        // Pull-down resets to page 1 and replaces the results; pull-up advances the page and
        // appends, and searchTag's error path undoes that advance.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                searchTag(currentPage, PullDown);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                searchTag(currentPage, PullUp);//上拉加载
            }
        });
    }

    /**
     * Builds a "data" JSON string with an interfacekey derived from the URL and stored user id
     * (default "0"), a temptime and the user id, sends it as one GET parameter, and hands the
     * returned tag array to indataFlow.
     */
    private void tagList() {
        final String interfacesURL = "http://api.checkin.example:81/index.php/v5/punch/tagList";
        String interfKey = Utils.md5Str(interfacesURL, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(interfacesURL).tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TagInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TagInfo>> response) {
                        indataFlow(response.data);
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        StringUtils.showLongToast(mApp, e);
                    }
                });
    }

    /**
     * Adds one chip per server tag, then rebuilds the recent-tag section from the cache or starts
     * an empty recent list when the cache holds the "null" marker.
     */
    private void indataFlow(final ArrayList<TagInfo> response) {

        for (int i = 0; i < response.size(); i++) {
            TextView textView = makeTextView();
            textView.setText(response.get(i).tag_name);
            flowTagLayout.addView(textView);
            // A final copy of the loop index is needed so each click listener remembers which tag
            // it belongs to.
            final int finalIndex = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagInfo tagInfo = response.get(finalIndex);
                    EventBus.getDefault().post(tagInfo);
                    // Clicking a server tag records it as recent before closing, unlike clicks on
                    // recent chips below.
                    keepfulltopic(tagInfo);
                    finish();
                }
            });
        }
        //上次使用的
        String topic_laction = (String) SPUtils.get(this, "topic_laction", "null");
        if (!topic_laction.equals("null")) {
            last_yongs.setVisibility(View.VISIBLE);
            shiyong_layout.setVisibility(View.VISIBLE);
            clear_flow.setVisibility(View.VISIBLE);

            // lactonList becomes this parsed list itself, so later keepfulltopic changes go into
            // the same list the recent chips index.
            final List<TagInfo> parse = JSON.parseArray(topic_laction, TagInfo.class);
            lactonList = parse;
            for (int i = 0; i < parse.size(); i++) {
                TextView textView = makeTextView();
                textView.setText(parse.get(i).tag_name);
                shiyong_layout.addView(textView);
                final int finalIndex = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A recent chip only posts and closes; it does not call keepfulltopic, so
                        // the recent order is left as it is.
                        TagInfo tagInfo = parse.get(finalIndex);
                        EventBus.getDefault().post(tagInfo);
                        finish();
                    }
                });
            }
        } else {
            lactonList = new ArrayList<>();
        }


    }


    /**
     * Builds one chip with the topic background, 30 by 20 pixel padding and 13sp gray text; each
     * call returns a new view.
     */
    private TextView makeTextView() {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.tipic_bg);
        textView.setPadding(30, 20, 30, 20);
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.gray1_lg));
        return textView;
    }

    /****************
     * 把最近添加过或选择过的话题缓存下来
     ****************/
    private void keepfulltopic(TagInfo tagInfo) {
        // Loads the cache here when the list is still null, e.g. when addTag succeeds before the
        // tagList response has arrived.
        if (lactonList == null) {
            String topic_laction = (String) SPUtils.get(mApp, "topic_laction", "null");
            lactonList = topic_laction.equals("null") ? new ArrayList<TagInfo>() : JSON.parseArray(topic_laction, TagInfo.class);
        }
        // A tag whose tag_id is already cached is left in place rather than moved to the front,
        // and nothing is written.
        for (int i = 0; i < lactonList.size(); i++) {
            if (lactonList.get(i).tag_id.equals(tagInfo.tag_id)) {
                return;
            }
        }
        // Keeps at most ten entries: with ten cached, the last (oldest) is removed and the new tag
        // goes to index 0, so the size stays ten.
        if (lactonList.size() < 10) {
            lactonList.add(0, tagInfo);
        } else {
            lactonList.remove(lactonList.size() - 1);
            lactonList.add(0, tagInfo);
        }

        // The whole list is written back as a JSON array string after each insertion, replacing
        // any "null" marker.
        String jparray = JSON.toJSONString(lactonList.toArray());
        SPUtils.put(mApp, "topic_laction", jparray);

    }

    /*****
     * 搜索话题
     *****/
    private void searchTag(final int currentPage, final int mType) {
        final String interfacesURL = "http://api.checkin.example:81/index.php/v5/punch/searchTag";
        String interfKey = Utils.md5Str(interfacesURL, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Sends the untrimmed edit-box text, even though the length check and topic_tv use the
        // trimmed text.
        jsonObject.addProperty("tag_name", topic_et_search.getText().toString());
        // Offset counts from zero: page 1 gives start 0, page 2 gives 20.
        jsonObject.addProperty("start", "" + (currentPage - 1) * 20);
        jsonObject.addProperty("limit", "20");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(interfacesURL).tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TagInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TagInfo>> response) {
                        // The add row is shown after every response; getView hides it again if a
                        // row exactly matches the trimmed search text.
                        addtopic_layout.setVisibility(View.VISIBLE);
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == PullDown) {
                            // PullDown makes the response list itself the adapter's list; PullUp
                            // appends the new page to it.
                            serachListAdapter.setItemLast(response.data);
                        } else if (mType == PullUp) {
                            serachListAdapter.addItemLast(response.data);
                        }

                        serachListAdapter.notifyDataSetChanged();

                        // A full page of 20 means more may exist, so pull-up is enabled; e.g. 7
                        // results leave only pull-down.
                        if (response.data.size() == 20) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        if (mType == PullUp) {
                            // On a failed pull-up the page counter is set back, so the next
                            // pull-up asks for the same page again; the qualified name is needed
                            // because the parameter shadows the field.
                            CheckinTopicActivity.this.currentPage = currentPage - 1;
                        }
                        pullToRefreshListView.onRefreshComplete();
                        addtopic_layout.setVisibility(View.VISIBLE);
                        StringUtils.showLongToast(mApp, e);
                    }
                });
    }


    /**
     * Posts the new tag name; on a response whose "code" is the string "1", "data" holds the new
     * tag id, which is combined with the name into a TagInfo that is posted and recorded. The
     * activity finishes after every outcome: success, server message, parse failure or network
     * error.
     */
    private void addTag(final String tag_name) {
        final String interfacesURL = "http://api.checkin.example:81/index.php/v5/punch/addTag";
        String interfKey = Utils.md5Str(interfacesURL, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("tag_name", tag_name);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url(interfacesURL).tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addTag" + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            if (code.equals("1")) {
                                String tag_id = obj.getString("data");
                                TagInfo tagInfo = new TagInfo();
                                tagInfo.tag_name = tag_name;
                                tagInfo.tag_id = tag_id;
                                EventBus.getDefault().post(tagInfo);
                                keepfulltopic(tagInfo);
                            } else {
                                // A non-"1" code reports the server's "message" and no tag is
                                // posted.
                                String message = obj.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("code: " + e.toString());
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not run against a
        // finished screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same row layout as SerachListAdapter, but setItemLast only replaces the list and it has no
     * append or add-row check.
     */
    private class TagListAdapter extends BaseAdapter {

        ArrayList<TagInfo> listinfo = new ArrayList<>();

        public TagListAdapter() {
            super();
        }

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
        public View getView(final int position, View converview, final ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (converview == null) {
                converview = View.inflate(getBaseContext(), R.layout.adapter_tag, null);
                viewHolder = new ViewHolder();
                viewHolder.topic_tv = (TextView) converview.findViewById(R.id.topic_tv);
                converview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converview.getTag();
            }
            // Shows the name wrapped in '#', e.g. "run" becomes "#run#".
            viewHolder.topic_tv.setText("#" + listinfo.get(position).tag_name + "#");
            return converview;
        }

        class ViewHolder {
            private TextView topic_tv;
        }

        public void setItemLast(ArrayList<TagInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<TagInfo> getListInfo() {
            return listinfo;
        }
    }

    /**
     * Backs the search results list; searchTag replaces or extends its list and the item click
     * listener reads it by position.
     */
    private class SerachListAdapter extends BaseAdapter {

        ArrayList<TagInfo> listinfo = new ArrayList<>();

        public SerachListAdapter() {
            super();
        }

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
        public View getView(final int position, View converview, final ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (converview == null) {
                converview = View.inflate(getBaseContext(), R.layout.adapter_tag, null);
                viewHolder = new ViewHolder();
                viewHolder.topic_tv = (TextView) converview.findViewById(R.id.topic_tv);
                converview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converview.getTag();
            }
            viewHolder.topic_tv.setText("#" + listinfo.get(position).tag_name + "#");
            // An exact match between a shown row and the trimmed edit-box text hides the add row,
            // so a tag already in the results is not offered for creation.
            if (listinfo.get(position).tag_name.equals(topic_et_search.getText().toString().trim())) {
                addtopic_layout.setVisibility(View.GONE);
            }
            return converview;
        }

        class ViewHolder {
            private TextView topic_tv;
        }

        public void addItemLast(ArrayList<TagInfo> list) {
            // Appends to whatever list setItemLast last installed, which is the list object from
            // the first page's response.
            this.listinfo.addAll(list);
        }

        public void setItemLast(ArrayList<TagInfo> listinfo) {
            // Stores the caller's list reference without copying it.
            this.listinfo = listinfo;
        }

        public ArrayList<TagInfo> getListInfo() {
            return listinfo;
        }
    }
}
