package com.ds.sm.video;

import android.content.Intent;
import android.view.View;

import com.ds.sm.entity.ActionListInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The button under the tabs: while videos are missing (playable) it downloads them, the count in the title; once
 * all are on the phone it starts the session in the video player with its actions, length and calories.
 */
class VideoButtonClickListener implements View.OnClickListener {
    private final VideoDetailsActivity activity;

    VideoButtonClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playable) {
            activity.isDownloading = true;
            activity.videoButton.setClickable(false);
            activity.downloadButton.setEnabled(false);
            activity.setDownloadCallback(new DownloadCallback(activity));
            activity.onDownloadProgress(0);
            activity.listener.next();
            return;
        }
        Gson gson = new Gson();
        ArrayList<ActionListInfo> actions = gson.fromJson(gson.toJson(activity.videoTasks),
                new TypeToken<ArrayList<ActionListInfo>>() { }.getType());
        activity.startActivity(new Intent(activity, VideoActivity.class)
                .putExtra("ptrainer_quest_id", activity.childQuestId)
                .putExtra("total_video_time", activity.videoDetails.total_video_time)
                .putExtra("kaluli", activity.videoDetails.kaluli)
                .putExtra("action_list", actions));
    }
}
