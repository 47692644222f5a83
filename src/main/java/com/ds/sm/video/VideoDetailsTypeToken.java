package com.ds.sm.video;

import com.ds.sm.entity.VideoDetails;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The session's details (the answer's array).
 */
class VideoDetailsTypeToken extends TypeToken<ArrayList<VideoDetails>> {
    VideoDetailsTypeToken(VideoDetailsActivity activity) {
    }
}
