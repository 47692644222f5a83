package com.ds.sm.video;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ds.sm.AppConfig;
import com.ds.sm.R;
import com.ds.sm.activity.VideoListFragment;
import com.ds.sm.entity.VideoTask;
import com.ds.sm.view.HeaderLayout;

/**
 * Downloads the session's videos not yet on the phone one after another into AppConfig.videoDir (a task's status
 * 2 while it downloads, 3 once done), shows each step in the action list and tells the page how many are done.
 * cancelDownload gives up the one under way; a failure stops the download, puts the title back and lets the
 * button start it again.
 */
class DownloadCallback implements VideoDownUtils.VideoUpDataValue {
    private final VideoDetailsActivity activity;
    private VideoDownUtils down;
    private VideoTask task;
    private int done;

    DownloadCallback(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    /** Starts the next video not on the phone; false when there is none. */
    boolean next() {
        for (VideoTask t : activity.videoTasks) {
            if (t.status != 3) {
                task = t;
                t.status = 2;
                down = new VideoDownUtils(activity, "http://v2.video-host.example/" + t.action_video_url,
                        AppConfig.videoDir, t.video_name);
                down.setDataValueListening(this);
                down.start();
                showList();
                return true;
            }
        }
        return false;
    }

    void cancelDownload() {
        if (down != null) {
            down.stopDown();
        }
        activity.isDownloading = false;
    }

    private void showList() {
        Fragment list = activity.pagerAdapter.getItem(0);
        if (list instanceof VideoListFragment) {
            ((VideoListFragment) list).showTasks();
        }
    }

    @Override
    public void downloadComplete(boolean isDown) {
        if (!isDown) {
            return;
        }
        task.status = 3;
        done++;
        showList();
        activity.onDownloadProgress(done);
        if (!next()) {
            activity.isDownloading = false;
        }
    }

    @Override
    public void downloadFailure() {
        task.status = 1;
        showList();
        activity.isDownloading = false;
        activity.downloadButton.setEnabled(true);
        activity.videoButton.setClickable(true);
        ((HeaderLayout) activity.findViewById(R.id.video_details_headerbar)).setHeader(activity.videoDetails.title, 6);
        Toast.makeText(activity, "视频下载失败,请检查你的网络是否连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendUpDataValue(int value) {
    }

    @Override
    public void downloadNotStarted() {
    }
}
