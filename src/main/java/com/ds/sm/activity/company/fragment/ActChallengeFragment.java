/*
 * Lists company activities for one label in a pull-to-refresh list, ten rows per request, and
 * opens a detail screen when a row is tapped. The label arrives as the "title" argument: it picks
 * the row adapter, is sent as label_id, and drives the tap dispatch. Pull-down reloads page 1 and
 * replaces the rows, while pull-up requests the next page and appends. The page counter start and
 * the list mData are shared by the refresh listeners and the response callback. A response of
 * exactly ten rows keeps pull-up enabled.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.challenge.DetaileFoodActivtiy;
import com.ds.sm.activity.challenge.DetaileLinGangActivity;
import com.ds.sm.activity.challenge.DetaileLuckyDayActivtiy;
import com.ds.sm.activity.challenge.DetaileRedPacketActivtiy;
import com.ds.sm.activity.challenge.DetaileRunDonateActivtiy;
import com.ds.sm.activity.challenge.KnowledgeQuestionNewActivity;
import com.ds.sm.activity.company.TeamAndPersonalRankActivity1;
import com.ds.sm.adapter.CompanyLatestAdapter;
import com.ds.sm.adapter.TeamActAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CompanyHomeLatestActInfo;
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

/**
 * Registers itself as the list's item click listener in initEvents.
 */
