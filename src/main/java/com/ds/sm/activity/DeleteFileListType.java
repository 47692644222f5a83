package com.ds.sm.activity;

import com.ds.sm.entity.FileName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The plans whose videos can be downloaded (name and video name prefix).
 */
class DeleteFileListType extends TypeToken<List<FileName>> {
    DeleteFileListType(DeleteFileActivity activity) {
    }
}
