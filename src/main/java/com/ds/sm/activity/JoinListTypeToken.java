/*
 * Captures ArrayList<Sport> as a runtime type for Gson, since a class literal loses its generic
 * argument.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.Sport;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class JoinListTypeToken extends TypeToken<ArrayList<Sport>> {
}
