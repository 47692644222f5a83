/*
 * Binds a list of Sport objects to rows of a list widget, one row per element, in list order.
 * getView inflates the shared repository row layout only when no recycled row is passed in, and
 * hides its picture at that moment. It then writes the activity name and intro on every call. The
 * list is held by reference, so later changes to it show once the adapter is notified.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.Sport;

import java.util.ArrayList;

/**
 * The older activity list: a row a challenge, its name and its introduction.
 */
public class JoinAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Sport> list;

    public JoinAdapter(Context context, ArrayList<Sport> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repository, parent, false);
            convertView.findViewById(R.id.repository_iv).setVisibility(View.GONE);
        }
        Sport item = list.get(position);
        ((TextView) convertView.findViewById(R.id.repository_name)).setText(item.activity_name);
        ((TextView) convertView.findViewById(R.id.repository_des)).setText(item.intro);
        return convertView;
    }
}
