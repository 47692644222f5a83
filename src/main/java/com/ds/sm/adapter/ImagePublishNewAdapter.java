/*
 * Drives a photo-picking grid: each picked image path gets a cell, and one extra "add" tile sits
 * after them until four images are picked. getCount and isShowAddItem agree that the tile lives at
 * the index equal to the list size, so getView draws the add icon there and loads a path with
 * Glide everywhere else. Delete taps are forwarded to the DeleteOnclick listener with the cell
 * index, which matches the list index. setItem swaps the backing list without refreshing, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.ds.sm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishNewAdapter extends BaseAdapter {

    private List<String> mDataList;
    private Context mContext;

    public ImagePublishNewAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    private DeleteOnclick mListener;

    /**
     * Callback for the delete icon; the position it receives is the index into the list passed to
     * setItem.
     */
    public interface DeleteOnclick {
        void OnDelete(int position);
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 1;
        }
        // With four images the add tile is dropped, so four cells show; with two images there are
        // three cells and the third is the add tile.
        if (mDataList.size() == 4) {
            return 4;
        } else {
            return mDataList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // When four images are present every index maps to an image; otherwise the add tile's
        // index falls outside the list and yields null.
        if (mDataList != null && mDataList.size() == 4) {
            return mDataList.get(position);
        } else if (mDataList != null && position >= 0 && position < mDataList.size()) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = View.inflate(mContext, R.layout.adapter_publishnew, null);

        ImageView deleteIv = (ImageView) convertView.findViewById(R.id.delete);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.item_grid_image);
        //判定添加按钮的显示状态
        if (isShowAddItem(position)) {
            imageview.setImageResource(R.mipmap.btn_add_pic);
            deleteIv.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(mDataList.get(position)).placeholder(R.mipmap.bg_placeholder).crossFade().into(imageview);
            deleteIv.setVisibility(View.VISIBLE);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnDelete(position);
                    }
                }
            });
        }

        return convertView;
    }

    //判断当前index的位置是否是图片添加按钮
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        // With two images, position 2 is the add tile; with four images getCount is 4, so position
        // 4 is never asked for.
        return position == size ? true : false;
    }

    public void setListener(DeleteOnclick listener){
        this.mListener = listener;

    }

    public void setItem(ArrayList<String> msg){
        // The caller's list is kept by reference; passing null leaves only the add tile, since
        // getCount then returns 1.
        this.mDataList = msg;
    }


}
