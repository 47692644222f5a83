/*
 * Gson type token whose getType() gives ArrayList<VideoTask>, for reading the session's action
 * list.
 */
package com.ds.sm.video;

import com.ds.sm.entity.VideoTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The session's actions (action_list).
 */
class ActionListTypeToken extends TypeToken<ArrayList<VideoTask>> {
    ActionListTypeToken(VideoDetailsActivity activity) {
    }
}
