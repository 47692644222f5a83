package com.ds.sm.service;

import android.content.Intent;

import com.ds.sm.entity.CheckReturnInfo;
import com.alibaba.fastjson.JSON;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads a check-in (extra "CheckUpteInfo"): its set fields, named as the server's parameters,
 * with content in Base64, to punch/shareContent, then its pictures to punch/uploadShareImage with
 * the returned share_id (as ShareTrainPlanActivtiy posts a share). TAG "nopic" sends no pictures;
 * an empty list falls back to the picker's "pref_temp_images".
 * The answer is posted as CheckReturnInfo, which the check-in screens wait for.
 */
public class UploadCheckin extends ImageUploadService {
    private static final String URL = "http://api.example:81/index.php/v5/punch/";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CheckUpteInfo info = intent == null ? null : (CheckUpteInfo) intent.getSerializableExtra("CheckUpteInfo");
        if (info == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ArrayList<String> pictures = "nopic".equals(info.TAG) ? null : info.list;
        if (pictures != null && pictures.isEmpty() && !"0".equals(info.has_picture)) {
            // CheckinActivity keeps its pictures in SPUtils "pref_temp_images" (ImageItem JSON) instead.
            String temp = (String) SPUtils.get(this, "pref_temp_images", "null");
            if (!temp.equals("null")) {
                for (ImageItem item : JSON.parseArray(temp, ImageItem.class)) {
                    pictures.add(item.sourcePath);
                }
            }
        }
        JsonObject params = new Gson().toJsonTree(info).getAsJsonObject();
        params.remove("TAG");
        params.remove("list");
        params.addProperty("content", StringUtils.encodeDecode(info.content));
        upload(URL + "shareContent", params, "share_id", URL + "uploadShareImage", pictures, startId);
        return START_NOT_STICKY;
    }

    @Override
    void onDone(String data) {
        CheckReturnInfo info = data.startsWith("{") ? new Gson().fromJson(data, CheckReturnInfo.class) : null;
        EventBus.getDefault().post(info != null ? info : new CheckReturnInfo());
    }
}
