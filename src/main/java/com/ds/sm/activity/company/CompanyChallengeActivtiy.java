/*
 * Shows a paged list of company challenges in a pull-to-refresh list and opens a detail screen
 * chosen by each item's challenge type. challengeList fetches ten items per page with role_type
 * "3". Load type 1 replaces the adapter's list and toggles the empty image, while type 2 appends
 * the next page. Pull-down and an EventBusLinG event both reload page 1; pull-up increments
 * currentPage and appends. The list mode switches between both directions and pull-from-start
 * depending on whether a full page came back. The activity registers with EventBus in onCreate,
 * and in onDestroy it unregisters and cancels its tagged requests.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.challenge.DetaileFoodActivtiy;
import com.ds.sm.activity.challenge.DetaileLinGangActivity;
import com.ds.sm.activity.challenge.DetaileLuckyDayActivtiy;
import com.ds.sm.activity.challenge.DetaileRedPacketActivtiy;
import com.ds.sm.activity.challenge.DetaileRunDonateActivtiy;
import com.ds.sm.activity.challenge.KnowledgeQuestionNewActivity;
import com.ds.sm.adapter.ChallengeAdapter;
import com.ds.sm.entity.ChallengeInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventBusLinG;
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
 * 企业挑战
 */
public class CompanyChallengeActivtiy extends BaseActivity {
    /**
     * Empty-state image. A replace load shows it when no items came back and hides it otherwise;
     * an append load always hides it.
     */
    private ImageView null_iv;
    private ChallengeAdapter adapter;
    /**
     * 1-based page number; challengeList turns it into a start offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    private PullToRefreshListView pullToRefreshListView;
    private ProgressLayout progressLayout;
    /**
     * Load mode for the first load, pull-down and event refreshes; pull-up passes 2 as a literal
     * instead of using this field.
     */
    private int mType = 1;//标识列表数据更新方式，1 直接更新，2增加

