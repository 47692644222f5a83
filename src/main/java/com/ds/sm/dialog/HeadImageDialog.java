/*
 * Shows a single image loaded by Glide from the given url, fitted to the centre of a full-screen
 * black window. All setup waits for onCreate, and a tap on the image closes the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen view of a user's avatar on black; a tap closes it.
 */
public class HeadImageDialog extends Dialog {
    private final String url;

    public HeadImageDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Loading is asynchronous, so the black background shows until the image arrives.
        Glide.with(getContext()).load(url).into(image);
    }
}
