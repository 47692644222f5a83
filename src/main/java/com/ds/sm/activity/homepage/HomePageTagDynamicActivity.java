/*
 * Shows a pull-to-refresh list of posts for one content tag, loaded ten at a time from one of five
 * server endpoints chosen by the TAG string in the launching Intent. onCreate reads the extras,
 * builds the header and adapter, starts the first load and then wires the listeners. A pull-down
 * reloads page one and a pull-up appends the next page through the same loader method. The five
 * loaders build nearly the same JSON request and share currentPage, lasttime and the list mode.
 * Tapping a row opens DetaileDynamicActivity and remembers that row, so praise and comment events
 * posted on EventBus can update it in place.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题动态
 * 动态类型
 * 1.最新动态
 * 2.关注动态
 * 3.公司动态
 * 4.上课点评
 * 5.圈子动态
 */
public class HomePageTagDynamicActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private DynamicAdapter adapter;
    /**
     * Set again from the Intent in onCreate. It picks the loader, is passed to the adapter and the
     * detail screen, and must equal an event's tag for that event to be applied.
     */
    private String TAG="话题动态";
    /**
     * One-based page of the latest load. A pull-up increments it before its request, and a failed
     * pull-up decrements it again.
     */
    private int currentPage=1;
    /**
     * Load kind used by the first load: 1 replaces the list and 2 appends. Refresh and pull-up
     * pass these values directly rather than reading this field.
     */
    private int mType=1;
    private ProgressLayout progressLayout;
    /**
     * Sent with every request. It is set at creation and reset only after a successful replacing
     * load, so later pages are requested against the same value as page one.
     */
    private String lasttime;//时间戳
    private String tag_id;
    private String tag_name;
    /**上课点评或圈子的id*/
    private String string_id="0";

    /**
     * Runs on the main thread. It applies a praise change to the row last opened, found by
     * Dynamic_position and its view Dynamic, but only when the event's tag equals this screen's
     * TAG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG)) {
            adapter.sysn_praise(Dynamic_position, event.is_praise,Dynamic);
        }
    }
    /**
     * Works like the praise handler, but copies the new reply count into the remembered row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG)) {
            adapter.syn_comment(Dynamic_position, event.reply_num,Dynamic);
        }
    }
    /**
     * Row view and adapter index that each click listener records just before opening the detail
     * screen. The two event handlers read them later to update that row.
     */
    private View Dynamic;
    private int Dynamic_position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagetagdynamic);
        // Starting timestamp, sent as lasttime by the first request.
        lasttime= Utils.getTempTime();
        // Registered before any load so events are received for the whole life of the screen. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        progressLayout= (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays until the first load succeeds or fails; both callbacks clear it.
        progressLayout.showProgress();
        TAG = getIntent().getStringExtra("TAG");
        // getStringExtra returns null when the extra is missing, so the newest feed becomes the
        // default.
        if (TAG==null){
            TAG=getString(R.string.newest);
        }
        tag_id=getIntent().getStringExtra("tag_id");
        tag_name=getIntent().getStringExtra("tag_name");
        //key值（上课点评或圈子的id）
        string_id=getIntent().getStringExtra("string_id");
        // Must run after the extras are read, because the header title and the adapter use
        // tag_name, TAG and string_id.
        initViews();
        // Chooses the loader by comparing TAG with string resources. Any TAG that matches none of
        // them falls back to the newest feed.
        if (TAG.equals(getString(R.string.newest))) {
            latestShare(currentPage, mType);
        } else if (TAG.equals(getString(R.string.focus))) {
            attentionShare(currentPage, mType);
        } else if (TAG.equals(getString(R.string.company_dynamic))) {
            companyShare(currentPage, mType);
        } else if (TAG.equals(getString(R.string.course_detail))) {
            ptrainerShareList(currentPage, mType);
        }else if (TAG.equals(getString(R.string.com_club))){
            clubShare(currentPage, mType);
        } else {
            latestShare(currentPage, mType);
        }
        // Runs after initViews, because its listeners are attached to the list and adapter created
        // there.
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        // The title wraps the tag name in hash signs; for example, a tag_name of run shows as
        // #run#.
        headerbar.setTitleText("#"+tag_name+"#",true);

        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // Created here so that initEvents can attach the comment and action listeners to it.
        adapter=new DynamicAdapter(HomePageTagDynamicActivity.this,TAG,string_id);
        pullToRefreshListView.setAdapter(adapter);
    }
    @Override
    protected void initEvents() {
        //pullToRefreshListView的点击事件
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Dynamic=view;
                // The list position also counts the header row that PullToRefreshListView adds, so
                // 1 is subtracted to index the adapter's data. For example, the first post arrives
                // as position 1 and maps to index 0.
                Dynamic_position=position-1;
                DynamicInfo info= adapter.getListInfo().get(position-1);
                Intent it=new Intent(mApp, DetaileDynamicActivity.class);
                it.putExtra("friend_news_id", info.user_friend_news_id);
                it.putExtra("to_user_id", info.user_id);
                it.putExtra("is_praise", info.is_praise);
                it.putExtra("reply_num",info.reply_num);
                it.putExtra("TAG",TAG);
                it.putExtra("string_id",string_id);
                startActivity(it);
            }
        });
        // Comment button on a row. It reports the adapter index directly, so no offset is
        // subtracted, and it adds the comment extra to the detail Intent.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View v) {
                Dynamic=v;
                Dynamic_position=position;
                DynamicInfo info= adapter.getListInfo().get(position);
                Intent it=new Intent(mApp, DetaileDynamicActivity.class);
                it.putExtra("friend_news_id", info.user_friend_news_id);
                it.putExtra("to_user_id", info.user_id);
                it.putExtra("is_praise", info.is_praise);
                it.putExtra("reply_num",info.reply_num);
                it.putExtra("TAG",TAG);
                it.putExtra("comment","comment");
                it.putExtra("string_id",string_id);
                startActivity(it);
            }
        });
        // Action area on a row. It behaves like a plain row click, but receives the adapter index
        // without the header offset and sends no comment extra.
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View v) {
                Dynamic=v;
                Dynamic_position=position;
                DynamicInfo info= adapter.getListInfo().get(position);
                Intent it=new Intent(mApp, DetaileDynamicActivity.class);
                it.putExtra("friend_news_id", info.user_friend_news_id);
                it.putExtra("to_user_id", info.user_id);
                it.putExtra("is_praise", info.is_praise);
                it.putExtra("reply_num",info.reply_num);
                it.putExtra("TAG",TAG);
                it.putExtra("string_id",string_id);
                startActivity(it);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down always restarts at page 1 and passes 1, so the result replaces the
                // list.
                currentPage = 1;
                if (TAG.equals(getString(R.string.newest))) {
                    latestShare(currentPage,1);
                } else if (TAG.equals(getString(R.string.focus))) {
                    attentionShare(currentPage, 1);
                } else if (TAG.equals(getString(R.string.company_dynamic))) {
                    companyShare(currentPage, 1);
                } else if (TAG.equals(getString(R.string.course_detail))) {
                    ptrainerShareList(currentPage,1);
                }else if (TAG.equals(getString(R.string.com_club))){
                    clubShare(currentPage, 1);
                }else{
                    latestShare(currentPage, 1);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Increments the shared page before requesting and passes 2, so the results are
                // appended. For example, after page 1 this requests page 2 with start 10.
                if (TAG.equals(getString(R.string.newest))) {
                    latestShare(++currentPage, 2);
                } else if (TAG.equals(getString(R.string.focus))) {
                    attentionShare(++currentPage, 2);
                } else if (TAG.equals(getString(R.string.company_dynamic))) {
                    companyShare(++currentPage, 2);
                } else if (TAG.equals(getString(R.string.course_detail))) {
                    ptrainerShareList(++currentPage, 2);
                }else if (TAG.equals(getString(R.string.com_club))){
                    clubShare(++currentPage, 2);
                }else{
                    latestShare(++currentPage, 2);
                }
            }
        });

    }

    /**
     * 圈子动态
     */
    private void clubShare(int currentPage, final int mType){
        String url = "http://api.example:81/index.php/v5/club/clubShare";
        // The key is built from the endpoint and the stored user id (default "0"), then passed
        // through Utils.getMD5Str before it is sent.
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        // temptime is a fresh timestamp on each request, unlike lasttime.
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("tag_id",tag_id);//内容tag
        jsonObject.addProperty("lasttime",lasttime);
        // For this feed, string_id from the Intent identifies the club.
        jsonObject.addProperty("club_id",string_id);//俱乐部的id
        // The parameter currentPage shadows the field. start is a zero-based offset; for example,
        // page 3 gives 10*(3-1)=20 with limit 10.
        jsonObject.addProperty("start",""+10*(currentPage-1));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        // Sends a GET with the whole JSON as a single data parameter. The tag lets onDestroy
        // cancel the request.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> arrayListCodeMessage) {
                        // Ends the pull indicator whether the load was a refresh or a pull-up.
                        pullToRefreshListView.onRefreshComplete();
                        // mType is final, so this callback sees the value passed at call time. A
                        // value of 1 replaces the list and resets lasttime; 2 appends.
                        if (mType == 1) {
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(arrayListCodeMessage.data);
                        } else if (mType == 2) {
                            adapter.addItemLast(arrayListCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 means more may remain, so pull-up stays enabled. A
                        // shorter page, such as 7 items, leaves only pull-down refresh.
                        if (arrayListCodeMessage.data.size()==10){
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The progress view is cleared here and also in onError.
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String result) {
                        Logger.i("error"+result);
                        pullToRefreshListView.onRefreshComplete();
                        // A failed pull-up undoes the earlier increment on the field, which must
                        // be qualified because the parameter shadows it. The next pull-up then
                        // asks for the same page again.
                        if (mType == 2) {
                            HomePageTagDynamicActivity.this.currentPage--;
                        }
                        progressLayout.showContent();
                    }
                });
    }
    /**
     * 上课点评动态
     */
    private void ptrainerShareList(int currentPage, final int mType){
        // Uses the same request and callback flow as clubShare, but sends string_id as
        // ptrainer_quest_id.
        String url = "http://api.example:81/index.php/v5/ptrainer/ptrainerShareList";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("tag_id",tag_id);//内容tag
        jsonObject.addProperty("ptrainer_quest_id",string_id);
        jsonObject.addProperty("lasttime",lasttime);
        jsonObject.addProperty("start",""+10*(currentPage-1));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> arrayListCodeMessage) {
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 1) {
                            // Same as clubShare: only a replacing load moves lasttime forward.
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(arrayListCodeMessage.data);
                        } else if (mType == 2) {
                            adapter.addItemLast(arrayListCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        if (arrayListCodeMessage.data.size()==10){
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String result) {
                        Logger.i("error"+result);
                        pullToRefreshListView.onRefreshComplete();
                        // As in clubShare, a failed pull-up rolls the shared page back by one.
                        if (mType == 2) {
                            HomePageTagDynamicActivity.this.currentPage--;
                        }
                        progressLayout.showContent();
                    }
                });
    }

    /**
     * 公司动态
     */
    private void companyShare(int currentPage,final int mType){
        // Uses the same flow as clubShare but sends no extra id, only tag_id, lasttime and the
        // paging fields.
        String url = "http://api.example:81/index.php/v5/company/companyShare";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("lasttime",lasttime);
        jsonObject.addProperty("tag_id",tag_id);//内容tag
        jsonObject.addProperty("start",""+10*(currentPage-1));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> arrayListCodeMessage) {
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 1) {
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(arrayListCodeMessage.data);
                        } else if (mType == 2) {
                            adapter.addItemLast(arrayListCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Same full-page test as in clubShare: exactly 10 items keeps pull-up
                        // available.
                        if (arrayListCodeMessage.data.size()==10){
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String result) {
                        Logger.i("error"+result);
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 2) {
                            HomePageTagDynamicActivity.this.currentPage--;
                        }
                        progressLayout.showContent();
                    }
                });
    }
    /**
     * 关注动态
     */
    private void attentionShare(int currentPage,final int mType){
        // Uses the same flow and fields as companyShare, on the endpoint matched by the focus TAG.
        String url = "http://api.example:81/index.php/v5/social/attentionShare";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("lasttime",lasttime);
        jsonObject.addProperty("tag_id",tag_id);//内容tag
        jsonObject.addProperty("start",""+10*(currentPage-1));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> arrayListCodeMessage) {
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 1) {
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(arrayListCodeMessage.data);
                        } else if (mType == 2) {
                            adapter.addItemLast(arrayListCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 switches the list to pull-down only.
                        if (arrayListCodeMessage.data.size()==10){
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String result) {
                        Logger.i("error"+result);
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 2) {
                            HomePageTagDynamicActivity.this.currentPage--;
                        }
                        progressLayout.showContent();
                    }
                });
    }
    /**
     * 最新动态
     */
    private void latestShare(int currentPage,final int mType){
        // Requested when TAG matches the newest resource and also for any TAG that matches none of
        // the branches. Its fields are the same as companyShare.
        String url = "http://api.example:81/index.php/v5/social/latestShare";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("lasttime",lasttime);
        jsonObject.addProperty("tag_id",tag_id);//内容tag
        jsonObject.addProperty("start",""+10*(currentPage-1));
        jsonObject.addProperty("limit","10");
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> arrayListCodeMessage) {
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 1) {
                            // Refreshing the timestamp here means the following pull-ups send the
                            // time of this reload.
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(arrayListCodeMessage.data);
                        } else if (mType == 2) {
                            adapter.addItemLast(arrayListCodeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        if (arrayListCodeMessage.data.size()==10){
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String result) {
                        Logger.i("error"+result);
                        pullToRefreshListView.onRefreshComplete();
                        if (mType == 2) {
                            // Rolls back the page increment made by a failed pull-up, so it can be
                            // retried.
                            HomePageTagDynamicActivity.this.currentPage--;
                        }
                        progressLayout.showContent();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this activity's tag.
        OkHttpUtils.getInstance().cancelTag(this);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
