/*
 * Builds its content in code instead of from a layout. It holds one ImageView that fills the
 * window over a translucent black background and scales the picture to fit without cropping, and a
 * click on it closes the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ds.sm.R;

/**
 * Full-screen view of the WeChat-sync picture (the mini-program code) on a dimmed background; a tap closes it.
 */
public class WeiXinImageDialog extends Dialog {

    public WeiXinImageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView image = new ImageView(getContext());
        // The colour is ARGB, with alpha 0x99 (153 of 255, about 60% opaque) over black, so the
        // screen behind shows through dimmed.
        image.setBackgroundColor(0x99000000);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setImageResource(R.mipmap.iv_weixin_mini_code);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image);
        // The size is set after setContentView so the image covers the whole screen instead of
        // wrapping the picture.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
