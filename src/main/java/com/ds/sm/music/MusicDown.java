/*
 * Downloads a list of URLs one after another with GifDownUtils, saving each in a subfolder of the
 * music cache directory named after the plan id. downTaskHashMap maps each step index to a
 * position in videoTasks. startDown() begins step 0, and each successful downloadComplete() starts
 * the next step. dataTask receives the current step index as each download begins, the per-file
 * percentages, and finally an index equal to the map size once every step is done.
 */
package com.ds.sm.music;

import android.content.Context;

import com.ds.sm.AppDirConstants;
import com.ds.sm.gif.GifDownUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class MusicDown implements GifDownUtils.VideoUpDataValue {

    private GifDownUtils downUtils;
    private GifDownUtils.VideoUpDataValue mDataValue;
    private Context context;
    public List<String> videoTasks;
    private int videoIndex = 0;
    /**
     * Keys must run from 0 to size-1: a missing key yields null, which fails when unboxed as a
     * list index.
     */
    private HashMap<Integer, Integer> downTaskHashMap;
    private String train_plan_id;

    public MusicDown(Context context, List<String> videoTasks,
                     HashMap<Integer, Integer> downTaskHashMap, String train_plan_id) {
        this.videoTasks = videoTasks;
        this.context = context;
        this.downTaskHashMap = downTaskHashMap;
        this.train_plan_id = train_plan_id;
    }

    /**
     * 首次启动
     */
    public boolean startDown() {

        Logger.i("" + downTaskHashMap.size() + "size()");
        String downloadUrl = videoTasks.get(downTaskHashMap.get(videoIndex));
        String saveDir = AppDirConstants.CACHE_APP_MUSIC_DIR;
        saveDir += train_plan_id + "/";
        String fileName = getFileName(downloadUrl);

        downUtils = new GifDownUtils(context, downloadUrl, saveDir, fileName);
        downUtils.setDataValueListening(this);
        downUtils.start();
        // dataTask is used without a null check, so setDataTask must be called before startDown().
        dataTask.sendUpDataValueTask(videoIndex);
        return true;
    }


    /**
     * 停止下载
     */
    public void stopDown() {
        if (downUtils == null) {
            return;
        }
        downUtils.stopDown();
    }

    private VideoUpDataTask dataTask;

    /**
     * 监听多个的任务
     */
    public interface VideoUpDataTask {
        void sendUpDataValueTask(int value);

        void sendUpDataValueTaskProgress(int progress);
    }

    public void setDataTask(VideoUpDataTask dataTask) {
        this.dataTask = dataTask;
    }

    public void setDataValueListening(GifDownUtils.VideoUpDataValue dataValue) {
        this.mDataValue = dataValue;
    }

    private String getFileName(String downloadVideo) {
        // Keeps the text after the last slash, e.g. a/b/song.mp3 gives song.mp3; with no slash
        // lastIndexOf is -1 and the whole string is kept.
        return downloadVideo.substring(downloadVideo.lastIndexOf("/") + 1);
    }


    @Override
    public void sendUpDataValue(int value) {
        dataTask.sendUpDataValueTaskProgress(value);
    }

    @Override
    public void downloadComplete(boolean res) {

        // false means the download was stopped, which ends the chain without advancing.
        if (!res) {
            return;
        }

        videoIndex++;
        if (videoIndex < downTaskHashMap.size()) {//还有下载视频继续下载
            dataTask.sendUpDataValueTask(videoIndex);

            String downloadUrl = videoTasks.get(downTaskHashMap
                    .get(videoIndex));
            String saveDir = AppDirConstants.CACHE_APP_MUSIC_DIR;
            saveDir += train_plan_id + "/";
            String fileName = getFileName(downloadUrl);

            downUtils = new GifDownUtils(context, downloadUrl, saveDir, fileName);
            downUtils.setDataValueListening(this);
            downUtils.start();
        } else if (videoIndex == downTaskHashMap.size()) {//所有视频全部下载完成

            // With 3 steps, the third completion makes videoIndex 3, and 3 is sent as the all-done
            // signal.
            dataTask.sendUpDataValueTask(videoIndex);
        }
    }

    /**
     * A failure starts nothing, so the chain stays at the current index.
     */
    @Override
    public void downloadFailure() {

    }

    @Override
    public void downloadNotStarted() {

    }
}
