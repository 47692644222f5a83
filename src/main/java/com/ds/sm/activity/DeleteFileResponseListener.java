package com.ds.sm.activity;

import com.ds.sm.entity.FileName;
import com.ds.sm.http.Response;

import java.util.List;

/**
 * The plans came: the downloaded videos are matched to them and listed.
 */
class DeleteFileResponseListener implements Response.Listener<List<FileName>> {
    private final DeleteFileActivity activity;

    DeleteFileResponseListener(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<FileName> response) {
        activity.fileNames = response;
        activity.scanCacheFiles();
        activity.initViews();
    }
}
