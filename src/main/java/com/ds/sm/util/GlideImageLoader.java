/*
 * Adapts the image picker's ImageLoader callback to Glide, so each picker thumbnail fills its view
 * with a centre crop.
 */
package com.ds.sm.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.jaiky.imagespickers.ImageLoader;

/**
 * Loads the image picker's thumbnails with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // Glide ties the load to the given context.
        Glide.with(context).load(path).placeholder(R.mipmap.bg_placeholder).centerCrop().into(imageView);
    }
}
