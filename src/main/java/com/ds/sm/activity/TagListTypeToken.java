/*
 * Carries the generic type ArrayList<TagButton> so Gson can parse the tag list.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.TagButton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The search tags' list.
 */
class TagListTypeToken extends TypeToken<ArrayList<TagButton>> {
    /**
     * The activity argument is ignored.
     */
    TagListTypeToken(SearchVideoActivity activity) {
    }
}
