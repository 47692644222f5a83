/*
 * Fills a list with one row per ActionType, showing its title, calories and completion status. The
 * status column gets a fixed width when each row is first inflated. Every bind rewrites all three
 * texts, so recycled rows carry nothing over from their previous item.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.ActionType;

import java.util.List;

/**
 * The older "Mine" page's tasks: title, calories and, in the right-hand part, whether it is done.
 */
public class ActionTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActionType> actionTypes;
    /**
     * Width in pixels for the status column, applied through LayoutParams.
     */
    private final int rightWidth;

    public ActionTypeAdapter(Context context, List<ActionType> actionTypes, int rightWidth) {
        this.context = context;
        this.actionTypes = actionTypes;
        this.rightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        return actionTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return actionTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_action_type, parent, false);
            // The width is set only on newly inflated rows; recycled rows already have it.
            convertView.findViewById(R.id.tv_action_status).setLayoutParams(
                    new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Only a status of "1" shows 已完成; null or any other value shows 未完成. "1".equals also
        // avoids a null dereference.
        ActionType type = actionTypes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_action_title)).setText(type.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_action_kaluli)).setText(type.getKaluli());
        ((TextView) convertView.findViewById(R.id.tv_action_status)).setText("1".equals(type.getStatus()) ? "已完成" : "未完成");
        return convertView;
    }
}
