/*
 * Shows one race's teams as a ranked expandable list, and tapping a team loads that team's members
 * from the server and shows them as its children. The team rows arrive through the fragment
 * arguments along with event, month and year values. initData reads them and attaches the adapter,
 * then initEvents installs the group click handler. Each click calls eventUserLog, whose callback
 * stores the returned members on the tapped team's ListBean and refreshes the adapter, which reads
 * everything from mGroupData. Views are bound in onCreateView and unbound in onDestroyView, and
 * callbacks check a bound field for null before touching views.
 */
package com.ds.sm.activity.company.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PreviousRaceResultInfo;
import com.ds.sm.entity.RaceresultDetailTeamInfo;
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
import java.util.List;

public class RaceResultDetailTeamFragment extends Fragment {


    @Bind(R.id.exlist_fragment_raceresult_detail_team)
    ExpandableListView mExlistFragmentRaceresultDetailTeam;
    @Bind(R.id.pullscrollview)
    PullToRefreshScrollView mPullscrollview;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    private String event_id;
    private Bundle mArguments;
    private Drawable mArrow_right;
    private Drawable mArrow_down;
    /**
     * Month and year strings from the arguments, passed unchanged in every member request.
     */
    private String mMonth;
    private String mYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_raceresult_detail_team, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvents();
    }


    List mData;
    /**
     * Team rows shared with the adapter; each entry's mList holds that team's loaded members, and
     * the adapter treats a null mList as no children.
     */
    private ArrayList<PreviousRaceResultInfo.DataBean.ListBean> mGroupData;

    /**
     * Must run after ButterKnife.bind, because it sets the adapter on the bound list. With no
     * arguments it returns before the adapter is set, so the list stays empty.
     */
    private void initData() {
        mArguments = this.getArguments();
        if (mArguments == null) {
            return;
        }
        event_id = mArguments.getString("event_id");
        // Read with get and cast, so the "list" entry must hold an ArrayList of ListBean. A
        // missing entry leaves mGroupData null, which the adapter reports as zero groups.
        mGroupData = (ArrayList<PreviousRaceResultInfo.DataBean.ListBean>) mArguments.get("list");
        mMonth = mArguments.getString("month");
        mYear = mArguments.getString("year");
        // The adapter is attached only after mGroupData is set, so its first getGroupCount sees
        // the rows.
        mExlistFragmentRaceresultDetailTeam.setAdapter(mAdapter);
    }

    private int prevousExpandedPosition = -1;

    private void initEvents() {

        //初始化点击箭头的图片
        mArrow_right = initArrow(R.mipmap.iv_arrow_black_right);
        mArrow_down = initArrow(R.mipmap.iv_arrow_black_down);

        //给列表添加点击事件
        mExlistFragmentRaceresultDetailTeam.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Shows a progress dialog that the request callback dismisses on both success and
                // error. A request fires on every group tap, collapsing included, and always for
                // page 1, since currentPage is only ever set at its declaration.
                StringUtils.showCustomProgressDialog(getContext());
                eventUserLog(currentPage,
                        1,
                        mGroupData.get(groupPosition).getTeam_id(),
                        groupPosition);

                // Returning false lets ExpandableListView expand or collapse the group itself
                // while the members load.
                return false;
            }
        });

    }

    /**
     * Loads a drawable and sets its bounds to its minimum width and height; a drawable without
     * bounds has an empty drawing area.
     */
    private Drawable initArrow(int rightDirection) {
        Drawable arrow_right = getResources().getDrawable(rightDirection);
        arrow_right.setBounds(0, 0, arrow_right.getMinimumWidth(), arrow_right.getMinimumHeight());
        return arrow_right;
    }

    /**
     * Page number for requests; with a limit of 10, page n asks for rows starting at (n - 1) * 10.
     */
    private int currentPage = 1;
    private int mType = 1;

    /**
     * Fetches one page of members for team_id and stores them on the group at groupPosition. The
     * currentPage parameter shadows the field of the same name. The request is a GET whose single
     * data parameter is the JSON object below, serialized as a string.
     */
    private void eventUserLog(int currentPage, int start, String team_id, final int groupPosition) {
        String url = "http://api.example:81/index.php/v5/event/eventUserLog";
        // interfacekey is Utils.getMD5Str applied to the Utils.md5Str value over the URL and the
        // stored user id, which defaults to "0" when none is saved.
        String interfacekey1 = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey1));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        // Offset of the first row: page 1 gives "0" and page 3 gives "20". The limit must stay in
        // step with the 10 used here and in the page-size check in the callback.
        jsonObject.addProperty("start", "" + (currentPage - 1) * 10);
        jsonObject.addProperty("limit", "10");
        jsonObject.addProperty("team_id", team_id);
        jsonObject.addProperty("month", mMonth);
        jsonObject.addProperty("year", mYear);
        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils.get().url(url)
                .addParams("data", jsonObject.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<RaceresultDetailTeamInfo>>>() {
            @Override
            public void onJsonResponse(final CodeMessage<ArrayList<RaceresultDetailTeamInfo>> response) {
                // After onDestroyView, ButterKnife.unbind nulls the bound views, so a late
                // response is dropped here instead of touching a destroyed view.
                if (mPullscrollview == null) return;

                mIdStickynavlayoutProgressLayout.showContent();
                StringUtils.dismissCustomProgressDialog();
                mPullscrollview.onRefreshComplete();

                String status = response.code;
                // Only code "1" updates the list; any other code just hides the progress
                // indicators and leaves the data as it was.
                if (status.equals("1")) {
                    ArrayList<RaceresultDetailTeamInfo> groupData = response.data;

                    if (mType == 1) {
                        mGroupData.get(groupPosition).mList = groupData;
                        mNullIv.setVisibility(View.GONE);
                    } else if (mType == 2) {
                        mNullIv.setVisibility(View.GONE);
                        mGroupData.get(groupPosition).mList = groupData;
                    }
                    // Refreshes all rows so the tapped group's children are read again from the
                    // new mList.
                    mAdapter.notifyDataSetChanged();

                    // A full page of 10 rows means more may exist, so pulling from the end is
                    // enabled. A shorter page, say 7 rows, leaves only pull-from-start.
                    if (groupData.size() == 10) {
                        mPullscrollview.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mPullscrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                }
            }

            @Override
            public void onError(String e) {
                if (mPullscrollview == null) return;
                // On failure the progress layout shows a data-error message, and the tapped
                // group's existing children are left unchanged.
                mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                mPullscrollview.onRefreshComplete();
                StringUtils.dismissCustomProgressDialog();
            }
        });


    }


    /**
     * Reads groups and children straight from mGroupData and each group's mList. Every id is 0 and
     * hasStableIds is false, so the list cannot track rows by id across data changes.
     */
    private BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return mGroupData == null ? 0 : mGroupData.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Called only for indexes below getGroupCount, so mGroupData is non-null here; a team
            // whose members are not loaded has zero children.
            return mGroupData.get(i).mList == null ? 0 : mGroupData.get(i).mList.size();
        }

        @Override
        public Object getGroup(int i) {
            return mGroupData.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return mGroupData.get(i).mList.get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupViewHolder groupViewHolder;

            // Recycles row views: a new view gets a GroupViewHolder stored as its tag, and a
            // reused view gets its holder back from the tag.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_fragment_raceresult_detail_team_group, null);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                groupViewHolder.tv_rank = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_group_rank);
                groupViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_group_clubName);
                groupViewHolder.tv_data = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_group_value);
                groupViewHolder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
                view.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) view.getTag();
            }

            //可以将View转化为ExpandableListView,设置箭头图片
            if (viewGroup instanceof ExpandableListView) {
                ExpandableListView listView = (ExpandableListView) viewGroup;
                if (listView.isGroupExpanded(i)) {
                    groupViewHolder.iv_arrow.setImageResource(R.mipmap.iv_arrow_black_down);
                    groupViewHolder.ll_container.setBackgroundResource(R.drawable.shape_dashline);
                } else if (!listView.isGroupExpanded(i)) {
                    groupViewHolder.iv_arrow.setImageResource(R.mipmap.iv_arrow_black_right);
                    groupViewHolder.ll_container.setBackgroundResource(R.drawable.shape_corners_all_5);
                }
            }

            // Rank is the position plus one, so position 0 shows "1"; this assumes mGroupData is
            // already in rank order.
            groupViewHolder.tv_rank.setText(i + 1 + "");
            PreviousRaceResultInfo.DataBean.ListBean infoBean = mGroupData.get(i);
            groupViewHolder.tv_name.setText(infoBean.getTeam_name());
            groupViewHolder.tv_data.setText(infoBean.getLabel() + infoBean.getComplete() + infoBean.getUnit());
            return view;
        }


        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder childViewHolder;

            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_fragment_raceresult_detail_team_sub, null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.view = view.findViewById(R.id.view_bottom_corner);
                childViewHolder.tv_rank = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_sub_rank);
                childViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_sub_name);
                childViewHolder.tv_data = (TextView) view.findViewById(R.id.tv_item_fragment_raceresult_detail_team_sub_value);
                view.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) view.getTag();
            }

            // b is the isLastChild flag, so the bottom-corner view appears only under the last
            // member of a group.
            if (b) {
                childViewHolder.view.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.view.setVisibility(View.GONE);
            }
            if (mGroupData.get(i).mList.size() > 0) {
                RaceresultDetailTeamInfo raceresultDetailTeamInfo = mGroupData.get(i).mList.get(i1);
                childViewHolder.tv_name.setText(raceresultDetailTeamInfo.nickname);
                childViewHolder.tv_rank.setText(i1 + 1 + "");
                // Value and unit are joined, so "5.2" and "km" give "5.2km".
                String complete = raceresultDetailTeamInfo.complete + raceresultDetailTeamInfo.unit;

                if (!TextUtils.isEmpty(raceresultDetailTeamInfo.unit)) {
                    SpannableString spanString = new SpannableString(complete);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                    // Shrinks only the unit: the span runs from the end of complete to the end of
                    // the joined text, characters 3 to 5 in the example. The size is 12 dp because
                    // the second argument marks it as density-independent.
                    spanString.setSpan(span, raceresultDetailTeamInfo.complete.length(), complete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    childViewHolder.tv_data.setText(spanString);
                } else {
                    childViewHolder.tv_data.setText(complete);
                }

            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }


        // Holds one group row's views so getGroupView skips findViewById when a view is reused.
        class GroupViewHolder {
            ImageView iv_arrow;
            TextView tv_data;
            TextView tv_rank;
            TextView tv_name;
            LinearLayout ll_container;
        }

        class ChildViewHolder {
            View view;
            TextView tv_data;
            TextView tv_rank;
            TextView tv_name;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; pending request callbacks rely on mPullscrollview being
        // null afterwards.
        ButterKnife.unbind(this);
    }
}
