/*
 * Captures ArrayList<Article> as a runtime type for Gson; the constructor's argument is not kept.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.Article;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class N3ArticleListType extends TypeToken<ArrayList<Article>> {
    N3ArticleListType(N3RepositoryActivity activity) {
    }
}
