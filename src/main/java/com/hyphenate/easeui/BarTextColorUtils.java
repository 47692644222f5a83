package com.hyphenate.easeui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar text on a light status bar.
 */
public class BarTextColorUtils {

    /** Returns 3 when the light status bar flag was set (API 23+), otherwise 0. */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }
}
