// Stand-in for VideoPlayModule (chuangyuan.ycj, not served): playback state callbacks.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {
    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException e);

    void onPlayStart();

    void isPlaying(boolean playWhenReady);

    void onPlayEnd();
}
