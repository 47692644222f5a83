/*
 * Shows a paged list of plans from the fastPlanList endpoint in a pull-to-refresh list, ten items
 * per page. onViewCreated creates the adapter, loads page 1 and wires the listeners. Pull-down
 * reloads page 1 and replaces the list, and pull-up advances currentPage and appends to it. Both
 * paths call fastPlanList, whose type argument picks replace (1) or append (2) in the response
 * callback; that callback also uses the page size to decide whether pull-up stays enabled. Tapping
 * an unlocked item opens FastBodyActionListFragment with the plan id, and a locked item shows a
 * toast instead.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.StationPlanInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class HomePageFastBodyFragment extends Fragment {
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    //当前的页面
    private int currentPage = 1;
    //列表的类型;
    private int mType = 1;
    /**
     * Created in onViewCreated, so the click handler and response callback may use it only after
     * the view exists.
     */
    ListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dynamicfollow, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        adapter = new ListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The first request goes out before the listeners are attached; its callback sets the list
        // mode once the data arrives.
        fastPlanList(currentPage, mType);
        initEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //查看是否解锁;
                StationPlanInfo detaileinfo = adapter.getListInfo().get(position - 1);
                // Only a free value of exactly "0" blocks the item; free must be non-null here
                // because equals is called on it.
                if (detaileinfo.free.equals("0")) {
                    StringUtils.showLongToast(getContext(), "此内容针对购买精品课企业用户开放!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fast_plan_id", detaileinfo.id);
                // The plan name becomes the title of the opened fragment, and the plan id goes in
                // the bundle under fast_plan_id.
                Utils.startFragment(getActivity(), detaileinfo.plan_name, FastBodyActionListFragment.class, bundle);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1 with type 1, so the response replaces
                // everything loaded so far.
                currentPage = 1;
                fastPlanList(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent; onError moves it back if this
                // same page fails.
                ++currentPage;
                fastPlanList(currentPage, 2);
            }
        });
    }

    private void fastPlanList(final int page, final int type) {
        String Url = "http://api.app.example:81/index.php/v5/plan/fastPlanList";
        // The signature is built from the URL and the stored user id, which defaults to "0" when
        // none is saved; the same id is sent as client_user_id.
        String md5 = Utils.md5Str(Url, (String) SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // The offset comes from the page number: page 1 gives start 0, and page 3 gives start 20
        // with limit 10.
        object.addProperty("start", "" + (page - 1) * 10);
        object.addProperty("limit", "" + 10);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.get().url(Url)
                .addParams("data", object.toString())
                .build().
                execute(new JsonCallback<CodeMessage<ArrayList<StationPlanInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<StationPlanInfo>> response) {
                        // The response can arrive after onDestroyView has unbound the views and
                        // set this field to null, so the callback stops without touching the list.
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 hands the response list itself to the adapter, and type 2 appends
                        // the new items to the current list.
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 means more may follow, so pull-up stays enabled; a
                        // short page such as 7 items is taken as the last one and leaves only
                        // pull-down.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        // The page is rolled back only for an append, and only while currentPage
                        // still equals the requested page. For example, if page 3 fails the page
                        // goes back to 2, but a pull-down that already reset it to 1 is left
                        // alone.
                        if (type == 2 && currentPage == page) {
                            currentPage--;
                        }
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Holds the plans shown in the list; replacing or appending data does not refresh the view, so
     * callers must call notifyDataSetChanged afterwards.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<StationPlanInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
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
            ViewHolder holder = null;
            // Row views are reused: a new row is inflated and its child views are cached in a
            // ViewHolder tag, and recycled rows read that holder back.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_item_workout, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.image_lock = (ImageView) convertView.findViewById(R.id.image_lock);
                holder.workout_des_tv = (TextView) convertView.findViewById(R.id.workout_des_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StationPlanInfo detaileinfo = listinfo.get(position);
            //对数据进行绑定;
            Glide.with(getActivity()).load(detaileinfo.cover).placeholder(R.mipmap.bg_placeholder).error
                    (R.mipmap.bg_placeholder).crossFade().into(
                    holder.image);

            holder.workout_des_tv.setText(detaileinfo.plan_name);
            // The lock icon is hidden only when free is "1" and shown for every other value.
            if (detaileinfo.free.equals("1")) {
                holder.image_lock.setVisibility(View.GONE);
            } else {
                holder.image_lock.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView workout_des_tv;
            private ImageView image_lock;
        }

        public void addItemLast(ArrayList<StationPlanInfo> list) {
            this.listinfo.addAll(list);
        }

        public void setItemLast(ArrayList<StationPlanInfo> list) {
            // Keeps the caller's list as its own, so a later addItemLast adds to that same list
            // object.
            this.listinfo = list;
        }

        /**
         * Returns the live list rather than a copy; the click handler indexes it directly.
         */
        public ArrayList<StationPlanInfo> getListInfo() {
            return listinfo;
        }
    }
}
