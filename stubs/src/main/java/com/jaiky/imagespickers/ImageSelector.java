// Stand-in for ImagesPickers (com.jaiky, not served): opens ImageSelectorActivity, which answers the request code with the "select_result" list.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra("multi", config.mutiSelect).putExtra("camera", config.showCamera), config.requestCode);
    }
}
