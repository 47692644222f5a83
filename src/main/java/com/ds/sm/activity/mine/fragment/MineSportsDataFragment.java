/*
 * Shows the current user's sports data as a paged, pull-to-refresh list. onCreateView inflates and
 * binds the views, onViewCreated starts the first page load and wires the listeners, and
 * userSportData fetches pages of ten and merges them into mData, which the anonymous adapter
 * renders. The page counter start is shared by the refresh listeners and the error callback, which
 * rolls it back when a load-more fails. Tapping a row posts a sticky event with its sport id and
 * opens a detail fragment titled with the item name.
 */
package com.ds.sm.activity.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MineSportIdEvent;
import com.ds.sm.entity.SportsDataInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineSportsDataFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    //没有数据
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    //加载中状态
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    /**
     * One-based page number: page n requests offset (n-1)*10, so page 3 asks for offset 20.
     */
    private int start = 1;
    private int mType = 1;
    /**
     * Reused for every click; created here after initData, before any row can be tapped.
     */
    private MineSportIdEvent mMineSportIdEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_sportsdata, container, false);//加载fragment
        ButterKnife.bind(this, view);//初始化
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvents();
        mMineSportIdEvent = new MineSportIdEvent();
    }


    private void initData() {
        // The list must exist before the adapter is attached, because getView and onItemClick read
        // it without a null check.
        mData = new ArrayList<>();
        mLvFragmentOrderedPerson.setAdapter(mAdapter);
        // The progress overlay stays up until the first response or error calls showContent.
        mIdStickynavlayoutProgressLayout.showProgress();
        // Type 1 means the result replaces the list instead of being appended.
        userSportData(start, 1);
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);

        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新
                // Pull-down goes back to page 1 and replaces the whole list.
                start = 1;
                userSportData(start, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉加载更多
                // The page is advanced before the request; onError undoes this if the request
                // fails while still current.
                start++;
                userSportData(start, 2);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields become null here, which is why the network callbacks check them before
        // touching any view.
        ButterKnife.unbind(this);
    }

    /**
     * 运动数据--运动列表
     *
     * @param starts
     */
    public void userSportData(final int starts, final int type) {
        String methods = "http://api.example:81/index.php/v5/user/userSportData";
        // The key comes from the endpoint and the stored user id, which defaults to "0" when none
        // is saved, and is hashed again for interfacekey.
        String id_md5 = Utils.md5Str(methods, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(id_md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset from the page number: page 1 sends "0", page 2 sends "10".
        jsonObject.addProperty("start", (starts - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        OkHttpUtils
                .get()
                .url(methods)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<SportsDataInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<SportsDataInfo>> response) {
                        // A response can arrive after onDestroyView has unbound the views, so
                        // nothing is touched when they are null.
                        if (mIdStickynavlayoutProgressLayout != null && mLvFragmentOrderedPerson != null) {
                            mIdStickynavlayoutProgressLayout.showContent();
                            mLvFragmentOrderedPerson.onRefreshComplete();
                            // Only code "1" changes the list; any other code just ends the refresh
                            // animation.
                            if (response.code.equals("1")) {
                                if (type == 1) {
                                    mData.clear();
                                    mData.addAll(response.data);
                                    // The empty-state image shows only when a first-page or
                                    // refresh load returns nothing; an empty load-more page leaves
                                    // it hidden.
                                    if (response.data.size() == 0) {
                                        mNullIv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNullIv.setVisibility(View.GONE);
                                    }

                                } else if (type == 2) {
                                    mNullIv.setVisibility(View.GONE);
                                    mData.addAll(response.data);
                                }
                                mAdapter.notifyDataSetChanged();
                                // A full page of 10 means more rows may exist, so pull-up stays
                                // enabled; a shorter page switches to pull-down only. With 23 rows
                                // the pages hold 10, 10 and 3, and load-more is disabled after the
                                // third.
                                if (response.data.size() == 10) {
                                    mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // A failed load-more rolls back only if start still equals the page it
                        // asked for, e.g. 3 back to 2. If a pull-down has reset start to 1 in the
                        // meantime, it is left alone.
                        if (type == 2 && start == starts) {
                            start = starts - 1;
                        }
                        // Checked separately because the view may already be destroyed when the
                        // error arrives.
                        if (mIdStickynavlayoutProgressLayout != null) {
                            mIdStickynavlayoutProgressLayout.showContent();
                        }
                        if (mLvFragmentOrderedPerson != null) {
                            mLvFragmentOrderedPerson.onRefreshComplete();

                        }
                    }
                });
    }


    private List<SportsDataInfo> mData;
    /**
     * The adapter reads mData directly, so every change to mData must be followed by
     * notifyDataSetChanged, as the response handler does.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {


        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled: a new row stores its looked-up child views in its tag, and a
            // reused row reads them back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_mine_sportsdata, parent, false);
                vh = new ViewHolder();
                vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                vh.tv_times = (TextView) convertView.findViewById(R.id.tv_item_times);
                vh.tv_num = (TextView) convertView.findViewById(R.id.tv_item_num);
                vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_item_unit);
                vh.tv_lookfordetail = (TextView) convertView.findViewById(R.id.tv_item_lookfordetail);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SportsDataInfo data = mData.get(position);
            // A missing icon URL shows the default drawable; otherwise Glide loads the URL and
            // uses that same drawable while loading and on failure.
            if (TextUtils.isEmpty(data.v4_sport_icon)) {
                vh.iv_icon.setImageResource(R.drawable.head_bg);
            } else {
                Glide.with(getActivity()).load(data.v4_sport_icon).error(R.drawable.head_bg).placeholder(R.drawable.head_bg).crossFade().into(vh.iv_icon);
            }
            vh.tv_name.setText(data.item);
            // The total-check-times format string is filled with the item's sport_num.
            vh.tv_times.setText(String.format(getString(R.string.total_check_times), data.sport_num));
            vh.tv_num.setText(data.complete);
            vh.tv_unit.setText(data.unit);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;
            TextView tv_num;
            TextView tv_times;
            TextView tv_unit;
            TextView tv_lookfordetail;
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Click positions are one higher than data indexes here, so position 1 maps to mData index
        // 0.
        mMineSportIdEvent.sport_id = mData.get(position - 1).sport_id;
        // Posted sticky, so a subscriber that registers after this call still receives the latest
        // sport id.
        EventBus.getDefault().postSticky(mMineSportIdEvent);
        bundle.putString("item", mData.get(position - 1).item);
        bundle.putString("type", mData.get(position - 1).type);
        // The detail screen's title is the item name followed by the statistics string.
        Utils.startFragment(getActivity(), mData.get(position-1).item + getString(R.string.statistics), MineSportsDataDetailFragment.class, bundle);
    }
}
