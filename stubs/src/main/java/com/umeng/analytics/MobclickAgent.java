// Stand-in for Umeng analytics SDK (service not rebuilt): statistics calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
