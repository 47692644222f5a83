/*
 * Captures ArrayList<Category> as a runtime type for Gson; the constructor's argument is not kept.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.Category;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class N2CategoryListType extends TypeToken<ArrayList<Category>> {
    N2CategoryListType(N2RepositoryActivity activity) {
    }
}
