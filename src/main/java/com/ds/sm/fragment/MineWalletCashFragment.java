/*
 * Lists the user's wallet cash records ten per page with pull-to-refresh, and reloads from page 1
 * when an "applyToCash" string is posted on the default EventBus. Page 1 replaces the adapter
 * list, later pages append, and a full page keeps pull-up enabled. The fragment registers with the
 * EventBus in onCreate and unregisters in onDestroy, where it also cancels its tagged requests.
 * Each row shows the record's source, date, signed amount and a status badge.
 */
package com.ds.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.CashInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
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

public class MineWalletCashFragment extends Fragment {
    /**
     * Argument key: newInstance stores the int under it and onCreate reads it back into position.
     */
    private static final String ARG_POSITION = "position";
    private int position;
    private ProgressLayout progressLayout;
    private PullToRefreshListView pullToRefreshListView;//list
    private ImageView null_iv;//空布局
    private CashAdapter cashAdapter;

    /**
     * 1-based page; page n requests rows from (n - 1) * 10.
     */
    private int currentPage = 1;
    private int mType = 1;

    public static MineWalletCashFragment newInstance(int position) {
        MineWalletCashFragment fragment = new MineWalletCashFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        null_iv = (ImageView) view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        cashAdapter = new CashAdapter();
        pullToRefreshListView.setAdapter(cashAdapter);
        // First load uses page 1 and type 1, replacing the empty list.
        cashDetail(currentPage, mType);
        initEvents();
        return view;
    }

    /**
     * Delivered on the main thread, so it can update views directly; any posted String arrives
     * here, but only "applyToCash" triggers a reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (event.equals("applyToCash")) {
            currentPage = 1;
            cashDetail(currentPage, 1);
        }
    }

    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset before the request so the next pull-up asks for page 2.
                currentPage = 1;
                cashDetail(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances the shared page before sending; onError moves it back if this append
                // fails.
                cashDetail(++currentPage, 2);
            }
        });
    }

    /**
     * The currentPage parameter shadows the field, so onError changes the field through
     * MineWalletCashFragment.this. Example: page 2 sends start "10" and limit "10".
     */
    private void cashDetail(int currentPage, final int type) {
        String mUrl = "http://api.example:81/index.php/v5/pcenter/cashDetail";
        //签名
        String result = Utils.md5Str(mUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(result));//请求参数加密
        object.addProperty("temptime", Utils.getTempTime());//请求参数加密
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("start", (currentPage - 1) * 10 + "");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        // Tagged with this fragment so onDestroy can cancel it while pending.
        OkHttpUtils
                .get()
                .url(mUrl)
                .tag(this)
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<CashInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<CashInfo>> userInfo) {
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Type 1 replaces the list and shows the empty image only for zero rows;
                        // type 2 appends and always hides it.
                        if (type == 1) {
                            cashAdapter.setItemLast(userInfo.data);
                            if (userInfo.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            cashAdapter.addItemLast(userInfo.data);
                        }
                        cashAdapter.notifyDataSetChanged();

                        // Exactly 10 rows keeps pull-up; fewer, e.g. 4, leaves only pull-down so
                        // no further page is requested.
                        if (userInfo.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Rolls back only after a failed append, so the next pull-up retries the
                        // same page.
                        if (type == 2) {
                            MineWalletCashFragment.this.currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Binds cash records to rows; listinfo is replaced on reload and extended on append.
     */
    private class CashAdapter extends BaseAdapter {

        ArrayList<CashInfo> listinfo = new ArrayList<>();

        public CashAdapter() {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.adapter_cash, null);
                viewHolder = new ViewHolder();
                viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
                viewHolder.level_tv = (TextView) view.findViewById(R.id.level_tv);
                viewHolder.complete_tv = (TextView) view.findViewById(R.id.complete_tv);
                viewHolder.soucre_tv = (TextView) view.findViewById(R.id.soucre_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name_tv.setText(listinfo.get(i).source);
            viewHolder.level_tv.setText(listinfo.get(i).add_date);
            // Type "9" shows the amount as outgoing with a minus sign, and every other type gets a
            // plus, e.g. money "50" with type "9" shows "-50".
            if (listinfo.get(i).type.equals("9")) {
                viewHolder.complete_tv.setText("-" + listinfo.get(i).money);
            } else {
                viewHolder.complete_tv.setText("+" + listinfo.get(i).money);
            }

            // a recycled row may still carry the listener of an earlier failed entry
            viewHolder.soucre_tv.setOnClickListener(null);
            // Status "1" hides the badge, "2" shows a grey in-progress badge, "3" a red failure
            // badge that toasts the record's tips on tap, and any other value a green success
            // badge. Each branch sets visibility, so a recycled row never keeps the old state.
            if (listinfo.get(i).status.equals("1")) {
                viewHolder.soucre_tv.setVisibility(View.GONE);
            } else if (listinfo.get(i).status.equals("2")) {
                viewHolder.soucre_tv.setVisibility(View.VISIBLE);
                viewHolder.soucre_tv.setBackground(getResources().getDrawable(R.drawable.text_gray));
                viewHolder.soucre_tv.setText(getContext().getResources().getString(R.string.apply_ing));
            } else if (listinfo.get(i).status.equals("3")) {
                viewHolder.soucre_tv.setVisibility(View.VISIBLE);
                viewHolder.soucre_tv.setBackground(getResources().getDrawable(R.drawable.text_red));
                viewHolder.soucre_tv.setText(getContext().getResources().getString(R.string.caosee_fail));
                viewHolder.soucre_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tips text is read at tap time from the row now at position i.
                        StringUtils.showLongToast(getContext(), listinfo.get(i).tips);
                    }
                });
            } else {
                viewHolder.soucre_tv.setVisibility(View.VISIBLE);
                viewHolder.soucre_tv.setBackground(getResources().getDrawable(R.drawable.text_green));
                viewHolder.soucre_tv.setText(getContext().getResources().getString(R.string.caosee_sussce));
            }
            return view;
        }

        /**
         * Appends into the list object currently held.
         */
        public void addItemLast(ArrayList<CashInfo> datas) {
            listinfo.addAll(datas);
        }

        /**
         * Keeps the response list itself; notifyDataSetChanged must follow.
         */
        public void setItemLast(ArrayList<CashInfo> datas) {
            listinfo = datas;
        }

        public ArrayList<CashInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            private TextView name_tv;
            private TextView level_tv;
            private TextView complete_tv;
            private TextView soucre_tv;
        }
    }

}
