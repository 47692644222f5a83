/*
 * Shows articles in the shared item_repository row layout, with only the title filled in. Each
 * bind clears the description and hides the picture. The list must not be null, since getCount
 * reads its size.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.Article;

import java.util.ArrayList;

/**
 * The third-level knowledge base: a row an article, its title.
 */
public class ArticleAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Article> list;

    public ArticleAdapter(Context context, ArrayList<Article> list) {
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
            // This layout is shared with category and finish-log rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repository, parent, false);
        }
        Article item = list.get(position);
        ((TextView) convertView.findViewById(R.id.repository_name)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.repository_des)).setText("");
        ImageView picture = (ImageView) convertView.findViewById(R.id.repository_iv);
        // The picture is hidden on every bind; articles never show one.
        picture.setVisibility(View.GONE);
        return convertView;
    }
}
