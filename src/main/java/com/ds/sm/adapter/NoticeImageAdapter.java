/*
 * Backs the notice image grid used for two- and four-image notices: each cell loads one thumbnail
 * URL with Glide into an ImageView that fills the cell width and is half of the given size tall.
 * NoticeAdapter builds it with width_2 and the notice's image list, which is held by reference.
 */
package com.ds.sm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.NoticeimageInfo;

import java.util.ArrayList;

public class NoticeImageAdapter extends BaseAdapter {
    private ArrayList<NoticeimageInfo> list;
    public int width;

    public NoticeImageAdapter(int size, ArrayList<NoticeimageInfo> image_list) {
        this.list = image_list;
        width = size;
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
        // Every item reports id 0, so ids don't tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHorder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHorder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // Height is set once per inflated cell; for example, a width of 846 gives 423px cells.
            viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHorder) convertView.getTag();
        }
        // The load runs on every call so a recycled cell shows its new thumbnail.
        Glide.with(parent.getContext()).load(list.get(position).thumb_url).crossFade().into(viewHolder.image);
        return convertView;
    }

    private class ViewHorder {
        private ImageView image;
    }
}
