/*
 * Shows one text row per FileName: the plan name and the number of its stored video paths. The
 * root view of item_title must be a TextView, because rows are cast to it directly.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.FileName;

import java.util.List;

/**
 * The plans with downloaded videos: each plan's name and how many of its videos are kept.
 */
public class FileNameAdapter extends BaseAdapter {
    private final List<FileName> files;
    private final Context context;

    public FileNameAdapter(List<FileName> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
        FileName file = files.get(position);
        // For example, a plan with three paths shows "name  3个视频".
        row.setText(file.name + "  " + file.pathNames.size() + "个视频");
        return row;
    }
}
