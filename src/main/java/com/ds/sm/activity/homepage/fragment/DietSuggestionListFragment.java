/*
 * Shows a paged grid of suggested foods for the meal time and food type given in the fragment
 * arguments, loading ten items per request from a diet web service. The view shows a progress
 * state until the first request finishes. After that, pulling down reloads page one and pulling up
 * fetches the next page. foodSuggestionList builds the JSON request, and its callback either
 * replaces or appends to MedalAdapter's list and sets which pull directions stay enabled. Tapping
 * a cell opens DetailDietFragment for that food.
 */
package com.ds.sm.activity.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FoodSuggest;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class DietSuggestionListFragment extends Fragment {

    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;

    /**
     * One-based number of the last requested page; the request offset is (currentPage - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Never reassigned in this class, so the first load and pull-down always use replace mode.
     */
    private int mType = 1;//请求数据方式 1：重新载入 2：载入更多

    @Bind(R.id.pullToRefreshGridView)
    PullToRefreshGridView pullToRefreshGridView;
    /**
     * Filter values read from the arguments and sent unchanged with every request.
     */
    String time_type;
    String food_type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set before the fragment is created; without them this Bundle is
        // null.
        Bundle arguments = getArguments();
        time_type = arguments.getString("time_type");
        food_type = arguments.getString("food_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dietsuggestionlist, null);
        ButterKnife.bind(this, view);

        // Stays in the progress state until the first response or error calls showContent.
        idStickynavlayoutProgressLayout.showProgress();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the first request, since the callback writes into it.
        adapter = new MedalAdapter();
        pullToRefreshGridView.setAdapter(adapter);

        // Loads whatever page currentPage holds, page 1 on a new instance, in replace mode.
        foodSuggestionList(currentPage, mType);
        initEvents();
    }

    protected void initEvents() {
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts from page 1 and replaces the list.
                currentPage = 1;
                foodSuggestionList(currentPage, DietSuggestionListFragment.this.mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载更多
                currentPage += 1;
                // Type 2 appends; onError undoes this increment so a failed page is requested
                // again on the next pull.
                foodSuggestionList(currentPage, 2);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the request callbacks check so they can skip responses that
        // arrive after the view is gone.
        ButterKnife.unbind(this);
    }


    MedalAdapter adapter;

    private void foodSuggestionList(int currentPage, final int type) {
        // The interfacekey is derived by two Utils calls from this endpoint URL and the stored
        // user id, which defaults to "0" when none is saved.
        String token = Utils.md5Str("http://api.diet-service.example:81/index.php/v5/diet/foodSuggestionList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(token));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        json.addProperty("time_type", time_type);
        json.addProperty("food_type", food_type);
        // Offset for page n is (n - 1) * 10; for example, page 3 asks for items 20 to 29.
        json.addProperty("start", "" + ((currentPage - 1) * 10));
        json.addProperty("limit", "10");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url("http://api.diet-service.example:81/index.php/v5/diet/foodSuggestionList").addParams("data", json.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FoodSuggest.FoodInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<FoodSuggest.FoodInfo>> response) {
                // Null once onDestroyView has unbound the views; the response is then dropped.
                if (pullToRefreshGridView == null) {
                    return;
                }
                pullToRefreshGridView.onRefreshComplete();
                // Type 1 swaps in the response list; type 2 appends it to the current items.
                if (type == 1) {
                    adapter.setItemLast(response.data);
                } else if (type == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 means more may follow, so pull-up stays on; a shorter page,
                // such as 7 items, leaves only pull-down.
                if (response.data.size() == 10) {
                    pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                idStickynavlayoutProgressLayout.showContent();
            }

            @Override
            public void onError(String exception) {
                Logger.i("error" + exception);
                // Rolled back before the view check so the page count stays consistent even when
                // the view is gone.
                if (type == 2) {
                    DietSuggestionListFragment.this.currentPage -= 1;
                }
                if (pullToRefreshGridView == null) {
                    return;
                }
                pullToRefreshGridView.onRefreshComplete();
                idStickynavlayoutProgressLayout.showContent();
            }
        });
    }

    private class MedalAdapter extends BaseAdapter {
        class ViewHolder {
            private RelativeLayout layout;
            private ImageView image;
            private TextView item_diet_name;
            private TextView item_diet_value;

        }

        /**
         * setItemLast replaces this reference, so later appends go into the list the response
         * delivered.
         */
        private ArrayList<FoodSuggest.FoodInfo> infoList = new ArrayList<>();

        public MedalAdapter() {
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Inflates and looks up the row views only for new cells; recycled cells reuse the
            // ViewHolder stored in the tag.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_dietsuggestion, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.item_diet_name = (TextView) view.findViewById(R.id.item_diet_name);
                holder.item_diet_value = (TextView) view.findViewById(R.id.item_diet_value);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The placeholder is shown while loading and on failure, so a recycled cell shows it
            // until the new image arrives.
            Glide.with(getContext()).load(infoList.get(i).img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into(holder.image);
            holder.item_diet_name.setText(infoList.get(i).name);
            holder.item_diet_value.setText(infoList.get(i).cal_tag);
            // The listener is replaced on each bind, so it uses the position this cell currently
            // shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    // The food's id goes in the extras, and its name is passed to
                    // Utils.startFragment along with DetailDietFragment.
                    extras.putString("id", infoList.get(i).id);
                    Utils.startFragment(getActivity(), infoList.get(i).name, DetailDietFragment.class, extras);
                }
            });
            return view;
        }

        public void addItemLast(ArrayList<FoodSuggest.FoodInfo> datas1) {
            infoList.addAll(datas1);
        }

        public void setItemLast(ArrayList<FoodSuggest.FoodInfo> datas1) {
            this.infoList = datas1;
        }

        public ArrayList<FoodSuggest.FoodInfo> getListInfo() {
            return infoList;
        }
    }

}
