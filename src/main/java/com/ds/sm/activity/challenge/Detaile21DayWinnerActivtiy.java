/*
 * Shows a paged list of prize winners for the challenge whose id arrives as the "challenge_id"
 * intent extra. onCreate shows a progress spinner, builds the header and list, then requests page
 * 1. Pull-down reloads page 1 and pull-up requests the next page, both through
 * challengeWinnerList. Its callback either replaces or appends the WinnerAdapter's rows, depending
 * on a mode flag, and toggles the empty-state image. It keeps pull-up enabled only while full
 * pages of 10 arrive. The field currentPage is shared state: pull-up advances it before the
 * request, and a failed load-more rolls it back.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.WinnerInfo;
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

public class Detaile21DayWinnerActivtiy extends BaseActivity {
    /**
     * Page most recently requested, counted from 1; pull-up increments it before the request and a
     * failed load-more restores it.
     */
    private int currentPage = 1;
    /**
     * Mode for the first load: 1 replaces the list and 2 appends. The refresh handlers pass
     * literals instead of this field.
     */
    private int mType = 1;
    private ImageView null_iv;
    private PullToRefreshListView pullToRefreshListView;
    private ProgressLayout progressLayout;
    private String challenge_id;
    private WinnerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaile21daywinner);

        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until the first response or error calls showContent.
        progressLayout.showProgress();
        challenge_id = getIntent().getStringExtra("challenge_id");

        // initViews must run before the first request so that adapter and null_iv exist when its
        // callback fires.
        initViews();
        challengeWinnerList(currentPage, mType);
        initEvents();
    }


    @Override
    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.bingo_prize_list), true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        adapter = new WinnerAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes a later pull-up continue from page 2.
                currentPage = 1;
                int mTYpe = 1;
                challengeWinnerList(currentPage, mTYpe);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance before requesting: after pages 1 and 2 this asks for page 3, which is
                // start offset 20.
                currentPage = currentPage + 1;
                int mTYpes = 2;
                challengeWinnerList(currentPage, mTYpes);
            }
        });
    }


    /**
     * Despite its name, pageIndex is the mode flag: 1 replaces the adapter's rows and 2 appends
     * them. The currentPage parameter shadows the field and keeps the requested page for the error
     * path.
     */
    private void challengeWinnerList(final int currentPage, final int pageIndex) {
        // interfacekey is derived from the endpoint URL and the stored user id ("0" when none is
        // stored), through Utils.md5Str and then Utils.getMD5Str.
        String s = Utils.md5Str("http://api.example:81/index.php/v5/challenge/challengeWinnerList", SPUtils.get(mApp, "userid", "0"));
        String md5Str = Utils.getMD5Str(s);
        String tempTime = Utils.getTempTime();
        String userid = (String) SPUtils.get(mApp, "userid", "0");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", tempTime);
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("challenge_id",challenge_id);
        // Offset of 10 rows per page, matching the limit below: page 1 gives 0 and page 3 gives
        // 20.
        jsonObject.addProperty("start", (currentPage-1)*10+"");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());

        // Tagged with this activity so that onDestroy can cancel it through cancelTag.
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/challenge/challengeWinnerList")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<WinnerInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<WinnerInfo>> response) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();

                        // On refresh the adapter takes the response list itself, and the empty
                        // image shows only when that list has no rows.
                        if (pageIndex == 1) {
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if(pageIndex == 2){
                            // Load-more hides the empty image even when this page is empty,
                            // because earlier rows remain.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 10 means more rows may follow, so both directions stay
                        // enabled. A shorter page, for example 7 rows, leaves only pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // 只能下拉
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {

                        Logger.i("error" + errorInfo);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Undo the pull-up increment so that the next pull-up retries the same
                        // page: a field value of 3 goes back to 2.
                        if (pageIndex == 2) {
                            Detaile21DayWinnerActivtiy.this.currentPage = currentPage - 1;
                        }

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the winner-list request tagged with this activity in challengeWinnerList.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Holds winner rows in server order and renders each with its rank, avatar, company badge,
     * nickname, date and prize.
     */
    class WinnerAdapter extends BaseAdapter {
        ArrayList<WinnerInfo> listinfo = new ArrayList<>();

        public WinnerAdapter() {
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
            // The position doubles as the id, since the rows carry no id of their own here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflate the row and look up its child views only for a new row; recycled rows reuse
            // the ViewHolder stored as the tag.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_winner, null);
                holder = new ViewHolder();
                holder.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                holder.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.adddate_tv = (TextView) view.findViewById(R.id.adddate_tv);
                holder.complete = (TextView) view.findViewById(R.id.complete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final WinnerInfo info = listinfo.get(i);
            // The rank is the list position plus one, so position 0 shows "1". It relies on the
            // rows arriving in rank order.
            holder.rank_tv.setText(i + 1 + "");

            Glide.with(mApp).
                    load(info.picture).
                    crossFade().
                    into(holder.head_iv);
            // "1" shows the coloured badge and "0" the grey one. Any other value clears the image,
            // so a recycled row does not keep an old badge.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(i).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            holder.adddate_tv.setText(info.add_date);

            // A prize containing a dot, such as "5.50", gets the R.string.yuan text appended; any
            // other value is shown as sent.
            if(info.prize.contains(".")){
                holder.complete.setText(info.prize+getString(R.string.yuan));
            }else {
                holder.complete.setText(info.prize);
            }

            // The listener is set again on each bind, so a recycled row opens the profile of the
            // user it now shows.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Appends one page of rows during load-more.
         */
        public void addItemLast(ArrayList<WinnerInfo> integrationrnolistinfo) {
            listinfo.addAll(integrationrnolistinfo);
        }

        public void setItemLast(ArrayList<WinnerInfo> integrationrnolistinfo) {
            // Keeps the caller's list instead of copying it, so later addItemLast calls grow that
            // same list.
            listinfo = integrationrnolistinfo;
        }

        public ArrayList<WinnerInfo> getListInfo() {
            return listinfo;

        }

        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView adddate_tv;
            private TextView complete;
        }
    }

}
