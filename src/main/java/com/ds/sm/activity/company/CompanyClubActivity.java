/*
 * Shows the user's clubs in a paged list inside a pull-to-refresh scroll view, together with the
 * total club count, links to browse or create clubs, and an empty placeholder. onResume and
 * pull-down reload page 1 as type 1, which replaces the list; pull-up fetches the next page as
 * type 2, which appends. myClub asks for 10 clubs starting at (page - 1) * 10 and enables pull-up
 * only when a full page came back. Tapping a row opens DetaileClubActivity with that ClubAllInfo
 * as an extra.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ClubAllInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的社团
 */
public class CompanyClubActivity extends BaseActivity {
    private MyclubAdapter adapter;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView listView;
    private RelativeLayout all_RL;
    private TextView num_tv;
    private LinearLayout null_layout;
    private TextView add_bt;
    /**
     * One-based page number. Pull-up increments it before requesting, and a network error on a
     * load-more request rolls it back.
     */
    private int currentPage = 1;
    /**
     * Stays 1 here, so onResume always replaces the list rather than appending.
     */
    private int mType = 1;
    private TextView setup_tv;
    /**
     * Holds the most recently parsed page, which is shared with the adapter after a type 1 load.
     */
    private ArrayList<ClubAllInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclub);
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        setup_tv = (TextView) findViewById(R.id.setup_tv);
        // The create button shows only when the stored canCreateClub is not "0"; with nothing
        // stored the default "0" hides it. It is checked once here, not on each resume.
        if (SPUtils.get(mApp, "canCreateClub", "0").equals("0")){
            setup_tv.setVisibility(View.GONE);
        }else {
            setup_tv.setVisibility(View.VISIBLE);
        }
        num_tv = (TextView) findViewById(R.id.num_tv);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        listView = (ListView) findViewById(R.id.listView);
        all_RL = (RelativeLayout) findViewById(R.id.all_RL);
        null_layout = (LinearLayout) findViewById(R.id.null_layout);
        add_bt = (TextView) findViewById(R.id.add_bt);
        adapter = new MyclubAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        setup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubNewBuildActivity.class);
                startActivity(intent);
            }
        });
        all_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubListActivity.class);
                startActivity(intent);
            }
        });
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubListActivity.class);
                startActivity(intent);
            }
        });
        // OnRefreshListener2 gives separate callbacks for each direction, so each can pass its own
        // type to myClub.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                myClub(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances before requesting; page 2, for example, sends start "10".
                currentPage++;
                myClub(currentPage, 2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ClubAllInfo goes through putExtra, so it must be Serializable or Parcelable.
                ClubAllInfo clubAllInfo = adapter.getListInfo().get(i);
                Intent intent = new Intent(mApp, DetaileClubActivity.class);
                intent.putExtra("ClubAllInfo",clubAllInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page 1 and scrolls to the top, so returning from a detail or create screen
        // shows a fresh first page.
        currentPage = 1;
        myClub(currentPage, mType);
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }



    /**
     * 我的社团列表
     */
    private void myClub(int page, final int type) {
        String url = "http://api.example:81/index.php/v5/club/myClub";
        String interfacekey = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", interfacekey);
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Offset derived from the page: page 3 gives (3 - 1) * 10 = "20", with a fixed limit of
        // "10"; both are sent as strings.
        json.addProperty("start", "" + (page - 1) * 10);
        json.addProperty("limit", "10");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh indicator is stopped on every outcome, before the result is
                        // handled.
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only a load-more request rolls back the page, so the next pull-up asks
                        // for the same page again.
                        if (type == 2) {
                            currentPage--;
                        }
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("myClub" + response);
                        pullToRefreshScrollView.onRefreshComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                // "data" is reparsed as text, and club_num is shown exactly as the
                                // server sends it.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                String club_num = jsonObject1.getString("club_num");
                                num_tv.setText(club_num);
                                list = new ArrayList<ClubAllInfo>();
                                // Gson parses my_club_list into a typed ArrayList through
                                // TypeToken; this replaces the empty list created on the line
                                // above.
                                list = new Gson().fromJson(jsonObject1.get("my_club_list").toString(), new TypeToken<ArrayList<ClubAllInfo>>() {
                                }.getType());
                                // A type 1 load replaces the list and swaps to the empty
                                // placeholder when no clubs come back; a type 2 load only appends
                                // and leaves that visibility unchanged.
                                if (type == 1) {
                                    adapter.setItemLast(list);
                                    if (list.size() == 0) {
                                        listView.setVisibility(View.GONE);
                                        null_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        listView.setVisibility(View.VISIBLE);
                                        null_layout.setVisibility(View.GONE);
                                    }
                                } else if (type == 2) {
                                    adapter.addItemLast(list);
                                }
                                adapter.notifyDataSetChanged();
                                // A full page means more may follow, so pull-up is enabled. With
                                // 25 clubs the pages return 10, 10 and 5, and pull-up turns off
                                // after the third. With exactly 20, a third request returns 0 and
                                // then turns it off.
                                if (list.size() == 10) {
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        }
                    }
                });
    }

    class MyclubAdapter extends BaseAdapter {
        ArrayList<ClubAllInfo> listinfo = new ArrayList<>();

        public MyclubAdapter() {
        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_myclub, null);
                holder = new ViewHolder();
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.sub_tv = (TextView) view.findViewById(R.id.sub_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each row shows the logo, with bg_placeholder if loading fails, the club name, and a
            // line giving the member count and activity count.
            final ClubAllInfo clubAllInfo = listinfo.get(i);
            Glide.with(mApp).load(clubAllInfo.club_logo).error(R.mipmap.bg_placeholder).crossFade().into(holder.head_iv);
            holder.nickname_tv.setText(clubAllInfo.club_name);
            holder.sub_tv.setText(getString(R.string.total_person_num)+" "+clubAllInfo.club_user_num+"     "+getString(R.string.activity)+" "+clubAllInfo.activity_num);
            return view;
        }

        /**
         * Appends into the current list object, which after a type 1 load is the activity's list
         * field.
         */
        public void addItemLast(ArrayList<ClubAllInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Keeps the given list by reference, with no copy made.
         */
        public void setItemLast(ArrayList<ClubAllInfo> list) {
            listinfo = list;
        }

        public ArrayList<ClubAllInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private ImageView head_iv;
            private TextView nickname_tv, sub_tv;
        }
    }
}
