/*
 * Shows a ranked, paged list of active users with pull-down to reload and pull-up to load more,
 * and opens a user's profile when a row is tapped. Once the view exists it shows a progress state
 * and requests page 1; each request sends a JSON data parameter with a hashed interface key, the
 * user id and a 10-row window. The response callback either replaces or extends listinfo, which
 * the anonymous adapter reads to build rows. The field start holds the current page: pull-down
 * resets it to 1, pull-up advances it, and a failed pull-up rolls it back. Pull-up stays enabled
 * only while the last response returned a full page of 10.
 */
package com.ds.sm.activity.company.fragment;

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
import com.ds.sm.entity.FitnessActiveUser;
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

public class ActiveFriendFragment extends Fragment implements AdapterView.OnItemClickListener {


    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    /**
     * Current 1-based page number; it becomes the row offset (start - 1) * 10 in each request.
     */
    private int start = 1;
    /**
     * Used only for the first request; the refresh listener passes 1 or 2 directly.
     */
    private int mType = 1;
    /**
     * Backing list for the adapter, changed only in the response callback.
     */
    ArrayList<FitnessActiveUser> listinfo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordered_person, container, false);
        // Fields must be bound before onViewCreated runs, since it uses all three views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; the request callbacks test mLvFragmentOrderedPerson for
        // null to detect this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress stays visible until a response or error calls showContent.
        mIdStickynavlayoutProgressLayout.showProgress();
        requestData(start, mType);
        // listinfo is still empty here, so the list starts with no rows until the callback fills
        // it.
        mLvFragmentOrderedPerson.setAdapter(adapter);
        initEvents();
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset to the first page; type 1 makes the callback replace the list.
                start = 1;
                requestData(start, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; onError undoes this if it fails.
                start = start + 1;
                requestData(start, 2);
            }
        });
    }

    // mType 1 replaces the list, 2 appends the next page
    private void requestData(int start, final int mType) {
        String InterfaceName = "http://api.example:81/index.php/v5/fitness/fitnessActiveUserList";
        // The key is derived from the endpoint URL and the stored user id, defaulting to "0", then
        // hashed again when added below.
        String interfacekey = Utils.md5Str(InterfaceName, SPUtils.get(getContext(), "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Converts the page to a row offset, e.g. start 3 gives "20", so rows 20 to 29 are asked
        // for.
        data.addProperty("start", "" + (start - 1) * 10);
        data.addProperty("limit", "10");
        Logger.i("请求参数" + data.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/fitness/fitnessActiveUserList")
                .addParams("data", data.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<FitnessActiveUser>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<FitnessActiveUser>> response) {
                        // The view may have been destroyed while the request was in flight; then
                        // no UI is touched.
                        if (mLvFragmentOrderedPerson == null) {
                            return;
                        }

                        mIdStickynavlayoutProgressLayout.showContent();
                        // Stops the refresh indicator for both pull directions.
                        mLvFragmentOrderedPerson.onRefreshComplete();
                        if (mType == 1) {
                            listinfo.clear();
                            listinfo.addAll(response.data);
                            // An empty first page shows the empty-state image instead of a blank
                            // list.
                            if (response.data.size() == 0) {
                                mNullIv.setVisibility(View.VISIBLE);
                            } else {
                                mNullIv.setVisibility(View.GONE);
                            }
                        } else if (mType == 2) {
                            // Appending always hides the empty-state image, even when the new page
                            // has no rows.
                            mNullIv.setVisibility(View.GONE);
                            listinfo.addAll(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // a full page means more may follow, so allow pulling up
                        if (response.data.size() == 10) {
                            mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String response) {
                        if (mType == 2) {
                            // Rolls the page back so the next pull-up retries the same page; the
                            // outer field is named explicitly because the parameter start shadows
                            // it, and this runs before the null check so the counter is corrected
                            // even when the view is gone.
                            ActiveFriendFragment.this.start--;
                        }
                        if (mLvFragmentOrderedPerson == null) {
                            return;
                        }
                        mIdStickynavlayoutProgressLayout.showContent();
                        mLvFragmentOrderedPerson.onRefreshComplete();

                    }
                });
    }

    /**
     * Rows come straight from listinfo; position here is the adapter position, without the refresh
     * header.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_ordered_person, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_item_order_person_rank);
                viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.iv_label = (ImageView) convertView.findViewById(R.id.qy_iv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.nickname_tv);
                viewHolder.tv_level = (TextView) convertView.findViewById(R.id.level_tv);
                viewHolder.tv_times = (TextView) convertView.findViewById(R.id.time_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FitnessActiveUser info = listinfo.get(position);
            // Rank is the 1-based list position, e.g. position 0 shows "1".
            viewHolder.tv_rank.setText("" + (position + 1));
            Glide.with(getContext()).load(info.picture).error(R.mipmap.bg_placeholder).crossFade().into(viewHolder.iv_avatar);
            // "1" shows the coloured badge, "0" the grey one, and any other value clears the image
            // with resource 0 so a recycled row keeps no old badge.
            if (info.isCertifiedCompany.equals("1")) {
                viewHolder.iv_label.setImageResource(R.mipmap.ic_qiy);
            } else if (info.isCertifiedCompany.equals("0")) {
                viewHolder.iv_label.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                viewHolder.iv_label.setImageResource(0);
            }
            viewHolder.tv_name.setText(info.nickname);
            viewHolder.tv_level.setText(getString(R.string.virour_level) + " " + info.vigor_level);
            // The month's check-in count is formatted into the string resource.
            viewHolder.tv_times.setText(String.format(getString(R.string.this_month_check_times), info.checkin_num));
            return convertView;
        }

        // Caches a row's child views in its tag so recycled rows skip findViewById.
        class ViewHolder {
            TextView tv_rank;
            ImageView iv_avatar;
            ImageView iv_label;
            TextView tv_name;
            TextView tv_level;
            TextView tv_times;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent toMinePersonInfoActivity = new Intent(getContext(), MinePersonInfoActivity.class);
        // the pull-to-refresh header takes position 0
        toMinePersonInfoActivity.putExtra("userid", listinfo.get(position - 1).user_id);
        startActivity(toMinePersonInfoActivity);
    }
}
