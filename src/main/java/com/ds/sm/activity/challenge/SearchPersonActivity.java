/*
 * Lets the user search for people by a typed key and shows the matches ten per page in a
 * pull-to-refresh list. Pressing enter with at least two non-blank characters starts a search from
 * page one. Pull-down repeats it from page one and pull-up appends the next page, all through
 * Searchstaff, which replaces or appends rows depending on its mode argument. The page counter
 * currentPage2 is shared by these paths and is rolled back when a load-more request fails. Tapping
 * a row opens MinePersonInfoActivity for that user; the soft keyboard is shown shortly after start
 * and hidden on touches that Utils.isShouldHideInput picks out.
 */
package com.ds.sm.activity.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.StaffInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ClearEditText;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchPersonActivity extends BaseActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate, before initViews reads them.
     */
    @Bind(R.id.search)
    ClearEditText search;
    @Bind(R.id.back_tv)
    HondaTextView backTv;
    @Bind(R.id.search_staff_ListView)
    PullToRefreshListView searchStaffListView;
    /**
     * One-based page counter; page n maps to start offset (n - 1) * 10.
     */
    private int currentPage2 = 1;
    /**
     * Mode for new searches and pull-down reloads; it stays 1, so those requests replace the list.
     */
    private int mType2 = 1;
    private StaffAdapter searchadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchperson);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // React only to the enter key's press, not its release, so one enter starts one
                // search.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Utils.isNetConnected(mApp)) {
                        // A trimmed key of one character is rejected with a toast; "ab" is the
                        // shortest accepted key.
                        if (search.getText().toString().trim().length() > 1) {
                            // Write the trimmed key back so the field shows exactly what was
                            // searched.
                            search.setText(search.getText().toString().trim());
                            // a new search always starts from the first page
                            currentPage2 = 1;
                            Searchstaff(currentPage2, mType2, search.getText().toString().trim());
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.input_2num_or_more));
                        }
                        // The keyboard is hidden after either outcome of the length check, but not
                        // when the network check fails.
                        im.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }
                }
                // Returning false leaves the key event unconsumed, so the field still handles it
                // as well.
                return false;
            }
        });

        searchadapter = new StaffAdapter();
        searchStaffListView.setAdapter(searchadapter);
        // A one-shot timer shows the keyboard on the search field 500 ms after setup and cancels
        // itself when it fires.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) search.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search, 0);
            }
        }, 500);
    }

    @Override
    protected void initEvents() {
        searchStaffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage2 = 1;
                // Reloads page one with the field's current trimmed text, which may differ from
                // the last submitted key.
                Searchstaff(currentPage2, mType2, search.getText().toString().trim());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advance the page first; onError moves it back if this load-more fails.
                currentPage2 += 1;
                Searchstaff(currentPage2, 2, search.getText().toString().trim());
            }
        });
    }

    /**
     * The parameters shadow the fields, so each callback sees the page and mode of its own
     * request.
     */
    private void Searchstaff(final int currentPage2, final int mType2, String searchkey) {
        String key = Utils.md5Str("http://i.app.example:81/index.php/v5/home/appUserSearch", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));//用户id
        jsonObject.addProperty("searchkey", searchkey);

        // Page 2 gives start 10 with limit 10.
        jsonObject.addProperty("start", ((currentPage2 - 1) * 10) + "");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://i.app.example:81/index.php/v5/home/appUserSearch").addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<StaffInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<StaffInfo>> response2) {
                searchStaffListView.onRefreshComplete();
                if (mType2 == 1) {
                    searchadapter.setItemLast(response2.data);
                } else if (mType2 == 2) {
                    searchadapter.addItemLast(response2.data);
                }
                searchadapter.notifyDataSetChanged();
                // A full page of 10 keeps pull-up enabled; fewer rows mean the end of the results,
                // so only pull-down remains.
                if (response2.data.size() == 10) {
                    searchStaffListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    searchStaffListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // An empty page shows the server's message, and this also happens on an empty
                // load-more page.
                if (response2.data.size() == 0) {
                    StringUtils.showLongToast(mApp, response2.message);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                searchStaffListView.onRefreshComplete();
                // Undo the page increment only for a failed load-more, so the next pull-up retries
                // the same page.
                if (mType2 == 2) {
                    SearchPersonActivity.this.currentPage2 = currentPage2 - 1;
                }
                StringUtils.showLongToast(mApp, error);
            }
        });
    }

    class StaffAdapter extends BaseAdapter {

        /**
         * Rows in server order; setItemLast swaps in the reply's list and addItemLast appends to
         * the current one.
         */
        ArrayList<StaffInfo> listinfo = new ArrayList<>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listinfo.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_staff, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.complete_ut = (TextView) convertView.findViewById(R.id.complete_ut);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StaffInfo info = listinfo.get(position);
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            // A value of "1" shows the coloured badge, "0" the grey one, and any other value
            // clears the image.
            if (info.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            holder.level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level);
            holder.complete_ut.setText(info.realname);
            // The click listener is set on each bind so a recycled row opens the user of the row
            // it now shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public void addItemLast(ArrayList<StaffInfo> listinfo2) {
            listinfo.addAll(listinfo2);
        }

        public void setItemLast(ArrayList<StaffInfo> listinfo2) {
            listinfo = listinfo2;
        }

        public ArrayList<StaffInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private RelativeLayout layout;
            private RelativeLayout head_iv_RL;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView complete_ut;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down decides whether to hide the keyboard; the event is always passed on
        // to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(SearchPersonActivity.this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
