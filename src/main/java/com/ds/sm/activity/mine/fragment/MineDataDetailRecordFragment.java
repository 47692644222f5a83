/*
 * Shows a paged list of sport records for one sport id, loaded from a remote endpoint in pages of
 * 20. initData reads the sport id and type from the arguments, attaches the adapter and requests
 * page 1. Pull-down and pull-up call sportRecordList again with the shared page counter `start`. A
 * pull-down replaces the list and a pull-up appends to it. The adapter picks a row layout and a
 * binding style from `type` and the sport id. Responses that arrive after onDestroyView are
 * dropped, because ButterKnife.unbind has set the bound views to null.
 */
package com.ds.sm.activity.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MineSportDataRecordInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MineDataDetailRecordFragment extends Fragment {
    @Bind(R.id.lv_fragment_mine_data_detail_record)
    PullToRefreshListView mLvFragmentMineDataDetailRecord;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.progressLayout)
    ProgressLayout mProgressLayout;
    private String mSport_id;
    /**
     * 1-based page counter shared by the refresh listener and the error handler; the request
     * offset is (start - 1) * 20.
     */
    private int start = 1;
    /**
     * Refresh type used for the first load; 1 means the list is replaced, as on pull-down.
     */
    private int mType = 1;

    /**
     * Backing list for the adapter; it is created after the adapter is attached, so getCount
     * returns 0 until then.
     */
    private List<MineSportDataRecordInfo> listInfo;
    /**
     * When equal to "1", every row uses the full layout with time and source hidden, whatever the
     * sport id.
     */
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_mine_data_detail_record, container, false);
        ButterKnife.bind(this, inflateView);
        return inflateView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding "sport_id" and "type".
        mSport_id = bundle.getString("sport_id");
        type = bundle.getString("type");
        mLvFragmentMineDataDetailRecord.setAdapter(mBaseAdapter);
        listInfo = new ArrayList<>();
        // The request is asynchronous, so showing the progress view right after it still happens
        // before any response can hide it with showContent.
        sportRecordList(start, mType);

        mProgressLayout.showProgress();

        mLvFragmentMineDataDetailRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Resetting to page 1 combined with refresh type 1 makes the response clear the
                // list before adding.
                start = 1;
                sportRecordList(start, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // The counter is advanced before the request; if the request fails, onError steps
                // it back so the next pull-up asks for the same page again.
                start = start + 1;
                sportRecordList(start, 2);
            }
        });
    }

    private BaseAdapter mBaseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return listInfo == null ? 0 : listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The layout is chosen only when a row is first inflated; recycled rows keep the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();

                // The plank layout holder fills only date, week and num, and the bind branch for
                // those sport ids touches only those three fields.
                if (type != null && type.equals("1")) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_mine_data_detail_record, parent, false);
                    holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.tv_resource = (TextView) convertView.findViewById(R.id.tv_rescourse);
                    holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
                    holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder);
                } else {
                    // sport ids 5, 6, 40, 32 and 33 use the full record layout, all others the plank layout
                    if (mSport_id.equals("5") || mSport_id.equals("6") || mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33")) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_mine_data_detail_record, parent, false);
                        holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                        holder.tv_resource = (TextView) convertView.findViewById(R.id.tv_rescourse);
                        holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
                        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                        holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                        convertView.setTag(holder);
                    } else {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_mine_data_detail_record_plank, parent, false);
                        holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                        holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
                        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                        convertView.setTag(holder);
                    }
                }

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem is not used here; the row reads listInfo directly by position.
            MineSportDataRecordInfo item = listInfo.get(position);

            // Visibility is set explicitly on every bind because a recycled row may still carry
            // the visibility from an earlier item.
            if (type != null && type.equals("1")) {
                holder.tv_time.setVisibility(View.GONE);
                holder.tv_resource.setVisibility(View.GONE);
                holder.tv_date.setText(item.day);
                holder.tv_week.setText(item.week);
                holder.tv_num.setText(item.complete);
                holder.tv_unit.setText(item.unit);
            } else {
                if (mSport_id.equals("5")) {
                    holder.tv_date.setText(item.day);
                    // The source label appears only when item.source is non-empty, and it is made
                    // visible again for rows that had it hidden.
                    if (TextUtils.isEmpty(item.source))
                        holder.tv_resource.setVisibility(View.GONE);
                    else {
                        holder.tv_resource.setVisibility(View.VISIBLE);
                        holder.tv_resource.setText(item.source);
                    }
                    holder.tv_week.setText(item.week);
                    // Only sport id "5" shows a duration, formatted from total_time by
                    // DateUtils.minuteFormat.
                    holder.tv_time.setText(DateUtils.minuteFormat(item.total_time));
                    holder.tv_num.setText(item.complete);
                    holder.tv_unit.setText(item.unit);
                } else if (mSport_id.equals("6")) {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_date.setText(item.day);
                    if (TextUtils.isEmpty(item.source))
                        holder.tv_resource.setVisibility(View.GONE);
                    else {
                        holder.tv_resource.setVisibility(View.VISIBLE);
                        holder.tv_resource.setText(item.source);
                    }
                    holder.tv_week.setText(item.week);
                    holder.tv_num.setText(item.complete);
                    holder.tv_unit.setText(item.unit);
                } else if (mSport_id.equals("40") || mSport_id.equals("32") || mSport_id.equals("33")) {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_resource.setVisibility(View.GONE);
                    holder.tv_date.setText(item.day);
                    holder.tv_week.setText(item.week);
                    holder.tv_num.setText(item.complete);
                    holder.tv_unit.setText(item.unit);
                } else {
                    // Sport ids outside the listed ones show `complete` passed through
                    // DateUtils.minuteFormat instead of the plain value with a unit.
                    holder.tv_date.setText(item.day);
                    holder.tv_week.setText(item.week);
                    holder.tv_num.setText(DateUtils.minuteFormat(item.complete));
                }
            }
            return convertView;
        }

        // Caches the row's TextViews. Fields that the chosen layout does not fill stay null.
        class ViewHolder {
            TextView tv_date;
            TextView tv_week;
            TextView tv_num;
            TextView tv_unit;
            TextView tv_time;
            TextView tv_resource;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, and the request callbacks test for that
        // before touching any view.
        ButterKnife.unbind(this);
    }

    /**
     * Requests one page of records and merges it into listInfo. `start` is the 1-based page and
     * `refreshType` is 1 to replace or 2 to append. For example, start = 3 sends start "40" and
     * limit "20".
     */
    public void sportRecordList(final int start, final int refreshType) {
        String url = "http://api.example:81/index.php/v5/sport/sportRecordList";
        // The interface key is Utils.md5Str of the URL and the stored user id (default "0"),
        // passed again through Utils.getMD5Str.
        String mMd5Str = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        String mThisInterfaceKey = Utils.getMD5Str(mMd5Str);
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", mThisInterfaceKey);
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        params.addProperty("start", (start - 1) * 20 + "");
        params.addProperty("limit", "20");
        params.addProperty("sport_id", mSport_id);
        Logger.i("请求参数" + params.toString());

        // All parameters go as one JSON string in the "data" query parameter of a GET request.
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", params.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MineSportDataRecordInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MineSportDataRecordInfo>> arrayListCodeMessage) {
                        // The response can arrive after onDestroyView, when ButterKnife has nulled
                        // the views, so it is dropped.
                        if (mLvFragmentMineDataDetailRecord == null) {
                            return;
                        }
                        mLvFragmentMineDataDetailRecord.onRefreshComplete();
                        mProgressLayout.showContent();

                        ArrayList<MineSportDataRecordInfo> data = arrayListCodeMessage.data;

                        // Only a refresh type 1 response can show the empty image, and only when
                        // it returns no rows. An append hides the image because rows already
                        // exist.
                        if (refreshType == 1) {
                            if (data.size() == 0) {
                                mNullIv.setVisibility(View.VISIBLE);
                            } else {
                                mNullIv.setVisibility(View.GONE);
                            }
                            listInfo.clear();
                        } else if (refreshType == 2) {
                            mNullIv.setVisibility(View.GONE);
                        }
                        listInfo.addAll(data);
                        mBaseAdapter.notifyDataSetChanged();
                        // A full page of 20 suggests more rows, so both pull directions stay on. A
                        // shorter page, such as 7 rows, leaves only pull-down and so stops further
                        // load-more requests.
                        if (data.size() == 20) {
                            mLvFragmentMineDataDetailRecord.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mLvFragmentMineDataDetailRecord.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // The step back happens before the view check, so the page counter stays
                        // correct even when the view is gone.
                        if (refreshType == 2) {
                            MineDataDetailRecordFragment.this.start--;
                        }
                        if (mLvFragmentMineDataDetailRecord == null) {
                            return;
                        }
                        mLvFragmentMineDataDetailRecord.onRefreshComplete();
                        mProgressLayout.showContent();
                        // After a failure the empty image is shown only when nothing has been
                        // loaded at all; rows already on screen are kept.
                        if (listInfo.isEmpty()) {
                            mNullIv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
