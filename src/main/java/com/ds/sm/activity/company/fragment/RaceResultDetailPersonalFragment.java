/*
 * Shows a paged, pull-to-refresh ranking of people for one event, month and year taken from the
 * fragment arguments. onViewCreated stores the arguments and requests the first page. Pulling down
 * reloads from page one and pulling up fetches the next page, both through eventUserLog. Its
 * callback replaces or extends listinfo and refreshes the one adapter that draws rank, nickname
 * and amount per row. Tapping a row opens that person's profile screen. The views are bound in
 * onCreateView and released in onDestroyView, and a request that finishes after that leaves the
 * views alone.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.RaceresultDetailTeamInfo;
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
import java.util.List;

public class RaceResultDetailPersonalFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;

    private String mMonth;
    private String mYear;
    private Bundle mArguments;
    /**
     * The page number starts at 1, and eventUserLog turns it into a row offset of (start - 1) *
     * 20.
     */
    private int start = 1;
    /**
     * Load type for the first request: 1 replaces the list contents, 2 appends to them.
     */
    private int mType = 1;
    private String event_id;
    /**
     * These are the rows shown by mAdapter. The list is created once in onViewCreated and
     * afterwards only cleared and added to, so the adapter always reads the same list.
     */
    List<RaceresultDetailTeamInfo> listinfo;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordered_person, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArguments = getArguments();
        // Without arguments nothing is loaded and neither the adapter nor the listeners are
        // attached, so listinfo stays null.
        if(null == mArguments) {
            return;
        }
        event_id = mArguments.getString("event_id");
        mMonth = mArguments.getString("month");
        mYear = mArguments.getString("year");
        // The spinner stays until the first response or error replaces it.
        mIdStickynavlayoutProgressLayout.showProgress();
        listinfo = new ArrayList<>();
        eventUserLog(start, mType);
        mLvFragmentOrderedPerson.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting the page makes a later pull-up continue from page two.
                start=1;
                eventUserLog(start,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // This moves the shared page counter forward before the request is sent.
                start++;
                eventUserLog(start,2);
            }
        });
    }

    /**
     * Builds the JSON for one page of 20 rows and sends it as the data query parameter. type tells
     * the callback whether to replace (1) or append (2). The parameter start hides the field of
     * the same name.
     */
    private void eventUserLog(int start, final int type) {
        // The stored user id falls back to "0" when none is saved.
        String userid = (String) SPUtils.get(getContext(), "userid", "0");
        String interfaceKey="http://api.sportapp.example:81/index.php/v5/event/eventUserLog";
        // interfacekey is derived from the endpoint address and the user id through Utils.md5Str
        // and then Utils.getMD5Str. It is sent together with the time value from
        // Utils.getTempTime.
        String finalMd5Str = Utils.md5Str(interfaceKey, userid);
        JsonObject jsonObject = new JsonObject();
        String finalInterKey = Utils.getMD5Str(finalMd5Str);
        String tempTime = Utils.getTempTime();
        jsonObject.addProperty("interfacekey",finalInterKey);
        jsonObject.addProperty("temptime",tempTime);
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("event_id", event_id);
        // For example, page 3 gives start 40 with limit 20, which asks for rows 40 to 59.
        jsonObject.addProperty("start", (start - 1) * 20 +"");
        jsonObject.addProperty("limit", "20");
        jsonObject.addProperty("month",mMonth);
        jsonObject.addProperty("year",mYear);
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.sportapp.example:81/index.php/v5/event/eventUserLog")
                .addParams("data",jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<RaceresultDetailTeamInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<RaceresultDetailTeamInfo>> response) {
                        // unbind nulls the bound views in onDestroyView, so a response that
                        // arrives after that is dropped here.
                        if (mLvFragmentOrderedPerson == null) return;
                        mIdStickynavlayoutProgressLayout.showContent();
                        mLvFragmentOrderedPerson.onRefreshComplete();
                        // Only code "1" changes the list; any other code just ends the refresh and
                        // shows the content as it was.
                        if(response.code.equals("1")){
                            ArrayList<RaceresultDetailTeamInfo> data = response.data;
                            if (type ==1){
                                listinfo.clear();
                                listinfo.addAll(data);
                                // An empty first page shows the placeholder image instead of a
                                // blank list.
                                if (data.size() == 0) {
                                    mNullIv.setVisibility(View.VISIBLE);
                                } else {
                                    mNullIv.setVisibility(View.GONE);
                                }
                            }else if(type == 2){
                                mNullIv.setVisibility(View.GONE);
                                listinfo.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
                            // A full page of 20 may have more rows after it, so pull-up stays on;
                            // a shorter page switches the list to pull-down only. For example, 20
                            // rows allow loading page two, while 7 rows stop paging.
                            if(data.size()==20){
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }

                    @Override
                    public void onError(String data) {
                        if (mLvFragmentOrderedPerson == null) return;
                        // An error keeps the current rows but puts the data_error text in the
                        // progress layout and ends any running refresh.
                        mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                        mLvFragmentOrderedPerson.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the request callbacks check before they touch any view.
        ButterKnife.unbind(this);
    }

    private BaseAdapter mAdapter = new BaseAdapter() {


        @Override
        public int getCount() {
            // Returns 0 while listinfo is still null, for example when no arguments were given.
            return listinfo == null ? 0 :listinfo.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row carries its ViewHolder in the view tag, so the three TextViews are
            // looked up only when a row is first inflated.
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_raceresult_detail_personal, viewGroup,false);
                viewHolder = new ViewHolder();
                viewHolder.tv_rank = (TextView) view.findViewById(R.id.tv_item_raceresult_detail_personal_rank);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_item_raceresult_detail_personal_name);
                viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_item_raceresult_detail_personal_num);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            RaceresultDetailTeamInfo data = listinfo.get(i);
            viewHolder.tv_name.setText(data.nickname);
            // The rank is the position plus one, not a value from the entry, so row 0 shows 1.
            viewHolder.tv_rank.setText((i + 1) + "");

            final String complete = data.complete+data.unit;
            //改变textview中部分字体大小
            if(TextUtils.isEmpty(data.unit)){
                viewHolder.tv_num.setText(complete);
            }else{
                SpannableString spannableString = new SpannableString(complete);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12,true);
                // The span covers only the unit suffix and draws it at 12 dp. For example,
                // complete "30" and unit "km" give "30km", with the span over indices 2 to 4.
                spannableString.setSpan(sizeSpan,data.complete.length(),complete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_num.setText(spannableString);
            }

            return view;
        }

        class ViewHolder {
            TextView tv_rank;
            TextView tv_name;
            TextView tv_num;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
        // The listinfo index is one less than the reported position, so position 1 opens the first
        // entry's profile through the userid extra.
        intent.putExtra("userid",listinfo.get(i-1).user_id);
        startActivity(intent);
        // Plays the slide-in animation as the profile screen opens.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right,R.anim.acitivity_exit_from_left);


    }
}
