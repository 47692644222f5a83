/*
 * Fetches the list of event categories once the fragment's view exists and shows each category's
 * image and name in a list; tapping a row opens CompanyBuildFirstEeventChildListFragment for that
 * category. onCreateView inflates and binds the layout, onViewCreated sends the request, and the
 * reply callback builds a fresh CompanyBuildAdres adapter for listView. While the view lives, the
 * hosting activity is published in the static field activity. When the view is torn down, it
 * finishes PhysicalActivity or CompanyNewBuildActivity if their static activity fields are set,
 * starts MTabActivity on item 1 and finishes its own activity.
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
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventCategory;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CompanyBuildFirstEeventFragment extends Fragment {


    @Bind(R.id.search_staff_ListView)
    ListView listView;
    /**
     * Static handle to the hosting activity, set in onCreateView and cleared in onDestroyView.
     */
    public static Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailcompanybuildadress, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventCategory();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The field is cleared only while it still points at this fragment's activity, so a value
        // set by another instance in a different activity is not wiped.
        if (activity == getActivity()) {
            activity = null;
        }

        // This check and the next one are independent, so when both static fields are set, both
        // blocks run in turn.
        if (PhysicalActivity.activity != null) {
            PhysicalActivity.activity.finish();
            Intent typeIntent = new Intent(getContext(), MTabActivity.class);
            typeIntent.putExtra("CurrentItem", 1);
            startActivity(typeIntent);
            getActivity().finish();
        }

        if (CompanyNewBuildActivity.activity != null) {
            CompanyNewBuildActivity.activity.finish();
            Intent typeIntent = new Intent(getContext(), MTabActivity.class);
            typeIntent.putExtra("CurrentItem", 1);
            startActivity(typeIntent);
            getActivity().finish();
        }
    }

    private void eventCategory() {
        String url = "http://api.fitness.example:81/index.php/v5/event/eventCategory";

        // The stored user id is read with "0" as its default, and it feeds both the request key
        // and the client_user_id field.
        Object content = SPUtils.get(getContext(), "userid", "0");
        String KeyString = Utils.md5Str(url, content);
        JsonObject jsonObject = new JsonObject();
        // interfacekey is Utils.getMD5Str applied to KeyString, which comes from the URL and the
        // user id; temptime comes from Utils.getTempTime.
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(KeyString));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object goes out as a single query parameter named data on a GET request.
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<EventCategory>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<EventCategory>> codeMessage) {
                        // The reply can arrive after onDestroyView has unbound the views, which
                        // sets listView to null; returning here keeps the callback from touching a
                        // view that is gone.
                        if (listView == null) {
                            return;
                        }
                        // Each reply builds a new adapter directly around codeMessage.data, so
                        // getCount and getView read that list as it stands.
                        CompanyBuildAdres companyBuildAdres = new CompanyBuildAdres(codeMessage.data);

                        listView.setAdapter(companyBuildAdres);


                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                    }

                });
    }

    /**
     * Adapter over the category list: item ids are simply positions, and each row shows the
     * category image and name and opens the child list when tapped.
     */
    class CompanyBuildAdres extends BaseAdapter {
        private ArrayList<EventCategory> listInfo;

        public CompanyBuildAdres(ArrayList<EventCategory> informationInfos) {
            listInfo = informationInfos;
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
            // Rows are recycled: a new row is inflated only when the ListView passes no
            // convertView, and its child views are cached in a ViewHolder stored as the tag so
            // later calls skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_companybuildevent, null);
                holder = new ViewHolder();
                holder.layout_RL = (RelativeLayout) convertView.findViewById(R.id.layout_RL);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.image = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Glide.with(getContext())    //创建Glide表达式，最好是android.support.v4.app.Fragment ，android.app.Fragment
                    .load(listInfo.get(position).img)    //图片url或者方法
                    .placeholder(R.mipmap.bg_placeholder)    //设置默认加载图片（第一次加载时使用图片）
                    .crossFade()
                    .into(holder.image);                       //图片加载到哪一个ImageView上

            holder.nickname_tv.setText(listInfo.get(position).category_name);

            // A new listener is set every time the row is bound, replacing the one from its
            // previous position, so a tap always uses the position the row currently shows.
            holder.layout_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    // The child fragment receives the category id under the key "id" and takes the
                    // category name as its title.
                    bundle.putString("id", listInfo.get(position).id);
                    Utils.startFragment(getActivity(), listInfo.get(position).category_name, CompanyBuildFirstEeventChildListFragment.class, bundle);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private RelativeLayout layout_RL;
            private TextView nickname_tv;
            private ImageView image;
        }
    }

}
