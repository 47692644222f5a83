/*
 * Shows a company's staff in a pull-to-refresh list and lets the user search it, with each view
 * fed by its own paged GET request to the same staff endpoint. Both flows follow one pattern: a
 * page counter becomes a start offset in pages of ten, a type flag of 1 replaces the adapter's
 * rows and 2 appends them, and a full page of ten turns on pull-up loading. Typing in the search
 * box swaps which of two panels is visible, and pressing Enter runs the search from page one. Each
 * row opens that person's profile, and every request is tagged with the activity so onDestroy can
 * cancel it.
 */
package com.ds.sm.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.StaffInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class CompanyStaffesActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private StaffAdapter adapter;
    /**
     * Holds the last page parsed from an all-staff response; it is rebuilt on every successful
     * reply.
     */
    private ArrayList<StaffInfo> allStaffList;
    private TextView all_person;
    /**
     * Page number of the all-staff list. Pull-down resets it to 1, pull-up increments it before
     * the request, and a failed append request steps it back.
     */
    private int currentPage = 1;
    /**
     * Mode passed on the first load and on pull-down refresh. The code never changes it from 1,
     * which makes the response replace the adapter rows; pull-up passes 2 directly to append
     * instead.
     */
    private int mType = 1;
    /**
     * Search-list counterparts of currentPage and mType, with the same reset, increment and
     * rollback rules, driven through Searchstaff.
     */
    private int currentPage2 = 1;
    private int mType2 = 1;
    private PullToRefreshListView search_staff_ListView;
    private StaffAdapter searchadapter;
    private EditText search;
    private LinearLayout search_staff;
    private LinearLayout all_staff;
    /**
     * Holds the last page parsed from a search response; it is rebuilt on every successful reply.
     */
    private ArrayList<StaffInfo> searchStaffList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companystaff);
        initViews();
        // Loads page one in replace mode. It must run after initViews because the response
        // callback writes into all_person, the list view and its adapter.
        staff(currentPage,mType); //获取企业员工
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.memeber), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        all_staff = (LinearLayout) findViewById(R.id.all_staff);
        search_staff = (LinearLayout) findViewById(R.id.search_staff);
        search = (EditText) findViewById(R.id.search);
        all_person = (TextView) findViewById(R.id.all_person);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.all_staff_ListView);
        search_staff_ListView = (PullToRefreshListView) findViewById(R.id.search_staff_ListView);

        // Each list gets its own StaffAdapter, so all-staff paging and search paging never mix
        // rows.
        adapter = new StaffAdapter();
        pullToRefreshListView.setAdapter(adapter);

        searchadapter = new StaffAdapter();
        search_staff_ListView.setAdapter(searchadapter);

    }

    @Override
    protected void initEvents() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                all_staff.setVisibility(View.GONE);
                // An empty box brings back the full staff list. Any text shows the search panel
                // instead, whose rows stay as they were until the next search request succeeds.
                if(s.length() == 0){
                    all_staff.setVisibility(View.VISIBLE);
                    search_staff.setVisibility(View.GONE);
                }else {
                    all_staff.setVisibility(View.GONE);
                    search_staff.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        final InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key-down, so the matching key-up does not start a
                // second search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Utils.isNetConnected(mApp)) {
                        // Search needs at least two characters after trimming. For example, " a "
                        // trims to "a", which has length 1, so only the hint toast is shown.
                        if (search.getText().toString().trim().length() > 1) {
                            search.setText(search.getText().toString().trim());
                            // A new search always starts from page one in replace mode.
                            currentPage2 = 1;
                            Searchstaff(currentPage2, mType2, search.getText().toString().trim()); //搜索员工
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.input_2num_or_more));
                        }
                        // The keyboard is hidden whether the search ran or the text was too short.
                        im.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(
                                R.string.check_network));
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });

        //刷新列表
        search_staff_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down re-runs the current box text from page one, replacing the rows; unlike
                // Enter, it applies no two-character check.
                currentPage2 = 1;
                Searchstaff(currentPage2, mType2, search.getText().toString().trim()); //搜索员工
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up moves to the next page and passes 2 so the results are appended. If the
                // request fails, the error callback undoes this increment.
                currentPage2 += 1;
                Searchstaff(currentPage2, 2, search.getText().toString().trim()); //搜索员工
            }
        });


        //刷新列表
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads the first ten staff and replaces whatever pages were shown.
                currentPage = 1;
                staff(currentPage,mType); //获取企业员工
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up fetches the next page in append mode; onError rolls the counter back on
                // failure.
                currentPage += 1;
                staff(currentPage,2); //获取企业员工
            }
        });

    }

    /**
     * 获取企业员工
     */
    private void staff(final int currentPage,final int mType) {
        String url = "http://api.example:81/index.php/v5/company/staff";

        // The user id stored in SPUtils, defaulting to "0", is combined with the URL through
        // Utils.md5Str and then Utils.getMD5Str to form the interfacekey sent with the request.
        String temp = SPUtils.get(mApp, "userid", "0") + "";

        String md5 = Utils.md5Str(url, temp);
        String md5Str = Utils.getMD5Str(md5);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Converts the 1-based page to a row offset in steps of ten: page 1 gives start 0 and page
        // 3 gives start 20. The limit stays at 10 to match the full-page test below.
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());

        // The whole JSON object travels as one query parameter named data, and tag(this) is what
        // lets onDestroy cancel this call.
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onError(Call arg0, Exception arg1,int arg2) {
                                pullToRefreshListView.onRefreshComplete();
                                // Only an append request rolls back the page field, so the next
                                // pull-up asks for the same page again. The parameter shadows the
                                // field, which is why the qualified name is needed.
                                if (mType == 2) CompanyStaffesActivity.this.currentPage -= 1;
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                            }

                            @Override
                            public void onResponse(String arg0, int arg1) {
                                Logger.i("staff" + arg0);
                                try {
                                    JSONObject j = new JSONObject(arg0);
                                    String code = j.getString("code");
                                    // The reply must carry code "1". Any other code shows the
                                    // server's message and leaves the list unchanged.
                                    if (code.equals("1")) {
                                        // 得到data对应的json串
                                        String datastr = j.getString("data");
                                        // The data value arrives as a string holding JSON, so it
                                        // is parsed a second time.
                                        JSONObject json = new JSONObject(datastr);
                                        String all_staff = json.getString("all_staff");//总员工数
                                        // The total from all_staff is shown with the person label
                                        // on every successful page, not only the first.
                                        all_person.setText(all_staff+ getString(R.string.person));
                                        allStaffList = new ArrayList<StaffInfo>();
                                        // A missing or null stafflist leaves the empty list in
                                        // place, so the adapter is reset or appended with nothing
                                        // instead of the parse failing.
                                        if (!json.isNull("stafflist")) {
                                            Object listStr = json.get("stafflist");
                                            Gson gson = new Gson();
                                            allStaffList = gson.fromJson(listStr.toString(), new TypeToken<ArrayList<StaffInfo>>() {
                                            }.getType());
                                        }
                                        pullToRefreshListView.onRefreshComplete();
                                        // Type 1 replaces the adapter's rows with this page; type
                                        // 2 adds them after the rows already shown.
                                        if (mType == 1) {
                                            adapter.setItemLast(allStaffList);
                                        } else if (mType == 2) {
                                            adapter.addItemLast(allStaffList);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // A full page of ten means more rows may follow, so
                                        // pull-up is enabled. Fewer than ten, including zero,
                                        // leaves only pull-down refresh; for example, a last page
                                        // of 7 rows switches to PULL_FROM_START.
                                        if (allStaffList.size() == 10) {
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        } else {
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        }

                                    } else {
                                        String message = j.getString("message");
                                        StringUtils.showLongToast(mApp, message);
                                    }
                                } catch (Exception e) {
                                    // Any JSON or Gson failure ends here with a generic failure
                                    // toast. This includes a missing code, data or all_staff key.
                                    e.printStackTrace();
                                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                                }

                            }
                        });

    }



    /**
     * 搜索员工
     */
    private void Searchstaff(final int currentPage,final int mType,String name) {
        String url = "http://api.example:81/index.php/v5/company/staff";

        String temp = SPUtils.get(mApp, "userid", "0") + "";

        String md5 = Utils.md5Str(url, temp);
        String md5Str = Utils.getMD5Str(md5);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // This is the same request as staff with searchkey added; the endpoint, signing and paging
        // are shared.
        jsonObject.addProperty("searchkey", name);
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onError(Call arg0, Exception arg1,int arg2) {
                                search_staff_ListView.onRefreshComplete();
                                // Rolls back the search page counter after a failed append, so the
                                // next pull-up retries that page.
                                if (mType == 2) currentPage2 -= 1;
                                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                            }

                            @Override
                            public void onResponse(String arg0, int arg1) {
                                Logger.i("staff" + arg0);
                                try {
                                    JSONObject j = new JSONObject(arg0);
                                    String code = j.getString("code");
                                    if (code.equals("1")) {
                                        // 得到data对应的json串
                                        String datastr = j.getString("data");
                                        JSONObject json = new JSONObject(datastr);
                                        // No all_staff count is read here, so the total label
                                        // keeps the figure from the full list.
                                        searchStaffList = new ArrayList<StaffInfo>();
                                        if (!json.isNull("stafflist")) {
                                            Object listStr = json.get("stafflist");
                                            Gson gson = new Gson();
                                            searchStaffList = gson.fromJson(listStr.toString(), new TypeToken<ArrayList<StaffInfo>>() {
                                            }.getType());
                                        }
                                        search_staff_ListView.onRefreshComplete();
                                        if (mType == 1) {
                                            searchadapter.setItemLast(searchStaffList);
                                        } else if (mType == 2) {
                                            searchadapter.addItemLast(searchStaffList);
                                        }
                                        searchadapter.notifyDataSetChanged();
                                        // The same full-page rule as the all-staff list decides
                                        // whether the search results can load more.
                                        if (searchStaffList.size() == 10) {
                                            search_staff_ListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        } else {
                                            search_staff_ListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        }

                                    } else {
                                        String message = j.getString("message");
                                        StringUtils.showLongToast(mApp, message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Parse failures in a search reply are reported as the member
                                    // not being found.
                                    StringUtils.showLongToast(mApp, getString(R.string.not_find_the_member));
                                }

                            }
                        });

    }



    /**
     * Backs both lists. It renders StaffInfo rows, and each row opens that person's profile.
     */
    class StaffAdapter extends BaseAdapter {
        ArrayList<StaffInfo> listinfo;

        public StaffAdapter() {
            listinfo = new ArrayList<StaffInfo>();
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Rows are recycled. A new row inflates adapter_staff and caches its child views in a
            // ViewHolder stored as the tag; a reused row reads that holder back.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_staff, null);
                mHolder = new ViewHolder();

                mHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                mHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                mHolder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                mHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                mHolder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                mHolder.complete_ut = (TextView) convertView.findViewById(R.id.complete_ut);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            final StaffInfo info = listinfo.get(position);

            Glide.with(mApp)
                    .load(info.picture) //图片地址
                    .crossFade()
                    .into(mHolder.head_iv);

            // Company badge: "1" shows the coloured icon, "0" the grey one, and any other value
            // clears the image so a recycled row does not keep an old badge.
            if (info.isCertifiedCompany.equals("1")) {
                mHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                mHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                mHolder.qy_iv.setImageResource(0);
            }
            mHolder.nickname_tv.setText(info.nickname);
            // The level text is the localised label, a space, then vigor_level.
            mHolder.level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level);
            mHolder.complete_ut.setText(info.realname);
            // A new listener is set on every bind and captures this row's info, so a recycled row
            // opens the person now shown in it.
            mHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    // The staff member's user_id is passed under the extra key userid.
                    intent.putExtra("userid",info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }



        /**
         * Appends a page after the current rows; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void addItemLast(ArrayList<StaffInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Makes the given list the adapter's backing list, replacing the old rows. Later
         * addItemLast calls append into that same list object.
         */
        public void setItemLast(ArrayList<StaffInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<StaffInfo> getListInfo() {
            return listinfo;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        class ViewHolder {
            private RelativeLayout layout;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView complete_ut;
        }

    }




    /**
     * 调用Utils.isShouldHideInput方法判断当前点击的位置是否不在EditText
     * 如果不在EditText则隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fresh touch-down is checked. super is always called, so the touch still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出页面时取消以本页面为标记的网络请求
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
