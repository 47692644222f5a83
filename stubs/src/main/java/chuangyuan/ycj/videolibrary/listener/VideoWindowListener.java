// Stand-in for VideoPlayModule (chuangyuan.ycj, not served): told which window (clip) of the play list is playing.
package chuangyuan.ycj.videolibrary.listener;

public interface VideoWindowListener {
    void onCurrentIndex(int currentIndex, int windowCount);
}
