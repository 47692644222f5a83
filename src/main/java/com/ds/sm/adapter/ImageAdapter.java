/*
 * Supplies rows that each show one remote photo, loaded with Glide from the item's zheng_url. Each
 * image's height is set to half the width passed to the constructor.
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
import com.ds.sm.entity.PhotoInfo;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private ArrayList<PhotoInfo> list;
    public  int width;
    
    public ImageAdapter(int width,ArrayList<PhotoInfo> list){
        this.list = list;
        this.width=width;
        
    }
    
    
    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return list.size(); 
    }

    @Override
    public Object getItem(int item) {
        return list.get(item);
    }

    @Override
    public long getItemId(int id) {
        // Every item id is 0.
        return 0;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用convertView
        ViewHorder horder;

        View item = null;
        // The height is applied only when a row is first inflated (a width of 720 gives a
        // 360px-high image); recycled rows keep their height, so a later change to width reaches
        // only new rows.
        if( convertView == null ){
            horder = new ViewHorder();
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);
            horder.image = (ImageView) item.findViewById(R.id.image);
            horder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width/2));
            item.setTag(horder);
        }else{
            item = convertView;
            horder = (ViewHorder) item.getTag();
        }
        Glide.with(parent.getContext())
                .load(list.get(position).zheng_url)
                .crossFade()
                .into(horder.image);
        return  item;
    }

    private class ViewHorder {
        private ImageView image;

    }
}
