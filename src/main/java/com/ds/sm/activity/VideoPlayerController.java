/*
 * Wraps one VideoView: setVideoUrl sets the source, and play and pause drive it while isPlaying
 * records the last choice. The host screen's onPause and onResume use that flag to stop and
 * restart playback.
 */
package com.ds.sm.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Plays one video at a time in the given VideoView, following its screen's pause and resume.
 */
public class VideoPlayerController {
    private final VideoView videoView;
    /**
     * Set only by play and pause, never by the lifecycle calls, so a video paused by onPause
     * resumes on onResume.
     */
    public boolean isPlaying;

    public VideoPlayerController(View videoView, LinearLayout controls, Activity activity, RelativeLayout header,
            boolean fullScreen) {
        // Only the video view is kept; the other constructor arguments are not used. A view that
        // is not a VideoView fails this cast.
        this.videoView = (VideoView) videoView;
    }

    public void setVideoUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void play() {
        videoView.start();
        isPlaying = true;
    }

    public void pause() {
        videoView.pause();
        isPlaying = false;
    }

    /**
     * Pauses playback without clearing isPlaying, so the matching onResume knows to restart.
     */
    public void onPause() {
        if (isPlaying) {
            videoView.pause();
        }
    }

    public void onResume() {
        // Restarts only if the user had playback on before the screen paused.
        if (isPlaying) {
            videoView.start();
        }
    }
}
