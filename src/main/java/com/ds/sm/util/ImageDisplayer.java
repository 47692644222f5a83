/*
 * Keeps one process-wide instance holding the application context, and loads the chosen path
 * through Glide with a centre crop.
 */
package com.ds.sm.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;

/**
 * Shows a local picture in an ImageView, from its thumbnail when there is one.
 */
public class ImageDisplayer {
    private static ImageDisplayer instance;
    private final Context context;

    private ImageDisplayer(Context context) {
        // The application context is kept so that the lazily created singleton does not hold on to
        // an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context);
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        // A null or empty thumbnail path falls back to the full source picture.
        String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Glide.with(context).load(path).placeholder(R.mipmap.bg_placeholder).centerCrop().into(imageView);
    }
}
