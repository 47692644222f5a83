// Stand-in for ExoPlayer (exoplayer2, not taken: pulls in guava): the playback error type passed to the video listener.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) { super(message); }
}
