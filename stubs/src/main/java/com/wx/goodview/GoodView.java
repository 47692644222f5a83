// Stand-in for GoodView (com.wx, not served): a PopupWindow whose image rises from the view and fades out.
package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class GoodView extends PopupWindow {
    private final ImageView image;
    private int distance = 60;

    public GoodView(Context context) {
        super(context);
        image = new ImageView(context);
        FrameLayout root = new FrameLayout(context);
        root.addView(image, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setClippingEnabled(false);
    }

    /**
     * This stub can show only an image, whereas the library GoodView can also show text, such as a
     * rising "+1", through setText.
     */
    public void setImage(int resId) { image.setImageResource(resId); }

    public void setDistance(int distance) { this.distance = distance; }

    public void show(View v) {
        if (isShowing()) dismiss();
        image.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = Math.max(image.getMeasuredWidth(), v.getWidth()), h = distance + image.getMeasuredHeight();
        setWidth(w);
        setHeight(h);
        showAsDropDown(v, (v.getWidth() - w) / 2, -h);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        set.addAnimation(new AlphaAnimation(1, 0));
        set.setDuration(800);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                image.post(new Runnable() {
                    @Override
                    public void run() { dismiss(); }
                });
            }
        });
        image.startAnimation(set);
    }
}
