/*
 * Shows the current user's medals of one category in a grid and opens a detail dialog when a medal
 * is tapped. newInstance stores the category id in the arguments, onCreate reads it back, and
 * onCreateView builds the grid and requests the medal list once. The response replaces the
 * adapter's list, and the click handler reads from that same list by position. The request is
 * tagged with the fragment so onDestroy can cancel it.
 */
package com.ds.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.dialog.MineMedalDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MedalInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 我的勋章
 */

public class MineMedalFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the category id string.
     */
    private static final String ARG_POSITION = "position";
    private String categoryId;
    private MedalAdapter adapter;
    private ProgressLayout progressLayout;
    private GridView gridView;
    private MineMedalDialog dialog;

    /**
     * Create the fragment through this factory; onCreate reads the category id from the Bundle set
     * here and would fail without it.
     */
    public static MineMedalFragment newInstance(String categoryId) {
        MineMedalFragment fragment = new MineMedalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minemedal, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.id_stickynavlayout_progressLayout);
        progressLayout.showProgress();
        gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new MedalAdapter();
        gridView.setAdapter(adapter);
        // The medal list is requested once per created view; no refresh gesture is wired here.
        medalList(categoryId);
        initEvents();
        return view;
    }

    protected void initEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list getView draws from, so the dialog gets
                // the medal shown in that cell.
                MedalInfo info = adapter.getListInfo().get(position);
                // A new dialog is built for each tap and kept in the field.
                dialog = new MineMedalDialog(getContext(),info);
                dialog.show();
            }
        });
    }


    private void medalList(String category_id) {
        String mUrl = "http://api.example:81/index.php/v5/user/medalList";
        //签名
        String result = Utils.md5Str(mUrl, SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(result));//请求参数加密
        object.addProperty("temptime", Utils.getTempTime());//请求参数加密
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("category_id", category_id);
        Logger.i("请求参数" + object.toString());
        // Tagging with this fragment lets the cancelTag call in onDestroy find this request.
        OkHttpUtils
                .get()
                .url(mUrl)
                .addParams("data", object.toString())
                .tag(this)
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<MedalInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<MedalInfo>> daShenListCodeMessage) {
                        // The response list replaces the adapter's list before the grid refreshes;
                        // nothing is appended.
                        adapter.setItemLast(daShenListCodeMessage.data);
                        adapter.notifyDataSetChanged();
                        progressLayout.showContent();
                    }

                    @Override
                    public void onError(String e) {
                        Logger.i("error" + e);
                        // On failure the progress view is still hidden, leaving the grid as it
                        // was, which is empty on the first load.
                        progressLayout.showContent();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged in medalList that are still pending.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Draws one medal image per grid cell from infoList.
     */
    private class MedalAdapter extends BaseAdapter {

        private ArrayList<MedalInfo> infoList = new ArrayList<>();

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
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_medal, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Glide loads this medal's picture into the cell, replacing what a recycled cell
            // showed before.
            Glide.with(getContext()).load(infoList.get(i).pic).crossFade().into(viewHolder.image);
            return view;
        }

        /**
         * Keeps the response list itself; callers call notifyDataSetChanged afterwards.
         */
        public void setItemLast(ArrayList<MedalInfo> datas) {
            infoList = datas;
        }

        public ArrayList<MedalInfo> getListInfo() {
            return infoList;
        }

        class ViewHolder {
            private ImageView image;
        }
    }

}
