package com.ds.sm;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局Application (manifest android:name). Holds the Google Analytics tracker that BaseActivity and MTabActivity
 * use, the legacy session flags, and the library set-up that no screen does itself (universal-image-loader).
 */
public class AppContext extends Application {

    public static boolean isLoggedIn;
    public static boolean needRefresh;

    /** The running application, for helpers called without a context (NetworkUtils.isConnected). */
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ImageLoader.displayImage is called by several screens, none of them initialises it
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 谷歌统计的默认Tracker
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-SAMPLE-1");
        }
        return mTracker;
    }
}
