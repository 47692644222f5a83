package com.ds.sm;

/**
 * The older screens' names for where downloaded training videos are kept (AppDirConstants).
 */
public class AppConfig {
    public static String CACHE_DIR = AppDirConstants.CACHE_APP_VIDEO_DIR;
    public static String videoDir = AppDirConstants.CACHE_APP_VIDEO_DIR;
}