    /**
     * Delivered on the main thread, so the callback of the request it starts can update views. It
     * resets to page 1 and reloads with mType, which replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusLinG eventBusLinG) {//刷新页面
        currentPage = 1;
        challengeList(currentPage, mType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companychallenge);
        // Registered here and unregistered in onDestroy. EventBus requires at least one @Subscribe
        // method on a registered object, and onUserEvent provides it.
        EventBus.getDefault().register(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until the first request's callback calls showContent, on
        // success or on error.
        progressLayout.showProgress();
        initViews();
        challengeList(currentPage, mType);
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getResources().getString(R.string.com_hd), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.id_stickynavlayout_pullToRefreshListView);
        adapter=new ChallengeAdapter(mApp);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position reported by the pull-to-refresh list counts one header row, so
                // position - 1 indexes the adapter's data.
                ChallengeInfo info= adapter.getListInfo().get(position - 1);
                Intent intent;
                // challenge_type selects the detail screen and the extras it needs. Types not
                // handled here, such as "4" or "5", return without opening anything.
                if (info.challenge_type.equals("1")) {
                    intent=new Intent(mApp,DetaileRunDonateActivtiy.class);
                    intent.putExtra("tag","company");
                    intent.putExtra("sport_id",info.sport_id);
                    intent.putExtra("project_name",info.project_name);
                    intent.putExtra("project_des",info.project_des);
                    intent.putExtra("project_link",info.project_link);
                    intent.putExtra("sponsor",info.sponsor);
                    intent.putExtra("total_donate",info.total_donate);
                    intent.putExtra("share_img",info.share_img);
                } else if (info.challenge_type.equals("2")) {
                    intent=new Intent(mApp,DetaileRedPacketActivtiy.class);
                } else if (info.challenge_type.equals("3")) {
                    intent=new Intent(mApp,Detaile21DayActivtiy.class);
                } else if (info.challenge_type.equals("6")) {
                    intent=new Intent(mApp,DetaileFoodActivtiy.class);
                    intent.putExtra("share_img",info.share_img);
                } else if (info.challenge_type.equals("7")) {
                    intent=new Intent(mApp,DetaileLuckyDayActivtiy.class);
                    intent.putExtra("show_schedule",info.show_schedule);
                } else if (info.challenge_type.equals("8")) {
                    intent=new Intent(mApp,DetaileCustomActivtiy.class);
                    intent.putExtra("show_schedule",info.show_schedule);
                    intent.putExtra("sub_title_en",info.sub_title_en);
                    intent.putExtra("challenge_link",info.challenge_link);
                } else if (info.challenge_type.equals("9")) {
                    intent=new Intent(mApp,DetaileAllLotteryDayActivtiy.class);
                    intent.putExtra("show_schedule",info.show_schedule);
                }else if (info.challenge_type.equals("10")){
                    intent=new Intent(mApp,DetaileLinGangActivity.class);
                    intent.putExtra("join_num",info.join_num);
                    intent.putExtra("total_power",info.total_power);
                    intent.putExtra("user_power",info.user_power);
                    intent.putExtra("project_link",info.project_link);
                    intent.putExtra("share_img",info.share_img);
                    intent.putExtra("is_boost",info.is_boost);
                }else if (info.challenge_type.equals("11")){
                    intent=new Intent(mApp,KnowledgeQuestionNewActivity.class);
                    intent.putExtra("share_img",info.share_img);
                }else {
                    return;
                }
                // These common extras are added for every handled type after the type-specific
                // ones, so each detail screen can read id, image, titles, times, rules and status.
                intent.putExtra("id",info.id);
                intent.putExtra("img",info.img);
                intent.putExtra("title",info.title);
                intent.putExtra("sub_title",info.sub_title);
                intent.putExtra("start_time",info.start_time);
                intent.putExtra("end_time",info.end_time);
                intent.putExtra("rule_des",info.rule_des);
                intent.putExtra("status",info.status);
                startActivity(intent);
            }
        });
        //刷新
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page 1 and replaces the list.
                currentPage = 1;
                challengeList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; onError steps it back if this page
                // fails.
                currentPage = currentPage + 1;
                challengeList(currentPage, 2);
            }
        });
    }

    /**
     * 挑战列表
     */
    private  void challengeList(final int setPage, final int type) {
        String URL="http://api.example:81/index.php/v5/challenge/challengeList";
        String temp = Utils.md5Str(URL,SPUtils.get(mApp,"userid","0"));
        JsonObject requestData = new JsonObject();
        requestData.addProperty("interfacekey", Utils.getMD5Str(temp));
        requestData.addProperty("temptime", Utils.getTempTime());//时间戳
        requestData.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        requestData.addProperty("role_type", "3");
        // start is an item offset, not a page: page 1 sends 0 and page 3 sends 20, matching the
        // limit of 10.
        requestData.addProperty("start", ""+(setPage-1)*10);
        requestData.addProperty("limit", "10");
        Logger.i("请求参数"+ requestData.toString());
        OkHttpUtils.get().url(URL).tag(this).addParams("data", requestData.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<ChallengeInfo>>>(){
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ChallengeInfo>> codeMessage) {
                progressLayout.showContent();
                // The refresh indicator is ended in both callbacks, so a pull always finishes its
                // animation.
                pullToRefreshListView.onRefreshComplete();
                if (type == 1) {
                    // Replace mode: the adapter list becomes this page, and the empty image
                    // reflects whether the page is empty.
                    adapter.setItemLast(codeMessage.data);
                    if (codeMessage.data.size() == 0) {
                        null_iv.setVisibility(View.VISIBLE);
                    } else {
                        null_iv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    null_iv.setVisibility(View.GONE);
                    // Append mode adds the page after the existing items.
                    adapter.addItemLast(codeMessage.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 may mean more items exist, so pull-up stays enabled. A shorter
                // page, for example 7 items, switches to pull-from-start only, which disables
                // loading more until a later full page enables it again.
                if (codeMessage.data.size() == 10) {//页数10条
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//不允许加载更多
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error"+error);
                progressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Rolls currentPage back only for a failed append, and only if no newer pull-up
                // has moved it since. For example, if page 3 fails while currentPage is still 3,
                // it becomes 2 and the next pull-up asks for page 3 again.
                if (type == 2 && currentPage == setPage) {
                    currentPage = setPage - 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling tagged requests and unregistering from EventBus stop both network callbacks
        // and refresh events from reaching this destroyed activity.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
