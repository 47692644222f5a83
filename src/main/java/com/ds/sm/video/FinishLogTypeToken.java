/*
 * Gson type token whose getType() gives ArrayList<User>, for reading who finished the session.
 */
package com.ds.sm.video;

import com.ds.sm.entity.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Who finished the session (finish_log).
 */
class FinishLogTypeToken extends TypeToken<ArrayList<User>> {
    FinishLogTypeToken(VideoDetailsActivity activity) {
    }
}
