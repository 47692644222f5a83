// Stand-in for VideoPlayModule (chuangyuan.ycj, not served): a FrameLayout holding a VideoView and a controller bar (title, full-screen button).
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoPlayerView extends FrameLayout {
    private final VideoView videoView;
    private final LinearLayout controller;
    private final TextView title;
    private final ImageView fullscreen;

    public VideoPlayerView(Context context) { this(context, null); }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        controller = new LinearLayout(context);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        controller.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        // The full-screen button gets no click listener in this stub, so tapping it does nothing;
        // in VideoPlayModule it switches to full-screen playback.
        fullscreen = new ImageView(context);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        controller.addView(fullscreen);
        addView(controller, new LayoutParams(-1, -2, Gravity.TOP));
    }

    public VideoView getVideoView() { return videoView; }

    public View getControllerView() { return controller; }

    public TextView getTitleView() { return title; }

    public View getExoFullscreen() { return fullscreen; }
}
