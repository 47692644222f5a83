/*
 * Shows another user's medals in a list under a header with their picture, a company mark and a
 * medal total, all taken from intent extras. onCreate reads the extras, builds views and calls
 * myMedal for page 1. Pull-down on the PullToRefreshScrollView reloads page 1 and replaces the
 * list, while pull-up loads the next ten and appends them. MymedalAdapter shows each MyMedal's
 * image, split date, name and description. onDestroy cancels requests tagged with the activity.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MyMedal;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 描述：个人勋章列表
 */
public class DeatailePersonMedalActivity extends BaseActivity {

    MymedalAdapter adapter;
    /**
     * Page number starting at 1. myMedal turns it into an offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    private int mType = 1;
    private PullToRefreshScrollView pullToRefreshScrollView;
    String to_user_id;//对方的userid
    /**
     * picture, isCertifiedCompany and medal_num come only from the intent; none of them is fetched
     * here.
     */
    String picture;
    String isCertifiedCompany;
    String medal_num;
    private ImageView head_iv;
    private ImageView qy_iv;
    private TextView medal_num_tv;
    private ListView listview;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailepersonmedal);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        // All four extras are read before initViews, which uses picture, isCertifiedCompany and
        // medal_num right away.
        to_user_id = getIntent().getStringExtra("to_user_id");
        picture = getIntent().getStringExtra("picture");
        isCertifiedCompany = getIntent().getStringExtra("isCertifiedCompany");
        medal_num = getIntent().getStringExtra("medal_num");
        initViews();
        initEvents();
        myMedal(currentPage, mType);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.all_achievement), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        medal_num_tv = (TextView) findViewById(R.id.medal_num_tv);
        listview = (ListView) findViewById(R.id.listview);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        Glide.with(mApp).load(picture).crossFade().into(head_iv);
        // isCertifiedCompany must be non-null here. "1" shows the coloured mark, "0" the grey one,
        // and any other value clears the image with resource 0.
        if (isCertifiedCompany.equals("1")) {
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (isCertifiedCompany.equals("0")) {
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            qy_iv.setImageResource(0);
        }
        // The medal count comes from the intent and is put into the total_get_medal_num format
        // string, not counted from the list.
        medal_num_tv.setText(String.format(getString(R.string.total_get_medal_num), medal_num));
        // The adapter starts empty and is attached to the inner ListView; the first response fills
        // it.
        adapter = new MymedalAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        // Same paging as the posts list: pull-down resets to page 1 and replaces the list, pull-up
        // increments the page and appends.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                currentPage = 1;
                myMedal(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                currentPage++;
                myMedal(currentPage, 2);
            }
        });
    }
    /***
     * 查看获奖勋章
     * @param start
     */
    private void myMedal(int start, final int type) {
        String url = "http://api.sportapp.example:81/index.php/v5/user/myMedal";
        // The interface key is built through Utils helpers from the URL and the stored user id,
        // which defaults to "0".
        String localmd5 = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(localmd5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("to_user_id", to_user_id);
        // The offset is (page - 1) * 10 with a limit of 10, both sent as strings. Page 2 gives
        // start "10".
        object.addProperty("start", (start - 1) * 10 + "");
        object.addProperty("limit", 10 + "");
        Logger.i("请求参数" + object.toString());

        // The JSON object is sent as one "data" query parameter, tagged with this activity so
        // onDestroy can cancel it.
        OkHttpUtils.get().url(url)
                .tag(this)
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MyMedal>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MyMedal>> response) {
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 1) {
                            // Type 1 replaces the list and type 2 appends to it. This screen has
                            // no empty-state image, so an empty reply just leaves the list blank.
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Exactly 10 results keep pull-up enabled; fewer leave only pull-down
                        // until a refresh returns a full page.
                        if (response.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        // A failed pull-up rolls the page back so the next pull-up asks for the
                        // same offset.
                        if (type == 2) {
                            currentPage--;
                        }
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Adapter with one row per MyMedal. Its list is replaced or appended to by myMedal's callback.
     */
    class MymedalAdapter extends BaseAdapter {
        ArrayList<MyMedal> listinfo = new ArrayList<MyMedal>();

        public MymedalAdapter() {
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
            ViewHolder viewHolder = null;
            // A new row is inflated only when none is recycled; otherwise its ViewHolder comes
            // from the view tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_mymedal, null);
                viewHolder = new ViewHolder();
                viewHolder.image_des = (ImageView) convertView.findViewById(R.id.image_des);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.year = (TextView) convertView.findViewById(R.id.year);
                viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                viewHolder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyMedal myMedal = listinfo.get(position);
            Glide.with(mApp).load(myMedal.pic_have)
                    .crossFade()
                    .into(viewHolder.image_des);
            // add_date is split at index 4: the first four characters go to the year view and the
            // rest to the date view. An eight-character value therefore gives a four-character
            // date text, and the value needs at least four characters.
            String date = myMedal.add_date;
            viewHolder.date.setText(date.substring(4, date.length()));
            viewHolder.year.setText(date.substring(0, 4));
            viewHolder.name_tv.setText(myMedal.name);
            viewHolder.des_tv.setText(myMedal.des);
            return convertView;
        }

        public void addItemLast(ArrayList<MyMedal> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Swaps the list reference without copying it; notifyDataSetChanged must follow.
         */
        public void setItemLast(ArrayList<MyMedal> list) {
            listinfo = list;
        }

        public ArrayList<MyMedal> getListInfo() {
            return listinfo;
        }


        class ViewHolder {
            private ImageView image_des;
            private TextView date;
            private TextView year;
            private TextView name_tv;
            private TextView des_tv;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any medal requests still pending under this activity's tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
