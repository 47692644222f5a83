/*
 * Gson type token that reads the finishers as an ArrayList of SportJoiner.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.SportJoiner;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The finishers' list.
 */
class FinishNumListType extends TypeToken<ArrayList<SportJoiner>> {
    FinishNumListType(FinishNumActivity activity) {
    }
}
