/*
 * Lists diet tip articles ten at a time from a diet web service and opens a tapped article's link
 * in CompanyProjectlinkActivity, then reports the view to the service. Loading restarts from page
 * one on every onResume, so the list is reloaded on first display and on each return from an
 * article. foodArticle builds the JSON request, and its callback replaces or appends
 * EliteAdapter's list and sets whether pull-up is allowed. Pull-down reloads page one and pull-up
 * fetches the next page. foodArticleHit sends the article id and only logs the reply.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Intent;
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
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FoodSuggest;
import com.ds.sm.http.JsonCallback;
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

import okhttp3.Call;

public class DietTipsFragment extends Fragment {
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;

    /**
     * One-based page number; requests start at (currentPage - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Not reassigned in this class, so resume and pull-down always replace the list.
     */
    private int mType = 1;//请求数据方式 1：重新载入 2：载入更多

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diettips, null);
        ButterKnife.bind(this, view);
        // The progress state stays visible until the first foodArticle callback calls showContent.
        idStickynavlayoutProgressLayout.showProgress();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is set up here, but the first request waits for onResume, which runs after
        // onViewCreated.
        adapter = new EliteAdapter();
        pullToRefreshListView.setAdapter(adapter);
        initEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first, reloads page 1 in replace mode and drops pages loaded
        // by earlier pull-ups.
        currentPage = 1;
        foodArticle(currentPage, mType);
    }

    EliteAdapter adapter;

    protected void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count one leading non-data row, so i - 1 maps to the adapter
                // index; for example, the first article arrives as i = 1.
                FoodSuggest.Article article = adapter.getListInfo().get(i - 1);
                Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                // The activity receives the article's url under project_link, along with its
                // title.
                intent.putExtra("project_link", article.url);
                intent.putExtra("title", article.title);
                startActivity(intent);
                // The hit is reported after the activity starts; its result does not affect
                // navigation.
                foodArticleHit(article.id);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                foodArticle(currentPage, DietTipsFragment.this.mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances the page before requesting; onError rolls it back for type 2 so the
                // same page is requested again.
                currentPage += 1;
                foodArticle(currentPage, 2);
            }
        });
    }

    private void foodArticle(int currentPage, final int type) {
        // The interfacekey is derived by two Utils calls from this endpoint URL and the stored
        // user id, which defaults to "0".
        String token = Utils.md5Str("http://api.diet-service.example:81/index.php/v5/diet/foodArticle", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(token));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // For example, page 2 sends start 10 and limit 10.
        json.addProperty("start", "" + ((currentPage - 1) * 10));
        json.addProperty("limit", "10");
        Logger.i("请求参数" + json.toString());
        // The JSON travels as a single data query parameter of a GET request.
        OkHttpUtils.get().url("http://api.diet-service.example:81/index.php/v5/diet/foodArticle").addParams("data", json.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FoodSuggest.Article>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<FoodSuggest.Article>> response) {
                // Null after onDestroyView unbinds, so late responses are ignored.
                if (pullToRefreshListView == null) {
                    return;
                }
                pullToRefreshListView.onRefreshComplete();
                // Type 1 replaces the adapter's list with the response; type 2 appends to it.
                if (type == 1) {
                    adapter.setItemLast(response.data);
                } else if (type == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // Exactly 10 items keeps pull-up enabled; fewer, such as 4, marks the last page,
                // so only pull-down remains.
                if (response.data.size() == 10) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                idStickynavlayoutProgressLayout.showContent();
            }

            @Override
            public void onError(String exception) {
                // Undone before the view check so currentPage matches the last loaded page even if
                // the view is gone.
                if (type == 2) {
                    DietTipsFragment.this.currentPage -= 1;
                }
                if (pullToRefreshListView == null) {
                    return;
                }
                pullToRefreshListView.onRefreshComplete();
                idStickynavlayoutProgressLayout.showContent();
            }
        });
    }

    private void foodArticleHit(String id) {
        String token = Utils.md5Str("http://api.diet-service.example:81/index.php/v5/diet/foodArticleHit", SPUtils.get(getContext(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(token));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        json.addProperty("id", id);
        Logger.i("请求参数" + json.toString());
        // Unlike the list requests, this one is a POST handled by a plain StringCallback; errors
        // are ignored.
        OkHttpUtils.post().url("http://api.diet-service.example:81/index.php/v5/diet/foodArticleHit").addParams("data", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("response" + response);

            }
        });
    }

    class EliteAdapter extends BaseAdapter {
        class ViewHolder {
            TextView his_tv;
            TextView title_tv;
            TextView zan_tv;
            TextView time_tv;
            ImageView imageView;
        }

        /**
         * setItemLast replaces this reference, so appends after a reload go into the response's
         * own list.
         */
        private ArrayList<FoodSuggest.Article> comments = new ArrayList<>();

        public EliteAdapter() {
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int i) {
            return comments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are looked up once per new cell and cached in the tag for recycled cells.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_diettips, null);
                holder = new ViewHolder();
                holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                holder.his_tv = (TextView) view.findViewById(R.id.his_tv);
                holder.zan_tv = (TextView) view.findViewById(R.id.zan_tv);
                holder.imageView = (ImageView) view.findViewById(R.id.lizhi_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            FoodSuggest.Article info = comments.get(i);
            // The placeholder covers both loading and failed images, replacing a recycled cell's
            // previous picture.
            Glide.with(getContext()).load(info.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into(holder.imageView);
            holder.title_tv.setText(info.title);
            holder.time_tv.setText(info.summary);
            holder.his_tv.setText(info.hits);
            holder.zan_tv.setText(info.source);
            return view;
        }

        public void addItemLast(ArrayList<FoodSuggest.Article> datas1) {
            comments.addAll(datas1);
        }

        public void setItemLast(ArrayList<FoodSuggest.Article> datas1) {
            this.comments = datas1;
        }

        /**
         * Returns the live list, which the item click reads by adapter index.
         */
        public ArrayList<FoodSuggest.Article> getListInfo() {
            return comments;
        }
    }


}
