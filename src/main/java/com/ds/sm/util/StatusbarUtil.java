/*
 * Sets an activity's status bar to a colour parsed from a string such as "#RRGGBB" or "#AARRGGBB",
 * and does nothing before Lollipop.
 */
package com.ds.sm.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour; a transparent colour lets the content draw under the bar.
 */
public class StatusbarUtil {

    public static void StatusBar(Activity activity, String color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int c = Color.parseColor(color);
        // Any alpha below opaque, for example "#00000000", makes the layout extend under the bar.
        if (Color.alpha(c) < 255) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.setStatusBarColor(c);
    }
}
