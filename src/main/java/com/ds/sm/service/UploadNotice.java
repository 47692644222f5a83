package com.ds.sm.service;

import android.content.Intent;

import com.ds.sm.entity.NoticeReturn;
import com.ds.sm.entity.UploadNoticeInfo;
import com.ds.sm.util.StringUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a notice (extra "NoticeInfo"): title, Base64 content, has_picture and club_id to
 * company/editNotice, then its pictures to company/uploadNoticeImage with the returned notice_id.
 * Posts NoticeReturn when done (AddNoticeActivity then closes).
 */
public class UploadNotice extends ImageUploadService {
    private static final String URL = "http://api.example:81/index.php/v5/company/";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UploadNoticeInfo info = intent == null ? null : (UploadNoticeInfo) intent.getSerializableExtra("NoticeInfo");
        if (info == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        JsonObject params = new JsonObject();
        params.addProperty("title", info.title);
        params.addProperty("content", StringUtils.encodeDecode(info.content));
        params.addProperty("has_picture", info.has_picture);
        params.addProperty("club_id", info.club_id);
        upload(URL + "editNotice", params, "notice_id", URL + "uploadNoticeImage", info.list, startId);
        return START_NOT_STICKY;
    }

    @Override
    void onDone(String data) {
        NoticeReturn notice = new NoticeReturn();
        notice.tag = "1";
        EventBus.getDefault().post(notice);
    }
}
