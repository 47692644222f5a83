/*
 * Shows categories in the shared item_repository row layout: name, description, and a picture
 * loaded by Glide. Rows are recycled through convertView, and every bind sets all three parts, so
 * no earlier content is kept.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.Category;

import java.util.ArrayList;

/**
 * The first-level knowledge base: a row a category, its picture, name and description.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Category> list;

    public CategoryAdapter(Context context, ArrayList<Category> list) {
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
        }
        Category item = list.get(position);
        ((TextView) convertView.findViewById(R.id.repository_name)).setText(item.category_name);
        ((TextView) convertView.findViewById(R.id.repository_des)).setText(item.des);
        ImageView picture = (ImageView) convertView.findViewById(R.id.repository_iv);
        // Glide replaces any earlier load into the same recycled ImageView, so a slow old image
        // cannot land in a reused row.
        Glide.with(context).load(item.picture).into(picture);
        return convertView;
    }
}
