/*
 * Lists the user's gym course bookings ten at a time and lets the user cancel the ones the server
 * marks as cancellable. onCreateView binds the views, attaches a FitnessAdapter and loads page
 * one; pulling up at the list end loads the next page and appends it. Each reply decides whether
 * more pages can be pulled: a full page of ten keeps pull-up on, and a shorter page turns it off.
 * A cancel goes through a confirmation sheet and then a POST; on success the list reloads from
 * page one and a MyFitnessCard event makes FitnessGymCardFragment refetch its counts. An event
 * from that fragment scrolls this list to the top.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyFitnessCard;
import com.ds.sm.entity.MyfitnessCourse;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GymAppointmentFragment extends Fragment {
    /**
     * Holds the last isVisibleToUser value passed to setUserVisibleHint, starting as true.
     * onUserEvent scrolls the list to the top only while this value is false.
     */
    boolean ishidden=true;
    @Bind(R.id.null_iv)
    ImageView null_iv;
    //初始页为第一页
    private int currentPage = 1;
    /**
     * Load type for the first request: 1 replaces the adapter's list, and 2 appends to it.
     */
    private int mType=1;
    @Bind(R.id.id_stickynavlayout_pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    FitnessAdapter adapter;

    /**
     * Receives the object FitnessGymCardFragment posts when its header nears the top. The object
     * only selects this subscriber; its contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(FitnessGymCardFragment fragment) {
        Logger.i(ishidden+"ishidden");
        if(!ishidden){
            pullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before inflating and unregistered in onDestroyView, so EventBus stops calling
        // onUserEvent once the views are unbound.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_gym, container,
                false);
        ButterKnife.bind(this, view);
        // Starts with only pull-up from the end enabled. Each reply then keeps or disables pull-up
        // depending on how many rows it returned.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new FitnessAdapter();
        pullToRefreshListView.setAdapter(adapter);
        currentPage = 1;
        myfitnessCourse(currentPage,mType);
        initEvents();

        return view;
    }
    protected void initEvents() {
        // Pull-down restarts at page 1 and replaces the list. Pull-up increments currentPage first
        // and appends; if that request fails, onError undoes the increment so the same page is
        // requested again.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                myfitnessCourse(currentPage,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                myfitnessCourse(currentPage,2);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ishidden=isVisibleToUser;
        Logger.i(isVisibleToUser+"isVisibleToUser");
    }

    /**
     * The offset comes from the page: start = (curPage - 1) * 10, so page 1 starts at 0 and page 3
     * at 20, each with limit 10. type selects how the reply is merged: 1 replaces the list and
     * shows null_iv when it is empty, while 2 appends and hides null_iv.
     */
    private void myfitnessCourse(int curPage,final int type) {
        String signMD5 = Utils.md5Str("http://api.fitness.example:81/index.php/v5/fitness/myfitnessCourse", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signMD5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("booking_type", "0");
        jsonObject.addProperty("start", "" + (curPage - 1) * 10);
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.fitness.example:81/index.php/v5/fitness/myfitnessCourse")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MyfitnessCourse>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MyfitnessCourse>> codeMessage) {
                        // The reply can arrive after onDestroyView, when unbind has set the view
                        // fields to null. Returning here skips every view update in that case.
                        if (pullToRefreshListView == null) return;
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(codeMessage.data);
                            if (codeMessage.data.size()==0){
                                null_iv.setVisibility(View.VISIBLE);
                            }else{
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(codeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly ten rows means another page may exist, so pull-up stays on. A
                        // last page of 4 rows turns pulling off until a later replacing load
                        // returns ten rows again.
                        if (codeMessage.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // The decrement comes before the null check, so the page counter is
                        // restored even when the views are already gone.
                        if (type == 2) {
                            currentPage--;
                        }
                        if (pullToRefreshListView == null) return;
                        pullToRefreshListView.onRefreshComplete();

                    }
                });
    }
    private class FitnessAdapter extends BaseAdapter {
        /**
         * After setItemLast this is the reply's own list rather than a copy, and addItemLast then
         * appends into that same list.
         */
        private ArrayList<MyfitnessCourse> listInfo;
        /**
         * One confirmation sheet is shared by all rows; mBooked_id records which row's booking it
         * confirms.
         */
        AlertView mAlertView;
        String mBooked_id;
        public FitnessAdapter() {
            createDialog();
            listInfo = new ArrayList<MyfitnessCourse>();
        }

        @Override
        public int getCount() {
            return listInfo.size();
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
            // Rows are recycled: the holder caches the three text views. Both branches below reset
            // the cancel button's background and listener, so a reused row doesn't keep the
            // previous row's click handler.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.adapter_fitnessgym, null);
                holder = new ViewHolder();
                holder.date_des_tv = (TextView) convertView.findViewById(R.id.date_des_tv);
                holder.information_des_tv = (TextView) convertView.findViewById(R.id.information_des_tv);
                holder.cancel_tv = (TextView) convertView.findViewById(R.id.cancel_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MyfitnessCourse info = listInfo.get(position);
            holder.date_des_tv.setText(info.course_time);
            holder.information_des_tv.setText(info.course_name+" | "+info.trainer_name+" | "+info.course_price+getString(R.string.fitness_coin));
            if (info.cancel_booked.equals("1")){//是否可取消（1是，0否）
                holder.cancel_tv.setBackgroundResource(R.drawable.bt_fabule_bg);
                holder.cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is stored before the sheet is shown because
                        // requestNetForCancelCourse reads mBooked_id instead of taking a
                        // parameter. The booking cancelled is therefore the one from the last row
                        // clicked.
                        mBooked_id = info.id;
                        mAlertView.show();
                    }
                });
            }else{
                holder.cancel_tv.setBackgroundColor(0xffd2d2d2);
                holder.cancel_tv.setOnClickListener(null);
            }
            return convertView;
        }
        private class ViewHolder {
            TextView date_des_tv, information_des_tv, cancel_tv;
        }
        public void addItemLast(ArrayList<MyfitnessCourse> listItem) {
            listInfo.addAll(listItem);
        }

        public void setItemLast(ArrayList<MyfitnessCourse> listItem) {
            listInfo = listItem;
        }

        public ArrayList<MyfitnessCourse> getListInfo() {
            return listInfo;
        }

        private void createDialog() {//创建dialog
            mAlertView = new AlertView(getString(R.string.order_cancel), null, getResources().getString(R.string.Cancel), null,
                    new String[]{getString(R.string.sure)}, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    Logger.i("position" + position);
                    // Position 0 is taken as confirmation: it shows a progress dialog and sends
                    // the cancel request. Any other position only closes the sheet.
                    if (position == 0) {//确认取消预约
                        StringUtils.showCustomProgressDialog(getActivity());
                        requestNetForCancelCourse();
                    }
                    mAlertView.dismiss();
                }
            }).setCancelable(true);
        }
        /**
         * Sends the same signed key, timestamp and user id as the list request, plus booked_id.
         * Both callbacks dismiss the progress dialog opened from the sheet, and success means the
         * reply's code field equals "1".
         */
        private void requestNetForCancelCourse() {
            String signMD5 = Utils.md5Str("http://api.fitness.example:81/index.php/v5/fitness/cancelBooked", SPUtils.get(getContext(), "userid", "0"));
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("interfacekey", Utils.getMD5Str(signMD5));
            jsonObject.addProperty("temptime", Utils.getTempTime());
            jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
            jsonObject.addProperty("booked_id", mBooked_id);
            OkHttpUtils.post().url("http://api.fitness.example:81/index.php/v5/fitness/cancelBooked")
                    .addParams("data", jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(getContext(), getString(R.string.data_error));
                        }


                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("requestNetForCancelCourse"+response);
                            StringUtils.dismissCustomProgressDialog();
                            if (GsonUtil.getFieldValue(response, "code").equals("1")) {
                                // Reloading page 1 with type 1 replaces the list with the updated
                                // bookings. The posted MyFitnessCard reaches
                                // FitnessGymCardFragment.onUserEvent, which refetches the card
                                // together with its booked and finished counts.
                                currentPage = 1;
                                myfitnessCourse(currentPage, 1);
                                EventBus.getDefault().post(new MyFitnessCard());//通知刷新我的会员卡
                                StringUtils.showLongToast(getContext(),getString(R.string.cancel_success));
                            } else {
                               StringUtils.showLongToast(getContext(),getString(R.string.cancel_fail));
                            }
                        }
                    });
        }
    }
}
