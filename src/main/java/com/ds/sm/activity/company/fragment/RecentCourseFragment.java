/*
 * Shows a pull-to-refresh list of recent fitness courses fetched ten at a time from the
 * fitnessCourseList endpoint. requestData builds a signed request for one page. Its callback
 * either replaces listinfo in mode 1 (first load, pull-down or a MyFitnessCard event) or appends
 * to it in mode 2 (pull-up), then tells FitnessAdapter to redraw. The page counter start is shared
 * between the refresh listeners and the callback, which rolls it back when a load-more fails.
 * Tapping a row opens CourseDetailFragment with that course's date, picture and id.
 */
package com.ds.sm.activity.company.fragment;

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
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyFitnessCard;
import com.ds.sm.entity.RecentCourseInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentCourseFragment extends Fragment implements AdapterView.OnItemClickListener{

    @Bind(R.id.fitness_lv)
    PullToRefreshListView mFitnessLv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    private FitnessAdapter mAdapter;
    /**
     * One-based page number of the last page requested; pull-down resets it to 1 and pull-up
     * advances it before the request.
     */
    private  int start = 1;
    /**
     * Mode for the first load, where 1 replaces the list; the mType parameter of requestData
     * shadows this field.
     */
    private int mType = 1;
    /**
     * Backing list of FitnessAdapter, filled only by the requestData callback.
     */
    ArrayList<RecentCourseInfo> listinfo =  new ArrayList<>();

    /**
     * EventBus delivers this on the main thread; it reloads page 1 in replace mode, so the list is
     * rebuilt from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MyFitnessCard info) {
       Logger.i("onUserEvent");
        start=1;
        requestData(start,1);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_course,container,false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events only arrive while the bound
        // views exist.
        EventBus.getDefault().register(this);
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the requestData callbacks check so they skip a
        // request that finishes after the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays until the first response or error calls showContent.
        mIdStickynavlayoutProgressLayout.showProgress();
        requestData(start,mType);
        mAdapter = new FitnessAdapter();
        mFitnessLv.setAdapter(mAdapter);
        initEvents();
    }

    private void initEvents() {
        mFitnessLv.setOnItemClickListener(this);
        mFitnessLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                start = 1;
                requestData(start,1);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up advances the page before requesting it in append mode; onError undoes
                // the step if the load fails.
                start++;
                requestData(start,2);
            }
        });
    }

    /**
     * Signs the request with the stored user id and asks for ten courses from offset (page-1)*10,
     * so page 3 sends start 20. In the callback, mType decides whether the results replace
     * listinfo (1) or extend it (2).
     */
    private void requestData(int page, final int mType) {
        String url = "http://api.example:81/index.php/v5/fitness/fitnessCourseList";
        String s = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(s));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("start", (page-1)*10+"");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数"+jsonObject.toString());

        OkHttpUtils.get().url(url).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RecentCourseInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RecentCourseInfo>> response) {
                // mFitnessLv is null once onDestroyView has unbound the views, so a late response
                // is dropped.
                if (mFitnessLv == null) return;
                mIdStickynavlayoutProgressLayout.showContent();
                mFitnessLv.onRefreshComplete();
                if (mType == 1) {
                    listinfo.clear();
                    listinfo.addAll(response.data);
                    // The empty-state image is set only on a replacing load; an appending load
                    // always hides it.
                    if (response.data.size() == 0) {
                        mNullIv.setVisibility(View.VISIBLE);
                    } else {
                        mNullIv.setVisibility(View.GONE);
                    }

                } else if (mType == 2) {
                    mNullIv.setVisibility(View.GONE);
                    listinfo.addAll(response.data);
                }
                mAdapter.notifyDataSetChanged();
                // A full page of ten keeps both pull directions on; a shorter page turns off
                // pull-up and leaves only pull-down refresh.
                if (response.data.size() == 10) {
                    mFitnessLv.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mFitnessLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String msg) {
                // The counter is rolled back before the null check, so it stays in step with what
                // was loaded even if the view is gone, and the next pull-up retries the same page.
                if (mType == 2) start--;
                if (mFitnessLv == null) return;
                mIdStickynavlayoutProgressLayout.showContent();
                mFitnessLv.onRefreshComplete();
            }
        });
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The code treats the click position as one ahead of the listinfo index, so the first
        // course arrives as position 1.
        RecentCourseInfo info = listinfo.get(position - 1);
        bundle.putString("date",info.course_datetime);
        bundle.putString("picture",info.course_img);
        bundle.putString("timetable_id",info.id);

        // The course name is passed alongside the bundle, whose date, picture and timetable_id
        // keys are what the detail fragment receives.
        Utils.startFragment(getActivity(), info.course_name, CourseDetailFragment.class, bundle);

    }

    private class FitnessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listinfo==null? 0: listinfo.size();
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
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fitnessopen, null);

                holder = new ViewHolder();
                holder.mView =  convertView.findViewById(R.id.view);
                holder.iv_bg = (ImageView) convertView.findViewById(R.id.image_bg);
                holder.tv_name = (TextView) convertView.findViewById(R.id.name_tv);
                holder.tv_date = (TextView) convertView.findViewById(R.id.date_tv);
                holder.tv_ordered = (TextView) convertView.findViewById(R.id.jion_tv);
                holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_fitness_strart);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The spacer view shows above the first row only, and it is reset on every bind
            // because recycled rows keep their old visibility.
            if(position ==0){
                holder.mView.setVisibility(View.VISIBLE);
            }else{
                holder.mView.setVisibility(View.GONE );
            }
            RecentCourseInfo info = listinfo.get(position);

            Glide.with(getContext()).load(info.course_img).error(R.mipmap.bg_placeholder).crossFade().into(holder.iv_bg);
            holder.tv_name.setText(info.course_name + " | " + info.trainer_name);
            holder.tv_date.setText(info.course_datetime);
            // sign_up_person_num is formatted with the booked count first and the maximum second.
            holder.tv_ordered.setText(String.format(getString(R.string.sign_up_person_num), info.booking_people, info.max_booking_people));
            // Status codes "1" to "4" each pick their own badge; any other value falls through to
            // the cancel badge.
            if(info.status.equals("1")){
                holder.iv_state.setBackgroundResource(R.drawable.iv_fitness_strart);
            }else if(info.status.equals("2")){
                holder.iv_state.setBackgroundResource(R.drawable.iv_fitness_nostrart);
            }else if(info.status.equals("3")){
                holder.iv_state.setBackgroundResource(R.drawable.iv_fitness_over);
            }else if(info.status.equals("4")){
                holder.iv_state.setBackgroundResource(R.drawable.iv_fitness_finish);
            }else{
                holder.iv_state.setBackgroundResource(R.drawable.iv_fitness_cancel);
            }
            return convertView;
        }

        private class ViewHolder {
            View mView;
            ImageView iv_bg;
            TextView tv_name;
            TextView tv_date;
            TextView tv_ordered;
            ImageView iv_state;
        }

    }
}
