/*
 * Shows finish-log entries in the shared item_repository layout, with the picture always hidden.
 * The first line holds the day, time and content. The second holds the target, followed by a done
 * or undone string chosen from finish_status.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.FinishLog;

import java.util.ArrayList;

/**
 * A month's finish log: a row a session, its day and time, what was done and whether it was finished.
 */
public class FinishLogAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FinishLog> list;

    public FinishLogAdapter(Context context, ArrayList<FinishLog> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repository, parent, false);
            // The picture is hidden once, when the row is inflated; since no bind shows it again,
            // recycled rows stay hidden too.
            convertView.findViewById(R.id.repository_iv).setVisibility(View.GONE);
        }
        FinishLog item = list.get(position);
        ((TextView) convertView.findViewById(R.id.repository_name)).setText(item.getDay() + " " + item.getTime() + "  " + item.getContent());
        ((TextView) convertView.findViewById(R.id.repository_des)).setText(item.getTarget() + ("1".equals(item.getFinish_status()) ? context.getString(R.string.finish_log_done) : context.getString(R.string.finish_log_undone)));
        return convertView;
    }
}
