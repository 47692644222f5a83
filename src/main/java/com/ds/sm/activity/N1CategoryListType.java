/*
 * Captures ArrayList<Category> as a runtime type for Gson; the constructor's argument is not kept.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.Category;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class N1CategoryListType extends TypeToken<ArrayList<Category>> {
    N1CategoryListType(N1RepositoryActivity activity) {
    }
}
