/*
 * Builds grid cells in code: a FrameLayout holding a full-size cropped image with a check-mark
 * icon in its top-right corner. Each bind reloads the picture through ImageDisplayer and sets the
 * check mark from isSelected. A null list gives an empty grid.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ds.sm.R;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.ImageDisplayer;

import java.util.List;

/**
 * Square thumbnails of the phone's pictures for the photo pickers; a selected picture (isSelected)
 * carries a check mark in its corner.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageItem> list;

    public ImageGridAdapter(Context context, List<ImageItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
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
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height spec makes every cell as tall as its
                    // column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture fills the cell (-1 is MATCH_PARENT) and is center-cropped to the square.
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            ImageView check = new ImageView(context);
            check.setImageResource(R.mipmap.iv_saffmanager_choose);
            // The check mark keeps its own size (WRAP_CONTENT) and sits in the top-right corner.
            cell.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        }
        ImageItem item = list.get(position);
        // Child 0 is the picture, and both the thumbnail and the source path are passed to the
        // displayer.
        ImageDisplayer.getInstance(context).displayBmp((ImageView) cell.getChildAt(0), item.thumbnailPath, item.sourcePath);
        // Visibility is set on every bind so a recycled cell does not keep the previous item's
        // check mark.
        cell.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return cell;
    }
}
