/*
 * Shows the paged list of people who signed up for one event, identified by the signup_id
 * argument. onViewCreated shows a progress state and requests the first page. Pull-down reloads
 * page 1 and pull-up asks for the next page, both through requestData. Each reply either replaces
 * (REFRESH) or extends (LOAD_MORE) listinfo, which the anonymous adapter renders with rank,
 * avatar, certification icon, nickname, vigor level and sign-up time. The reply also sets the
 * host's title to the join count, and tapping a row opens that user's profile.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.ActRegistListInfo;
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

public class ActRegistPersonListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Request modes passed to requestData; they decide whether a reply replaces listinfo or
     * appends to it.
     */
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    private String signup_id;
    /**
     * Current page number, starting at 1; requestData turns it into a row offset of (start - 1) *
     * 10.
     */
    private int start = 1;
    private int mType = REFRESH;
    /**
     * Only set when the host is a ShowActivity; onResponse reads its headShow to set the title.
     */
    private ShowActivity mActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ordered_person, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must supply a Bundle holding signup_id, because it is read here without a
        // null check and sent with every page request.
        Bundle arguments = getArguments();
        signup_id = arguments.getString("signup_id");
        mIdStickynavlayoutProgressLayout.showProgress();
        // The reply arrives asynchronously on the main thread, so the adapter and mActivity
        // assigned below are already set when onResponse runs.
        requestData(start,mType);
        mLvFragmentOrderedPerson.setAdapter(mAdapter);
        initEvents();
        if (getActivity() instanceof ShowActivity) {
            mActivity = (ShowActivity) getActivity();
        }
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        // OnRefreshListener2 separates the two gestures: pulling down resets to page 1, and
        // pulling up advances the page counter before fetching, e.g. from start 2 to 3, which
        // requests offset 20.
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                start=1;
                requestData(start,REFRESH);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                start++;
                requestData(start, LOAD_MORE);
            }
        });

    }

    private void requestData(int start, final int type) {
        // interfacekey is derived from this endpoint URL and the stored user id through the Utils
        // helpers; the user id falls back to "0" when none is stored.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/company/signupUserList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime",Utils.getTempTime() );
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // Offset and limit are sent as strings: page 1 gives start 0 and page 2 gives 10, each
        // with limit 10.
        jsonObject.addProperty("start", "" + (start - 1) * 10);
        jsonObject.addProperty("limit", "" + 10);
        jsonObject.addProperty("signup_id", signup_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/company/signupUserList")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // unbind in onDestroyView nulls the bound views, so a reply that arrives
                        // after the view is gone is dropped here instead of touching views.
                        if (mLvFragmentOrderedPerson == null) return;
                        mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mLvFragmentOrderedPerson == null) return;
                        // Progress and pull-refresh states end before the code check, so they also
                        // end when the server reports failure and the list stays unchanged.
                        mIdStickynavlayoutProgressLayout.showContent();
                        mLvFragmentOrderedPerson.onRefreshComplete();
                        if (GsonUtil.getFieldValue(response.toString(), "code").equals("1")) {
                            ActRegistListInfo info = GsonUtil.parseJsonToBean(response, ActRegistListInfo.class);
                            GsonUtil.parseJsonToBean(response, ActRegistListInfo.class);
                            List<ActRegistListInfo.DataBean.ListBean> list = info.getData().getList();
                            mActivity.headShow.setTitleText(String.format(getString(R.string.signup_person_num1),info.getData().getJoin_num()+""),true);
                            // REFRESH replaces the whole list and shows the empty image only when
                            // the first page has no rows; LOAD_MORE appends and always hides it.
                            if (type == REFRESH) {
                                listinfo.clear();
                                listinfo.addAll(list);
                                if(listinfo.size() == 0) {
                                    mNullIv.setVisibility(View.VISIBLE);
                                }else{
                                    mNullIv.setVisibility(View.GONE);
                                }
                            } else if (type == LOAD_MORE) {
                                mNullIv.setVisibility(View.GONE);
                                listinfo.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                            // A full page of 10 rows means more may exist, so pull-up stays
                            // enabled; a shorter page, say 7 rows, leaves only pull-down, which
                            // ends paging.
                            if (list.size() == 10) {
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }


                        }
                    }
                });


    }


    /**
     * Backing rows for mAdapter; changed only inside onResponse, and the adapter is notified after
     * each change.
     */
    List<ActRegistListInfo.DataBean.ListBean> listinfo = new ArrayList<>();
    /**
     * Created with the fragment instance, so it outlives view destruction and is attached to the
     * new list in onViewCreated.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            if (listinfo != null) {
                return listinfo.size();
            } else {
                return 0;
            }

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
            // Rows are recycled: a new convertView is inflated and its child views are cached once
            // in a ViewHolder tag, and later reuses read them back from the tag.
            ViewHolder localViewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_ordered_person, parent, false);
                localViewHolder = new ViewHolder();
                localViewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_item_order_person_rank);
                localViewHolder.iv_avtar = (ImageView) convertView.findViewById(R.id.head_iv);
                localViewHolder.iv_label = (ImageView) convertView.findViewById(R.id.qy_iv);
                localViewHolder.tv_name = (TextView) convertView.findViewById(R.id.nickname_tv);
                localViewHolder.tv_level = (TextView) convertView.findViewById(R.id.level_tv);
                localViewHolder.tv_time = (TextView) convertView.findViewById(R.id.time_tv);
                convertView.setTag(localViewHolder);
            } else {
                localViewHolder = (ViewHolder) convertView.getTag();
            }
            ActRegistListInfo.DataBean.ListBean bean = listinfo.get(position);
            // Rank is the position plus one, so the row at position 0 shows 1.
            localViewHolder.tv_rank.setText(""+(position+1));
            Glide.with(getContext()).load(bean.getPicture())
                    .error(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(localViewHolder.iv_avtar);
            //是否是企业认证 0 未认证 1已认证
            if(bean.getIsCertifiedCompany().equals("1")){
                localViewHolder.iv_label.setImageResource(R.mipmap.ic_qiy);
            }else if(bean.getIsCertifiedCompany().equals("0")) {
                localViewHolder.iv_label.setImageResource(R.mipmap.ic_grey_qiy);
            }else{
                // Any other value clears the icon, so a recycled row does not keep the previous
                // row's badge.
                localViewHolder.iv_label.setImageResource(0);
            }
            //昵称
            localViewHolder.tv_name.setText(bean.getNickname());
            //活力等级
            localViewHolder.tv_level.setText(getString(R.string.virour_level) +" "+bean.getVigor_level());
            //报名时间
            String add_date = bean.getAdd_date();
            // An empty or null date hides the time view, and a non-empty one sets it visible
            // again, since a reused row may have been hidden.
            if(!TextUtils.isEmpty(add_date)) {
                localViewHolder.tv_time.setText(add_date);
                localViewHolder.tv_time.setVisibility(View.VISIBLE);
            }else {
                localViewHolder.tv_time.setVisibility(View.GONE);
            }
            return convertView;

        }

        class ViewHolder {
            /**
             * 排名
             */
            private TextView tv_rank;
            private ImageView iv_avtar;
            private ImageView iv_label;
            private TextView tv_name;
            private TextView tv_level;
            private TextView tv_time;
        }
    };








    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the request callbacks check before updating the UI.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
        // The click position is one greater than the listinfo index, so a click at position 1
        // opens the user at index 0; that user's id goes to the profile activity as the userid
        // extra.
        intent.putExtra("userid", listinfo.get(position-1).getUser_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right,R.anim.acitivity_exit_from_left);

    }

}
