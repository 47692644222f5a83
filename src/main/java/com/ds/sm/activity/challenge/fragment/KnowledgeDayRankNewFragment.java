/*
 * Shows one day's ranking for a challenge in a pull-to-refresh list, loaded 20 rows at a time by a
 * GET request. The challenge id and day come from the fragment arguments in onCreate, and
 * onViewCreated installs the adapter, fetches page 1 and attaches the listeners. Pull-down reloads
 * page 1 and replaces the adapter's list, while pull-up loads the next page and appends it. Each
 * response decides whether a further pull-up is offered, and tapping a row opens that user's
 * profile.
 */
package com.ds.sm.activity.challenge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.KnowledgeRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class KnowledgeDayRankNewFragment extends Fragment {
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    KnowledgeRankAdapter adapter;
    @Bind(R.id.null_iv)
    ImageView nullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;
    private String challenge_id;
    private String day;


    /**
     * Last page requested, starting at 1; pull-up raises it before its request and a failed
     * pull-up lowers it again.
     */
    private int currentPage = 1;
    /**
     * Only read for the first load, where 1 means replace the list rather than append.
     */
    private int mType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be set by whoever creates the fragment; a missing key leaves the
        // field null.
        challenge_id = getArguments().getString("challenge_id");
        day = getArguments().getString("day");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, container, false);
        // Fills the @Bind fields from the inflated view; onDestroyView undoes this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new KnowledgeRankAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // currentPage is still 1 here, so the first request asks for rows starting at 0.
        knowledgeDayRank(currentPage, mType);
        initEvents();
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset before the request so a later pull-up continues from page 2.
                currentPage = 1;
                knowledgeDayRank(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Incremented first so the request asks for the next block; after page 2 this
                // requests page 3, start 40.
                currentPage++;
                knowledgeDayRank(currentPage, 2);
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions run one ahead of the adapter's list, so position 1 reads index
                // 0.
                KnowledgeRankInfo rankInfo = adapter.getListInfo().get(position - 1);
                Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                intent.putExtra("userid", rankInfo.user_id);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the signed request for one page and applies the reply; threadId is the page number
     * and type picks the mode, 1 to replace the list and 2 to append.
     */
    private void knowledgeDayRank(final int threadId, final int type) {


        String userid;
        String bbsurl = "http://api.sample.example:81/index.php/v5/challenge/knowledgeDayRank";
        // The interface key combines the URL with the stored user id (default "0") and is passed
        // through Utils.getMD5Str before being sent with a timestamp.
        String interfaceKey = Utils.md5Str(bbsurl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        params.addProperty("temptime", Utils.getTempTime());
        userid = (String) SPUtils.get(getContext(), "userid", "0");
        params.addProperty("client_user_id", userid);
        params.addProperty("challenge_id", challenge_id);
        params.addProperty("day", day);


        // Offset of the page's first row: page 1 gives 0, page 3 gives 40, with the limit fixed at
        // 20.
        params.addProperty("start", (threadId - 1) * 20 + "");
        params.addProperty("limit", "20");

        Logger.i("请求参数" + params.toString());
        OkHttpUtils
                .get()
                .url(bbsurl)
                .addParams("data", params.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeRankInfo>>>() {

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
                // Only a failed pull-up rolls the page back, so the next pull-up asks for the same
                // page again, and the guard keeps it from dropping below 1.
                if (type == 2 && currentPage > 1) {
                    currentPage--;
                }
                // The field is null once the view has been destroyed and unbound, so a late reply
                // must not touch it.
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onJsonResponse(CodeMessage<ArrayList<KnowledgeRankInfo>> response) {
                // A reply that arrives after onDestroyView is dropped entirely, since every bound
                // field is null by then.
                if (pullToRefreshListView == null) {
                    return;
                }
                pullToRefreshListView.onRefreshComplete();
                if (type == 1) {
                    // Replace mode adopts the response list itself as the adapter's list, and the
                    // empty image appears only when that list has no rows.
                    adapter.setItemLast(response.data);
                    if (response.data.size() == 0) {
                        nullIv.setVisibility(View.VISIBLE);
                    } else {
                        nullIv.setVisibility(View.GONE);

                    }
                } else if (type == 2) {
                    // An appended page never shows the empty image, even with zero rows.
                    nullIv.setVisibility(View.GONE);

                    adapter.addItemLast(response.data);
                }

                adapter.notifyDataSetChanged();
                // A full page of 20 enables both pull directions so more can be fetched; a shorter
                // page, including 0 rows, leaves only pull-down, which ends paging.
                if (response.data.size() == 20) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so callbacks still in flight see null and stop.
        ButterKnife.unbind(this);
    }

    /**
     * Backs the list with listinfo; the displayed rank is the row's index plus one, so rank
     * follows the order of the server's rows.
     */
    class KnowledgeRankAdapter extends BaseAdapter {
        ArrayList<KnowledgeRankInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //提高ListView效率的方法
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag, and a recycled row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_knowledgerank, null);
                viewHolder = new ViewHolder();
                viewHolder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
                viewHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                viewHolder.complete = (TextView) convertView.findViewById(R.id.complete);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            KnowledgeRankInfo KnowledgeRankInfo = listinfo.get(position);
            // Rank is derived from the list index, so index 0 shows 1.
            viewHolder.rank_tv.setText(position + 1 + "");
            Glide.with(getActivity()).load(KnowledgeRankInfo.picture).crossFade().into(viewHolder.head_iv);

            // isCertifiedCompany "1" and "0" pick one of two icons, and any other value clears the
            // image.
            if (KnowledgeRankInfo.isCertifiedCompany.equals("1")) {
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                // Resource 0 clears the image so a recycled row keeps no previous icon.
                viewHolder.qy_iv.setImageResource(0);
            }
            viewHolder.nickname_tv.setText(KnowledgeRankInfo.nickname);
            viewHolder.complete.setTextColor(0xff0096d6);
            // allhit is shown exactly as received.
            viewHolder.complete.setText(KnowledgeRankInfo.allhit);

            return convertView;
        }

        /**
         * Appends a page to the current list; used for pull-up.
         */
        public void addItemLast(ArrayList<KnowledgeRankInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Takes the given list as the adapter's list without copying, so later appends add to that
         * same list object.
         */
        public void setItemLast(ArrayList<KnowledgeRankInfo> datas) {
            listinfo = datas;
        }


        /**
         * Returns the live list; the click listener indexes into it directly.
         */
        public ArrayList<KnowledgeRankInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView complete;
        }
    }
}
