/*
 * Shows a paged list of finished gym courses for the stored user, loaded ten rows at a time from a
 * remote endpoint. onCreateView binds the views, registers with EventBus, creates the adapter and
 * requests page 1. Pull gestures then call myfitnessCourse again, with type 1 to replace the list
 * or type 2 to append to it. Each response updates the adapter, the empty-state image and whether
 * pull-up stays enabled, and currentPage is shared by the listeners and the error callback.
 * onDestroyView undoes the binding and the EventBus registration, and callbacks that arrive later
 * check for the cleared view first.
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
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyfitnessCourse;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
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

/**
 * 已完成课程
 */

public class GymFinishCourseFragment extends Fragment{
    @Bind(R.id.id_stickynavlayout_pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.null_iv)
    ImageView null_iv;
    /**
     * Created in onCreateView and kept for the life of the view; both load paths write into it.
     */
    FitnessAdapter adapter;
    /**
     * A 1-based page index: the request offset is derived from it, and a failed load-more rolls it
     * back.
     */
    private int currentPage = 1;
    /**
     * Type passed to the first request; 1 means the list is replaced rather than appended to.
     */
    private int mType = 1;
    /**
     * Holds whatever setUserVisibleHint last received, and starts as true before any call.
     */
    boolean ishidden = true;
    /**
     * Runs on the main thread for each FitnessGymCardFragment posted on the default EventBus while
     * this fragment is registered. It jumps the list to its first row only when ishidden is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(FitnessGymCardFragment carFragment) {
        Logger.i(ishidden + "ishidden");
        if (!ishidden) {
            pullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens on every view creation and is undone in onDestroyView, so the two
        // must stay paired or a second register of the same subscriber fails.
        EventBus.getDefault().register(this);
        View view=inflater.inflate(R.layout.fragment_gym,container,false);
        ButterKnife.bind(this,view);
        // Only pull-up is enabled at first; each response switches between this mode and DISABLED,
        // depending on whether a full page came back.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter=new FitnessAdapter();
        pullToRefreshListView.setAdapter(adapter);
        currentPage = 1;
        // Starts the first load at once; the adapter must already be set, because the callback
        // writes into it.
        myfitnessCourse(currentPage, mType);
        initEvents();
        return view;
    }
    protected void initEvents() {

        // Both handlers go through myfitnessCourse. Pull-down restarts at page 1 and replaces the
        // list, while pull-up advances the page before requesting, so the offset moves on by ten.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                myfitnessCourse(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Incremented before the request; onError decrements it again for type 2, so a
                // failed load-more retries the same page next time.
                currentPage = currentPage + 1;
                myfitnessCourse(currentPage, 2);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null, which the network callbacks test to detect a response
        // that arrives after the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接口：myfitnessCourse，type：1：刷新；2：加载更多
     */
    private void myfitnessCourse(int currentPage, final int type) {
        // Sends one GET with all parameters packed as a JSON string in the single data query
        // parameter. The currentPage used here is the argument, which shadows the field, so the
        // error path reaches the field through the outer instance.
        String url="http://api.fitapp.example:81/index.php/v5/fitness/myfitnessCourse";
        // The interface key is computed from the url and the stored user id, which falls back to
        // "0", and is passed through getMD5Str once more before it is sent.
        String interfacekey = Utils.md5Str(url, SPUtils.get(getContext(), "userid", "0"));
        JsonObject myUserObject = new JsonObject();
        myUserObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        myUserObject.addProperty("temptime", Utils.getTempTime());
        myUserObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        myUserObject.addProperty("booking_type", "1");
        // Offset for a 1-based page of ten rows: page 1 gives "0" and page 3 gives "20".
        myUserObject.addProperty("start", (currentPage-1)*10+"");
        myUserObject.addProperty("limit", "10");
        Logger.i("请求参数" + myUserObject.toString());
        OkHttpUtils.get().url(url).addParams("data", myUserObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<MyfitnessCourse>>>() {
                                                                                                  @Override
                                                                                                  public void onJsonResponse(CodeMessage<ArrayList<MyfitnessCourse>> response) {
                                                                                                      // The view fields are nulled in onDestroyView, so a
                                                                                                      // response that lands after that is dropped here
                                                                                                      // before it touches any view.
                                                                                                      if (pullToRefreshListView == null) {
                                                                                                          return;
                                                                                                      }
                                                                                                      // Stops the pull indicator in every case, whether or
                                                                                                      // not new rows arrived.
                                                                                                      pullToRefreshListView .onRefreshComplete();
                                                                                                      if (type == 1) {
                                                                                                          // Replaces the adapter's list with the response list
                                                                                                          // itself, and shows the empty image only when that
                                                                                                          // list is empty.
                                                                                                          adapter.setItemLast(response.data);
                                                                                                          if (response.data.size() == 0) {
                                                                                                              null_iv.setVisibility(View.VISIBLE);
                                                                                                          } else {
                                                                                                              null_iv.setVisibility(View.GONE);
                                                                                                          }
                                                                                                      } else if (type == 2) {
                                                                                                          // An appended page never shows the empty image, even
                                                                                                          // when it brings zero rows, because the earlier rows
                                                                                                          // are still listed.
                                                                                                          null_iv.setVisibility(View.GONE);
                                                                                                          adapter.addItemLast(response.data);
                                                                                                      }
                                                                                                      adapter.notifyDataSetChanged();
                                                                                                      // A page of exactly ten rows means more may follow,
                                                                                                      // so pull-up stays on. Fewer, say 7, marks the last
                                                                                                      // page and turns pulling off altogether, including
                                                                                                      // pull-down.
                                                                                                      if (response.data.size() == 10) {
                                                                                                          pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                                                                                      } else {
                                                                                                          pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                                                                                      }

                                                                                                  }

                                                                                                  @Override
                                                                                                  public void onError(String code) {
                                                                                                      Logger.i("error" + code);
                                                                                                      if (type == 2) {
                                                                                                          // Undoes the increment made in onPullUpToRefresh; a
                                                                                                          // failed refresh leaves currentPage at 1.
                                                                                                          GymFinishCourseFragment.this.currentPage--;
                                                                                                      }
                                                                                                      // Guarded like the success path, because an error
                                                                                                      // can also arrive after onDestroyView has cleared
                                                                                                      // the views.
                                                                                                      if (pullToRefreshListView != null) {
                                                                                                          pullToRefreshListView.onRefreshComplete();
                                                                                                      }
                                                                                                  }
                                                                                              }

        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is stored exactly as given, so ishidden is true while the fragment is reported
        // visible.
        ishidden = isVisibleToUser;
        Logger.i(isVisibleToUser + "isVisibleToUser");
    }

    /**
     * Holds the rows shown by the list; its list reference is replaced on refresh and appended to
     * on load-more.
     */
    private class FitnessAdapter extends BaseAdapter {
        private ArrayList<MyfitnessCourse> listInfo = new ArrayList<>();

        public FitnessAdapter(){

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
            // The row position doubles as the id, so ids are not stable across refreshes.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views are cached in a ViewHolder tag;
            // recycled rows reuse the holder and are only filled again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fitnessgym, null);
                holder=new ViewHolder();
                holder.is_finish_tv = (TextView) convertView.findViewById(R.id.is_finish_tv);
                holder.cancel_tv = (TextView)convertView.findViewById(R.id.cancel_tv);
                holder.date_des_tv = (TextView)convertView.findViewById(R.id.date_des_tv);
                holder.information_des_tv = (TextView) convertView.findViewById(R.id.information_des_tv);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            // These two visibilities are set on every bind, so every row shows the finished marker
            // and hides the cancel view.
            holder.is_finish_tv.setVisibility(View.VISIBLE);
            holder.cancel_tv.setVisibility(View.GONE);
            MyfitnessCourse listInfo = this.listInfo.get(position);
            holder.date_des_tv.setText(listInfo.course_time);
            // Joins name, trainer and price with " | " and appends the currency string resource.
            // For example, course Yoga, trainer T1 and price 20 give "Yoga | T1 | 20" followed by
            // that string.
            holder.information_des_tv.setText(listInfo.course_name + " | " + listInfo.trainer_name + " | " +listInfo.course_price+ getString(R.string.finess_coin));
            return convertView;
        }

        public void addItemLast(ArrayList<MyfitnessCourse> datas) {
            listInfo.addAll(datas);
        }
        public void setItemLast(ArrayList<MyfitnessCourse> listInfo) {
            // Keeps the passed list itself rather than a copy, so later addItemLast calls append
            // into the list that came with the refresh response.
            this.listInfo = listInfo;
        }
        /**
         * Returns the live list, so a caller that modifies it changes the adapter's rows without
         * notifying it.
         */
        public ArrayList<MyfitnessCourse> getListInfo() {
            return listInfo;
        }

        private class ViewHolder {
            TextView is_finish_tv;
            TextView cancel_tv;
            TextView date_des_tv;
            TextView information_des_tv;

        }
    }
}
