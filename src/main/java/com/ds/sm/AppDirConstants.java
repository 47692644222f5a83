/*
 * Builds the app's folder paths once, when the class loads. A static block tries to create a work
 * folder on external storage and, if that fails, switches WORK_DIR to a folder under the app's
 * internal cache path. Every other path is WORK_DIR plus a subfolder name.
 */
package com.ds.sm;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * 此类统一应用在用到的一些文件夹 Constants values
 */
@SuppressLint({"SdCardPath", "SdCardPath"})
public class AppDirConstants {
    public static String WORK_DIR = Environment.getExternalStorageDirectory()
            + "/.ihuoli/";

    static {
        File file = new File(WORK_DIR);
        // mkdirs() also returns false when the folder already exists, so the exists() check keeps
        // an existing external folder instead of falling back.
        if (!file.mkdirs() && !file.exists()) {//SDCard上创建文件夹失败时改用应用缓存目录
            file = new File("/data/data/com.daisy/cache/" + "/ihuoli/");
            file.mkdirs();
            WORK_DIR = file.getAbsolutePath() + "/";
        }
    }

    // Static initializers run in source order, so this and the following paths see the WORK_DIR
    // the block above may have replaced.
    public static String CACHE_DIR = WORK_DIR + "cache/";

    public static String CACHE_APP_PIC_DIR = CACHE_DIR + "pics/";

    // Unlike the picture folder, this and the later folders sit directly under WORK_DIR, not under
    // cache/.
    public static String CACHE_APP_VIDEO_DIR = WORK_DIR + "videos/";

    public static String CACHE_APP_GIF_DIR = WORK_DIR + "fastbodygifs/";

    public static String CACHE_APP_TRAIN_DIR = WORK_DIR + "train/";

    public static String CACHE_APP_WORKOUR_DIR = WORK_DIR + "workout/";

    public static String CACHE_APP_APK_DIR = WORK_DIR + "apk/";

    public static String CACHE_APP_MUSIC_DIR = WORK_DIR + "music/";//music
}
