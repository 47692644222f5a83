/*
 * Shows one user's posts in a pull-to-refresh list, fetched five MyShare groups at a time.
 * onCreate reads to_user_id from the intent, builds views and listeners, then calls myShare for
 * page 1. Pull-down resets currentPage to 1 and replaces the data, while pull-up increments it and
 * appends. MyShareAdapter draws each group's date and gives it a nested ListView backed by a new
 * ShareAdapter, whose rows put up to four photos into a GridView through ImageAdapter. Requests
 * are tagged with the activity so onDestroy can cancel them.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.dialog.ImageDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyShare;
import com.ds.sm.entity.PhotoInfo;
import com.ds.sm.entity.ShareInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 描述：个人动态列表
 */
public class DeatailePersonDyamActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page number, starting at 1. myShare turns it into a row offset, and the error path rolls it
     * back after a failed pull-up.
     */
    private int currentPage = 1;
    /**
     * Load type used only for the first request: 1 replaces the adapter's data, 2 appends to it.
     */
    private int mType = 1;
    private MyShareAdapter adapter;
    private String to_user_id;//对方的userid
    /**
     * Empty-state image, shown only after a replacing load returns no groups.
     */
    private ImageView null_iv;
    /**
     * Shows a spinner from onCreate until the first response or error calls showContent.
     */
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailepersondyam);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // Read before the first request because every call to myShare sends it as to_user_id.
        to_user_id = getIntent().getStringExtra("to_user_id");
        initViews();
        initEvents();
        // The first load uses page 1 with type 1, so the result replaces the adapter's initially
        // empty list.
        myShare(currentPage, mType);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.all_dynamic), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        // The adapter starts with an empty list, so the screen is blank until the first response
        // arrives.
        adapter = new MyShareAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        // OnRefreshListener2 handles the two pull directions separately. The mode set in
        // onJsonResponse decides whether pull-up is offered at all.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pull-down always restarts from the first page with type 1, so the reply replaces
                // everything loaded so far.
                currentPage = 1;
                myShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pull-up advances the page before the request. onError undoes this so that a
                // retry asks for the same page.
                currentPage++;
                myShare(currentPage, 2);
            }
        });
    }

    /***
     * 查看个人动态
     * @param start
     */
    private void myShare(int start, final int type) {
        String url = "http://api.sportapp.example:81/index.php/v5/user/myShare";
        // The interface key is built through Utils helpers from the URL and the stored user id,
        // which defaults to "0" when none is stored. It is sent together with Utils.getTempTime().
        String localmd5 = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(localmd5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("to_user_id", to_user_id);
        // The offset is (page - 1) * 5 with a fixed limit of 5, both sent as strings. Page 3 gives
        // start "10", which covers groups 10 to 14.
        object.addProperty("start", (start - 1) * 5 + "");
        object.addProperty("limit", 5 + "");
        Logger.i("请求参数" + object.toString());

        // The whole JSON object is sent as one "data" query parameter. tag(this) links the call to
        // this activity so onDestroy can cancel it.
        OkHttpUtils.get().url(url)
                .tag(this)
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MyShare>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MyShare>> response) {
                        progressLayout.showContent();
                        // The pull animation ends on every success, before the list changes.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            // setItemLast takes the response list itself, so the adapter then
                            // reads response.data directly.
                            adapter.setItemLast(response.data);
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            // An appended page never shows the empty image, even if it returned no
                            // groups.
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 5 means more may exist, so both pull directions are
                        // enabled. Fewer, for example 3, leaves only pull-down, which stops paging
                        // until a refresh returns 5 again.
                        if (response.data.size() == 5) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // An error still clears the spinner and stops the refresh animation, and
                        // the rows already shown stay in place.
                        progressLayout.showContent();
                        if (type == 2) {
                            currentPage--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Outer adapter with one row per MyShare, showing its date and a nested list of that group's
     * posts.
     */
    class MyShareAdapter extends BaseAdapter {
        ArrayList<MyShare> listinfo = new ArrayList<MyShare>();

        public MyShareAdapter() {
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder stored in its tag instead of looking its views
            // up again.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_myshare, null);
                viewHolder = new ViewHolder();
                viewHolder.listView = (ListView) convertView.findViewById(R.id.listview);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.year = (TextView) convertView.findViewById(R.id.year);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MyShare myShare = listinfo.get(position);
            // A new ShareAdapter is built on each bind, so the nested list always shows the
            // current myShare.list.
            ShareAdapter adapter = new ShareAdapter(myShare.list);
            viewHolder.listView.setAdapter(adapter);

            // Appending "000" to myShare.day multiplies a numeric string by 1000 before
            // DateUtils.daytime formats it. The result is then compared with DateUtils.TodayDate()
            // to choose the Today labels.
            String date = DateUtils.daytime(myShare.day + "000");
            if (DateUtils.TodayDate().equals(date)) {
                viewHolder.date.setText("Today");
                viewHolder.year.setText(getString(R.string.today_day));
            } else {
                // Otherwise the formatted date is split on "-". Part 1 selects a month string and
                // part 2 goes into the year view, so the value needs at least three
                // hyphen-separated parts.
                String strDate = date.split("-")[1];
                if (strDate.equals("01")) {
                    strDate = getString(R.string.Jan2);
                } else if (strDate.equals("02")) {
                    strDate = getString(R.string.Feb2);
                } else if (strDate.equals("03")) {
                    strDate = getString(R.string.Mar2);
                } else if (strDate.equals("04")) {
                    strDate = getString(R.string.Apr2);
                } else if (strDate.equals("05")) {
                    strDate = getString(R.string.May2);
                } else if (strDate.equals("06")) {
                    strDate = getString(R.string.Jun2);
                } else if (strDate.equals("07")) {
                    strDate = getString(R.string.Jul2);
                } else if (strDate.equals("08")) {
                    strDate = getString(R.string.Aug2);
                } else if (strDate.equals("09")) {
                    strDate = getString(R.string.Sep2);
                } else if (strDate.equals("10")) {
                    strDate = getString(R.string.Oct2);
                } else if (strDate.equals("11")) {
                    strDate = getString(R.string.Nov2);
                } else {
                    strDate = getString(R.string.Dec2);
                }
                viewHolder.date.setText(strDate);
                viewHolder.year.setText(date.split("-")[2]);
            }

            return convertView;
        }

        /**
         * Used for pull-up pages. Nothing is filtered, so a group returned twice is shown twice.
         */
        public void addItemLast(ArrayList<MyShare> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Swaps the list reference without copying it. The caller must then call
         * notifyDataSetChanged, as onJsonResponse does.
         */
        public void setItemLast(ArrayList<MyShare> list) {
            listinfo = list;
        }

        public ArrayList<MyShare> getListInfo() {
            return listinfo;
        }


        class ViewHolder {
            private ListView listView;
            private TextView date;
            private TextView year;
        }
    }

    /**
     * Inner adapter for the posts of one group. It reads the list it is given and never changes
     * it.
     */
    class ShareAdapter extends BaseAdapter {
        ArrayList<ShareInfo> listinfo;

        public ShareAdapter(ArrayList<ShareInfo> list) {
            listinfo = list;
        }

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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_allshare, null);
                viewHolder = new ViewHolder();
                viewHolder.share_layout = (LinearLayout) convertView.findViewById(R.id.share_layout);
                viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
                viewHolder.gridview = (GridView) convertView.findViewById(R.id.gridview);
                viewHolder.sport_iv = (ImageView) convertView.findViewById(R.id.sport_iv);
                viewHolder.sport_name = (TextView) convertView.findViewById(R.id.sport_name);
                viewHolder.no_tv = (TextView) convertView.findViewById(R.id.no_tv);
                viewHolder.sport_number = (TextView) convertView.findViewById(R.id.sport_number);
                viewHolder.syn_tv = (TextView) convertView.findViewById(R.id.syn_tv);
                viewHolder.line_view = convertView.findViewById(R.id.line_view);
                viewHolder.all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ShareInfo info = listinfo.get(position);
            // Each visibility is set in both branches because a recycled row keeps whatever state
            // its previous item left.
            if (null != info.content && !info.content.equals("")) {
                viewHolder.content_tv.setVisibility(View.VISIBLE);
                // The content is passed through StringUtils.cotentDecode before it is shown.
                String textutf = StringUtils.cotentDecode(info.content);
                viewHolder.content_tv.setText(textutf);
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout when a post has
                // no text.
                viewHolder.content_tv.setVisibility(View.INVISIBLE);
            }

            if (info.image_list.size() != 0) {
                viewHolder.gridview.setVisibility(View.VISIBLE);
                // Cell width is a quarter of the screen width minus 105dp. On a 1080px screen
                // where 105dp is 315px, (1080 - 315) / 4 = 191px.
                int width = (int) (Utils.getScreenWidth(DeatailePersonDyamActivity.this) - Utils.dip2px(mApp, 105)) / 4;
                ImageAdapter gridadapter = new ImageAdapter(width, info.image_list);
                viewHolder.gridview.setAdapter(gridadapter);

                // The 1dp-wide line grows by one cell width when photos are shown: 92dp plus 191px
                // in the example above, and just 92dp otherwise.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(mApp, 1), Utils.dip2px(mApp, 92) + width);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewHolder.line_view.setLayoutParams(layoutParams);
            } else {
                viewHolder.gridview.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(mApp, 1), Utils.dip2px(mApp, 92));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewHolder.line_view.setLayoutParams(layoutParams);
            }
            if (!info.sport_id.equals("36")) {//sport_id为36时不显示运动信息
                viewHolder.share_layout.setVisibility(View.VISIBLE);
                // For any other sport_id, the block is filled with the icon loaded through Glide,
                // the sport title, and total_card formatted into check_card_times.
                Glide.with(mApp).load(info.v4_small_icon)
                        .crossFade()
                        .into(viewHolder.sport_iv);
                viewHolder.sport_name.setText(info.sport_title);
                viewHolder.no_tv.setText(String.format(getString(R.string.check_card_times), info.total_card));
                // A day_record of "0" hides the number; any other value is shown unchanged.
                if (!info.day_record.equals("0")) {
                    viewHolder.sport_number.setVisibility(View.VISIBLE);
                    viewHolder.sport_number.setText(info.day_record);
                } else {
                    viewHolder.sport_number.setVisibility(View.GONE);
                }
                // source is shown only when it is non-null, non-empty and not "0".
                if (info.source != null && !info.source.equals("0") && !info.source.equals("")) {
                    viewHolder.syn_tv.setVisibility(View.VISIBLE);
                    viewHolder.syn_tv.setText(info.source);
                } else {
                    viewHolder.syn_tv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.share_layout.setVisibility(View.GONE);
            }

            // Listeners are attached again on each bind so they capture the current info, not the
            // item a recycled row showed first.
            viewHolder.gridview.setOnItemClickListener(new NoDoubleOnItemClickListener() {

                @Override
                protected void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog receives the tapped cell index, the screen width and the post's
                    // share_id.
                    ImageDialog dialog = new ImageDialog(DeatailePersonDyamActivity.this, position
                            , Utils.getScreenWidth(mApp), info.share_id);
                    dialog.show();
                }
            });
            viewHolder.all_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a post passes its news id and owner id, fixed "0" values for
                    // is_praise and reply_num, and this activity's name as TAG.
                    Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                    intent.putExtra("friend_news_id", info.user_friend_news_id);
                    intent.putExtra("to_user_id", info.user_id);
                    intent.putExtra("is_praise", "0");
                    intent.putExtra("reply_num", "0");
                    intent.putExtra("TAG", "DeatailePersonDyamActivity");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView content_tv;
            private GridView gridview;
            private LinearLayout share_layout;
            private ImageView sport_iv;
            private TextView sport_name;
            private TextView no_tv;
            private TextView sport_number;
            private TextView syn_tv;
            private View line_view;
            private RelativeLayout all_rl;
        }

    }

    // gridView的图片适配器，最多显示4张
    class ImageAdapter extends BaseAdapter {

        private ArrayList<PhotoInfo> list;
        public int width;

        /**
         * width is the cell size computed in ShareAdapter, used as both the width and the height
         * of each image.
         */
        public ImageAdapter(int width, ArrayList<PhotoInfo> list) {
            this.list = list;
            this.width = width;
        }

        @Override
        public int getCount() {
            // The count is capped at 4: seven photos give four cells, two photos give two.
            if (list.size() > 4) {
                return 4;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell cells apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHorder viewHorder = null;
            if (convertView == null) {
                viewHorder = new ViewHorder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);
                viewHorder.image = (ImageView) convertView.findViewById(R.id.image);
                // The size is set only when a cell is inflated. Recycled cells keep it, and one
                // adapter only ever uses one width.
                viewHorder.image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                convertView.setTag(viewHorder);
            } else {
                viewHorder = (ViewHorder) convertView.getTag();
            }
            // Glide loads the photo's zheng_url into the cell using the grid's context.
            Glide.with(parent.getContext()).load(list.get(position).zheng_url)
                    .crossFade()
                    .into(viewHorder.image);
            return convertView;
        }

        private class ViewHorder {
            private ImageView image;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending under this activity's tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
