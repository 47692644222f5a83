/*
 * Shows a paginated leaderboard for one action, with a header row for the current user's own rank.
 * When the view is created, a list request is sent for page 1. Its response replaces or extends
 * the adapter's list, depending on whether it came from a pull-down or a pull-up. After every list
 * response, a second request fetches the user's own rank and fills the header views. The two
 * requests share the same endpoint and signing. They differ in the allrank, start and limit values
 * and in the response shape.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.TrainingFinishUser;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class FastBodyActionRankFragment extends Fragment {
    /**
     * Both values are read from the fragment arguments. They are sent unchanged with both
     * requests. A rank_type of "1" also makes the unit text come from the response data.
     */
    String action_sport_id;
    String rank_type;

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.qy_iv)
    ImageView qyIv;
    @Bind(R.id.head_iv_RL)
    RelativeLayout headIvRL;
    @Bind(R.id.rank_tv)
    HondaTextView rankTv;
    @Bind(R.id.nickname_tv)
    HondaTextView nicknameTv;
    @Bind(R.id.ut)
    HondaTextView ut;
    @Bind(R.id.finish_tv)
    HondaTextView finishTv;
    @Bind(R.id.complete)
    HondaTextView complete;
    @Bind(R.id.complete_ut)
    HondaTextView completeUt;
    @Bind(R.id.mine)
    RelativeLayout mine;
    @Bind(R.id.null_iv)
    ImageView nullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;

    /**
     * Created in onViewCreated before the first request, so every response callback can use it.
     */
    TrainingFinishUserAdapter adapter;
    /**
     * One-based page number. A pull-down resets it to 1, a pull-up increments it before sending,
     * and a failed pull-up decrements it again.
     */
    private int currentPage=1;
    private int mType=1;//下拉刷新=1,上拉加载=2

    /**
     * The fragment must be created with an arguments Bundle that holds both keys; getString
     * returns null for a key that is absent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action_sport_id = getArguments().getString("action_sport_id");
        rank_type = getArguments().getString("rank_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fastbodyactionrank, null);
        // Fills the @Bind fields from the generated binder. They stay set until onDestroyView
        // unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress view stays up until the first list request completes or fails; both
        // callbacks switch it to content.
        idStickynavlayoutProgressLayout.showProgress();
        adapter = new TrainingFinishUserAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The initial load uses type 1, so it replaces the list instead of appending to it.
        fastPlanActionRank(currentPage,mType);
        // Listeners are attached after the first request, so that request is not caused by a pull
        // gesture.
        initEvents();

    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resets the page and uses type 1, so the response replaces all rows loaded so
                // far.
                currentPage = 1;
                fastPlanActionRank(currentPage,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pre-increment, so after page 1 this requests page 2 with start "20".
                fastPlanActionRank(++currentPage,2);
            }
        });
    }

    /**
     * 快速课程动作排行榜
     */
    private void fastPlanActionRank(int currentPage,final int type) {
        String url = "http://api.rank.example:81/index.php/v5/plan/fastPlanActionRank";
        // The interface key is derived from the URL and the stored user id, which defaults to "0"
        // when not logged in, through Utils helpers.
        String data = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(data));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("action_sport_id", action_sport_id);
        jsonObject.addProperty("allrank", "1");//1列表，0不是
        jsonObject.addProperty("rank_type", rank_type);
        // Page to offset at 20 rows per page: page 1 gives "0", page 3 gives "40".
        jsonObject.addProperty("start", (currentPage - 1)*20 + "");
        jsonObject.addProperty("limit", "20");//分页每页个数
        Logger.i("请求参数" + jsonObject.toString());
        // Sent as a GET with a single "data" query parameter that holds the whole JSON object as a
        // string.
        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<TrainingFinishUser>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<TrainingFinishUser>> response) {
                // The field is null once onDestroyView has unbound the views, so a response that
                // arrives after the view is gone is ignored.
                if (idStickynavlayoutProgressLayout == null) {
                    return;
                }
                idStickynavlayoutProgressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // Type 1 replaces the list with the response list and shows the empty image only
                // when zero rows came back.
                if (type == 1) {
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        nullIv.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        nullIv.setVisibility(View.GONE);
                    }
                } else if (type == 2) {
                    nullIv.setVisibility(View.GONE);
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 20 suggests more rows, so pull-up is enabled. For example, 7 rows
                // gives pull-down only, which stops further paging.
                if (response.data.size()==20){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//可以向下拉刷新和向上加载更多
                }else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能向下拉刷新
                }

                // The user's own rank is fetched again after every list response, including each
                // page appended by pull-up.
                fastPlanActionRank();
            }

            @Override
            public void onError(String e) {
                // Undoes the pre-increment from onPullUpToRefresh, so the next pull-up asks for
                // the same page. This runs before the null check because it concerns only the
                // fragment's state, not its views.
                if (type == 2) {
                    FastBodyActionRankFragment.this.currentPage--;
                }
                if (idStickynavlayoutProgressLayout == null) {
                    return;
                }
                idStickynavlayoutProgressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();


            }
        });
    }
    /**
     * 个人排名
     */
    private void fastPlanActionRank() {
        String url = "http://api.rank.example:81/index.php/v5/plan/fastPlanActionRank";
        String data = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(data));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("action_sport_id", action_sport_id);
        jsonObject.addProperty("allrank","0");//1列表，0不是
        jsonObject.addProperty("rank_type", rank_type);
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "1");//只需要返回一个
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<TrainingFinishUser>>() {
            @Override
            public void onJsonResponse(CodeMessage<TrainingFinishUser> response) {
                // Skips the update when the fragment is detached or its views have been unbound.
                if (getContext() == null || headIv == null) {
                    return;
                }
                Glide.with(getContext())
                        .load(response.data.picture)
                        .crossFade()
                        .into(headIv);
                // "1" and "0" pick a coloured or a grey badge; any other value clears the image
                // with resource id 0.
                if (response.data.isCertifiedCompany.equals("1")) {
                    qyIv.setImageResource(R.mipmap.ic_qiy);
                } else if (response.data.isCertifiedCompany.equals("0")) {
                    qyIv.setImageResource(R.mipmap.ic_grey_qiy);
                } else {
                    qyIv.setImageResource(0);
                }

                // When not ranked, the rank field is hidden, the nickname view shows a label in
                // place of a number, and the count is forced to "0".
                if (response.data.rank.equals("0")) {//表示未上榜
                    rankTv.setVisibility(View.GONE);
                    nicknameTv.setTextSize(16);
                    nicknameTv.setText("未上榜");
                    ut.setVisibility(View.GONE);
                    complete.setText("0");


                } else {
                    rankTv.setVisibility(View.VISIBLE);
                    nicknameTv.setTextSize(25);
                    nicknameTv.setText(response.data.rank);
                    ut.setVisibility(View.VISIBLE);
                    String mComplete;
                    // Drops the fraction without rounding, so "12.75" shows as "12".
                    if (response.data.complete.contains(".")) {
                        mComplete = response.data.complete.split("\\.")[0];
                    } else {
                        mComplete = response.data.complete;
                    }
                    complete.setText(mComplete);

                }
                // With rank_type "1" the unit comes from the data; any other type uses the fixed
                // label.
                if (rank_type.equals("1")) {
                    completeUt.setText(response.data.unit);
                } else {
                    completeUt.setText("次");
                }


            }

            // Errors are ignored, so the header keeps whatever it showed before.
            @Override
            public void onError(String e) {


            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, which is what the null checks in the response callbacks rely
        // on.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the list of ranked users. The fragment adds to the list through setItemLast or
     * addItemLast and then calls notifyDataSetChanged itself.
     */
    class TrainingFinishUserAdapter extends BaseAdapter {

        ArrayList<TrainingFinishUser> listinfo = new ArrayList<>();

        private TrainingFinishUserAdapter() {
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
            // Uses the position as the id, so ids are not stable across a list replacement.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Inflates and looks up the row views only for a new row. Recycled rows reuse the
            // holder stored in the view's tag.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_item_fastbodyaction, null);
                vh = new ViewHolder();
                vh.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                vh.head_iv_RL = (RelativeLayout) view.findViewById(R.id.head_iv_RL);
                vh.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                vh.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                vh.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                vh.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                vh.level_tv = (TextView) view.findViewById(R.id.level_tv);
                vh.complete = (TextView) view.findViewById(R.id.complete);
                vh.complete_ut = (TextView) view.findViewById(R.id.complete_ut);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            final TrainingFinishUser info = listinfo.get(i);
            // The displayed rank is the position plus one, so the row order from the server must
            // already be the rank order; position 0 shows "1".
            vh.rank_tv.setText((i + 1) + "");
            Glide.with(getContext())
                    .load(info.picture)
                    .crossFade()
                    .into(vh.head_iv);
            // Same badge rule as the header: "1" gives the coloured badge, "0" the grey one, and
            // anything else no image.
            if (info.isCertifiedCompany.equals("1")) {
                vh.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(i).isCertifiedCompany.equals("0")) {
                vh.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                vh.qy_iv.setImageResource(0);
            }
            vh.nickname_tv.setText(info.nickname);
            // The level label is a string resource followed by a space and the level value.
            vh.level_tv.setText(getString(R.string.homepage_vigor_level) + " " + info.vigor_level);
            String complete;
            if (info.complete.contains(".")) {
                complete = info.complete.split("\\.")[0];
            } else {
                complete = info.complete;
            }
            vh.complete.setText(complete);

            // The unit is set only when rank_type is "1" and the unit is non-null. Otherwise the
            // text already in the row view is left unchanged.
            if (info.unit!=null) {
                if (rank_type.equals("1")) {
                    vh.complete_ut.setText(info.unit);
                }
            }

            // Tapping a row opens that user's profile, passing the user id under the "userid"
            // extra.
            vh.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });

            return view;

        }

        /**
         * Appends in place, so rows from earlier pages keep their positions.
         */
        public void addItemLast(ArrayList<TrainingFinishUser> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Keeps the given list itself as the backing list, so later appends grow that same object.
         */
        public void setItemLast(ArrayList<TrainingFinishUser> listinfo) {
            this.listinfo = listinfo;
        }

        /**
         * Returns the backing list itself, not a copy.
         */
        public ArrayList<TrainingFinishUser> getListInfo() {
            return listinfo;
        }

        /**
         * Caches the row's child views so getView skips findViewById when a row is recycled.
         */
        class ViewHolder {
            private RelativeLayout relativeLayout;
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView rank_tv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView complete;
            private TextView complete_ut;
        }
    }
}
