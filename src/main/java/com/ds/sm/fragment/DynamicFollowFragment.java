/*
 * Shows a paged feed of posts from followed users in a pull-to-refresh list and keeps rows in step
 * with the detail screen. onCreateView builds the adapter and loads page one. Pull-down resets the
 * page counter and lasttime and replaces the rows; pull-up advances the page and appends. A row
 * tap, comment tap or action tap stores that row's view and position in shared fields, then opens
 * DetaileDynamicActivity. Praise and comment events carrying this fragment's TAG later patch that
 * stored row. Scrolling shrinks or grows the actions button.
 */
package com.ds.sm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.MTabCheckinShow;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFollowFragment extends Fragment{
    private ImageView null_iv,actions;
    private ListView dyn_lv;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private DynamicAdapter adapter;
    /**
     * One-based page counter; attentionShare turns it into a start offset of (page - 1) * 10, so
     * page 3 asks for rows starting at 20. A failed pull-up rolls it back.
     */
    private int currentPage=1;
    /**
     * Load mode used only by the first request: 1 replaces the adapter's rows, 2 appends to them.
     */
    private int mType=1;
    /**
     * Position and view of the row last opened, set by each click handler before the detail screen
     * starts. The event handlers read them to patch that row; until a row is opened they hold 0
     * and null.
     */
    private int Dynamic_position =0;
    private View Dynamic;
    /**
     * Current side of the actions button in pixels. It starts at 53dp, shrinks one pixel per
     * qualifying downward scroll step to a floor of 25dp, and grows back to 53dp.
     */
    private  int mwidth;
    RelativeLayout.LayoutParams params;
    /**
     * Sent with every request. It is renewed only on a full reload and stays fixed while paging
     * up, so every page of one refresh sends the same value.
     */
    private String lasttime;
    /**
     * Filled from a string resource in onCreateView and handed to the adapter and the detail
     * screen. Incoming events are compared against it, so only events tagged for this list are
     * applied.
     */
    private String TAG;
    private ProgressLayout progressLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise praise) {
        Logger.i("onUserEvent");
       if (praise.tag.equals(TAG))
        {  //点赞同步
            // Applies the new praise state to the row stored by the last click.
            adapter.sysn_praise(Dynamic_position, praise.is_praise, Dynamic);
        }
    }
    /**
     * Runs when an instance of this fragment class is posted. It scrolls to the top, reloads page
     * one in replace mode, and restores the actions button to full size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DynamicFollowFragment eventBusMsg) {
        Logger.i("onUserEvent");
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        lasttime = Utils.getTempTime();
        currentPage = 1;
        attentionShare(currentPage, 1);
        // Resetting mwidth lets scroll-driven shrinking start again from the full 53dp.
        mwidth = Utils.dip2px(getContext(), 53);
        params = new RelativeLayout.LayoutParams(mwidth, mwidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT); //设置为居中。
        actions.setLayoutParams(params);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG))
        {   //评论同步
            // Writes the new reply count into the row stored by the last click.
            adapter.syn_comment(Dynamic_position, event.reply_num,Dynamic);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any view exists, pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        //获取当前时间
        lasttime =  Utils.getTempTime();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_dynfollow,null);
        mwidth = Utils.dip2px(getContext(), 53);
        // TAG must be set before the adapter is built, because the adapter receives it.
        TAG=getString(R.string.focus);
        progressLayout=(ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until the first response or error calls showContent.
        progressLayout.showProgress();
        null_iv=(ImageView)view.findViewById(R.id.null_iv);
        actions=(ImageView)view.findViewById(R.id.actions);
        dyn_lv=(ListView)view.findViewById(R.id.dyn_lv);
        pullToRefreshScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pullToRefreshScrollView);
        adapter=new DynamicAdapter(getActivity(),TAG,"0");
        dyn_lv.setAdapter(adapter);
        // The first load uses page 1 and mode 1, so it replaces the rows.
        attentionShare(currentPage,mType);
        initEvents();
        return view;
    }
    @SuppressLint("NewApi")
    protected void initEvents() {
        dyn_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dynamic=view;
                Dynamic_position=position;
                // The click position indexes adapter.getListInfo() directly.
                DynamicInfo item= adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", item.user_friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG",TAG);
                intent.putExtra("string_id","0");
                startActivity(intent);
            }
        });
        // Same as a row tap, except the intent also carries a "comment" extra.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View myconvertView) {
                Dynamic=myconvertView;
                Dynamic_position=position;
                DynamicInfo item= adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", item.user_friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG",TAG);
                intent.putExtra("comment","comment");
                intent.putExtra("string_id","0");
                startActivity(intent);
            }
        });
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View myconvertView) {
                Dynamic=myconvertView;
                Dynamic_position=position;
                DynamicInfo item= adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", item.user_friend_news_id);
                intent.putExtra("to_user_id", item.user_id);
                intent.putExtra("is_praise", item.is_praise);
                intent.putExtra("reply_num", item.reply_num);
                intent.putExtra("TAG",TAG);
                intent.putExtra("string_id","0");
                startActivity(intent);
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A new lasttime and page 1 start a fresh snapshot that replaces the list.
                lasttime = Utils.getTempTime();
                currentPage = 1;
                attentionShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request; onError lowers it again if the request
                // fails.
                currentPage = currentPage + 1;
                attentionShare(currentPage, 2);
            }
        });
        // setOnScrollChangeListener needs API 23. On older devices the actions button keeps its
        // full size.
        if (Build.VERSION.SDK_INT >= 23) {
            pullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (oldScrollY  < scrollY) {//向下
                        // Only scroll steps larger than 15px count, and each one changes the side
                        // by 1px. For example, a 20px downward step at a 52px side gives 51px,
                        // while a 10px step changes nothing.
                        if ((scrollY - oldScrollY)>15) {

                            if (mwidth > Utils.dip2px(getContext(), 25)) {
                                mwidth = mwidth - 1;

                                params = new RelativeLayout.LayoutParams(mwidth, mwidth);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT); //设置为居中。
                                actions.setLayoutParams(params);

                            }
                        }
                    } else if (oldScrollY > scrollY) {//向上
                        if ((oldScrollY - scrollY)>15) {
                            if (mwidth < Utils.dip2px(getContext(), 53)) {
                                mwidth = mwidth + 1;
                                params = new RelativeLayout.LayoutParams(mwidth, mwidth);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT); //设置为居中。
                                actions.setLayoutParams(params);

                            }
                        }
                    }

                }
            });
        }
        actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts MTabCheckinShow for another subscriber to handle; this fragment does not
                // react to it itself.
                EventBus.getDefault().post(new MTabCheckinShow());
            }
        });
    }

    /**
     * Sends the stored user's request for one page of ten rows as a JSON string in the "data"
     * query parameter of a GET. Type 1 replaces the rows and type 2 appends them. The request is
     * tagged with this fragment so onDestroy can cancel it.
     */
    private void attentionShare(final int mcurrentPage,final int type) {
        // The key is made by hashing the endpoint with the stored user id, which defaults to "0".
        // It is hashed once more when added to the payload.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/attentionShare", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonData=new JsonObject();
        jsonData.addProperty("interfacekey",Utils.getMD5Str(interfacekey));
        jsonData.addProperty("temptime",Utils.getTempTime());
        jsonData.addProperty("client_user_id",(String) SPUtils.get(getContext(), "userid", "0"));
        jsonData.addProperty("lasttime",lasttime);
        // Offset and limit are sent as strings; page 2 gives start "10" and limit "10".
        jsonData.addProperty("start",(mcurrentPage - 1) * 10+"");
        jsonData.addProperty("limit",10+"");
        Logger.i("请求参数" + jsonData.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/social/attentionShare")
                .addParams("data", jsonData.toString())
                .tag(this)
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                        // Every response hides the spinner and ends the pull animation, whatever
                        // the mode.
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                       if (type==1) {
                            adapter.setItemLast(response.data);
                            // The empty-state image appears only when a replace load returns zero
                            // rows. An append always hides it.
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 rows suggests more may follow, so pull-up is enabled. Fewer
                        // rows, such as 7, mark the last page and leave only pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        pullToRefreshScrollView.onRefreshComplete();
                        progressLayout.showContent();
                        // A failed pull-up rolls the page back so the next pull-up retries the
                        // same page. A failed reload shows the empty image only if the adapter
                        // holds no rows.
                        if (type == 2) {
                            currentPage = mcurrentPage - 1;
                        } else if (adapter.getCount() == 0) {
                            null_iv.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this fragment, then unregisters from EventBus to
        // match the register in onCreate.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
