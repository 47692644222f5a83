/*
 * List adapter over a fixed array of six goal labels. The checked state lives in the screen's
 * selectedItems, keyed by position, and the adapter only reads it while drawing rows.
 */
package com.ds.sm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * The six goals, each marked when the screen's selectedItems holds it.
 */
class PurposeAdapter extends BaseAdapter {
    /**
     * Order matters: the OK listener sends position i here to the server as goal number i + 1.
     */
    static final String[] PURPOSES = {"减脂", "增肌", "塑形", "提高体能", "缓解压力", "保持健康"};
    private final Context context;
    private final SelectPurposeActivity activity;

    PurposeAdapter(Context context, SelectPurposeActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PURPOSES.length;
    }

    @Override
    public Object getItem(int position) {
        return PURPOSES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_purpose, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.purpose_name)).setText(PURPOSES[position]);
        // A position never tapped has no entry and reads null, which is drawn as unchecked.
        Boolean selected = activity.selectedItems.get(position);
        ((ImageView) convertView.findViewById(R.id.purpose_check)).setImageResource(
                selected != null && selected ? R.mipmap.purpose_checked : R.mipmap.purpose_unchecked);
        return convertView;
    }
}
