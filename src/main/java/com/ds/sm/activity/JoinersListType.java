/*
 * Captures ArrayList<SportJoiner> as a runtime type for Gson; the constructor keeps nothing from
 * its argument.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.SportJoiner;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class JoinersListType extends TypeToken<ArrayList<SportJoiner>> {
    JoinersListType(ContinuousActivity activity) {
    }
}
