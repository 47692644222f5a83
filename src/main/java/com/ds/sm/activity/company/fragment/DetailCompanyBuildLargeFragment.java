/*
 * Shows the strings of the buildpeople array resource as a list. Tapping a row saves that string
 * under "buildCompanyPeople" in SPUtils and finishes the hosting activity. The list view is bound
 * in onCreateView, given its adapter in onViewCreated and unbound in onDestroyView.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.hyphenate.easeui.SPUtils;

public class DetailCompanyBuildLargeFragment extends Fragment {
    @Bind(R.id.search_staff_ListView)
    ListView listView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailcompanybuildadress, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps the array as given, so rows follow array order and getItemId is simply
        // the index.
        CompanyBuildAdres adapter = new CompanyBuildAdres(getResources().getStringArray(R.array.buildpeople));
        listView.setAdapter(adapter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Adapter over a fixed string array; the count is the array length, so an empty array gives an
     * empty list.
     */
    class CompanyBuildAdres extends BaseAdapter {
        private String[] mProvinceDatas;

        public CompanyBuildAdres(String[] str) {
            mProvinceDatas = str;
        }

        @Override
        public int getCount() {
            return mProvinceDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return mProvinceDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is passed in; the holder stored in
            // the tag spares reused rows the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.companybuildadress, null);
                viewHolder = new ViewHolder();
                viewHolder.layout_RL = (RelativeLayout) convertView.findViewById(R.id.layout_RL);
                viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nickname_tv.setText(mProvinceDatas[position]);
            // The listener is set again on every call because a recycled row may now stand for a
            // different position.
            viewHolder.layout_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped string and then closes the activity; no result intent is
                    // set.
                    SPUtils.put(getContext(),"buildCompanyPeople",mProvinceDatas[position]);
                    getActivity().finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout layout_RL;
            private TextView nickname_tv;
        }
    }

}
