/*
 * Downloads a chosen set of action videos one after another into the app video cache.
 * downTaskHashMap maps queue positions 0, 1, 2 and so on to indexes in videoTasks. Each step
 * builds a VideoDownUtils thread, and its completion callback starts the next one. Progress
 * percentages and the current queue position go to the VideoUpDataTask given to setDataTask, which
 * must be set before startDown runs.
 */
package com.ds.sm.video;

import android.content.Context;

import com.ds.sm.AppDirConstants;
import com.ds.sm.entity.ActionListInfo;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class VideoDown implements VideoDownUtils.VideoUpDataValue {

    private VideoDownUtils downUtils;

    private Context context;

    /**
     * A position in the download queue, not an index into videoTasks.
     */
    private int videoIndex = 0;
    private VideoUpDataTask dataTask;
    public List<ActionListInfo> videoTasks;
    private HashMap<Integer, Integer> downTaskHashMap;

    public VideoDown(Context context,List<ActionListInfo> videoTasks, HashMap<Integer, Integer> downTaskHashMap) {
        this.videoTasks = videoTasks;
        this.context = context;
        this.downTaskHashMap = downTaskHashMap;
    }

    /**
     * Starts the first queued download. Status 2 marks an action as downloading and 3 as
     * downloaded. Example: with the map {0→4, 1→7}, task 4 downloads first.
     */
    public boolean startDown() {
        Logger.i(downTaskHashMap.size() + "size()");
        ActionListInfo actionListInfo = videoTasks.get(downTaskHashMap.get(videoIndex));
        actionListInfo.status = 2;
        String path = AppDirConstants.CACHE_APP_VIDEO_DIR;
        downUtils = new VideoDownUtils(context, "http://v2.video-host.example/" + actionListInfo.action_video_url, path, actionListInfo.video_name);
        downUtils.setDataValueListening(this);
        downUtils.start();
        dataTask.sendUpDataValueTask(videoIndex);
        return true;
    }

    public void stopDown() {
        downUtils.stopDown();
    }

    public void setDataTask(VideoUpDataTask mDataTask) {
        this.dataTask = mDataTask;
    }


    private VideoDownUtils.VideoUpDataValue mDataValue;

    public void setDataValueListening(VideoDownUtils.VideoUpDataValue dataValue) {
        mDataValue = dataValue;
    }

    @Override
    public void downloadNotStarted() {

    }


    @Override
    public void downloadFailure() {

    }

    @Override
    public void sendUpDataValue(int value) {
        // Passes each whole percentage from the running download straight to the UI task.
        dataTask.sendUpDataValueTaskProgress(value);
    }

    @Override
    public void downloadComplete(boolean isDown) {
        // On success, marks the current task done and moves to the next queue position, reporting
        // it and starting its download. After the last one, it reports a position equal to the map
        // size as the end signal; with two entries the reports are 0, 1, then 2. A false flag,
        // which comes only after stopDown, changes nothing, and failure callbacks are empty, so
        // either ends the chain.
        if (isDown) {
            videoTasks.get(downTaskHashMap.get(videoIndex)).status = 3;
            videoIndex++;
            if (videoIndex < downTaskHashMap.size()) {
                dataTask.sendUpDataValueTask(videoIndex);
                videoTasks.get(downTaskHashMap.get(videoIndex)).status = 2;
                ActionListInfo actionListInfo = videoTasks.get(downTaskHashMap.get(videoIndex));
                String path = AppDirConstants.CACHE_APP_VIDEO_DIR;
                downUtils = new VideoDownUtils(context, "http://v2.video-host.example/" + actionListInfo.action_video_url, path, actionListInfo.video_name);
                downUtils.setDataValueListening(this);
                downUtils.start();
            } else if (videoIndex == downTaskHashMap.size()) {
                dataTask.sendUpDataValueTask(videoIndex);
            }
        }
    }

    public interface VideoUpDataTask {
        void sendUpDataValueTask(int index);
        void sendUpDataValueTaskProgress(int progress);
    }


}
