/*
 * Shows one category of articles, chosen by the type_id argument, as a paged pull-to-refresh list;
 * tapping a row opens that article's detail screen. articleList fetches pages of ten over HTTP.
 * The page number lives in currentPage, and the callback replaces or extends the adapter's list
 * depending on the type passed in. Pulling down resets to page 1 and replaces the list; pulling up
 * advances the page and appends. The size of each reply decides whether pulling up stays enabled.
 */
package com.ds.sm.activity.homepage.fragment530;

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
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EliteInfo;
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

public class ArticleDailyFragment extends Fragment {

    @Bind(R.id.lv_fragment_ordered_person)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.null_iv)
    ImageView nullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;
    /**
     * One-based page number: articleList turns it into a row offset, and a failed load-more rolls
     * it back.
     */
    private int currentPage = 1;
    ListAdapter adapter;
    /**
     * 1 means replace the list and 2 means append; this field stays 1, and pull-up passes 2
     * directly.
     */
    private int mType = 1;//刷新加载状态
    String type_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying type_id, which every request sends to select the category.
        type_id = getArguments().getString("type_id");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articledaily, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress view stays up until the first reply arrives, which switches it to content
        // or error text.
        idStickynavlayoutProgressLayout.showProgress();

        adapter = new ListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        articleList(currentPage, mType);
        //事件绑定
        initEvents();

    }

    private void initEvents() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position runs one ahead of the adapter index, so position 1 opens
                // the first article.
                EliteInfo info = adapter.getListInfo().get(position - 1);

                Intent intent = new Intent(getContext(), HomePageDetaileArticle.class);
                intent.putExtra("elite_id", info.id);
                intent.putExtra("pic", info.side_pic);
                intent.putExtra("elite_url", info.elite_url);
                intent.putExtra("is_parise", info.is_parise);
                intent.putExtra("parise_num", info.parise_num);
                intent.putExtra("title", info.title);
                startActivity(intent);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新

                currentPage = 1;
                // Going back to page 1 with the replace type drops every page loaded so far.
                articleList(currentPage, mType);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载更多
                currentPage++;
                // The page is advanced before the request; if it fails, onError steps it back so
                // the next pull-up asks for the same page again.
                articleList(currentPage, 2);

            }
        });

    }


    //文章内容
    private void articleList(final int page, final int mType) {
        // The interfacekey value comes from the endpoint string and the stored user id, passed
        // through Utils.md5Str and then Utils.getMD5Str; the user id defaults to 0 when none is
        // stored.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/article/articleList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("type_id", type_id);
        // The offset is (page - 1) times 10, so page 3 requests start 20 with limit 10, which is
        // rows 20 to 29.
        jsonObject.addProperty("start", "" + (page - 1) * 10);
        jsonObject.addProperty("limit", "" + 10);
        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils.get().url("http://api.example:81/index.php/v5/article/articleList").addParams("data", jsonObject.toString()).build()
                .execute(new JsonCallback<CodeMessage<ArrayList<EliteInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<EliteInfo>> response) {
                        // The reply can arrive after onDestroyView, when unbind has nulled the
                        // views; it is then dropped.
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        idStickynavlayoutProgressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // This mType is the method parameter, not the field.
                        if (mType == 1) {
                            //现在替换（是全新数据包括没有数据）
                            adapter.setItemLast(response.data);

                            // An empty first page shows the placeholder image instead of an empty
                            // list.
                            if (response.data.size() == 0) {
                                nullIv.setVisibility(View.VISIBLE);

                            } else {
                                nullIv.setVisibility(View.GONE);

                            }

                        } else {
                            nullIv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 10 rows means more may follow, so pull-up stays on. A
                        // reply of 7 rows turns pull-up off until a later refresh returns 10
                        // again.
                        if (response.data.size() == 10) {
                            //说明可能还有下一页
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }

                    @Override
                    public void onError(String e) {
                        // The page is stepped back before the null check, so a failed load-more is
                        // undone even if the views are gone.
                        if (mType == 2) {
                            currentPage--;
                        }
                        if (pullToRefreshListView == null) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                        idStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Holds the article rows in listinfo; the fetch callback fills it and calls
     * notifyDataSetChanged itself.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<EliteInfo> listinfo = new ArrayList<EliteInfo>();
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
            ViewHolder holder;
            // Row views are reused: a new row is inflated and given a holder only when no recycled
            // view is passed in.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_item_article, null);
                holder = new ViewHolder();
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.his_tv = (TextView) convertView.findViewById(R.id.his_tv);
                holder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.lizhi_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EliteInfo eliteInfo = listinfo.get(position);
            // The image is loaded on every bind, so a recycled row shows the picture of its new
            // article.
            Glide.with(getContext()).load(eliteInfo.side_pic).crossFade().into(holder.imageView);
            holder.title_tv.setText(eliteInfo.title);
            holder.his_tv.setText(eliteInfo.source);
            holder.zan_tv.setText("浏览 " + eliteInfo.hits);

            return convertView;
        }


        class ViewHolder {
            TextView title_tv;
            TextView zan_tv;
            TextView his_tv;
            ImageView imageView;
        }


        public void addItemLast(ArrayList<EliteInfo> list) {
            listinfo.addAll(list);
        }


        /**
         * Keeps the reply's list itself instead of copying it, so later appends go into that same
         * list.
         */
        public void setItemLast(ArrayList<EliteInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<EliteInfo> getListInfo() {
            return listinfo;
        }

    }


}
