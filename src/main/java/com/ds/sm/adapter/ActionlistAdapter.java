/*
 * Builds each row in code, with no layout file: a LinearLayout holding a name TextView and a
 * summary TextView. New rows are created only when there is no convertView to reuse, and getView
 * addresses the two texts by child index.
 */
package com.ds.sm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.entity.PlanActionInfo;

import java.util.ArrayList;

/**
 * Rows of a shared training plan's actions: action name on the left, its requirement (summary) on the right.
 */
public class ActionlistAdapter extends BaseAdapter {
    private final ArrayList<PlanActionInfo> list;

    public ActionlistAdapter(ArrayList<PlanActionInfo> list) {
        // A null list is replaced by an empty one, so the counts and lookups never touch null.
        this.list = list == null ? new ArrayList<PlanActionInfo>() : list;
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
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            // 6dp turned into pixels, for example 12px at density 2.
            int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(parent.getContext());
            name.setTextColor(0xFF333333);
            // Zero width with weight 1 lets the name take the space the summary leaves; -2 is
            // WRAP_CONTENT.
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            TextView summary = new TextView(parent.getContext());
            summary.setTextColor(0xFF999999);
            row.addView(summary);
        }
        // The code relies on child order: index 0 is the name and index 1 is the summary.
        PlanActionInfo info = list.get(position);
        ((TextView) row.getChildAt(0)).setText(info.action_name);
        ((TextView) row.getChildAt(1)).setText(info.summary);
        return row;
    }
}
