package com.ds.sm.adapter;

import android.content.Context;

import com.ds.sm.entity.Category;

import java.util.ArrayList;

/**
 * The second-level knowledge base: its rows are CategoryAdapter's (picture, name and description).
 */
public class SubCategoryAdapter extends CategoryAdapter {
    public SubCategoryAdapter(Context context, ArrayList<Category> list) {
        super(context, list);
    }
}
