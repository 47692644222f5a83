/*
 * Shows the plan types fetched from the server as a single-choice list and records which one the
 * user picks. The constructor starts the request and then builds the adapter, and the response
 * fills both the selection map and the adapter's list. The position-to-flag map set is shared by
 * the click handler, which marks the clicked entry and clears the rest, and by getView, which
 * draws each row's marker from it. A click also stores the chosen type's id in preferences and its
 * name in the static name field, and makes validate return true.
 */
package com.ds.sm.register;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PlanType;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainCard extends BaesRegister2 {

    private ListView listView;
    /**
     * Static, so the last chosen name stays readable without an instance and outlives this card.
     * It is empty until a row is clicked.
     */
    public static String name = "";
    /**
     * Maps each list position to whether it is selected. getView unboxes its value, so every shown
     * position needs a key.
     */
    private HashMap<Integer, Boolean> set = new HashMap<>();
    private TrainAdapter adapter;
    private boolean isvalidate = false;

    public TrainCard(HomePageTrainPlanActivity context, View view) {
        super(context, view);
        // This only starts the request. Its callback uses adapter, so it relies on the response
        // arriving after the next two lines assign it.
        planType();
        adapter = new TrainAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks keys 0 to set.size()-1 as filled by planType and turns on only the clicked
                // position, so choosing a row clears the previous pick.
                for (int i = 0; i < set.size(); i++) {
                    if (position == i) {
                        set.put(i, true);
                    } else {
                        set.put(i, false);
                    }
                }
                name = adapter.getListInfo().get(position).name;
                // Persists the chosen type's id under "type_id"; each later click overwrites it.
                SPUtils.put(mContext, "type_id", adapter.getListInfo().get(position).id);
                adapter.notifyDataSetChanged();
                isvalidate = true;
                // Recolours the activity's static next_text to #0096d6 once a choice exists, in
                // step with validate now returning true.
                HomePageTrainPlanActivity.next_text.setTextColor(Color.parseColor("#0096d6"));
            }
        });
    }

    @Override
    public boolean validate() {
        // True once any row has been clicked; reloading the list does not reset it.
        if (isvalidate) {
            return true;
        }
        return false;
    }


    private void planType() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/plan/planType", SPUtils.get(mContext, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        Logger.i("请求参数" + json.toString());
        // Sent as a GET, so the JSON goes as the "data" query parameter.
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/plan/planType")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<PlanType>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<PlanType>> planType) {
                        // The map is rebuilt before the list is swapped and the view refreshed, so
                        // getView finds a false entry for every new position instead of a null it
                        // cannot unbox. Any earlier pick is cleared here.
                        set.clear();
                        for (int i = 0; i < planType.data.size(); i++) {
                            set.put(i, false);
                        }
                        adapter.setItemLast(planType.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Logger.i("error" + errorMessage);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean isChange() {
        return true;
    }

    /**
     * Row adapter over listinfo. Selection state lives in the outer set map, not in the items.
     */
    class TrainAdapter extends BaseAdapter {
        ArrayList<PlanType> listinfo = new ArrayList<>();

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
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then recycled, and the ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_train, null);
                holder = new ViewHolder();
                holder.train_name_tv = (TextView) convertView.findViewById(R.id.train_name_tv);
                holder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PlanType planType = listinfo.get(position);
            holder.train_name_tv.setText(planType.name);
            // iv_quan1 marks the selected row and iv_quan2 marks the others.
            if (set.get(position)) {
                holder.choose_iv.setBackgroundResource(R.mipmap.iv_quan1);
            } else {
                holder.choose_iv.setBackgroundResource(R.mipmap.iv_quan2);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView train_name_tv;
            private ImageView choose_iv;
        }

        public void addItemLast(ArrayList<PlanType> list) {
            listinfo.addAll(list);
        }

        public void setItemLast(ArrayList<PlanType> list1) {
            // Keeps the caller's list itself rather than a copy, so getListInfo and the click
            // handler read that same list.
            listinfo = list1;
        }

        public ArrayList<PlanType> getListInfo() {
            return listinfo;
        }
    }
}
