// Stand-in for VideoPlayModule (chuangyuan.ycj, not served): plays one uri in the VideoPlayerView's VideoView and reports to the listeners.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import chuangyuan.ycj.videolibrary.listener.LoadModelType;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * This stub plays one uri via VideoView and MediaPlayer, wrapping MediaPlayer errors in
 * ExoPlaybackException, while VideoPlayModule uses ExoPlayer.
 */
public class ManualPlayer {
    private final VideoPlayerView playerView;
    private final VideoView video;
    private Uri uri;
    private VideoInfoListener infoListener;
    private VideoWindowListener windowListener;
    private int pausedAt = -1;

    public ManualPlayer(Activity activity, int reId) {
        playerView = (VideoPlayerView) activity.findViewById(reId);
        video = playerView.getVideoView();
    }

    public void setTitle(String title) { playerView.getTitleView().setText(title); }

    /**
     * The load model is ignored here, so no loading progress shows, unlike VideoPlayModule, which
     * shows it as a speed or a percentage.
     */
    public void setLoadModel(LoadModelType type) {}

    public void setPlayUri(String uri) { this.uri = Uri.parse(uri); }

    public void setOnWindowListener(VideoWindowListener listener) { windowListener = listener; }

    public void setVideoInfoListener(VideoInfoListener listener) { infoListener = listener; }

    public void startPlayer() {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (infoListener != null) {
                    infoListener.onPlayStart();
                    infoListener.isPlaying(true);
                }
            }
        });
        video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) infoListener.onLoadingChanged();
                return false;
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) { if (infoListener != null) infoListener.onPlayEnd(); }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) infoListener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        // Always window 0 of 1 here, as one uri plays with no play list.
        if (windowListener != null) windowListener.onCurrentIndex(0, 1);
        video.setVideoURI(uri);
        video.start();
    }

    public void hideControllerView() { playerView.getControllerView().setVisibility(View.GONE); }

    public void showControllerView() { playerView.getControllerView().setVisibility(View.VISIBLE); }

    public void onResume() {
        if (pausedAt < 0) return;
        video.seekTo(pausedAt);
        video.start();
        pausedAt = -1;
        if (infoListener != null) infoListener.isPlaying(true);
    }

    public void onPause() {
        pausedAt = video.getCurrentPosition();
        video.pause();
        if (infoListener != null) infoListener.isPlaying(false);
    }

    public void onDestroy() { video.stopPlayback(); }

    public boolean onBackPressed() { return true; }
}
