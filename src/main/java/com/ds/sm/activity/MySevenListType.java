/*
 * Gives Gson the runtime type ArrayList<MySeven>; the constructor's argument is not kept.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.MySeven;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The user's 7-minute sessions.
 */
class MySevenListType extends TypeToken<ArrayList<MySeven>> {
    MySevenListType(MySevenActivity activity) {
    }
}
