/*
 * Lists the actions of one fast plan, picked by the fast_plan_id argument. After the view exists,
 * it attaches an empty adapter and sends one GET request; a successful reply replaces the
 * adapter's list and refreshes the view. Tapping a row first checks the storage-write permission.
 * Without it, the tap asks for both storage permissions and stops, so the user must tap again.
 * With it, DetailFastBodyAction opens with the row's id, cover, name and picture. The permission
 * callback only shows a toast.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.ActionListInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class FastBodyActionListFragment extends Fragment {
    @Bind(R.id.listView)
    ListView listView;


    String fast_plan_id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing key leaves fast_plan_id null, and it is
        // then sent as-is in the request.
        fast_plan_id = getArguments().getString("fast_plan_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fastaction, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Created in onViewCreated before the request starts, so the callback always has an adapter to
     * fill.
     */
    ListAdapter adapter;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        fastPlanActionList();


    }

    private void fastPlanActionList() {
        // The interfacekey is built by hashing the endpoint together with the stored user id, then
        // hashing that result again with getMD5Str; the user id defaults to "0" when none is
        // stored.
        String md0 = Utils.md5Str("http://api.example:81/index.php/v5/plan/fastPlanActionList", SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md0));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("fast_plan_id", fast_plan_id);
        Logger.i("请求参数"+object.toString());

        // The whole JSON object travels as one string in the single "data" query parameter.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/plan/fastPlanActionList")
                .addParams("data", object.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<ActionListInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ActionListInfo>> response) {
                // This replaces the list rather than appending, so a repeated request doesn't
                // duplicate rows; the adapter then holds the response's own list object.
                adapter.setItemLast(response.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // A failed request is only logged, and the list stays as it was, empty on the
                // first load.
                Logger.i("error"+message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the row click's permission request; only the first result, the
        // write permission, decides which toast appears.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(getContext(), getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(getContext(), getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Holds the rows shown by the list; the item id is simply the row position.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<ActionListInfo> listinfo = new ArrayList<>();

        private ListAdapter() {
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
        public View getView(int position, View itemView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so the child lookups run
            // once per inflated row, not on every bind.
            if (itemView == null) {
                itemView = View.inflate(parent.getContext(), R.layout.adapter_item_fastaction, null);
                holder = new ViewHolder();
                holder.linear = (LinearLayout) itemView.findViewById(R.id.linear);
                holder.image = (ImageView) itemView.findViewById(R.id.image);
                holder.name_tv = (TextView) itemView.findViewById(R.id.name_tv);
                holder.des_tv = (TextView) itemView.findViewById(R.id.des_tv);
                itemView.setTag(holder); //将ViewHolder存储在View中
            } else {
                holder = (ViewHolder) itemView.getTag();                //重获取ViewHolder
            }
            final ActionListInfo info = listinfo.get(position);
            // Loaded through the hosting activity, so the image request follows that activity's
            // lifecycle.
            Glide.with(getActivity()).load(info.action_cover).crossFade().into(holder.image);
            holder.name_tv.setText(info.action_name);
            holder.des_tv.setText(info.finished_num + "人次已完成");

            // The listener is set on every bind, so a recycled row opens the info of its current
            // position, not the one it first showed.
            holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检查权限
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Only write is checked, but write and read are both asked for; the tap
                        // returns here without opening anything.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        return;
                    } else {
                        // Passes the row's id as fast_plan_action_id along with its cover, name
                        // and picture for the detail screen.
                        Intent intent = new Intent(getContext(), DetailFastBodyAction.class);
                        intent.putExtra("fast_plan_action_id", info.id);
                        intent.putExtra("action_cover", info.action_cover);
                        intent.putExtra("action_name", info.action_name);
                        intent.putExtra("action_pic", info.action_pic);
                        startActivity(intent);

                    }

                }
            });

            return itemView;
        }

        class ViewHolder {
            private LinearLayout linear;
            private TextView name_tv;
            private TextView des_tv;
            private ImageView image;
        }

        /**
         * Appends to the current list, unlike setItemLast, which swaps the list out.
         */
        public void addItemLast(ArrayList<ActionListInfo> list) {
            listinfo.addAll(list);
        }

        /**
         * Keeps the given list by reference, so later changes to that list show up in the adapter
         * after the next notifyDataSetChanged.
         */
        public void setItemLast(ArrayList<ActionListInfo> listinfo) {
            this.listinfo = listinfo;
        }

        public ArrayList<ActionListInfo> getListInfo() {
            return listinfo;
        }
    }

}
