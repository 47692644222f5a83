/*
 * Shows a paged list of the people booked on one timetable entry, fetched ten at a time from a
 * remote endpoint into a pull-to-refresh list. onViewCreated reads the timetable id from the
 * arguments, shows the progress view and requests page 1. Pulling down reloads page 1 and replaces
 * the rows; pulling up advances the start field and appends the next page. Both paths fill
 * listinfo, which the anonymous adapter reads for every row, and each successful reply enables
 * pull-up only when a full page came back. Tapping a row opens that person's profile screen with
 * their user id.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.OrderPersonInfo;
import com.ds.sm.util.GsonUtil;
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

public class OrderedPersonFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    /**
     * 1-based page counter. requestData turns it into a row offset, and a failed pull-up steps it
     * back so the same page is retried.
     */
    private int start = 1;
    /**
     * Request type for the first load: 1 replaces the rows and 2 appends them.
     */
    private int mType = 1;
    private ShowActivity mShowActivity;
    /**
     * Backing rows for mAdapter: cleared and refilled on a type 1 reply, extended on a type 2
     * reply.
     */
    List<OrderPersonInfo.DataBean.ListBean> listinfo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordered_person, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    private String mCourseId;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments that carry timetable_id, because every request sends this value.
        mCourseId = getArguments().getString("timetable_id");
        mIdStickynavlayoutProgressLayout.showProgress();
        // The first load uses type 1, so its reply replaces listinfo and decides whether the empty
        // image shows.
        requestData(start, mType);
        mLvFragmentOrderedPerson.setAdapter(mAdapter);
        initEvents();
        FragmentActivity activity = getActivity();
        if (activity instanceof ShowActivity) {
            mShowActivity = (ShowActivity) activity;
        }

    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to page 1 lets a later pull-up continue from page 2.
                start=1;
                requestData(start, 1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The counter advances before the request; onError undoes this for type 2 so the
                // failed page is fetched again on the next pull-up.
                start++;
                requestData(start, 2);
            }
        });
    }

    /**
     * The parameter start shadows the field; onError changes the field only through
     * OrderedPersonFragment.this.start.
     */
    private void requestData(final int start, final int type) {
        // The signing input combines the endpoint with the stored user id, which falls back to "0"
        // when none is saved.
        String strurl = Utils.md5Str("http://i.example:81/index.php/v5/fitness/fitnessBookedUserList",
                SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(strurl));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",
                (String) SPUtils.get(getContext(), "userid", "0"));
        // The offset is (page − 1) × 10, sent as a string: page 3 gives "20" with a limit of "10".
        jsonObject.addProperty("start", (start - 1) * 10 + "");
        jsonObject.addProperty("limit", 10 + "");
        jsonObject.addProperty("timetable_id", mCourseId);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.example:81/index.php/v5/fitness/fitnessBookedUserList")
                .addParams("data", jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back the pull-up advance, and this runs even when the view is already
                // gone.
                if (type == 2) {
                    OrderedPersonFragment.this.start--;
                }
                // Views are null after onDestroyView, so the callback stops here instead of
                // touching them.
                if (mLvFragmentOrderedPerson == null) {
                    return;
                }
                mLvFragmentOrderedPerson.onRefreshComplete();
                mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));


            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(response.toString());
                if (mLvFragmentOrderedPerson == null) {
                    return;
                }
                mLvFragmentOrderedPerson.onRefreshComplete();
                // Only a code of "1" counts as success; any other code shows the same error text
                // as a failed request.
                if (GsonUtil.getFieldValue(response, "code").equals("1")) {
                    OrderPersonInfo orderPersonInfo = GsonUtil.parseJsonToBean(response, OrderPersonInfo.class);
                    // Content is shown before the null check, so a reply without data leaves the
                    // previous rows on screen with no error.
                    mIdStickynavlayoutProgressLayout.showContent();
                    if (orderPersonInfo == null || orderPersonInfo.getData() == null) {
                        return;
                    }
                    List<OrderPersonInfo.DataBean.ListBean> list = orderPersonInfo.getData().getList();
                    if (type == 1) {
                        listinfo.clear();
                        listinfo.addAll(list);
                        // Only a replace load can show the empty image; an append load always
                        // hides it.
                        if (list.size() == 0) {
                            mNullIv.setVisibility(View.VISIBLE);
                        } else {
                            mNullIv.setVisibility(View.GONE);
                        }
                    }else if(type==2){
                        mNullIv.setVisibility(View.GONE);
                        listinfo.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A full page of 10 leaves pull-up enabled for more rows; a shorter page, such
                    // as 7 rows, is treated as the last one, so only pull-down remains.
                    if (list.size() == 10) {
                        mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                }
            }
        });
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reads its size straight from listinfo, so the list redraws only after
            // notifyDataSetChanged.
            return listinfo == null ? 0 : listinfo.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.adapter_ordered_person, parent, false);
                holder = new ViewHolder();
                holder.tv_rank= (TextView) convertView.findViewById(R.id.tv_item_order_person_rank);
                holder.iv_avtar = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.iv_label = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.tv_level = (TextView) convertView.findViewById(R.id.level_tv);
                holder.tv_time = (TextView) convertView.findViewById(R.id.time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderPersonInfo.DataBean.ListBean info = listinfo.get(position);
            // The rank is the 1-based row position, so the first row shows 1.
            holder.tv_rank.setText(""+(position+1));
            Glide.with(getContext())
                    .load(info.getPicture())
                    .error(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(holder.iv_avtar);
            // A flag of "1" shows the coloured badge and "0" the grey one. Any other value clears
            // the image, so a recycled row keeps no old badge.
            if (info.getIsCertifiedCompany().equals("1")) {
                holder.iv_label.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).getIsCertifiedCompany().equals("0")) {
                holder.iv_label.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.iv_label.setImageResource(0);
            }
            holder.tv_name.setText(info.getNickname());
            holder.tv_level.setText(getString(R.string.virour_level) + " " + info.getVigor_level());
            holder.tv_time.setText( info.getAdd_date());
            return convertView;
        }

        // Caches one row's child views so getView skips the lookups when a row is reused.
        class ViewHolder {
            private ImageView iv_avtar;
            private ImageView iv_label;
            private TextView tv_name;
            private TextView tv_level;
            private TextView tv_time;
            private TextView tv_rank;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
        // The clicked position is one higher than the listinfo index, so position 1 reads the
        // first entry.
        intent.putExtra("userid", listinfo.get(position - 1).getUser_id());
        startActivity(intent);
        // Applies the slide-in-from-right transition to the profile screen just started.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
    }
}
