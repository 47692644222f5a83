package com.ds.sm.register;

import java.util.ArrayList;
import java.util.List;

/**
 * The stamina test's videos, in playing order, as the assessment's answer gave them.
 */
final class VideoTaskStore {
    static final List<Video> videoTasks = new ArrayList<Video>();

    private VideoTaskStore() {
    }

    static class Video {
        String video_name;
        String video_url;
    }
}
