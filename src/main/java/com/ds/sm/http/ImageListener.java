package com.ds.sm.http;

import android.graphics.Bitmap;

/**
 * Puts the bitmap an ImageLoader2 request delivers into its NetworkImageView.
 */
class ImageListener {
    private final NetworkImageView view;

    ImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
    }

    void onResponse(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
