/*
 * Shows a pull-to-refresh list of past race results for one event, ten month entries per page,
 * with up to three team results in each row. The event id comes from the fragment arguments.
 * eventLog sends a signed GET request, and its callback either replaces the list on refresh or
 * appends to it on load-more. The list, listinfo, is shared by the callback, the adapter and the
 * click handler. The adapter shows each month with its top three entries. Tapping a row opens a
 * detail screen with that month's full result list. The view fields are bound in onCreateView and
 * released in onDestroyView, which lets late callbacks tell that the view is gone.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.company.RaceResultDetailActivity;
import com.ds.sm.entity.PreviousRaceResultInfo;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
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

/**
 * 往期成绩界面
 */
public class PreviousRaceResultFragment extends Fragment implements AdapterView.OnItemClickListener {


    @Bind(R.id.lv_fragment_previous_result)
    PullToRefreshListView mLvFragmentPreviousResult;
    @Bind(R.id.null_iv)
    ImageView mNullIv;


    private View mView;

    /**
     * Backing data for mAdapter. It is created in initData, cleared and refilled on refresh, and
     * appended to on load-more.
     */
    private List<PreviousRaceResultInfo.DataBean> listinfo;
    /**
     * One-based page number. The request offset is (currentPage - 1) * 10, so page 3 asks for
     * entries starting at 20.
     */
    private int currentPage = 1;//初始化当前页为1
    private String event_id;//活动id
    /**
     * Written by eventLog and read later by its response callback, so the callback acts on the
     * type of the most recent request.
     */
    private int mType = 1;//1刷新 或者 2加载

    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_previousresult_layout, container, false);
        // Fills the three @Bind fields through the generated ViewBinder. They stay set until
        // onDestroyView unbinds them.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must run before initEvents, because it creates listinfo and reads event_id, and
        // the refresh listener depends on both.
        initData();//初始化数据

        initEvents();//初始化监听事件
    }

    private void initData() {
        Bundle bundle = getArguments();
        // With no arguments, nothing is requested, listinfo stays null and no adapter is attached.
        if (bundle == null) {
            return;
        }
        event_id = bundle.getString("event_id");

        // Must exist before setAdapter, because getCount reads listinfo as soon as the list asks
        // for its size.
        listinfo = new ArrayList<>();

        // The result arrives through the callback after this method returns, so the progress view
        // shown next stays up until onResponse or onError replaces it.
        eventLog(currentPage, mType);

        mIdStickynavlayoutProgressLayout.showProgress();


        mLvFragmentPreviousResult.setAdapter(mAdapter);

        mLvFragmentPreviousResult.setOnItemClickListener(this);
    }

    private void initEvents() {
        //下拉刷新和上拉加载监听事件
        mLvFragmentPreviousResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                currentPage = 1;
                // A pull-down always restarts at page 1 with type 1, so the callback clears the
                // list before adding.
                eventLog(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                currentPage++;
                // The page is advanced before the request. Type 2 makes the callback append rather
                // than replace.
                eventLog(currentPage, 2);

            }
        });
    }


    /**
     * 请求服务器数据
     */
    private void eventLog(int currentPage, final int type) {
        // Kept in a field so the asynchronous callback knows whether to clear or append.
        mType = type;
        String url = "http://api.racing.example:81/index.php/v5/event/eventLog";
        // The interface key is the MD5 of a string built from the URL and the stored user id. If
        // no user id is stored, "0" is used, both here and in client_user_id.
        String md5Str = Utils.md5Str(url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);//活动id
        // Example: currentPage 2 gives start "10", and with limit "10" that asks for entries 10 to
        // 19.
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After onDestroyView unbinds, this field is null, so a failure that
                        // arrives late does nothing.
                        if (mLvFragmentPreviousResult == null) return;
                        mLvFragmentPreviousResult.onRefreshComplete();
                        mIdStickynavlayoutProgressLayout.showErrorText();//请求数据失败

                        StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));//提示错误信息
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response.toString());
                        // Same guard as in onError, so no views are touched once the fragment's
                        // view is destroyed.
                        if (mLvFragmentPreviousResult == null) return;
                        // Content is shown and the refresh indicator is stopped before the code is
                        // checked. A reply whose code is not "1" still leaves the list as it was.
                        mIdStickynavlayoutProgressLayout.showContent();//显示内容
                        mLvFragmentPreviousResult.onRefreshComplete();

                        String code = GsonUtil.getFieldValue(response.toString(), "code");
                        if (code.equals("1")) {
                            PreviousRaceResultInfo previousRaceResultInfo = GsonUtil.parseJsonToBean(response.toString(), PreviousRaceResultInfo.class);
                            // A missing body or missing data ends here. The list and the pull mode
                            // stay unchanged.
                            if (previousRaceResultInfo == null || previousRaceResultInfo.getData() == null) {
                                return;
                            }

                            List<PreviousRaceResultInfo.DataBean> newlist = previousRaceResultInfo.getData();

                            // On refresh the list is replaced. The empty image shows only when the
                            // first page comes back with no entries.
                            if (mType == 1) {
                                //刷新
                                listinfo.clear();
                                listinfo.addAll(newlist);
                                if (newlist.size() == 0) {
                                    //显示空白
                                    mNullIv.setVisibility(View.VISIBLE);
                                } else {
                                    mNullIv.setVisibility(View.GONE);
                                }
                            } else if (mType == 2) {
                                //加载更多
                                mNullIv.setVisibility(View.GONE);
                                // On load-more, an empty page leaves earlier entries in place and
                                // keeps the empty image hidden.
                                listinfo.addAll(newlist);
                            }

                            // Must follow the list change so the ListView redraws from the updated
                            // listinfo.
                            mAdapter.notifyDataSetChanged();

                            //判断是否可以加载更多
                            if (newlist.size() == 10) {
                                // A full page of 10 suggests more may follow, so pull-up is
                                // allowed. A shorter page, such as 7, limits the list to pull-down
                                // only.
                                mLvFragmentPreviousResult.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mLvFragmentPreviousResult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        }

                    }
                });
    }

    /**
     * Adapter over listinfo. Each row shows a month and year, plus up to three team results taken
     * from that month's list.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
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
            ViewHolder viewHolder = null;
            // Inflates a new row only when no recycled view is offered, and caches its child views
            // in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = View.inflate(PreviousRaceResultFragment.this.getContext(), R.layout.item_fragment_previous_result, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_item_previous_result_month);
                viewHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_item_previous_result_year);

                viewHolder.tv_clubName_first = (TextView) convertView.findViewById(R.id.tv_item_previous_result_title_first);
                viewHolder.tv_clubName_second = (TextView) convertView.findViewById(R.id.tv_item_previous_result_title_second);
                viewHolder.tv_clubName_third = (TextView) convertView.findViewById(R.id.tv_item_previous_result_title_third);

                viewHolder.rl_container_first = (RelativeLayout) convertView.findViewById(R.id.UT_RL1);
                viewHolder.rl_container_secontaier = (RelativeLayout) convertView.findViewById(R.id.UT_RL2);
                viewHolder.rl_container_third = (RelativeLayout) convertView.findViewById(R.id.UT_RL3);


                viewHolder.ll_container1 = (LinearLayout) convertView.findViewById(R.id.ll_container1);
                viewHolder.ll_container2 = (LinearLayout) convertView.findViewById(R.id.ll_container2);
                viewHolder.ll_container3 = (LinearLayout) convertView.findViewById(R.id.ll_container3);

                viewHolder.tv_num_first = (TextView) convertView.findViewById(R.id.compelte_tv1);
                viewHolder.tv_num_second = (TextView) convertView.findViewById(R.id.compelte_tv2);
                viewHolder.tv_num_third = (TextView) convertView.findViewById(R.id.compelte_tv3);

                viewHolder.tv_unit_first = (TextView) convertView.findViewById(R.id.ut_tv1);
                viewHolder.tv_unit_second = (TextView) convertView.findViewById(R.id.ut_tv2);
                viewHolder.tv_unit_third = (TextView) convertView.findViewById(R.id.ut_tv3);

                viewHolder.tv_flag_first = (TextView) convertView.findViewById(R.id.label_tv1);
                viewHolder.tv_flag_second = (TextView) convertView.findViewById(R.id.label_tv2);
                viewHolder.tv_flag_third = (TextView) convertView.findViewById(R.id.label_tv3);
                convertView.setTag(viewHolder);

            } else {
                // A recycled row reuses the cached children, so findViewById runs only once per
                // row view.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PreviousRaceResultInfo.DataBean listBean = listinfo.get(position);

            viewHolder.tv_month.setText(listBean.getMonth());
            viewHolder.tv_year.setText(listBean.getYear());

            // Rows are recycled, so the second and third slots are hidden first. Otherwise a row
            // that once showed three teams would keep stale entries.
            viewHolder.rl_container_secontaier.setVisibility(View.GONE);
            viewHolder.rl_container_third.setVisibility(View.GONE);
            viewHolder.ll_container2.setVisibility(View.GONE);
            viewHolder.ll_container3.setVisibility(View.GONE);


            List<PreviousRaceResultInfo.DataBean.ListBean> list = listBean.getList();

            // Caps the count at 3. A list of 5 gives 3, a list of 2 gives 2, and 0 matches no
            // case, so no slot is filled.
            int listSize = list.size() < 4 ? list.size() : 3;
            switch (listSize) {
                // No break in cases 3 and 2: filling the third slot falls through to fill the
                // second and then the first.
                case 3:
                    viewHolder.ll_container3.setVisibility(View.VISIBLE);
                    viewHolder.rl_container_third.setVisibility(View.VISIBLE);
                    viewHolder.tv_clubName_third.setText(list.get(2).getTeam_name());
                    viewHolder.tv_num_third.setText(list.get(2).getComplete());
                    viewHolder.tv_flag_third.setText(list.get(2).getLabel());
                    // TextUtils.isEmpty treats null and "" alike, and either hides the unit view.
                    if (TextUtils.isEmpty(list.get(2).getUnit())) {
                        viewHolder.tv_unit_third.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_unit_third.setVisibility(View.VISIBLE);
                        viewHolder.tv_unit_third.setText(list.get(2).getUnit());
                    }


                case 2:
                    viewHolder.ll_container2.setVisibility(View.VISIBLE);
                    viewHolder.rl_container_secontaier.setVisibility(View.VISIBLE);
                    viewHolder.tv_clubName_second.setText(list.get(1).getTeam_name());
                    viewHolder.tv_num_second.setText(list.get(1).getComplete());
                    viewHolder.tv_flag_second.setText(list.get(1).getLabel());
                    if (TextUtils.isEmpty(list.get(1).getUnit())) {
                        viewHolder.tv_unit_second.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_unit_second.setVisibility(View.VISIBLE);
                        viewHolder.tv_unit_second.setText(list.get(1).getUnit());
                    }
                case 1:
                    viewHolder.ll_container1.setVisibility(View.VISIBLE);
                    viewHolder.rl_container_first.setVisibility(View.VISIBLE);
                    viewHolder.tv_clubName_first.setText(list.get(0).getTeam_name());
                    viewHolder.tv_num_first.setText(list.get(0).getComplete());
                    viewHolder.tv_flag_first.setText(list.get(0).getLabel());
                    if (TextUtils.isEmpty(list.get(0).getUnit())) {
                        viewHolder.tv_unit_first.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_unit_first.setVisibility(View.VISIBLE);
                        viewHolder.tv_unit_first.setText(list.get(0).getUnit());
                    }
                    break;
            }


            return convertView;
        }

        // Holds one row's child views: month and year, plus three parallel sets of name, count,
        // label, unit and containers, one set per slot.
        class ViewHolder {
            TextView tv_month;
            TextView tv_year;
            TextView tv_clubName_first;
            TextView tv_clubName_second;
            TextView tv_clubName_third;
            RelativeLayout rl_container_first;
            RelativeLayout rl_container_secontaier;
            RelativeLayout rl_container_third;
            LinearLayout ll_container1;
            LinearLayout ll_container2;
            LinearLayout ll_container3;
            TextView tv_num_first;
            TextView tv_num_second;
            TextView tv_num_third;
            TextView tv_flag_first;
            TextView tv_flag_second;
            TextView tv_flag_third;
            TextView tv_unit_first;
            TextView tv_unit_second;
            TextView tv_unit_third;

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first row is treated as a header, so position 1 maps to listinfo index 0.
        PreviousRaceResultInfo.DataBean dataBean = listinfo.get(position - 1);


        // Maps "1" to "11" to month name strings. Any other value, including "12", falls to
        // December. For example, "7" yields the Jul string.
        String monthName = dataBean.getMonth().equals("1") ? getString(R.string.Jan) :
                dataBean.getMonth().equals("2") ? getString(R.string.Feb) :
                dataBean.getMonth().equals("3") ? getString(R.string.Mar) :
                dataBean.getMonth().equals("4") ? getString(R.string.Apr) :
                dataBean.getMonth().equals("5") ? getString(R.string.May) :
                dataBean.getMonth().equals("6") ? getString(R.string.Jun) :
                dataBean.getMonth().equals("7") ? getString(R.string.Jul) :
                dataBean.getMonth().equals("8") ? getString(R.string.Aug) :
                dataBean.getMonth().equals("9") ? getString(R.string.Sep) :
                dataBean.getMonth().equals("10") ? getString(R.string.Oct) :
                dataBean.getMonth().equals("11") ? getString(R.string.Nov) :getString(R.string.Dec);

        Intent intent = new Intent(getContext(), RaceResultDetailActivity.class);
        intent.putExtra("title", String.format(getString(R.string.month_race_result), monthName));
        intent.putExtra("event_id", event_id);//活动id
        // The month's whole result list is passed, not just the three entries shown in the row.
        intent.putParcelableArrayListExtra("list", dataBean.getList());
        intent.putExtra("month", dataBean.getMonth());
        intent.putExtra("year", dataBean.getYear());


        startActivity(intent);
        // Must follow startActivity for the slide-in and slide-out animations to apply to this
        // transition.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the ViewBinder. Pending network callbacks check for
        // this null and then return.
        ButterKnife.unbind(this);
    }
}
