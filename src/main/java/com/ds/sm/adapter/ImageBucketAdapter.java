/*
 * Lists photo albums with a cover, a display title and an image count. The cover is the first
 * image in the bucket, shown through ImageDisplayer from its thumbnail and source paths; an album
 * with no images has its cover cleared. A few known bucket names are replaced by localized string
 * resources, and every other name is shown as it is.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.ImageBucket;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.ImageDisplayer;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    private List<ImageBucket> mDataList;
    private Context mContext;

    public ImageBucketAdapter(Context context, List<ImageBucket> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates the row once and stores the three views in the tag, so recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = View
                    .inflate(mContext, R.layout.item_bucket_list, null);
            holder = new ViewHolder();
            holder.coverIv = (ImageView) convertView.findViewById(R.id.cover);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.countTv = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageBucket bucket = mDataList.get(position);
        List<ImageItem> imgItemlist = bucket.imageList;

        // An empty or null image list clears the cover, so a recycled row does not keep another
        // album's picture.
        if (imgItemlist != null && imgItemlist.size() > 0) {
            String thumbnailPath = bucket.imageList.get(0).thumbnailPath;
            String imgPath = bucket.imageList.get(0).sourcePath;
            ImageDisplayer.getInstance(mContext).displayBmp(
                    holder.coverIv, thumbnailPath, imgPath);

        } else {//设置封面为空
            Bitmap cover = null;
            holder.coverIv.setImageBitmap(cover);
        }


        // Matching is exact and case-sensitive: "camera" is not matched and is shown unchanged.
        // bucketName must be non-null, because equals is called on it.
        if(bucket.bucketName.equals("Camera")) {
            holder.titleTv.setText(mContext.getResources().getString(R.string.Camera));
        } else if(bucket.bucketName.equals("Screenshots")) {
            holder.titleTv.setText(mContext.getResources().getString(R.string.Screenshots));
        } else if(bucket.bucketName.equals("weibo")) {
            holder.titleTv.setText(mContext.getResources().getString(R.string.weibo));
        } else if(bucket.bucketName.equals("WeiXin")) {
            holder.titleTv.setText(mContext.getResources().getString(R.string.WeiXin));
        } else if(bucket.bucketName.equals("wallpaper")) {
            holder.titleTv.setText(mContext.getResources().getString(R.string.wallpaper));
        } else {
            holder.titleTv.setText(bucket.bucketName);
        }
        // Concatenating with an empty string hands setText a string, so a numeric count is shown
        // as text rather than read as a resource id.
        holder.countTv.setText("" + bucket.count);

        return convertView;
    }

    static class ViewHolder {
        private ImageView coverIv;
        private TextView titleTv;
        private TextView countTv;

    }

}
