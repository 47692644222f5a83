/*
 * Shows a pull-to-refresh feed of the newest shared posts below a grid of featured articles, and
 * opens a detail screen when a post or article is tapped. onCreateView builds the views and starts
 * only the featured request. That request's callback, on success or error, loads the first feed
 * page; after that, pull gestures and EventBus events trigger the reloads. currentPage, lasttime
 * and the type argument of latestShare decide whether a response replaces the list or extends it.
 * A check-in event can set showdialog, so that the next successful feed response shows one result
 * dialog and then clears the flag.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileArticleActivity;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.homepage.HomePageLizhiActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EliteInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.MTabCheckinShow;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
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

public class DynamicNewestFragment extends Fragment {
    /**
     * Set from a string resource in onCreateView, passed to DynamicAdapter and to every detail
     * intent, and compared with the tag of praise and comment events so that only events meant for
     * this list are applied.
     */
    private String TAG;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView dyn_lv;
    private ProgressLayout progressLayout;
    /**
     * One-based page index; latestShare turns it into a start offset of (page - 1) * 10, so page 3
     * asks for start 20.
     */
    private int currentPage = 1;
    private DynamicAdapter adapter;
    /**
     * Never changed from 1, so the first load started from elite() replaces the list rather than
     * appending to it.
     */
    private int mType = 1;
    /**
     * Sent with every feed request. It is renewed whenever paging restarts at page 1 and kept
     * while paging up, so all later pages are requested against the same moment.
     */
    private String lasttime;
    private ImageView actions;
    /**
     * Current side length in pixels of the actions button; the scroll listener moves it one pixel
     * at a time between 25 dp and 53 dp.
     */
    private int mwidth;
    RelativeLayout.LayoutParams params;
    /**
     * Set by a check-in event and read by the next successful feed response; every Show method
     * resets it, so each event produces at most one dialog.
     */
    private boolean showdialog = false;
    private CheckReturnInfo checkReturnInfo;
    private String num;
    private String item;
    private String content;
    private CharacterAdapter characterAdapter;
    private GridView character_gv;
    private TextView more_tv;
    /**
     * Row view and position of the post last opened, kept so that praise and comment events coming
     * back from the detail screen can update that row.
     */
    private  View Dynamic;
    private  int Dynamic_position=0;
    private String  sourcePath="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any events can arrive; onDestroy pairs it with
        // unregister.
        EventBus.getDefault().register(this);
        lasttime = Utils.getTempTime();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnNewInfo info) {
        // These two tags return before any state changes, so they cause neither a reload nor a
        // dialog.
        if (info.TAG.equals("快速健身") || info.TAG.equals(getString(R.string.com_club))) {
            return;
        }
        // When sport_id is "36", only a toast is shown and the stored check-in data and showdialog
        // are left as they were.
        if (!info.checkReturnInfo.sport_id.equals("36")) {
            checkReturnInfo = info.checkReturnInfo;
            num = info.num;
            item = info.item;
            content = info.content;
            // Events with either of these two tags store their data but leave showdialog false, so
            // no dialog follows the reload.
            if (!(info.TAG.equals("新训练分享") || info.TAG.equals("七分钟课程"))) {
                showdialog = true;
            }
        } else {
            StringUtils.showLongToast(getActivity(), getContext().getResources().getString(R.string.share_sussces));
        }
        // Restarting at page 1 with a fresh lasttime and type 1 replaces the list, so the new
        // share appears at the top; any dialog is shown only after that response arrives.
        sourcePath=info.sourcePath;
        lasttime = Utils.getTempTime();
        currentPage = 1;
        latestShare(currentPage, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DynamicNewestFragment event) {
        Logger.i("onUserEvent");
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0,0);
        lasttime = Utils.getTempTime();
        currentPage = 1;
        latestShare(currentPage, 1);
        mwidth = Utils.dip2px(getContext(), 53);
        params = new RelativeLayout.LayoutParams(mwidth, mwidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        actions.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        Logger.i("onUserEvent");
        if(event.tag.equals(TAG)){
            // Applies the praise state to the row stored when the post was opened; if no row was
            // ever tapped, Dynamic is still null and the position is 0.
            adapter.sysn_praise(Dynamic_position,event.is_praise,Dynamic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if(event.tag.equals(TAG)){
            // Same path as the praise event, but pushes the new reply count into the stored row.
            adapter.syn_comment(Dynamic_position,event.reply_num,Dynamic);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local holds the layout root that is returned; the field with the same name is only
        // set by row taps.
        View Dynamic = inflater.inflate(R.layout.fragment_dynamicnewest, null);
        // The field starts at full size, 53 dp, which is the upper limit the scroll listener grows
        // back to.
        mwidth = Utils.dip2px(getContext(), 53);
        TAG = getString(R.string.newest);
        progressLayout = (ProgressLayout) Dynamic.findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        pullToRefreshScrollView = (PullToRefreshScrollView) Dynamic.findViewById(R.id.pullToRefreshScrollView);
        actions = (ImageView) Dynamic.findViewById(R.id.actions);
        dyn_lv = (ListView) Dynamic.findViewById(R.id.dyn_lv);
        more_tv = (TextView) Dynamic.findViewById(R.id.more_tv);
        character_gv = (GridView) Dynamic.findViewById(R.id.character_gv);
        int HorizontalSpacing = 245;
        int ColumnWidth = 240;
        // These locals hide the fields mwidth and params. The grid gets room for five 245 dp slots
        // (1225 dp) while five 240 dp columns without stretching use 1200 dp, and items after the
        // fifth wrap onto the next row.
        int mwidth = Utils.dip2px(getContext(), HorizontalSpacing) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mwidth, ViewGroup.LayoutParams.MATCH_PARENT);
        character_gv.setLayoutParams(params);
        character_gv.setColumnWidth(Utils.dip2px(getContext(), ColumnWidth));
        character_gv.setStretchMode(GridView.NO_STRETCH);
        character_gv.setNumColumns(5);
        characterAdapter = new CharacterAdapter();
        character_gv.setAdapter(characterAdapter);
        // The adapter receives the same TAG and the same "0" that the detail intents send as TAG
        // and string_id.
        adapter = new DynamicAdapter(getActivity(), TAG, "0");
        dyn_lv.setAdapter(adapter);
        initEvents();
        // Only the featured request is started here. The newest list is first requested from its
        // callback, on success or error.
        elite();
        return Dynamic;
    }

    @SuppressLint("NewApi")
    protected void initEvents() {
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homePageLizhiIntent = new Intent(getContext(), HomePageLizhiActivity.class);
                startActivity(homePageLizhiIntent);
            }
        });
      character_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The position indexes the adapter's current list, which setItemLast replaced as a
              // whole.
              EliteInfo eliteInfo=  characterAdapter.getListInfo().get(position);
              Intent intent = new Intent(getContext(), DetaileArticleActivity.class);
              intent.putExtra("elite_id",eliteInfo.elite_id);
              intent.putExtra("pic",eliteInfo.pic);
              intent.putExtra("title",eliteInfo.title);
              startActivity(intent);
          }
      });
        dyn_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row and position are stored before the detail screen starts so that praise
                // and comment events sent back from it can find the row.
                Dynamic=view;
                Dynamic_position=position;
                DynamicInfo mDynamicInfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", mDynamicInfo.user_friend_news_id);
                intent.putExtra("to_user_id", mDynamicInfo.user_id);
                intent.putExtra("is_praise", mDynamicInfo.is_praise);
                intent.putExtra("reply_num", mDynamicInfo.reply_num);
                intent.putExtra("TAG",TAG );
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });
      // Comment-button path: opens the same detail screen with the same extras, plus a "comment"
      // extra.
      adapter.setListener(new DynamicAdapter.CommentItemListener() {
          @Override
          public void OnListener(int position, View view) {
              Dynamic=view;
              Dynamic_position=position;
              DynamicInfo mDynamicInfo = adapter.getListInfo().get(position);
              Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
              intent.putExtra("friend_news_id", mDynamicInfo.user_friend_news_id);
              intent.putExtra("to_user_id", mDynamicInfo.user_id);
              intent.putExtra("is_praise", mDynamicInfo.is_praise);
              intent.putExtra("reply_num", mDynamicInfo.reply_num);
              intent.putExtra("TAG",TAG );
              intent.putExtra("comment","comment");
              intent.putExtra("string_id", "0");
              startActivity(intent);
          }
      });
      // Action-button path: exactly the same extras as a plain row tap.
      adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
          @Override
          public void OnListener(int position, View view) {
              Dynamic=view;
              Dynamic_position=position;
              DynamicInfo mDynamicInfo = adapter.getListInfo().get(position);
              Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
              intent.putExtra("friend_news_id", mDynamicInfo.user_friend_news_id);
              intent.putExtra("to_user_id", mDynamicInfo.user_id);
              intent.putExtra("is_praise", mDynamicInfo.is_praise);
              intent.putExtra("reply_num", mDynamicInfo.reply_num);
              intent.putExtra("TAG",TAG );
              intent.putExtra("string_id", "0");
              startActivity(intent);
          }
      });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {//向下拉
                // Pull-down starts over with a new lasttime and type 1, which replaces the list.
                lasttime = Utils.getTempTime();
                currentPage = 1;
                latestShare(currentPage, 1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {//向上拉
                // The page is incremented before the request; onError in latestShare rolls it back
                // if the request fails.
                currentPage = currentPage + 1;
                latestShare(currentPage, 2);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    //表示上滑
                    if (i3 < i1 && i1 - i3 > 15) {
                        // i1 is the new scroll Y and i3 the old one. Scrolling down by more than
                        // 15 px in one event, for example from 100 to 120, shrinks the button by
                        // one pixel until it reaches 25 dp; a move from 100 to 110 changes
                        // nothing.
                        if (mwidth > Utils.dip2px(getContext(), 25)) {
                            mwidth = mwidth - 1;
                            params = new RelativeLayout.LayoutParams(mwidth, mwidth);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            actions.setLayoutParams(params);
                        }
                    } else if (i3 > i1 && i3 - i1 > 15) {//表示下滑
                        // The opposite direction, past the same 15 px threshold, grows the button
                        // one pixel at a time back up to 53 dp.
                        if (mwidth < Utils.dip2px(getContext(), 53)) {
                            mwidth = mwidth + 1;
                            params = new RelativeLayout.LayoutParams(mwidth, mwidth);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            actions.setLayoutParams(params);
                        }
                    }
                }
            });
        }
        actions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts MTabCheckinShow; no handler for it is subscribed in this class.
                EventBus.getDefault().post(new MTabCheckinShow());
            }
        });
    }

    //精选分享
    private void elite() {
        // Asks for up to 10 featured items with is_hot set to 1, starting from offset 0; the grid
        // holds a single page with no further paging.
        String url = "http://api.example:81/index.php/v5/social/elite";
        // interfacekey is built from the URL and the stored userid (default "0") through
        // Utils.md5Str and then getMD5Str; latestShare uses the same scheme.
        String md5 = Utils.md5Str(url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "10");
        jsonObject.addProperty("is_hot", "1");
        Logger.i("请求参数" + jsonObject.toString());
        // The request is tagged with this fragment, so cancelTag in onDestroy drops it if it is
        // still pending.
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .tag(this)
                .build().execute(new JsonCallback<CodeMessage<ArrayList<EliteInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<EliteInfo>> response) {
                // Replaces the featured list, then starts the first feed load with currentPage 1
                // and mType 1.
                characterAdapter.setItemLast(response.data);
                characterAdapter.notifyDataSetChanged();
                latestShare(currentPage, mType);
            }

            @Override
            public void onError(String data) {
                // The feed load runs even if the featured request fails, so the progress view is
                // still dismissed by latestShare.
                latestShare(currentPage, mType);
            }
        });


    }

    /**
     * page is one-based; type 1 replaces the list and type 2 appends to it. Ten items are
     * requested starting at (page - 1) * 10, so page 2 sends start "10".
     */
    private void latestShare(final int page, final int type) {
        String url = "http://api.example:81/index.php/v5/social/latestShare";
        String md5 = Utils.md5Str(url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("lasttime", lasttime);
        jsonObject.addProperty("start", (page - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .tag(this)
                .build().execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                // Both callbacks hide the progress view and end the refresh gesture, so the
                // spinner stops whether the request succeeds or fails.
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                if (type == 1) {
                    adapter.setItemLast(response.data);
                } else if (type == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 enables pull-up for the next page. Fewer items, for example 7,
                // leave only pull-down, which ends paging at the last page.
                if (response.data.size() == 10) {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // At most one dialog is shown. When lottery_status is "1", the red pack dialog is
                // chosen if lottery_type is "1" and the lucky dialog otherwise. When it is not,
                // the medal dialog wins if medal_name is non-empty, then the level-up dialog if
                // is_upgrade is "1", and otherwise the generic success dialog.
                if (showdialog) {
                    if (checkReturnInfo.lottery_status.equals("1")) {
                        if (checkReturnInfo.lottery_type.equals("1")) {
                            ShowRedPackDialog(checkReturnInfo.challenge_id);
                        } else {
                            ShowLuckyDialog(checkReturnInfo.challenge_id);
                        }
                    } else {
                        if (!checkReturnInfo.medal_name.equals("")) {
                            ShowMedalDialog();
                        } else if (checkReturnInfo.is_upgrade.equals("1")) {
                            ShowLevelupDialog();
                        } else {
                            ShowDialog();
                        }
                    }
                }
            }

            @Override
            public void onError(String data) {
                Logger.i("error" + data);
                progressLayout.showContent();
                pullToRefreshScrollView.onRefreshComplete();
                // Undoes the increment made by pull-up so the next pull retries the same page.
                // When a page-1 request fails, the previous list stays.
                if (type == 2) {
                    currentPage = page - 1;
                }
            }
        });
    }

    private void ShowRedPackDialog(String mchallenge_id) {
        // The dialog runs with the challenge id from the stored check-in result; the flag is
        // cleared so later reloads don't show it again.
        CheckRedPackDialog  mCheckRedPackDialog=  new CheckRedPackDialog(getActivity(), mchallenge_id);
        mCheckRedPackDialog.show();
        showdialog = false;

    }
    private void ShowLuckyDialog(String mchallenge_id) {
        CheckLuckyDialog  mCheckLuckyDialog=  new  CheckLuckyDialog(getActivity(), mchallenge_id);
        mCheckLuckyDialog.show();
        showdialog = false;

    }

    private void ShowDialog() {
        // Passes the num, item, content and sourcePath stored from the check-in event, together
        // with the result's unit.
        new CheckSuccessDialog1(getActivity(), checkReturnInfo,  sourcePath,num,checkReturnInfo.unit, item, content).show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        new LevelupDialog(getActivity(), checkReturnInfo).show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        new MedalDialog(getActivity(), checkReturnInfo).show();
        showdialog = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before unregistering, so callbacks aimed at this fragment
        // are dropped once it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Backs the featured grid. Its list is replaced through setItemLast and read back by the
     * grid's click listener.
     */
    private class CharacterAdapter extends BaseAdapter {
        private ArrayList<EliteInfo> infoList = new ArrayList<EliteInfo>();

        public CharacterAdapter() {
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int item) {
            return infoList.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.adapter_character, null);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.tile = (TextView) view.findViewById(R.id.tile);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Loads side_pic with a cross-fade into the holder's image, and the title is set in
            // the same pass.
            Glide.with(getContext())
                    .load(infoList.get(position).side_pic)
                    .crossFade()
                    .into(holder.image);
            holder.tile.setText(infoList.get(position).title);
            return view;
        }

        /**
         * Keeps the given list reference instead of copying it; the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setItemLast(ArrayList<EliteInfo> info) {
            this.infoList = info;
        }

        public ArrayList<EliteInfo> getListInfo() {
            return infoList;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tile;
        }
    }
}
