// Stand-in for Baidu push SDK (service not rebuilt): no push service runs, so stopping it does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void stopWork(Context context) {
    }
}
