package com.ds.sm.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads network images for NetworkImageView (through Glide) and hands each to its listener unless
 * the request was cancelled meanwhile.
 */
public class ImageLoader2 {
    private final Context context;

    public ImageLoader2(Context context) {
        this.context = context;
    }

    public ImageContainer get(String url, final ImageListener listener) {
        final ImageContainer container = new ImageContainer(url);
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                if (!container.cancelled) {
                    listener.onResponse(resource);
                }
            }
        });
        return container;
    }
}
