/*
 * Shows a paged ranking list of people, fetched from a server for the time type passed in the
 * fragment's arguments. onViewCreated reads that time type, shows the progress state, sends the
 * first page request and then installs the adapter and pull listeners; pulling down reloads page 1
 * and pulling up requests the next page. The response callback either replaces or extends the
 * shared listinfo list, toggles the empty-state image and picks the pull mode from the size of the
 * page that came back. The adapter draws each row differently for time types "0", "7" and "21",
 * and tapping a row opens that person's info screen.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.ToDayVigorListInfo;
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

/**
 * 文件描述：公司详情界面每日运动榜,排行榜的fragment
 */
public class CompanyEveydayRankDetailFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView mLvFragmentOrderedPerson;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    /**
     * One-based page number shared by the pull listener and the error callback: pull-up increments
     * it before requesting, and a failed pull-up decrements it again.
     */
    private int start = 1;
    /**
     * Only used for the first request (1 means replace the list); requestData's parameter of the
     * same name shadows it inside the request and callbacks.
     */
    private int mType = 1;
    private String time_type;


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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //从参数获取时间类型
        time_type = getArguments().getString("time_type");
        // With an empty or missing time type the method returns here, so no request is sent and
        // neither the adapter nor the pull listeners are installed.
        if (TextUtils.isEmpty(time_type)) {
            //没有数据
            mIdStickynavlayoutProgressLayout.showContent();
            return;
        } else {
            //有数据跳进来
            mIdStickynavlayoutProgressLayout.showProgress();
        }
        requestData(start, mType);

        mLvFragmentOrderedPerson.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
        mLvFragmentOrderedPerson.setOnItemClickListener(this);
        mLvFragmentOrderedPerson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                start = 1;
                // Page 1 with type 1 makes the response replace listinfo rather than extend it.
                requestData(start, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advance the page first; type 2 makes the response append to listinfo.
                start += 1;
                requestData(start, 2);
            }
        });
    }

    /**
     * 请求服务器获取数据
     *
     * @param page  页数
     * @param mType 1.刷新 2.加载.
     */
    private void requestData(final int page, final int mType) {
        String mD = "http://api.example:81/index.php/v5/company/vigorStandardList";
        // The interface key is an MD5 built from the URL and the stored user id, which falls back
        // to "0" when none is saved.
        String md5Str = Utils.md5Str(mD, SPUtils.get(getContext(), "userid", "0"));
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        mJsonObject.addProperty("temptime", Utils.getTempTime());
        mJsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        mJsonObject.addProperty("time_type", time_type);
        // Page is converted to a row offset: page 3 gives (3 - 1) * 20 = 40, so rows 40 to 59 are
        // requested.
        mJsonObject.addProperty("start", (page - 1) * 20 + "");//每页20条数据 ,所以这里是之乘以20
        mJsonObject.addProperty("limit", "20");
        Logger.i("请求参数" + mJsonObject.toString());
        OkHttpUtils
                .get()
                .url(mD)
                .addParams("data", mJsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Roll back the page increment from a failed pull-up so the next pull-up
                        // asks for the same page again; this happens before the null check so the
                        // counter stays correct even after the view is gone.
                        if (mType == 2) start -= 1;
                        // The views are nulled by ButterKnife.unbind in onDestroyView, so a late
                        // reply must not touch them.
                        if (mLvFragmentOrderedPerson == null) return;
                        mLvFragmentOrderedPerson.onRefreshComplete();
                        mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mLvFragmentOrderedPerson == null) return;
                        // Ends the pull animation before the code is inspected, so it stops even
                        // when the code is not "1".
                        mLvFragmentOrderedPerson.onRefreshComplete();//刷新和加载结束的时候都要调用该方法

                        System.out.println(response.toString());
                        String result = GsonUtil.getFieldValue(response, "code");
                        // Only code "1" changes the list; any other code leaves the list and the
                        // progress layout as they were.
                        if (result.equals("1")) {
                            ToDayVigorListInfo bean = GsonUtil.parseJsonToBean(response.toString(), ToDayVigorListInfo.class);
                            mIdStickynavlayoutProgressLayout.showContent();
                            if (bean == null || bean.getData() == null) return;
                            List<ToDayVigorListInfo.DataBean.ListBean> list = bean.getData().getList();
                            // A refresh replaces the whole list and shows the empty image when
                            // zero rows come back; a load-more appends and always hides it.
                            if (mType == 1) {
                                listinfo.clear();
                                listinfo.addAll(list);
                                if (list.size() == 0) {
                                    mNullIv.setVisibility(View.VISIBLE);
                                } else {
                                    mNullIv.setVisibility(View.GONE);
                                }
                            } else if (mType == 2) {
                                mNullIv.setVisibility(View.GONE);
                                listinfo.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();

                            //如果当前获取了20条数据,认为后面可能还有数据,设定为支持上下拉刷新,如果小于20条,认为没有更多数据,则设定只支持下拉刷新
                            if (list.size() == 20) {
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mLvFragmentOrderedPerson.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                });
    }


    /**
     * Filled only by the response callback and read by the adapter; each change is followed by
     * notifyDataSetChanged.
     */
    List<ToDayVigorListInfo.DataBean.ListBean> listinfo = new ArrayList<>();
    //适配器
    private BaseAdapter mAdapter = new BaseAdapter() {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_company_everyday_rank_detail, parent, false);
                holder = new ViewHolder();
                holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_item_fragment_company_everyday_rank_sub_container);
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_fragment_company_everyday_rank_sub_name);
                holder.tv_times = (TextView) convertView.findViewById(R.id.tv_item_fragment_company_everyday_rank_sub_times);
                holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_item_fragment_company_everyday_rank_sub_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //因为有新的item会在容器布局中的某一项布局中设置可视性为true,所以为了防止复用设置为false
            holder.iv_flag.setVisibility(View.GONE);
            holder.tv_times.setVisibility(View.GONE);
            holder.ll_container.removeAllViews();
            //获取数据
            ToDayVigorListInfo.DataBean.ListBean listBean = listinfo.get(position);
            Glide.with(getContext()).load(listBean.getPicture()).error(R.mipmap.bg_placeholder).into(holder.iv_avatar);
            holder.tv_name.setText(listBean.getNickname());
            //时间类型为0时显示运动项目图标
            if (time_type.equals("0")) {
                holder.ll_container.removeAllViews();
                for (int i = 0; i < listBean.getSport_items().size(); i++) {
                    ImageView item = new ImageView(getContext());
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 15), Utils.dip2px(getContext(), 15));
                    mParams.leftMargin = Utils.dip2px(getContext(), 10);
                    Glide.with(getContext()).load((String) listBean.getSport_items().get(i)).error(R.mipmap.bg_placeholder).into(item);
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.ll_container.addView(item, mParams);
                }
            } else if (time_type.equals("7")) {
                holder.iv_flag.setImageResource(R.drawable.iv_7_flag);
                holder.iv_flag.setVisibility(View.VISIBLE);
                holder.tv_times.setVisibility(View.VISIBLE);
                holder.tv_times.setText("×" + listBean.getStandard_times7());
            } else if (time_type.equals("21")) {
                holder.iv_flag.setImageResource(R.drawable.iv_21_flag);
                holder.iv_flag.setVisibility(View.VISIBLE);
                holder.tv_times.setVisibility(View.VISIBLE);
                holder.tv_times.setText("×" + listBean.getStandard_times21());
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_avatar;
            TextView tv_name;
            TextView tv_times;
            ImageView iv_flag;
            LinearLayout ll_container;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
        //减一是因为有头部,position>0;0位置是头部
        intent.putExtra("userid", listinfo.get(position - 1).getUser_id());
        startActivity(intent);
        // Applies the slide-in-from-right and exit-to-left animations to the activity switch
        // started just above.
        getActivity().overridePendingTransition(R.anim.acitivity_in_from_right, R.anim.acitivity_exit_from_left);
    }
}