public class ActChallengeFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    /**
     * 1-based page number; page n is requested with offset (n - 1) * 10.
     */
    private int start = 1;
    private String mTitle;
    /**
     * Mode of the latest pull: 1 reloads from page 1 and replaces mData, 2 appends the next page.
     */
    private int mType = 1;
    /**
     * Backing list shared with mAdapter; the response callback changes it and then calls
     * notifyDataSetChanged.
     */
    private List<CompanyHomeLatestActInfo> mData;
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act_challenge, container, false);
        //初始化view
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments no label is known, so nothing is requested and no listeners are
        // attached.
        if (arguments == null) return;
        mTitle = arguments.getString("title");
        // An empty or missing title shows the empty-state image and skips loading, leaving the
        // list without an adapter or listeners.
        if (TextUtils.isEmpty(mTitle)) {
            mNullIv.setVisibility(View.VISIBLE);
            return;
        }
        // The progress layout stays in its loading state until a response calls showContent or an
        // error shows the error text.
        mIdStickynavlayoutProgressLayout.showProgress();
        requestData(start, 1, mTitle);
        mData = new ArrayList<>();
        // Label "0" uses CompanyLatestAdapter with mode 1, labels "1" and "5" use TeamActAdapter,
        // and any other label uses CompanyLatestAdapter with mode 2; all of them share mData.
        if (mTitle.equals("0")) {
            mAdapter = new CompanyLatestAdapter(mData, getContext(), 1);
            mLvFragmentOrderedPerson.setAdapter(mAdapter);
        } else if (mTitle.equals("1") || mTitle.equals("5")) {
            mAdapter = new TeamActAdapter(mData, getContext());
            mLvFragmentOrderedPerson.setAdapter(mAdapter);
        } else {
            mAdapter = new CompanyLatestAdapter(mData, getContext(), 2);
            mLvFragmentOrderedPerson.setAdapter(mAdapter);
        }
        //初始化事件监听
        initEvents();
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to page 1 makes the reload start at offset 0, and flag 1 makes the
                // response replace mData.
                start = 1;
                mType = 1;
                requestData(start, mType, mTitle);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // start is incremented before the call, so after two loaded pages the next pull-up
                // asks for page 3, offset 20; onError undoes the increment.
                mType = 2;
                start++;
                requestData(start, mType, mTitle);
            }
        });
    }

    /**
     * The parameter named type is the page number and flag is the mode (1 replace, 2 append); flag
     * is final because the callbacks read it.
     */
    private void requestData(int type, final int flag, String title) {
        // The interface key is built from the endpoint URL and the stored user id, which falls
        // back to "0" when none is saved, and it is hashed again before being sent.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/company/companyActivityList", SPUtils.get(getContext(),"userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(),"userid", "0"));
        // Page 1 gives offset "0" and page 2 gives "10"; both numbers are sent as strings.
        jsonObject.addProperty("start", (type - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        jsonObject.addProperty("label_id", title);
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object travels as the single "data" query parameter of a GET request.
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/company/companyActivityList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CompanyHomeLatestActInfo>>>() {
                    @Override
                    public void onError(String message) {
                        // A failed append steps start back so the next pull-up retries the same
                        // page; this happens even if the view is already gone.
                        if (flag == 2) start--;
                        // ButterKnife.unbind in onDestroyView nulls the bound views, so a callback
                        // arriving after the view is destroyed stops here.
                        if (mLvFragmentOrderedPerson == null) return;
                        mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                        mLvFragmentOrderedPerson.onRefreshComplete();
                    }

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CompanyHomeLatestActInfo>> codeMessage) {
                        if (mLvFragmentOrderedPerson == null) return;
                        mIdStickynavlayoutProgressLayout.showContent();
                        mLvFragmentOrderedPerson.onRefreshComplete();
                        // A reload replaces the list and shows the empty-state image only when the
                        // server returned no rows.
                        if (flag == 1) {
                            mData.clear();
                            mData.addAll(codeMessage.data);
                            if (codeMessage.data.size() == 0) {
                                mNullIv.setVisibility(View.VISIBLE);
                            } else {
                                mNullIv.setVisibility(View.GONE);
                            }
                        } else if (flag == 2) {
                            // Appending always hides the empty-state image, even for an empty
                            // page, because the earlier rows remain.
                            mNullIv.setVisibility(View.GONE);
                            mData.addAll(codeMessage.data);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Exactly ten rows means more may follow, so both pull directions stay
                        // enabled; fewer, say seven, marks the last page and leaves only
                        // pull-down.
                        if (codeMessage.data.size() == 10) {
                            mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of mData, so position 1 reads mData[0].
        CompanyHomeLatestActInfo info = mData.get(position - 1);
        // Label "0" mixes kinds and picks the screen per item from table_type ("3" sign-up, "2"
        // team ranking, anything else a challenge); labels "4" and "5" go straight to sign-up and
        // team ranking, and every other label opens a challenge.
        if (mTitle.equals("0")) {
            String table_type = info.table_type;
            if (table_type.equals("3")) {
                startRegist(info);
            } else if (table_type.equals("2")) {
                startTeamAct(info);
            } else {
                startChallengAct(info);
            }
        } else if (mTitle.equals("4")) {
            startRegist(info);
        } else if (mTitle.equals("5")) {
            startTeamAct(info);
        } else {
            startChallengAct(info);
        }
    }

    private void startRegist(CompanyHomeLatestActInfo info) {
        Bundle bundle = new Bundle();
        // The sign-up screen is an ActRegistFragment hosted through Utils.startFragment, keyed by
        // the activity id under "signup_id".
        bundle.putString("signup_id", info.activity_id);
        Utils.startFragment(getActivity(), getString(R.string.activity_sign_up), ActRegistFragment.class, bundle);
    }

    private void startTeamAct(CompanyHomeLatestActInfo info) {
        // Several extra keys differ from the item field names: img travels as "event_img",
        // start_time as "start_date" and end_time as "end_date".
        Intent intent = new Intent(getContext(), TeamAndPersonalRankActivity1.class);
        intent.putExtra("id", info.activity_id);
        intent.putExtra("title", info.title);
        intent.putExtra("content", info.content);
        intent.putExtra("event_img", info.img);
        intent.putExtra("start_date", info.start_time);
        intent.putExtra("end_date", info.end_time);
        intent.putExtra("time_type", info.time_type);
        startActivity(intent);
    }

    private void startChallengAct(CompanyHomeLatestActInfo info) {
        Intent intent = null;
        // challenge_type selects the detail activity and its type-specific extras; an unknown type
        // returns without opening anything.
        if (info.challenge_type.equals("1")) {//跑步+公益
            intent = new Intent(getContext(), DetaileRunDonateActivtiy.class);
            intent.putExtra("tag", "company");
            intent.putExtra("sport_id", info.sport_id);
            intent.putExtra("project_name", info.project_name);
            intent.putExtra("sponsor", info.sponsor);
            intent.putExtra("project_des", info.project_des);
            intent.putExtra("project_link", info.project_link);
            intent.putExtra("total_donate", info.total_donate);
            intent.putExtra("share_img", info.share_img);
        } else if (info.challenge_type.equals("2")) {//红包
            intent = new Intent(getContext(), DetaileRedPacketActivtiy.class);
        } else if (info.challenge_type.equals("3")) {//21天
            intent = new Intent(getContext(), Detaile21DayActivtiy.class);
        } else if (info.challenge_type.equals("6")) {//每日膳食
            intent = new Intent(getContext(), DetaileFoodActivtiy.class);
            intent.putExtra("share_img", info.share_img);
        } else if (info.challenge_type.equals("7")) {//幸运每一天
            intent = new Intent(getContext(), DetaileLuckyDayActivtiy.class);
            intent.putExtra("show_schedule", info.show_schedule);
        } else if (info.challenge_type.equals("8")) {//自定义挑战
            intent = new Intent(getContext(), DetaileCustomActivtiy.class);
            intent.putExtra("show_schedule", info.show_schedule);
            intent.putExtra("sub_title_en", info.sub_title_en);
            intent.putExtra("challenge_link", info.challenge_link);
        } else if (info.challenge_type.equals("9")) {//天天乐透
            intent = new Intent(getContext(), DetaileAllLotteryDayActivtiy.class);
            intent.putExtra("show_schedule", info.show_schedule);
        } else if (info.challenge_type.equals("10")) {
            intent = new Intent(getContext(), DetaileLinGangActivity.class);
            intent.putExtra("join_num", info.join_num);
            intent.putExtra("total_power", info.total_power);
            intent.putExtra("user_power", info.user_power);
            intent.putExtra("project_link", info.project_link);
            intent.putExtra("share_img", info.share_img);
            intent.putExtra("is_boost", info.is_boost);
        } else if (info.challenge_type.equals("11")) {//知识问答
            intent = new Intent(getContext(), KnowledgeQuestionNewActivity.class);
            intent.putExtra("share_img", info.share_img);
        } else {
            return;
        }

        // Extras shared by every challenge screen are added after the branch; only the known types
        // reach this point, so intent is set here.
        intent.putExtra("share_img", info.share_img);//分享图
        intent.putExtra("punch_share_img", info.punch_share_img);
        intent.putExtra("id", info.activity_id);
        intent.putExtra("img", info.img);
        intent.putExtra("title", info.title);
        intent.putExtra("sub_title", info.sub_title);
        intent.putExtra("start_time", info.start_time);
        intent.putExtra("end_time", info.end_time);
        intent.putExtra("rule_des", info.rule_des);
        intent.putExtra("status", info.status);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views that the request callbacks check before they touch the UI.
        ButterKnife.unbind(this);
    }
}
