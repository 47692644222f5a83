/*
 * Downloads a queue of ReadyBody videos one at a time into the video cache directory with
 * VideoDownUt, marking each item's status and reporting to a VideoUpDataTask. downTaskHashMap maps
 * queue positions to indexes in videoTasks, and videoIndex walks those positions. Each item is set
 * to status 2 when its download starts and to 3 when downloadComplete(true) arrives, after which
 * the next item is launched. Reaching the map size sends that size as the end signal. setDataTask
 * must be called before startDown.
 */
package com.ds.sm.http;

import android.content.Context;

import com.ds.sm.AppDirConstants;
import com.ds.sm.entity.ReadyBody;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class TestVideoDown implements VideoDownUt.VideoUpDataValue {
    private VideoDownUt downUtils;
    private Context context;
    private VideoUpDataTask dataTask;
    public List<ReadyBody> videoTasks;
    private HashMap<Integer, Integer> downTaskHashMap;
    private VideoDownUt.VideoUpDataValue mDataValue;
    private int videoIndex = 0;

    public TestVideoDown(Context context, List<ReadyBody> downTaskArrayList,
                         HashMap<Integer, Integer> downTaskHashMap) {
        videoTasks = downTaskArrayList;
        this.context = context;
        this.downTaskHashMap = downTaskHashMap;
    }

    public boolean startDown() {

        Logger.i(downTaskHashMap.size() + "size()");

        ReadyBody p = videoTasks.get(downTaskHashMap.get(videoIndex));
        p.status = 2;
        String savefile = AppDirConstants.CACHE_APP_VIDEO_DIR;
        downUtils = new VideoDownUt(context, p.video_url, savefile, p.video_name);
        downUtils.setDataValueListening(this);
        downUtils.start();

        dataTask.sendUpDataValueTask(videoIndex);
        return true;
    }

    public void stopDown() {
        // Requires that startDown has run, because downUtils is assigned only there and in
        // downloadComplete.
        downUtils.stopDown();
    }

    public void setDataTask(VideoUpDataTask mDataTask) {
        dataTask = mDataTask;
    }

    @Override
    public void downloadNotStarted() {

    }

    /**
     * 设置监听dataValue
     *
     * @param mUpDataValue
     */
    public void setDataValueListening(VideoDownUt.VideoUpDataValue mUpDataValue) {
        mDataValue = mUpDataValue;
    }

    @Override
    public void sendUpDataValue(int value) {
        dataTask.sendUpDataValueTaskProgress(value);
    }

    @Override
    public void downloadComplete(boolean isfirst) {
        // With three entries, positions 0, 1 and 2 finish in turn; after the third, videoIndex is
        // 3, which equals the size, so sendUpDataValueTask(3) marks the batch complete. A false
        // isfirst changes nothing.
        if (isfirst) {// 下载成功，如果有下一个值，就继续下载
            videoTasks.get(downTaskHashMap.get(videoIndex)).status = 3;
            videoIndex++;
            if (videoIndex < downTaskHashMap.size()) {

                dataTask.sendUpDataValueTask(videoIndex);
                videoTasks.get(downTaskHashMap.get(videoIndex)).status = 2;

                ReadyBody p = videoTasks.get(downTaskHashMap.get(videoIndex));
                String savefile = AppDirConstants.CACHE_APP_VIDEO_DIR;
                downUtils = new VideoDownUt(context, p.video_url, savefile, p.video_name);
                downUtils.setDataValueListening(this);
                downUtils.start();
            } else if (videoIndex == downTaskHashMap.size()) {// 一次视频下载任务完成
                dataTask.sendUpDataValueTask(videoIndex);
            }
        }
    }

    @Override
    public void downloadFailure() {
    }

    public interface VideoUpDataTask {
        /**
         * 帧下载下载状态
         *
         * @param value
         */
        void sendUpDataValueTask(int value);

        /**
         * 帧下载下载状态
         */
        void sendUpDataValueTaskProgress(int value);
    }
}
