/*
 * Drives a grid for choosing images to publish. Each selected ImageItem shows as a thumbnail
 * through ImageDisplayer, followed by one add-picture cell. Once four items are selected the add
 * cell is dropped. getCount and isShowAddItem together decide which position holds the add cell.
 */
package com.ds.sm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ds.sm.R;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {


    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private Context mContext;

    public ImagePublishAdapter(Context context, List<ImageItem> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list still shows the single add cell.
        if (mDataList == null) {
            return 1;
        }

        // For example, 2 items give 3 cells, the last being the add button, while 4 items give 4
        // cells and no add button.
        if (4 == mDataList.size()) {
            return mDataList.size();
        } else {
            return mDataList.size() + 1;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell's position and for any position outside the list.
        if (mDataList != null && 4 == mDataList.size()) {
            return mDataList.get(position);
        }
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else {
            return null;
        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView.
        convertView = View.inflate(mContext, R.layout.adapter_publish, null);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.item_grid_image);

        if (isShowAddItem(position)) {
            imageView
                    .setImageResource(R.mipmap.btn_add_pic);
        } else {
            ImageItem imgItem = mDataList.get(position);
            ImageDisplayer.getInstance(mContext).displayBmp(
                    imageView, imgItem.thumbnailPath, imgItem.sourcePath);
        }
        return convertView;
    }

    /**
     * 是否显示添加图片按钮
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        // The add cell sits right after the last image, where the position equals the list size
        // (position 2 with two items). With four items, getCount never reaches position 4, so no
        // add cell appears.
        return position == size;
    }
}
