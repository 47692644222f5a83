/*
 * VideoView that ignores the video's aspect ratio when it measures, and tells an optional listener
 * after each start or pause call. A caller sets the listener with setPlayPauseListener. start and
 * pause run the platform playback first and then call onPlay or onPause, so the listener sees the
 * state already changed.
 */
package com.ds.sm.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the space its parent gives it (no aspect-ratio letterboxing) and reports play/pause.
 */
public class FullScreenVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    private PlayPauseListener listener;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a wanted size of 0 takes the parent's size for EXACTLY and AT_MOST
        // specs and 0 for UNSPECIFIED, so the view fills what it is offered whatever the video's
        // dimensions.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }
}
