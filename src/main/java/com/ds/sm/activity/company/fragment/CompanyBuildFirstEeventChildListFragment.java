/*
 * Lists the event types of one category, read from the "id" argument, and opens a detail screen
 * when an unlocked type is tapped. onViewCreated calls eventTypeList. Its callback builds a new
 * CompanyBuildAdres over the returned list and sets it on listView. Types whose free flag is not
 * "1" show a locked overlay and do nothing when tapped.
 */
package com.ds.sm.activity.company.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.company.DetailCompanyBuildFirstEeventActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventTypeList;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CompanyBuildFirstEeventChildListFragment extends Fragment {
    @Bind(R.id.search_staff_ListView)
    ListView listView;
    String id;

    /**
     * Static reference to the hosting activity, shared by every instance of this fragment. It is
     * set in onCreateView and cleared in onDestroyView.
     */
    public static Activity activity;

    public CompanyBuildFirstEeventChildListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments Bundle. This id is sent to the server as category_id.
        id = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailcompanybuildadress, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Runs once per created view, so each new view fetches the list again.
       eventTypeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clears the field only if it still points at this fragment's activity, so a value set by
        // another instance stays in place.
        if (activity == getActivity()) {
            activity = null;
        }
    }

    /**
     * Fetches every type of the category in one request. Its data parameter carries a key built by
     * Utils.md5Str and Utils.getMD5Str from the URL and the stored user id, a time value, the user
     * id and the category id.
     */
    private void eventTypeList() {

        String urlString = "http://api.example:81/index.php/v5/event/eventTypeList";
        String md5Str = Utils.md5Str(urlString, SPUtils.get(getContext(),"userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("category_id", id);
        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/event/eventTypeList")
                .addParams("data", jsonObject.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<EventTypeList>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<EventTypeList>> response) {
                // Returns when the response arrives after onDestroyView has nulled the bound list.
                if (listView == null) {
                    return;
                }
                // Each response replaces the whole adapter, because this list has no paging.
                CompanyBuildAdres adater = new CompanyBuildAdres(response.data);
                listView.setAdapter(adater);
            }

            @Override
            public void onError(String message) {
                // Failures are only logged. The list stays as it was, which is empty on the first
                // load.
                Logger.i("error"  + message);
            }
        });
    }

    /**
     * Adapter over the fixed list from one response. Its size and order never change after
     * construction.
     */
    class CompanyBuildAdres extends BaseAdapter {

        private ArrayList<EventTypeList> listInfo;

        public CompanyBuildAdres(ArrayList<EventTypeList> listInfo) {
            this.listInfo = listInfo;
        }

        @Override
        public int getCount() {
            return listInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is given. Later calls take the
                // ViewHolder back from the tag.
                convertView = View.inflate(parent.getContext(), R.layout.adapter_companybuildeventchild, null);
                holder = new ViewHolder();
                holder.layout_RL = (RelativeLayout) convertView.findViewById(R.id.layout_RL);
                holder.locked_RL = (RelativeLayout) convertView.findViewById(R.id.locked_RL);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.subm_tv = (TextView) convertView.findViewById(R.id.subm_tv);
                holder.image = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The placeholder shows until the picture loads, so a recycled row does not flash the
            // previous type's image.
            Glide.with(getContext()).load(listInfo.get(position).img)
                    .placeholder(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(holder.image);
            holder.nickname_tv.setText(listInfo.get(position).type_name);
            holder.subm_tv.setText(listInfo.get(position).type_brief);
            // Only free "1" unlocks a type. Its lock is hidden, and a tap opens
            // DetailCompanyBuildFirstEeventActivity with the type's id.
            if (listInfo.get(position).free.equals("1")) {
                holder.locked_RL.setVisibility(View.GONE);
                holder.layout_RL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DetailCompanyBuildFirstEeventActivity.class);
                        intent.putExtra("id", listInfo.get(position).id);
                        startActivity(intent);
                    }
                });
            } else {
                holder.locked_RL.setVisibility(View.VISIBLE);
                // The listener is removed so that a recycled row that showed a free type does not
                // stay clickable.
                holder.layout_RL.setOnClickListener(null);
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView nickname_tv, subm_tv;
            private RelativeLayout layout_RL, locked_RL;
        }

    }
}
